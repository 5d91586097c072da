package org.velbevik.framework.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import org.velbevik.callback.ObservableScrollCallBack;

/**
 * The older pages' pull-to-refresh list (org.velbevik.view.ListView, org.velbevik.widget.ListView):
 * the list with the small refresh header, telling its listener with itself as the target, with an
 * optional header view above the rows. The small header shows no time, so the last update time
 * is only kept. A scroll callback hears of touches and of scrolling: whether the list is
 * scrolled past the given height and whether the last row is reached.
 */
public class PullRefreshListView extends SmallHeadPullRefreshListView {

    /**
     * 刷新监听
     */
    public interface OnRefreshListener {
        public void onRefresh(PullRefreshListView eventTarget);
    }

    private String updateTime;
    private ObservableScrollCallBack scrollCallBack;
    private int scrollHeight;
    private float downY;

    public PullRefreshListView(Context context) {
        super(context);
    }

    public PullRefreshListView(Context context, boolean ishead) {
        super(context, ishead);
    }

    public PullRefreshListView(Context context, boolean ishead, boolean isTopHeadAdd, View topHeadView) {
        super(context, ishead);
        if (isTopHeadAdd && topHeadView != null) {
            addHeaderView(topHeadView);
        }
    }

    public void setOnRefreshListener(final OnRefreshListener eventListener) {
        super.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onRefresh(SmallHeadPullRefreshListView eventTarget) {
                eventListener.onRefresh(PullRefreshListView.this);
            }
        });
    }

    public void setUpdateTime(String time) {
        updateTime = time;
    }

    public void setUpdateTime(long time) {
        updateTime = String.valueOf(time);
    }

    public void setObservableScrollCallBack(ObservableScrollCallBack callBack, int height) {
        scrollCallBack = callBack;
        scrollHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollCallBack != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                scrollCallBack.onDownMotionEvent();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                float dy = ev.getY() - downY;
                scrollCallBack.onUpOrCancelMotionEvent(dy < 0 ? ObservableScrollCallBack.SCROLL_STATE_UP
                        : dy > 0 ? ObservableScrollCallBack.SCROLL_STATE_DOWN : ObservableScrollCallBack.SCROLL_STATE_STOP);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (scrollCallBack != null) {
            View first = getChildAt(0);
            boolean pastHeight = firstVisibleItem > 0 || (first != null && -first.getTop() > scrollHeight);
            scrollCallBack.onScrollChanged(firstVisibleItem, pastHeight, firstVisibleItem + visibleItemCount >= totalItemCount);
        }
    }
}
