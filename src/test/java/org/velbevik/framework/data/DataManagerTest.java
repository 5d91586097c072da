/*
 * Tests how DataManager routes a request type through ServerConfig to a named IDataSource and
 * hands the answer back on a ResultToken. Source records the last command and its token, and in
 * local mode it puts a result on the token inside doCommand. Each test registers its type, calls
 * getData, and answers through the recorded token. Listener collects what arrives, and the main
 * looper is idled where delivery is queued. Both managers come from getInstance and are shared, so
 * every test uses its own dm_test_ names.
 */
package org.velbevik.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older data layer's router: a request type is looked up in the server configuration and
 * sent to the data source it names; answers reach the caller's listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataManagerTest {

    /** Remembers the answers it gets. */
    private static class Listener implements OnRecvResultListener {
        /**
         * Both lists grow in the same callback, so index i in one matches index i in the other.
         */
        final List<Result<?>> results = new ArrayList<>();
        final List<ResultToken> tokens = new ArrayList<>();

        @Override
        public void onRecvResult(Result<?> result, ResultToken resultToken) {
            results.add(result);
            tokens.add(resultToken);
        }
    }

    /** A source that keeps each command's token to answer later, or answers at once. */
    private static class Source implements IDataSource {
        final String name;
        /**
         * When true, doCommand sets a result on the token before returning it. When false, the
         * token waits for the test to answer through the last field.
         */
        final boolean local;
        /**
         * Only the most recent command is kept, so a second getData on the same source replaces
         * both fields.
         */
        DataToken last;
        DataCommand lastCommand;

        Source(String name, boolean local) {
            this.name = name;
            this.local = local;
        }

        @Override
        public String dataSourceName() {
            return name;
        }

        @Override
        public IDataToken doCommand(DataCommand dataCommand, IDataRecvHandler eventHandler) {
            DataToken dt = new DataToken();
            dt.setDataRecvHandler(eventHandler);
            dt.setDataInfo(dataCommand);
            if (local) {
                // For example, a param map with k=v gives the data local:v.
                dt.setData(new Result<Object>(true, "local:" + dataCommand.getParam().get("k")));
            }
            last = dt;
            lastCommand = dataCommand;
            return dt;
        }

        @Override
        public boolean isSynchronous(String type, Map<String, ?> param) {
            return false;
        }

        @Override
        public void addParser(IDataParser parser) {
        }
    }

    /**
     * Registers a GET request returning JSON whose single command is the type name itself.
     */
    private static void request(String type, String dataSource) {
        ServerConfig.getInstance().addRequest(type, dataSource, Collections.singletonList(type), "get", "json",
                null, "utf-8", "", "");
    }

    @Test
    public void noTokenAndNoAnswerWhenNoRequestGoesOut() {
        Listener listener = new Listener();
        // A type that was never registered gives no token.
        assertNull(DataManager.getInstance().getData("dm_test_no_such_type", listener, null));
        request("dm_test_orphan", "dm_test_nobody");
        // A registered type whose source was never added also gives no token.
        assertNull(DataManager.getInstance().getData("dm_test_orphan", listener, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the looper runs, nothing reached the listener for either call.
        assertTrue(listener.results.isEmpty());
    }

    @Test
    public void answerGivenInsideDoCommandWaitsForTheTokenToBeReturned() {
        final Listener listener = new Listener();
        IDataSource eager = new Source("dm_test_eager", false) {
            @Override
            public IDataToken doCommand(DataCommand dataCommand, IDataRecvHandler eventHandler) {
                DataToken dt = (DataToken) super.doCommand(dataCommand, eventHandler);
                // The answer is dispatched before DataManager has the token back from doCommand.
                dt.dispatchDataEvent(new Result<Object>(true, "now"), this, null);
                return dt;
            }
        };
        DataManager.getInstance().addDataSource(eager);
        request("dm_test_eager_type", "dm_test_eager");

        ResultToken rt = DataManager.getInstance().getData("dm_test_eager_type", listener, null);
        // Immediately after getData nothing has been delivered, so the early answer was held back.
        assertTrue(listener.results.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.results.size());
        // Once the looper runs, the single answer carries the same token that getData returned.
        assertSame(rt, listener.tokens.get(0));
        assertEquals("now", rt.getResult().getData());
    }

    @Test
    public void localSourceResultIsOnTheTokenBeforeGetDataReturns() {
        Source local = new Source("dm_test_local", true);
        DataManager.getInstance().addDataSource(local);
        request("dm_test_local_type", "dm_test_local");
        HashMap<String, Object> param = new HashMap<>();
        param.put("k", "v");

        // No listener is given, so the result can only be read from the returned token.
        ResultToken rt = DataManager.getInstance().getData("dm_test_local_type", null, param);

        // The data is on the token without any looper idle, because the source set it inside
        // doCommand.
        assertEquals("local:v", rt.getResult().getData());
        assertEquals("v", rt.getParametets().get("k"));
    }

    @Test
    public void sourceAnswerReachesTheListenerAndACancelledTokenGetsNothing() {
        Source net = new Source("dm_test_net", false);
        DataManager.getInstance().addDataSource(net);
        request("dm_test_net_type", "dm_test_net");
        Listener listener = new Listener();

        Object object = new Object();
        // The four-argument form carries an extra object, which the token hands back through
        // getObject.
        ResultToken rt = DataManager.getInstance().getData("dm_test_net_type", listener, null, object);
        net.last.dispatchDataEvent(new Result<Object>(true, 42), net, null);

        // This is checked before any idle, so an answer given after doCommand has returned reaches
        // the listener during the dispatch call itself.
        assertEquals(1, listener.results.size());
        assertEquals(42, listener.results.get(0).getData());
        assertSame(rt, listener.tokens.get(0));
        assertSame(object, rt.getObject());

        // This second request replaces net.last, so both dispatches below go to the cancelled
        // token.
        ResultToken cancelled = DataManager.getInstance().getData("dm_test_net_type", listener, null);
        cancelled.cancel();
        net.last.dispatchDataEvent(new Result<Object>(true, 43), net, null);
        net.last.dispatchErrorEvent("e", "m", net, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the data nor the error reached the listener after cancel, so the count stays at
        // one.
        assertEquals(1, listener.results.size());
    }

    @Test
    public void sourceErrorIsDeliveredAsAFailedResult() {
        Source net = new Source("dm_test_err", false);
        DataManager.getInstance().addDataSource(net);
        request("dm_test_err_type", "dm_test_err");
        Listener listener = new Listener();
        DataManager.getInstance().getData("dm_test_err_type", listener, null);
        net.last.dispatchErrorEvent(DataError.NETWORK_ERROR.getCode(), DataError.NETWORK_ERROR.getMessage(), net, null);
        // An error dispatch arrives as a Result whose success flag is false and whose code is the
        // one dispatched.
        assertFalse(listener.results.get(0).getSuccess());
        assertEquals("err_1000", listener.results.get(0).getCode());
    }

    @Test
    public void commandGoesToTheFirstDefaultRootOfItsSourceFromTheConfiguration() {
        // The configuration gives source dm_test_cfg two default roots and one request with method
        // post and one command.
        ServerConfig.getInstance().setServerConfig("<serverConfig>"
                + "<defaultRoots><roots dataSource=\"dm_test_cfg\"><root>https://a.example/</root>"
                + "<root>https://b.example/</root></roots></defaultRoots>"
                + "<requests><request><type>dm_test_cfg_type</type><dataSource>dm_test_cfg</dataSource>"
                + "<method>post</method><command>v6/get_x.php</command></request></requests>"
                + "</serverConfig>");
        Source net = new Source("dm_test_cfg", false);
        DataManager.getInstance().addDataSource(net);

        DataManager.getInstance().getData("dm_test_cfg_type", new Listener(), null);

        // The full command is the first root joined to the command path, and the second root is
        // not used.
        assertEquals("https://a.example/v6/get_x.php", net.lastCommand.getCurrentCommand());
        assertEquals("post", net.lastCommand.getMethod());
        assertEquals("dm_test_cfg_type", net.lastCommand.getType());
    }

    @Test
    public void indentedCommandsListIsReadFromTheConfiguration() {
        // The commands element holds newlines and indentation around its one command.
        ServerConfig.getInstance().setServerConfig("<serverConfig><requests><request>"
                + "<type>dm_test_cmds_type</type><dataSource>dm_test_cmds</dataSource>"
                + "<commands>\n    <command>v6/get_y.php</command>\n</commands>"
                + "</request></requests></serverConfig>");

        // Parsing yields a single entry with the surrounding whitespace gone.
        assertEquals(Collections.singletonList("v6/get_y.php"),
                ServerConfig.getInstance().getRequestTrait("dm_test_cmds_type").getCommands());
    }
}
