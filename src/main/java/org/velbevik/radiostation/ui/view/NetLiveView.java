/*
 * Header block showing a background image, a "more" link and a BocaiSwitcher that cycles through
 * BoCaiBean cards. setData hands a new list to the switcher only when its ids differ from the
 * current ones, so repeated identical updates do not restart the rotation. Attaching, detaching
 * and visibility changes resume or pause the switcher's timer. setListener routes both card taps
 * and the "more" tap to a single NetLiveListener.
 */
package org.velbevik.radiostation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.radiostation.model.bean.BoCaiBean;

public class NetLiveView extends RelativeLayout {

    private NetLiveListener listener;

    private BocaiSwitcher bsBocai;

    /**
     * Copy of the last list passed to setData, kept only to detect unchanged data.
     */
    private ArrayList<BoCaiBean> list;

    public NetLiveView(Context context) {
        super(context);
        init(context);
    }

    public NetLiveView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetLiveView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        list = new ArrayList<>();

        LayoutInflater.from(context).inflate(R.layout.item_layout_bocai_view, this);

        ImageView imgBg = findViewById(R.id.iv_bg);
        LayoutParams headerImageLayoutParams = (LayoutParams) imgBg.getLayoutParams();
        // Keeps a 1035:225 ratio over the width left after the margins. For example, a 1080 px
        // screen with 45 px margins gives 990 * 225 / 1035 = 215 px. Multiplying before dividing
        // keeps integer division from truncating to zero.
        headerImageLayoutParams.height = (ScreenSize.width - headerImageLayoutParams.leftMargin - headerImageLayoutParams.rightMargin) * 225 / 1035;
        imgBg.setLayoutParams(headerImageLayoutParams);

        TextView tvMore = findViewById(R.id.tv_more);
        tvMore.setContentDescription("全部");
        tvMore.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickNetLiveAll();
            }
            ClickTracker.trackViewOnClick(view);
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

    /**
     * Any state other than VISIBLE pauses the timer, and VISIBLE resumes it.
     */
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

    public void setData(ArrayList<BoCaiBean> boCaiBeans) {
        // When the ids are unchanged, the current rotation position is kept instead of resetting
        // to the first card.
        if (!equals(list, boCaiBeans)) {
            list.clear();
            list.addAll(boCaiBeans);
            bsBocai.startAutoScroll(list);
        }
    }

    public void setListener(NetLiveListener listener) {
        this.listener = listener;
        // The same listener serves the switcher's card taps.
        bsBocai.setListener(listener);
    }

    /**
     * Lists match when their sizes are equal and every position has the same phId, ignoring case.
     * A position where either item is null is skipped and counts as a match, e.g. [A, null]
     * matches [a, B]. Each compared item in list1 needs a non-null phId.
     */
    private boolean equals(ArrayList<BoCaiBean> list1, ArrayList<BoCaiBean> list2) {
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }

        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i) != null && list2.get(i) != null) {
                if (!list1.get(i).getPhId().equalsIgnoreCase(list2.get(i).getPhId())) {
                    return false;
                }
            }
        }

        return true;
    }

    public interface NetLiveListener {
        void onClickNetLive(BoCaiBean bean);

        void onClickNetLiveAll();
    }
}
