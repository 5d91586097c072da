/*
 * Binds an ad row in the feed. When the FeedItem already holds AdvContent it is shown at once;
 * otherwise the row is collapsed to a small fixed height while AdvViewModel.getAdvContent runs,
 * and the response is cached on the item so later binds skip the request. showAdvContent restores
 * wrap-content height, fills the title and big image, reports an exposure and turns a touch
 * release on the image into an ad click. The press and release coordinates are kept in fields
 * shared by every row this delegate binds and are handed to AdvViewModel.getClickParams.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

import org.velbevik.R;
import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.advertisement.viewmodel.AdvViewModel;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

/**
 * 广告
 */
public class AdvDelegate extends ZisDefault {
    /**
     * May be null; the click and exposure calls check for that, but the load path in convert calls
     * it directly.
     */
    private AdvViewModel advViewModel;

    /**
     * Raw screen coordinates of the latest press and release on any ad image; one delegate
     * instance keeps one set, overwritten by whichever row was touched last.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public AdvDelegate(AdvViewModel vm, FeedListAdapter.AdapterListener listener) {
        super(listener);
        this.advViewModel = vm;
    }

    @Override
    public void convert(ViewHolder holder, FeedItem item, int position) {
        super.convert(holder, item, position);

        //根据isDarkMode初始化view
        holder.setBackgroundColor(R.id.line, isDarkMode
                ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));

        AdvContent advContent = item.getAdvContent();
        if (advContent != null) {
            showAdvContent(holder, item, position);
        } else {
            // Collapses the row while the request is in flight, so an empty ad takes almost no
            // space.
            holder.getConvertView().getLayoutParams().height = holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_0_33);
            advViewModel.getAdvContent(item.getPlaceType(), item.getPid(), new AjCallback<AdvContent>() {
                @Override
                public void onResponse(AdvContent response) {
                    super.onResponse(response);
                    // The callback keeps the holder from the bind that started it. If that view
                    // has been recycled for another row, the content is only cached on the item.
                    item.setAdvContent(response);
                    if (holder.getAdapterPosition() == position) {
                        showAdvContent(holder, item, position);
                    }
                }

                @Override
                public void onError(String exception, String msg) {
                    super.onError(exception, msg);
                    // The row stays collapsed and the item still has no content, so the next bind
                    // of this row requests it again.
                    holder.getConvertView().getLayoutParams().height = holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_0_33);
                }
            });
        }
    }


    private void showAdvContent(ViewHolder holder, FeedItem item, int position) {
        // Needed because a recycled view may still carry the collapsed height from a loading or
        // failed row.
        holder.getConvertView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        holder.setText(R.id.tv_subject, item.getAdvContent().getTitle());
        holder.setTextColor(R.id.tv_subject, isDarkMode ? Color.WHITE : Color.BLACK);

        AImageView aiv = holder.getView(R.id.aiv_image_big);
        aiv.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        // Falls back to a ratio of 1.78 when the content reports an aspect of zero or less.
        aiv.setAspectRatio((item.getAdvContent().aspect() > 0? item.getAdvContent().aspect() : 1.78f));
        aiv.showBigImage(item.getAdvContent().getAdurl(), true);

        // Returning true consumes every event, so the image gets no ordinary click handling; the
        // ad click fires on each ACTION_UP, however far the finger moved.
        aiv.setOnTouchListener((v, event)->{
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    upX = (int) event.getRawX();
                    upY = (int) event.getRawY();
                    if(advViewModel != null) advViewModel.clickJump(getClickParams(v), item.getAdvContent());
                    break;
            }
            return true;
        });

        setBottomContent(holder, item, position);

        // Runs on every call, so each rebind of a loaded ad sends another exposure.
        if(advViewModel != null)advViewModel.sendExposure(item.getAdvContent());
    }

    /**
     * Reads the shared coordinate fields, so it must run after both the down and up values have
     * been set.
     */
    private Map<String, String> getClickParams(View v){
        return AdvViewModel.getClickParams(v, downX, downY, upX, upY);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_adv;
    }
}
