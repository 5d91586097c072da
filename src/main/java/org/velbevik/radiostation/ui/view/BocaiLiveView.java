/*
 * Banner with a fixed aspect ratio above a BocaiSwitcher that auto-scrolls BoCaiBean items.
 * setData copies items into an owned list and restarts scrolling only on a phId change; attach,
 * detach and visibility changes resume or pause it. Banner clicks and switcher clicks all reach a
 * single BocaiLiveListener.
 */
package org.velbevik.radiostation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoro.android.support.frame.utils.ScreenSize;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.radiostation.model.bean.BoCaiBean;

public class BocaiLiveView extends RelativeLayout {

    private BocaiLiveListener listener;

    public interface BocaiLiveListener {
        void onClickBocaiAll();

        void onClickBocaiLive(BoCaiBean bean);
    }

    private BocaiSwitcher bsBocai;

    /**
     * Owned copy of the shown items; it starts empty, so a first setData with an empty list counts
     * as unchanged and never starts scrolling.
     */
    private ArrayList<BoCaiBean> list;

    public BocaiLiveView(Context context) {
        super(context);
        init(context);
    }

    public BocaiLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BocaiLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        list=new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.item_layout_bocai_view, this);

        ImageView ivBg=findViewById(R.id.iv_bg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        // Background keeps a 1035:225 aspect ratio across the available width
        int width = ScreenSize.width- layoutParams.leftMargin- layoutParams.rightMargin;
        // Multiplying before dividing keeps precision: width 1040 (a 1080 screen with 20 px
        // margins) gives 1040*225/1035 = 226, truncated.
        int imageHeight = width*225/1035;
        layoutParams.height = imageHeight;
        ivBg.setLayoutParams(layoutParams);

        // Nothing happens on a banner click until setListener has been called.
        ivBg.setOnClickListener(v -> {
            if (listener != null){
                listener.onClickBocaiAll();
            }
        });

        bsBocai=findViewById(R.id.bs_bocai);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach resumes and detach pauses, so a detached view stops its switcher.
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
        // Any non-visible state, INVISIBLE or GONE, pauses scrolling.
        if (visibility == View.VISIBLE){
            resumeAutoScroll();
        }else {
            pauseAutoScroll();
        }
    }

    private void resumeAutoScroll() {
        bsBocai.resumeAutoScroll();
    }

    private void pauseAutoScroll() {
        bsBocai.pauseAutoScroll();

    }

    public void setData(ArrayList<BoCaiBean> list){
        if (!equals(this.list,list)){
            this.list.clear();
            this.list.addAll(list);
            // The switcher gets this view's own list instance, not the caller's.
            bsBocai.startAutoScroll(this.list);
        }
    }

    public void setListener(BocaiLiveListener listener) {
        // Both the banner click and the switcher are wired to this listener; calling again
        // replaces both.
        this.listener = listener;
        // BocaiSwitcher reports through NetLiveView's listener; its calls are handed on.
        bsBocai.setListener(new NetLiveView.NetLiveListener() {
            @Override
            public void onClickNetLive(BoCaiBean bean) {
                listener.onClickBocaiLive(bean);
            }

            @Override
            public void onClickNetLiveAll() {
                listener.onClickBocaiAll();
            }
        });
    }

    // Lists are considered equal when they match in size and in phId at every position
    private boolean equals(ArrayList<BoCaiBean> bocaiBeanList1, ArrayList<BoCaiBean> bocaiBeanList2) {
        // A null list on either side counts as changed.
        if (bocaiBeanList1 == null ||bocaiBeanList2 == null || bocaiBeanList1.size() != bocaiBeanList2.size()) {
            return false;
        }

        for (int index = 0; index < bocaiBeanList1.size(); ++index) {
            // Positions where either item is null are skipped, so they count as a match; phIds
            // compare ignoring case, e.g. ["a1", null] equals ["A1", x].
            if (bocaiBeanList1.get(index) != null && bocaiBeanList2.get(index) != null && !bocaiBeanList1.get(index).getPhId().equalsIgnoreCase(bocaiBeanList2.get(index).getPhId())) {
                return false;
            }
        }

        return true;
    }
}
