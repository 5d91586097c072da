/*
 * Shows a live-broadcast card made of a "more" button and the auto-rotating switcher, and ties
 * rotation to the view's lifecycle. Attaching or becoming visible resumes rotation; detaching or
 * hiding pauses it. setData restarts rotation only when the entries differ. setListener passes the
 * same listener to the switcher, so entry clicks and the "more" click reach one receiver.
 */
package org.velbevik.search.elderSearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.radiostation.model.bean.BoCaiBean;

public class ElderSearchLiveView extends RelativeLayout {
    private ElderSearchLiveSwitcher bsBocai;
    private NetLiveListener listener;
    /**
     * Last list handed to the switcher; setData compares against it to skip restarts when nothing
     * changed.
     */
    private ArrayList<BoCaiBean> list;

    public ElderSearchLiveView(Context context) {
        super(context);
        init(context);
    }

    public ElderSearchLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ElderSearchLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        list = new ArrayList<>();

        LayoutInflater.from(context).inflate(R.layout.item_elder_search_live_layout, this);
        View tvMore = findViewById(R.id.tv_more);
        tvMore.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNetLiveAll();
            }
            ClickTracker.trackViewOnClick(v);
        });



        bsBocai = findViewById(R.id.bs_bocai);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseAutoScroll();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            resumeAutoScroll();
        } else {
            pauseAutoScroll();
        }
    }

    private void resumeAutoScroll() {
        bsBocai.resumeAutoScroll();
    }

    private void pauseAutoScroll() {
        bsBocai.pauseAutoScroll();
    }

    public void setData(ArrayList<BoCaiBean> list) {
        // A list with the same phIds in the same order leaves the running rotation and its
        // position untouched; any difference resets it to the first entry.
        if (!equals(this.list, list)) {
            this.list.clear();
            this.list.addAll(list);
            bsBocai.startAutoScroll(this.list);
        }
    }

    public void setListener(NetLiveListener listener) {
        this.listener = listener;
        bsBocai.setListener(listener);
    }

    /**
     * Lists match when both are non-null, equal in size and each pair of phIds is equal ignoring
     * case. A pair with a null entry is skipped and counts as matching. Example: [a, B] and [A, b]
     * match, but [a, b] and [b, a] do not.
     */
    private boolean equals(ArrayList<BoCaiBean> list1, ArrayList<BoCaiBean> list2) {
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i) == null || list2.get(i) == null) {
                continue;
            }
            if (!list1.get(i).getPhId().equalsIgnoreCase(list2.get(i).getPhId())) {
                return false;
            }
        }
        return true;
    }

    public interface NetLiveListener {
        void onClickNetLive(BoCaiBean bean);

        void onClickNetLiveAll();
    }
}
