/*
 * Rotates a list of BoCaiBean cards through an auto-switching view, changing cards every five
 * seconds. startAutoScroll copies the data, resets the index to 0 and paints the current card.
 * resumeAutoScroll and pauseAutoScroll start and stop a handler loop. On each tick,
 * handleAutoScroll repaints the current card from mIndex, fills the next card and switches to it.
 * It queues another tick only while scrolling is on and there are at least two items. The mIndex
 * inherited from the base switcher is the position that both paint steps read.
 */
package org.velbevik.radiostation.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.widget.autoscroll.AutoViewSwitcher;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.radiostation.model.bean.BoCaiBean;

public class BocaiSwitcher extends AutoViewSwitcher {

    /**
     * Receives item taps; while it is null, a tap only records the click.
     */
    private NetLiveView.NetLiveListener mListener;

    private List<BoCaiBean> mList;

    /**
     * Set by resume and cleared by pause, and checked before each reschedule, so no new tick is
     * queued once paused.
     */
    private boolean isRunningNext = false;

    /**
     * Used only as the message code of the tick.
     */
    private static final int CIRCLE_MIN = 1;

    /**
     * Delay between ticks, in milliseconds.
     */
    private static final int ANI_INTERVAL = 5000;

    /**
     * Built along with the view, so its looper is that of the thread constructing the view.
     */
    private MyHandler handler = new MyHandler(this);

    public BocaiSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ArrayList<>();
    }

    public BocaiSwitcher(Context context) {
        this(context, null);
    }

    @Override
    public View makeView() {
        // Supplies an item card whenever the base switcher needs one; setTexts fills the cards
        // later.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_layout_switcher_bocai_view, null);
    }

    private void showCurrent() {
        if (mList.isEmpty()) {
            return;
        }
        View view = getCurrentView();
        // Wraps the index into the list, e.g. mIndex 7 with 3 items shows item 1.
        int i0 = mIndex % mList.size(); //当前显示的索引

        if (ListUtil.exist(mList, i0)) {
            setTexts(view, mList.get(i0));
        }
    }

    @Override
    public void showNext() {
        if (mList.isEmpty()) {
            return;
        }
        View view = getNextView();
        int i0 = mIndex % mList.size(); //当前显示的索引
        int i1 = (mIndex + 1) % mList.size(); //下一个显示的索引

        // With one item, i0 and i1 are both 0, so nothing switches and the single card stays; with
        // 3 items and mIndex 2, the next card gets item 0.
        if (ListUtil.exist(mList, i1) && i0 != i1) {
            setTexts(view, mList.get(i1));
            super.showNext();
        }
    }

    /**
     * data needs a non-null presenter, whose name is read three times. The click handler captures
     * this exact item, so a card reports the item it shows and not whatever the index is at tap
     * time.
     */
    private void setTexts(View rootView, final BoCaiBean data) {
        TextView tvTitle = rootView.findViewById(R.id.tv_subject);
        TextView tvPresenter = rootView.findViewById(R.id.tv_presenter);
        AImageView aivPortrait = rootView.findViewById(R.id.aiv_portrait);

        aivPortrait.showSmallImage(data.getCoverImg());
        tvTitle.setText(data.getSubject());
        tvPresenter.setText(data.getPresenter().getPresenterName());
        // Hides each line whose text is empty so the card collapses around it.
        tvTitle.setVisibility(TextUtils.isEmpty(data.getSubject()) ? GONE : VISIBLE);
        tvPresenter.setVisibility(TextUtils.isEmpty(data.getPresenter().getPresenterName()) ? GONE : VISIBLE);
        rootView.setContentDescription(data.getSubject() + data.getPresenter().getPresenterName());
        rootView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickNetLive(data);
            }
            ClickTracker.trackViewOnClick(view);
        });
    }

    public void setListener(NetLiveView.NetLiveListener mListener) {
        this.mListener = mListener;
    }

    /**
     * dataList must be non-null. Its items are copied, so later changes to the caller's list do
     * not reach the switcher until the next call.
     */
    public void startAutoScroll(ArrayList<BoCaiBean> dataList) {
        this.mIndex = 0;
        this.mList.clear();
        this.mList.addAll(dataList);
        showCurrent();
        resumeAutoScroll();
    }

    public void resumeAutoScroll() {
        isRunningNext = true;
        // Clearing first keeps at most one tick queued, even when resume is called repeatedly.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(CIRCLE_MIN, ANI_INTERVAL);
    }

    public void pauseAutoScroll() {
        isRunningNext = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void handleAutoScroll() {
        // Repainting the current card first keeps it in step with mIndex after the data was
        // replaced.
        showCurrent();
        showNext();
        // An empty or single-item list ends the loop here; resumeAutoScroll starts it again.
        if (ListUtil.size(mList) > 1 && isRunningNext) {
            handler.sendEmptyMessageDelayed(CIRCLE_MIN, ANI_INTERVAL);
        }
    }

    /**
     * Holds the switcher weakly so a queued tick does not keep a discarded view reachable; if the
     * view is gone, the tick is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BocaiSwitcher> ref;

        MyHandler(BocaiSwitcher view) {
            ref = new WeakReference<>(view);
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
