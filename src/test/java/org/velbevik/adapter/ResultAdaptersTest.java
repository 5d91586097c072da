package org.velbevik.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velbevik.R;
import org.velbevik.entity.DiscoveryStatEnity;
import org.velbevik.entity.NewHomeItem;
import org.velbevik.entity.NewHomeTopic;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The discovery lists' adapters (the 精彩时刻 two-per-row topic list and the discovery module
 * list): what a ListView shows from the pages the server sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultAdaptersTest {

    private static Context context() {
        // The app's start initialises Fresco before any AImageView is built.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    private static NewHomeTopic topic(String topicId, String moduleId) {
        NewHomeTopic topic = new NewHomeTopic();
        topic.topicId = topicId;
        topic.moduleId = moduleId;
        topic.subject = "话题" + topicId;
        return topic;
    }

    /** The list as its fragment shows it: the adapter set on a ListView, measured and laid out. */
    private static ListView shown(Context context, ListAdapter adapter) {
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void goodVoiceLoadMoreKeepsEachTopicOnceAndCountsTheNextOffset() {
        Context context = context();
        NewGoodVoiceResultAdapter adapter = new NewGoodVoiceResultAdapter(context);
        NewHomeTopic t1 = topic("1", "8"), t2 = topic("2", "8"), t3 = topic("3", "8");
        NewHomeTopic t4 = topic("4", "8"), t5 = topic("5", "8");
        // The first page brings 3 topics; the user scrolls to the end and the next page brings 2.
        adapter.addData(new ArrayList<>(Arrays.asList(t1, t2, t3)));
        ArrayList<NewHomeTopic> nextPage = new ArrayList<>(Arrays.asList(t4, t5));
        adapter.addData(nextPage);
        // The page the fragment received is left as it came.
        assertEquals(2, nextPage.size());
        // 5 topics are held, each once, in order: GoodVoiceResultFragment asks for the page after
        // them at offset getSimpleCount() = 5.
        assertEquals(5, adapter.getSimpleCount());
        NewHomeTopic[] expected = {t1, t2, t3, t4, t5};
        for (int i = 0; i < expected.length; i++) {
            assertSame(expected[i], adapter.getSimpleItem(i));
        }
        // The list shows them two per row: 话题1|话题2, 话题3|话题4, 话题5.
        assertEquals(3, shown(context, adapter).getChildCount());
        assertEquals(Arrays.asList(t3, t4), adapter.getItem(1));
        assertEquals(Arrays.asList(t5), adapter.getItem(2));
    }

    @Test
    public void discoveryListShowsATopicOfAModuleItDoesNotKnow() {
        Context context = context();
        NewDiscoveryResultAdapter adapter = new NewDiscoveryResultAdapter(context, null, null,
                new ArrayList<DiscoveryStatEnity>());
        // The server sends the 话题发现 module (6) whose topic carries moduleId "1", as in the
        // sample NewHomeTopic documents: a module the list has no row layout for.
        NewHomeItem module = new NewHomeItem();
        module.moduleId = "6";
        module.name = "话题发现";
        module.list = new ArrayList<>(Arrays.asList(topic("77", "1")));
        adapter.setData(new ArrayList<>(Arrays.asList(module)));
        // The list lays out both rows: the module's title, then the topic's row.
        ListView list = shown(context, adapter);
        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(0).getTag() instanceof DiscoveryViewUtils.TitleViewHolder);
        assertEquals("话题发现", ((TextView) list.getChildAt(0)
                .findViewById(R.id.discovery_item_title_text)).getText().toString());
    }
}
