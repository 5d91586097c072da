package org.velbevik.framework.data;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the older data layer. getData looks the request type up in the server configuration,
 * hands the command to the data source it names (through the proxy the configuration gives the
 * request or its source, when that proxy is registered and agrees to carry it) and returns a
 * ResultToken. Answers go back to the caller's listener on the main thread, after every proxy
 * has seen the result (responseProxy). When no request goes out (a type the configuration does
 * not name, or whose source is not registered) getData returns null and nothing is answered.
 */
public class DataManager implements IDataRecvHandler {

    private static DataManager instance;

    private final Map<String, IDataSource> dataSources = new HashMap<String, IDataSource>();
    private final Map<String, IDataSourceProxy> proxies = new LinkedHashMap<String, IDataSourceProxy>();
    private final Map<Object, ResultToken> pending = new HashMap<Object, ResultToken>();
    private Handler mainHandler;
    /**
     * How deep this thread is in a source's doCommand; an answer given there waits for getData to
     * return its token.
     */
    private final ThreadLocal<Integer> inDoCommand = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public synchronized void addDataSource(IDataSource dataSource) {
        dataSources.put(dataSource.dataSourceName(), dataSource);
    }

    public synchronized void addDataSourceProxy(IDataSourceProxy proxy) {
        proxies.put(proxy.dataSourceName(), proxy);
    }

    public ResultToken getData(String type, OnRecvResultListener listener, Map<String, ?> param) {
        return getData(type, listener, param, null);
    }

    /**
     * @param object handed back unchanged through ResultToken.getObject
     */
    public ResultToken getData(String type, OnRecvResultListener listener, Map<String, ?> param, Object object) {
        RequestTrait trait = ServerConfig.getInstance().getRequestTrait(type);
        if (trait == null) {
            return null;
        }
        IDataSource dataSource;
        List<IDataSourceProxy> proxyList;
        synchronized (this) {
            dataSource = dataSources.get(trait.getDataSource());
            proxyList = new ArrayList<IDataSourceProxy>(proxies.values());
        }
        if (dataSource == null) {
            return null;
        }
        ResultToken rt = new ResultToken(type, param, object, listener);
        DataCommand command = new DataCommand(type, param, trait);
        for (IDataSourceProxy proxy : proxyList) {
            proxy.updateCommand(command, dataSource);
        }
        // The request's proxy, else its source's default proxy, carries it if it agrees.
        String proxyName = trait.getProxy();
        if (proxyName == null || proxyName.length() == 0) {
            proxyName = ServerConfig.getInstance().getDefaultProxy(trait.getDataSource());
        }
        IDataSourceProxy carrier = null;
        synchronized (this) {
            if (proxyName != null && proxyName.length() > 0) {
                carrier = proxies.get(proxyName);
            }
        }
        if (carrier != null && !carrier.requestProxy(command, dataSource)) {
            carrier = null;
        }
        // Registered before the source runs it, so an answer given inside doCommand is not lost.
        synchronized (this) {
            pending.put(command, rt);
        }
        IDataToken dt;
        int depth = inDoCommand.get();
        inDoCommand.set(depth + 1);
        try {
            dt = carrier != null ? carrier.doCommand(command, this, dataSource) : dataSource.doCommand(command, this);
        } finally {
            inDoCommand.set(depth);
        }
        if (dt == null) {
            take(command);
            return null;
        }
        rt.setDataToken(dt);
        // A local source answers at once: the result is on the token before getData returns.
        if (rt.getResult() == null && dt.getData() instanceof Result) {
            Result<?> result = (Result<?>) dt.getData();
            applyProxies(result, command, dataSource, proxyList);
            rt.setResult(result);
        }
        return rt;
    }

    @Override
    public void onRecvData(Object obj, IDataToken dt, IDataSource dataSource, IDataSourceProxy proxy) {
        ResultToken rt = take(dt.getDataInfo());
        if (rt == null) {
            return;
        }
        Result<?> result = obj instanceof Result ? (Result<?>) obj : new Result<Object>(true, obj);
        Object info = dt.getDataInfo();
        if (info instanceof DataCommand) {
            List<IDataSourceProxy> proxyList;
            synchronized (this) {
                proxyList = new ArrayList<IDataSourceProxy>(proxies.values());
            }
            applyProxies(result, (DataCommand) info, dataSource, proxyList);
        }
        deliver(rt, result);
    }

    @Override
    public void onRecvError(String errorCode, String errorMessage, IDataToken dt, IDataSource dataSource,
            IDataSourceProxy proxy) {
        ResultToken rt = take(dt.getDataInfo());
        if (rt == null) {
            return;
        }
        deliver(rt, new Result<Object>(false, null, errorCode, errorMessage));
    }

    /**
     * The caller's token of a command (the data info a source keeps on its token), once: a second
     * answer to the same command finds nothing.
     */
    private synchronized ResultToken take(Object command) {
        return command == null ? null : pending.remove(command);
    }

    private void applyProxies(Result<?> result, DataCommand command, IDataSource dataSource,
            List<IDataSourceProxy> proxyList) {
        for (IDataSourceProxy proxy : proxyList) {
            proxy.updateResult(result, command, dataSource);
            proxy.responseProxy(result, command, dataSource);
        }
    }

    /**
     * Sets the result on the token and tells the listener, on the main thread (posted when the
     * answer comes from another thread or from inside a source's doCommand).
     */
    private void deliver(final ResultToken rt, final Result<?> result) {
        if (Looper.myLooper() == Looper.getMainLooper() && inDoCommand.get() == 0) {
            dispatch(rt, result);
        } else {
            deliverLater(rt, result);
        }
    }

    /**
     * Answers after getData has returned, so the caller holds the token when the answer comes.
     */
    private void deliverLater(final ResultToken rt, final Result<?> result) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(rt, result);
            }
        });
    }

    private void dispatch(ResultToken rt, Result<?> result) {
        if (rt.isCancelled()) {
            return;
        }
        rt.setResult(result);
        OnRecvResultListener listener = rt.getListener();
        if (listener != null) {
            listener.onRecvResult(result, rt);
        }
    }
}
