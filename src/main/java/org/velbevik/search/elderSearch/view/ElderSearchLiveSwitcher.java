/*
 * Rotates a list of live-broadcast entries in a view switcher, moving to the next entry every 5000
 * ms. startAutoScroll copies the list, binds the first entry and arms a Handler. Each message
 * binds the current view, fills the next view and switches, then re-arms itself while more than
 * one entry exists and scrolling is running. Positions come from the inherited mIndex taken modulo
 * the list size, and clicks on a bound view go to the listener set through setListener.
 */
package org.velbevik.search.elderSearch.view;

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

public class ElderSearchLiveSwitcher extends AutoViewSwitcher {
    private static final int ANI_INTERVAL = 5000;

    private List<BoCaiBean> mList = new ArrayList<>();

    private ElderSearchLiveView.NetLiveListener mListener;

    public ElderSearchLiveSwitcher(Context context) {
        this(context, null);
    }

    public ElderSearchLiveSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View makeView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_elder_search_live_switcher_layout, null);
    }

    private void showCurrent() {
        View view = getCurrentView();
        // Nothing to show until mList holds at least one item.
        if (mList.isEmpty()) {
            return;
        }
        // Example: with 3 entries and mIndex 4, the current view shows entry 1.
        int index = mIndex % mList.size();
        if (ListUtil.exist(mList, index)) {
            setTexts(view, mList.get(index));
        }
    }

    @Override
    public void showNext() {
        View view = getNextView();
        if (mList.isEmpty()) {
            return;
        }
        // With one entry, cur equals next, so no switch happens and the single entry stays in
        // place. With 3 entries and mIndex 4, cur is 1 and next is 2.
        int cur = mIndex % mList.size();
        int next = (mIndex + 1) % mList.size();
        if (ListUtil.exist(mList, next) && cur != next) {
            setTexts(view, mList.get(next));
            super.showNext();
        }
    }

    private void setTexts(View view, BoCaiBean bean) {
        TextView tvSubject = view.findViewById(R.id.tv_subject);
        TextView tvPresenter = view.findViewById(R.id.tv_presenter);
        AImageView aivPortrait = view.findViewById(R.id.aiv_portrait);
        aivPortrait.showSmallImage(bean.getCoverImg());
        tvSubject.setText(bean.getSubject());
        // Each entry must carry a presenter, since its name is read three times here; the subject
        // and presenter views hide when their text is empty.
        tvPresenter.setText(bean.getPresenter().getPresenterName());
        tvSubject.setVisibility(!TextUtils.isEmpty(bean.getSubject()) ? VISIBLE : GONE);
        tvPresenter.setVisibility(!TextUtils.isEmpty(bean.getPresenter().getPresenterName()) ? VISIBLE : GONE);
        tvSubject.getPaint().setFakeBoldText(true);
        view.setContentDescription(bean.getSubject() + bean.getPresenter().getPresenterName());
        // The listener is read at click time, so a listener set after binding still receives the
        // click.
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickNetLive(bean);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    public void setListener(ElderSearchLiveView.NetLiveListener listener) {
        mListener = listener;
    }

    /**
     * Resets to the first entry and copies the list, so later changes to the caller's list do not
     * affect the rotation.
     */
    public void startAutoScroll(ArrayList<BoCaiBean> list) {
        mIndex = 0;
        mList.clear();
        mList.addAll(list);
        showCurrent();
        resumeAutoScroll();
    }

    private static final int CIRCLE_MIN = 1;
    private boolean isRunningNext = false;

    public void resumeAutoScroll() {
        isRunningNext = true;
        // Clearing pending messages first keeps repeated resume calls from stacking several
        // timers.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(CIRCLE_MIN, ANI_INTERVAL);
    }

    public void pauseAutoScroll() {
        isRunningNext = false;
        handler.removeCallbacksAndMessages(null);
    }

    private MyHandler handler = new MyHandler(this);

    /**
     * Holds the switcher through a WeakReference so a queued message does not keep it reachable;
     * the message code is never checked.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ElderSearchLiveSwitcher> ref;

        MyHandler(ElderSearchLiveSwitcher ref) {
            this.ref = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ref != null && ref.get() != null) {
                ref.get().handleAutoScroll();
            }
        }
    }

    private void handleAutoScroll() {
        showCurrent();
        showNext();
        // Stops re-arming with one or no entries, or after pauseAutoScroll; resumeAutoScroll
        // starts it again.
        if (ListUtil.size(mList) > 1 && isRunningNext) {
            handler.sendEmptyMessageDelayed(CIRCLE_MIN, ANI_INTERVAL);
        }
    }
}
