/*
 * Shows a full-width popup of actions for one feed item, placed just below a given screen
 * location, with its content ending at that location's x. Each show builds a new DetailView
 * holding a collect button, an unlike button and a divider. Their visibility follows the item's
 * collectable flag and the isShowUnlike flag given at construction. Button taps go to the caller's
 * listener with the tapped view and the item, and a tap on the surrounding content dismisses the
 * popup.
 */
package org.velbevik.recommendhome.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;

public class RecommendMorePopup extends PopupWindow {

    public interface OnRecommendMoreClickListener {
        void onRecommendMorePopup( View view, FeedItem item);
        void onRecommendUnFav(View view, FeedItem item);
    }

    private Context mContext;
    /**
     * Set after initView but read only when show builds a DetailView.
     */
    private boolean isShowUnlike;

    public RecommendMorePopup(Context context, boolean isShowUnlike) {
        super(context);
        initView(context);
        this.isShowUnlike = isShowUnlike;
    }

    private void initView(Context context) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside touchability lets touches outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        mContext = context;
    }

    public void show(int[] location, View parent, FeedItem feedItem, OnRecommendMoreClickListener listener) {
        // Needs both x and y; with fewer entries nothing is shown.
        if (location == null || location.length < 2) {
            return;
        }
        DetailView detailView = new DetailView(mContext, feedItem, listener,location);
        int y = mContext.getResources().getDimensionPixelOffset(R.dimen.x_22_00);
        detailView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(detailView);
        // x is 0 because the popup spans the full width; the y offset drops it below the anchor by
        // one dimension.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + y);
        update();
    }

    class DetailView extends LinearLayout {
        private LayoutInflater mInflater;
        private OnRecommendMoreClickListener mListener;
        private View contentView;

        public DetailView(Context context, FeedItem feedItem, OnRecommendMoreClickListener listener, int[] location) {
            super(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Right margin equals screen width minus anchor x, so with a 1080 px screen and x at
            // 900 the content ends 180 px from the right edge, at x 900.
            layoutParams.rightMargin = ScreenSize.width - location[0];
            mListener = listener;
            mInflater = LayoutInflater.from(RecommendMorePopup.this.mContext);
            contentView = mInflater.inflate(R.layout.popup_recommend_more, null);
            addView(contentView, layoutParams);
            TextView tvCollect = contentView.findViewById(R.id.tv_collect);
            tvCollect.setVisibility(feedItem.getSummary().isCollectable()?VISIBLE:GONE);
            tvCollect.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onRecommendMorePopup(tvCollect, feedItem);
                }
                ClickTracker.trackViewOnClick(v);
            });
            // The label reflects the item's current favourite state.
            tvCollect.setText(feedItem.getSummary().isFavorite() ? "已收藏" : "加入收藏");
            View view = contentView.findViewById(R.id.line);
            // The divider appears only when both buttons are visible.
            view.setVisibility(feedItem.getSummary().isCollectable() && isShowUnlike?VISIBLE:GONE);
            TextView tvUnlike =  contentView.findViewById(R.id.tv_unlike);
            tvUnlike.setVisibility(isShowUnlike?VISIBLE:GONE);
            tvUnlike.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onRecommendUnFav(tvUnlike, feedItem);
                }
                ClickTracker.trackViewOnClick(v);
            });
            // Taps on the buttons are consumed by their own listeners and leave the popup open;
            // only a tap elsewhere on the content dismisses it.
            contentView.setOnClickListener(v -> {
                RecommendMorePopup.this.dismiss();
                ClickTracker.trackViewOnClick(v);
            });
        }

    }
}
