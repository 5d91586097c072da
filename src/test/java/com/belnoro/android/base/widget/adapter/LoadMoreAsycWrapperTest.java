/*
 * Checks how MultiItemTypeListAsycAdapter and its LoadMoreAsycWrapper report list changes to
 * RecyclerView observers. setDatas stages a new list, and submitList diffs it against the current
 * rows. The result must come as fine-grained insert and remove events, with no full onChanged. A
 * Recorder observer turns each callback into a short string so the exact events and their order
 * can be compared.
 */
package com.belnoro.android.base.widget.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreAsycWrapperTest {

    /**
     * Records full changes, inserts, removes and moves as strings. onItemRangeChanged is not
     * overridden, so content updates of kept rows never show up in the list.
     */
    private static class Recorder extends RecyclerView.AdapterDataObserver {
        final List<String> events = new ArrayList<>();

        @Override
        public void onChanged() {
            events.add("changed");
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            events.add("insert " + positionStart + "+" + itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            events.add("remove " + positionStart + "+" + itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            events.add("move " + fromPosition + ">" + toPosition);
        }
    }

    @Test
    public void submitListTellsTheDiffOnceThroughTheWrapper() {
        Context context = RuntimeEnvironment.getApplication();
        MultiItemTypeListAsycAdapter<String> adapter =
                new MultiItemTypeListAsycAdapter<>(context, new ArrayList<>(Arrays.asList("a", "b", "c")));
        LoadMoreAsycWrapper<String> wrapper = new LoadMoreAsycWrapper<>(adapter);
        wrapper.setLoadMoreView(android.R.layout.simple_list_item_1);
        Recorder recorder = new Recorder();
        // The observer sits on the wrapper, not the inner adapter, so each diff event must pass
        // through the wrapper exactly once to match the expected list.
        wrapper.registerAdapterDataObserver(recorder);

        // Going from a,b,c to a,c,d removes b at 1 and adds d after c at 3. The insert is expected
        // before the remove, the order DiffUtil dispatches updates in, working from the end of the
        // list backwards.
        wrapper.setDatas(new ArrayList<>(Arrays.asList("a", "c", "d")));
        wrapper.submitList();

        assertEquals(Arrays.asList("insert 3+1", "remove 1+1"), recorder.events);
        // three rows and the load-more footer
        assertEquals(4, wrapper.getItemCount());
    }

    @Test
    public void aChangeToldDirectlyBecomesTheBaseOfTheNextDiff() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> data = new ArrayList<>(Arrays.asList("a", "b"));
        MultiItemTypeListAsycAdapter<String> adapter = new MultiItemTypeListAsycAdapter<>(context, data);
        Recorder recorder = new Recorder();
        adapter.registerAdapterDataObserver(recorder);

        // The backing list is edited in place and the adapter is told directly, which records
        // "remove 0+1". The next diff must then start from just b, so moving to b,c adds only one
        // insert at 1. A diff still based on a,b would report a second removal.
        data.remove(0);
        adapter.notifyItemRemoved(0);
        adapter.setDatas(new ArrayList<>(Arrays.asList("b", "c")));
        adapter.submitList();

        assertEquals(Arrays.asList("remove 0+1", "insert 1+1"), recorder.events);
    }
}
