/*
 * Hosts the top-item switcher inside a strip whose height follows the screen width, plus a
 * separate view that reports a tap meant for all items. Attaching to the window and becoming
 * visible resume the switcher's auto scroll; detaching or hiding pause it. setData restarts the
 * rotation only when the incoming items differ by topic id. setListener hands one listener to both
 * the all-items tap and the switcher's item taps.
 */
package org.velbevik.recommendhome.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.TopItem;

public class RecTopView extends RelativeLayout {

    private RecTopSwitcher rtSw;
    private RecTopSwitcher.RecTopListener listener;
    private ArrayList<TopItem> list;
    private RelativeLayout rlRec;
    private View recTopAllView;

    public RecTopView(Context context) {
        super(context);
        init(context);
    }

    public RecTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        list = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.item_layout_rec_top_view, this);
        rlRec = (RelativeLayout) findViewById(R.id.rl_rec_top);
        rtSw = (RecTopSwitcher) findViewById(R.id.rt_sw);
        recTopAllView = findViewById(R.id.rec_top_all_view);
        recTopAllView.setOnClickListener(view -> {
            if (listener != null) {
                HashMap<String, Object> attachedMap = new HashMap<>();
                attachedMap.put("btn_name", ClickAgent.getViewClickId(recTopAllView));
                listener.onClickRecTopAll(attachedMap);
            }
            ClickTracker.trackViewOnClick(view);
        });

        // Height is the screen width minus a dimension offset, divided by 9.72; an image width of
        // 1000 px gives a 102 px strip after truncation. The params are changed in place during
        // construction, before the first layout pass.
        LayoutParams layoutParams = (LayoutParams) rlRec.getLayoutParams();
        int imgWidth = ScreenSize.width - context.getResources().getDimensionPixelOffset(R.dimen.x_28_67);
        int imgHeight = (int) (imgWidth / 9.72);
        layoutParams.height = imgHeight;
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
        // INVISIBLE and GONE both pause scrolling.
        if (visibility == VISIBLE) {
            resumeAutoScroll();
        } else {
            pauseAutoScroll();
        }
    }

    private void resumeAutoScroll() {
        rtSw.resumeAutoScroll();
    }

    private void pauseAutoScroll() {
        rtSw.pauseAutoScroll();
    }

    public void setData(ArrayList<TopItem> list) {
        // The same topic ids in the same order leave the running rotation untouched. Otherwise the
        // stored list is replaced and the switcher restarts from the first item.
        if (!equals(this.list, list)) {
            this.list.clear();
            this.list.addAll(list);
            rtSw.startAutoScroll(this.list);
        }
    }

    public void setListener(RecTopSwitcher.RecTopListener listener) {
        this.listener = listener;
        rtSw.setListener(listener);
    }

    private boolean equals(ArrayList<TopItem> list1, ArrayList<TopItem> list2) {
        // A null list or a difference in size counts as different.
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            // A pair with a null on either side counts as matching, and ids compare
            // case-insensitively, so ids A and a are equal.
            if (list1.get(i) != null && list2.get(i) != null
                    && !list1.get(i).getTopicId().equalsIgnoreCase(list2.get(i).getTopicId())) {
                return false;
            }
        }
        return true;
    }
}
