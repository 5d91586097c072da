/*
 * Drives RecommendViewModel.getTabContentList against a fake service that answers at once from
 * queued JSON pages. It checks the offsets sent, the feed item types collected in the list live
 * data, and the load-more and refresh flags. setUp puts the fake into the model's service field by
 * reflection and marks the rank-list cache as fresh. Each call consumes exactly one queued page,
 * so each test queues its pages in the order of its calls.
 */
package org.velbevik.recommendhome.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.http.AjCallback;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.velbevik.recommendhome.model.RecommendModel;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.Feeds;
import org.velbevik.recommendhome.model.service.HomeServiceImpl;

import retrofit2.Call;

/**
 * A home tab's feed: pages parsed from the server's JSON, the next page asked from the offset the
 * server returned, later pages appended, a refresh starting over, an empty page ending load-more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecommendViewModelTest {

    /** Answers tab-content requests at once with the queued JSON pages, recording each request. */
    static class FakeHomeService extends HomeServiceImpl {
        /**
         * Pages are consumed from the front, one per request; a request made when the queue is
         * empty throws IndexOutOfBoundsException from remove(0).
         */
        final List<String> pages = new ArrayList<>();
        /**
         * Each request map is copied, so later changes to a map the view model reuses cannot alter
         * what was recorded.
         */
        final List<Map<String, Object>> requests = new ArrayList<>();

        /**
         * The callback runs before the method returns, so the view model's live data is already
         * updated when getTabContentList returns; the Call returned is null.
         */
        @Override
        public Call getTabContentList(Map<String, Object> map, AjCallback<Feeds> callback) {
            requests.add(new java.util.HashMap<>(map));
            callback.onResponse(new Gson().fromJson(pages.remove(0), Feeds.class));
            return null;
        }
    }

    private RecommendViewModel viewModel;
    private FakeHomeService service;

    /**
     * The owner class is passed in because getDeclaredField sees only fields declared on that
     * exact class, not inherited ones.
     */
    private static void set(Object target, Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Looks the field up on the target's runtime class, so the field must be declared on that
     * class itself.
     */
    private static Object get(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Before
    public void setUp() throws Exception {
        // With @Config naming the plain Application class, Robolectric does not create the
        // manifest's application class for these tests.
        viewModel = new RecommendViewModel(RuntimeEnvironment.getApplication());
        service = new FakeHomeService();
        // mService is declared on the model's superclass, which is why setUp passes
        // getSuperclass() as the owner.
        RecommendModel model = (RecommendModel) get(viewModel, "mRecommendModel");
        set(model, model.getClass().getSuperclass(), "mService", service);
        // The rank lists were fetched just now, so a refresh does not ask the server for them.
        set(viewModel, RecommendViewModel.class, "lastRankListCacheUpdateTime", TimeUtils.now());
    }

    /**
     * Reads the list live data's current value; if no page was ever delivered, the value is null
     * and the loop throws.
     */
    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (FeedItem item : viewModel.getRecommendListLiveData().getValue()) {
            types.add(item.type);
        }
        return types;
    }

    @Test
    public void nextPageStartsAtTheServersOffsetAndIsAppended() {
        // Two pages are queued for the two calls below, the first returning offset 20 and the
        // second offset 35.
        service.pages.add("{\"offset\":20,\"list\":[{\"type\":1},{\"type\":2}]}");
        service.pages.add("{\"offset\":35,\"list\":[{\"type\":3}]}");

        // true means refresh, so this first request goes out with offset 0.
        viewModel.getTabContentList(true, "7");
        viewModel.getTabContentList(false, "7");

        assertEquals(0, service.requests.get(0).get("offset"));
        assertEquals("7", service.requests.get(0).get("tabId"));
        // The second request uses the 20 the server returned, not the count of items received,
        // which was 2.
        assertEquals(20, service.requests.get(1).get("offset"));
        assertEquals(List.of(1, 2, 3), types());
        // The last page's 35 is kept as the offset for the next load-more.
        assertEquals(35, viewModel.getOffset());
        assertTrue(viewModel.getIsShowLoadMore().getValue());
    }

    @Test
    public void refreshStartsOverAndAnEmptyPageEndsLoadMore() {
        // All three pages return offset 20, so only the refresh flag decides whether a request
        // starts from 0.
        service.pages.add("{\"offset\":20,\"list\":[{\"type\":1}]}");
        service.pages.add("{\"offset\":20,\"list\":[{\"type\":4}]}");
        service.pages.add("{\"offset\":20,\"list\":[]}");

        // This load-more runs first and fills the list with [1].
        viewModel.getTabContentList(false, "7");
        // The refresh replaces [1] with [4] and asks from offset 0 even though 20 is stored.
        viewModel.getTabContentList(true, "7");
        assertEquals(0, service.requests.get(1).get("offset"));
        assertEquals(List.of(4), types());
        assertTrue(viewModel.getIsRequestForRefresh().getValue());

        // The empty third page leaves the list at [4] and turns off both load-more and the refresh
        // flag.
        viewModel.getTabContentList(false, "7");
        assertFalse(viewModel.getIsShowLoadMore().getValue());
        assertFalse(viewModel.getIsRequestForRefresh().getValue());
        assertEquals(List.of(4), types());
    }
}
