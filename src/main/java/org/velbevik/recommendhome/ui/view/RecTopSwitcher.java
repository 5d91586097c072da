/*
 * Cycles through a list of top items in a view switcher, showing each item's title and passing
 * taps to a listener with the item, its position and a click-id map. startAutoScroll loads the
 * items and arms a Handler. Each tick, five seconds apart, refreshes the current view, prepares
 * the next one and asks the base switcher to show it. It then queues another tick while more than
 * one item exists and scrolling is running. resumeAutoScroll and pauseAutoScroll set isRunningNext
 * and clear any queued ticks first.
 */
package org.velbevik.recommendhome.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.widget.autoscroll.AutoViewSwitcher;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.TopItem;

public class RecTopSwitcher extends AutoViewSwitcher {

    private static final int ANI_INTERVAL = 5*1000; // 轮播间隔毫秒
    /**
     * Auto scrolling keeps rescheduling only while the list holds more than this many items.
     */
    private static final int CIRCLE_MIN = 1;

    public interface RecTopListener {
        void onClickRecTopAll(HashMap<String, Object> attachedMap);

        void onClickRecTop(TopItem item, int position, HashMap<String, Object> attachedMap);
    }

    private RecTopListener mListener;
    /**
     * A copy filled by startAutoScroll, so later structural changes to the caller's list do not
     * alter the rotation.
     */
    private List<TopItem> mList = new ArrayList<>();
    /**
     * Checked before each reschedule, so a paused switcher stops queuing ticks.
     */
    private boolean isRunningNext = false;
    private MyHandler handler = new MyHandler(this);

    public RecTopSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecTopSwitcher(Context context) {
        this(context, null);
    }

    @Override
    public View makeView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_layout_switcher_rec_top_view, null);
    }

    private void showCurrent() {
        if (mList.isEmpty()) {
            return;
        }
        View currentView = getCurrentView();
        // mIndex is reduced modulo the list size; for example, mIndex 7 with 3 items shows item 1.
        int index = mIndex % ListUtil.size(mList);
        if (!ListUtil.exist(mList, index)) {
            return;
        }
        setTexts(currentView, index, mList.get(index));
    }

    @Override
    public void showNext() {
        if (mList.isEmpty()) {
            return;
        }
        View nextView = getNextView();
        int index = mIndex % ListUtil.size(mList);
        // With 3 items and mIndex 2, the next index wraps to 0.
        int nextIndex = (mIndex + 1) % ListUtil.size(mList);
        if (!ListUtil.exist(mList, nextIndex)) {
            return;
        }
        // The two indexes are equal only with a single item, so that one item never animates to
        // itself.
        if (index == nextIndex) {
            return;
        }
        // Fills the hidden view before the base switcher brings it in.
        setTexts(nextView, nextIndex, mList.get(nextIndex));
        super.showNext();
    }

    private void setTexts(View view, int position, TopItem item) {
        TextView tv_subject = view.findViewById(R.id.tv_subject);
        tv_subject.setText(item.getTitle());
        // The lambda captures the position and item bound by this call. The click is tracked even
        // when no listener is set.
        view.setOnClickListener(v -> {
            if (mListener != null) {
                HashMap<String, Object> attachedMap = new HashMap<>();
                attachedMap.put("btn_name", ClickAgent.getViewClickId(view));
                mListener.onClickRecTop(item,position,attachedMap);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    public void setListener(RecTopListener listener) {
        this.mListener = listener;
    }

    /**
     * 开始滚动轮播
     * @param list 推荐0级轮播数据
     */
    public void startAutoScroll(ArrayList<TopItem> list) {
        // Restarts at the first item; the first tick comes one interval after this call.
        mIndex = 0;
        mList.clear();
        mList.addAll(list);

        showCurrent();
        resumeAutoScroll();
    }

    public void resumeAutoScroll() {
        isRunningNext = true;
        // Clearing first keeps repeated resumes from stacking several ticks.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, ANI_INTERVAL);
    }

    public void pauseAutoScroll() {
        isRunningNext = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void handleAutoScroll() {
        // Rebinding the current view keeps its title in step with mList before moving on. With one
        // item or none, nothing animates and no further tick is queued.
        showCurrent();
        showNext();
        if (ListUtil.size(mList) > CIRCLE_MIN) {
            if (isRunningNext) {
                handler.sendEmptyMessageDelayed(1, ANI_INTERVAL);
            }
        }
    }

    private static class MyHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the switcher reachable; once the switcher
         * is collected, ticks are ignored.
         */
        private WeakReference<RecTopSwitcher> ref;

        MyHandler(RecTopSwitcher switcher) {
            ref = new WeakReference<>(switcher);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ref != null && ref.get() != null) {
                ref.get().handleAutoScroll();
            }
        }
    }
}
