/*
 * Binds a feed row of popular anchors: a bold title with a "more" arrow that jumps to the item's
 * schema, and a non-scrolling horizontal list sized so four cells span the screen width. Each cell
 * shows a square portrait, the name and a living indicator, and a tap on it reports the outer feed
 * position and the inner index through mAdapterListener. Colors follow isDarkMode, and isDarkMode,
 * mContext and mAdapterListener all come from ZisDefault. Once the nested list is built, the
 * listener receives the item together with that list.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.stat.extend.CommonAdapterExtend;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.UserLivingView;
import com.belnoro.android.base.widget.CommonItemDecoration;
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

public class PopularAnchorDelegate extends ZisDefault {
    /**
     * Four cells across; this value drives the cell-width formula.
     */
    private static final int SPAN_COUNT = 4;

    public PopularAnchorDelegate(FeedListAdapter.AdapterListener listener) {
        super(listener);
    }


    @Override
    public void convert(ViewHolder holder, FeedItem item, int position) {
        super.convert(holder, item, position);
        holder.setOnClickListener(R.id.iv_more, v -> {
            if (mAdapterListener != null) {
                mAdapterListener.onJumpSchema(item.getSchema(), position);
            }
            ClickTracker.trackViewOnClick(v);
        });

        holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));
        holder.setImageResource(R.id.iv_more, isDarkMode ? R.mipmap.dark_account_manager_right_arrow : R.mipmap.ic_item_rec_more);
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);
        // The size is given in pixels, so the dimension value is not scaled a second time as sp.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_14));

        tvTitle.setText(item.getTitle());
        if (tvTitle.getPaint() != null) {
            tvTitle.getPaint().setFakeBoldText(true);
        }
        AutoRecyclerView autoRecy = holder.getView(R.id.auto_recy);
        // A new inner adapter is created on every bind, so recycled rows always show the current
        // item's presenters.
        updatePresenters(autoRecy, item, position);


        if (mAdapterListener != null) {
            mAdapterListener.onDataViewMapUpdate(item, autoRecy);
        }
    }


    /**
     * Builds the inner list. width is fixed here, and each cell captures it together with
     * outPosition.
     */
    private void updatePresenters(AutoRecyclerView autoRecyclerView, final FeedItem feedItem, final int outPosition) {
        int recyclerWidth = autoRecyclerView.getResources().getDimensionPixelOffset(R.dimen.x_15_00);
        int itemOffset = autoRecyclerView.getResources().getDimensionPixelOffset(R.dimen.x_6_67);
        // Screen width minus both side margins and three gaps, divided by four. For example, with
        // width 1080, margin 45 and gap 20: (1080-90-60)/4 = 232, because integer division drops
        // the .5.
        final int width = (ScreenSize.width - recyclerWidth * 2 - itemOffset * (SPAN_COUNT - 1)) / SPAN_COUNT;
        ScrollForbiddenLinearLayoutManager manager = new ScrollForbiddenLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        // Scrolling is disabled, so the row stays fixed to the four visible cells.
        manager.setScrollEnabled(false);
        autoRecyclerView.setLayoutManager(manager);
        autoRecyclerView.setAdapter(new CommonAdapterExtend<User>(mContext, R.layout.item_rec_popular_anchor, feedItem.getPresenter()) {

            @Override
            public void convert(ViewHolder holder, final User data, final int inPosition) {
                // The cell and its portrait are forced to the computed width, and the portrait to
                // a square of that width.
                holder.getConvertView().getLayoutParams().width = width;
                AImageView aivPortrait = holder.getView(R.id.aiv_portrait);
                aivPortrait.setPlaceholderImage(isDarkMode ? R.mipmap.dark_pic_default_face : R.mipmap.pic_default_face);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aivPortrait.getLayoutParams();
                params.width = width;
                params.height = width;
                aivPortrait.showSmallImage(data.getImgPath());
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);
                tvName.setText(data.getName());
                // The name may use the cell width minus the x_22_00 dimension.
                tvName.setMaxWidth(width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_22_00));
                holder.getConvertView().setOnClickListener(v -> {
                    if (mAdapterListener != null) {
                        // Reports the feed row position and the anchor's index within that row.
                        mAdapterListener.onJumpAnchor(feedItem, outPosition, inPosition);
                    }
                    ClickTracker.trackViewOnClick(v);
                });

                UserLivingView livingView = holder.getView(R.id.ulv_living);
                // A non-live cell clears the animation, so a recycled cell does not keep animating
                // from an earlier anchor.
                if (data.isLive()) {
                    livingView.setVisibility(View.VISIBLE);
                    livingView.getAniTextView().setVisibility(View.GONE);
                    livingView.startAni();
                } else {
                    livingView.setVisibility(View.GONE);
                    livingView.clearAni();
                }
            }
        });

        // convert runs on every rebind of a recycled row, so the decoration is added only the
        // first time; adding it again would stack extra spacing.
        if (autoRecyclerView.getItemDecorationCount() == 0) {
            autoRecyclerView.addItemDecoration(new CommonItemDecoration(autoRecyclerView.getResources().getDimensionPixelOffset(R.dimen.x_15_00), autoRecyclerView.getResources().getDimensionPixelOffset(R.dimen.x_6_67)));

        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_popular;
    }


}
