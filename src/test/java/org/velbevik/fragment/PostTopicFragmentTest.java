/*
 * Drives the older topic post page through a failed picture upload and a retry. A test IDataSource
 * is added to DataManager, and ServerConfig routes both upload_file and post_topic to it by its
 * name. The source keeps each upload's token so the test can answer it later, and it records every
 * other command as a post. The test adds two pictures and a text, taps post, fails one upload,
 * then taps post again. It checks that the topic is posted only after both new uploads answer, and
 * only with their addresses.
 */
package org.velbevik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.data.DataCommand;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.DataToken;
import org.velbevik.framework.data.IDataParser;
import org.velbevik.framework.data.IDataRecvHandler;
import org.velbevik.framework.data.IDataSource;
import org.velbevik.framework.data.IDataToken;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ServerConfig;
import org.velbevik.utils.LocalImageHelper;

/** The older topic post page: its pictures are uploaded first, then the topic is posted with them. */
@RunWith(RobolectricTestRunner.class)
// Umeng's analytics classes are loaded through Robolectric's instrumentation, which writes the
// stack map frames that the JVM's verifier needs and their jar lacks.
@Config(application = android.app.Application.class, instrumentedPackages = "com.umeng")
public class PostTopicFragmentTest {

    /** The server's side: keeps each upload and post request to answer it later. */
    private static class Server implements IDataSource {
        /**
         * Tokens are kept, not commands, because the test answers each upload later through the
         * token's dispatch methods, which reach the handler set on it.
         */
        final List<DataToken> uploads = new ArrayList<>();
        /**
         * Only the command is kept for a post, since the test reads its parameters and never
         * answers it.
         */
        final List<DataCommand> posts = new ArrayList<>();

        @Override
        public String dataSourceName() {
            // The requests registered in the test name this string, which ties them to this
            // source.
            return "post_topic_test_server";
        }

        @Override
        public IDataToken doCommand(DataCommand dataCommand, IDataRecvHandler eventHandler) {
            DataToken dt = new DataToken();
            dt.setDataRecvHandler(eventHandler);
            dt.setDataInfo(dataCommand);
            // Every type other than upload_file is recorded as a post.
            if (dataCommand.getType().equals("upload_file")) {
                uploads.add(dt);
            } else {
                posts.add(dataCommand);
            }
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

    /** One picture's upload fails; posted again, the topic goes out once both pictures are up, with those two. */
    @Test
    public void aRetryAfterAFailedUploadPostsOnlyWhenEveryPictureIsUpAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // What the older start (InitManager) sets up for the page.
        TextSizeManager.getInstance().init(RuntimeEnvironment.getApplication());
        LocalImageHelper.init();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Server server = new Server();
        // The source is added to the shared DataManager before the page can send anything.
        DataManager.getInstance().addDataSource(server);
        for (String type : new String[] {"upload_file", "post_topic"}) {
            // Each type is registered with method post and JSON, and its one-element command list
            // holds only the type's own name.
            ServerConfig.getInstance().addRequest(type, server.dataSourceName(), Collections.singletonList(type), "post",
                    "json", null, "utf-8", "", "");
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PostTopicFragment page = new PostTopicFragment();
        Bundle args = new Bundle();
        args.putLong("programId", 7);
        args.putString("programName", "晚风读报");
        page.setArguments(args);
        // commitNow attaches the page at once, so getView is non-null below. The idle then runs
        // the main-thread work the attach queued.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Two pictures from the phone and a text of more than ten characters.
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Pictures are handed to the page's adapter by file path, without going through a
            // gallery.
            page.picChoiceAdapter.addSingelData(file.getPath());
        }
        EditText content = null;
        for (EditText edit : edits(page.getView())) {
            // The content field is picked by its hint. If several fields shared it, the last one
            // found would be used.
            if ("内容".contentEquals(edit.getHint())) {
                content = edit;
            }
        }
        assertNotNull(content);
        content.setText("今晚的节目真好听，谢谢主播");

        // 发表: both pictures go up; the first fails, the second arrives.
        page.getView().findViewById(R.id.post_topic).performClick();
        // One tap sends one upload per picture, so two tokens exist.
        assertEquals(2, server.uploads.size());
        server.uploads.get(0).dispatchErrorEvent("e", "上传失败", server, null);
        server.uploads.get(1).dispatchDataEvent(new Result<Object>(true, "http://pic/old1.png"), server, null);
        // Answers go out through the main looper, so it is idled before checking that nothing was
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        // With one of the two uploads failed, no post goes out.
        assertTrue(server.posts.isEmpty());

        // 发表 again: both go up again; nothing is posted before both have answered.
        page.getView().findViewById(R.id.post_topic).performClick();
        // The retry uploads both pictures again, including the one that had succeeded, so tokens
        // at indexes 2 and 3 are new.
        assertEquals(4, server.uploads.size());
        server.uploads.get(2).dispatchDataEvent(new Result<Object>(true, "http://pic/new0.png"), server, null);
        shadowOf(Looper.getMainLooper()).idle();
        // One answered upload out of two is not enough for the post.
        assertTrue(server.posts.isEmpty());
        server.uploads.get(3).dispatchDataEvent(new Result<Object>(true, "http://pic/new1.png"), server, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.posts.size());
        String attach = String.valueOf(server.posts.get(0).getParam().get("contentAttach"));
        // The attachment must name both new addresses and must not carry old1.png from the failed
        // first attempt.
        assertTrue(attach, attach.contains("new0.png") && attach.contains("new1.png") && !attach.contains("old1.png"));
    }

    private static List<EditText> edits(android.view.View view) {
        // The search is depth-first: the view itself comes first, then each child in order. For a
        // view that is not a ViewGroup, the loop condition ends at once.
        List<EditText> found = new ArrayList<>();
        if (view instanceof EditText) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found.addAll(edits(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
