/*
 * Supplies ViewPager pages for hot radio items, inflating a new page view in instantiateItem for
 * each request and removing it in destroyItem. The page count comes from the constructor, not from
 * the list, and every position is reduced modulo the list size, so a count larger than the list
 * cycles through the items. Each page shows the item's image and intro, plus a play or playing
 * indicator read from HotRadioFlowAgent when playback_mode is "2" and from FeedListAgent
 * otherwise. Image and intro taps go to OnClickListener with the wrapped index.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.extension.ImageViewUtilKt;
import com.belnoro.android.base.mediaagent.audio.FeedListAgent;
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.List;

import org.velbevik.R;

public class HotRadioPageAdapter extends PagerAdapter {

    private List<HotRadioItem> list;
    private OnClickListener clickListener;
    /**
     * Page count reported to the ViewPager, independent of list.size(); when it is above zero the
     * list must be non-empty, because instantiateItem divides by its size.
     */
    private int count = 0;

    public HotRadioPageAdapter(List<HotRadioItem> list, int count, OnClickListener clickListener) {
        this.list = list;
        this.clickListener = clickListener;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without a parent; the page is attached explicitly at addView below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.hot_radio_pager_item_layout, null);
        ImageView imageView = view.findViewById(R.id.aiv_image);
        ImageView aniAiv = view.findViewById(R.id.play_ani_view);
        ImageView playView = view.findViewById(R.id.play_imageView);
        TextView introText = view.findViewById(R.id.tv_intro);
        //根据position设置图片相关的控件
        int position1 = position % list.size();
        // position1 is always in 0..size-1: with 3 items, page 7 shows item 1.
        HotRadioItem hotRadioItem = list.get(position1);

        // Corner radius in pixels, taken from a dimension resource so it scales with the screen.
        int r = view.getContext().getResources().getDimensionPixelOffset(R.dimen.x_6_00);
        ImageViewUtilKt.imageBuilder(imageView)
                .placeHolder(R.mipmap.pic_default_face)
                .roundCornerRadius(r)
                .load(hotRadioItem.getImg_path());

        //设置简介内容
        introText.setText(hotRadioItem.getIntro());
        // Both branches follow one pattern: when the item is playing, the GIF animation shows, the
        // play icon is hidden and the description reads pause; otherwise the play icon shows, the
        // animation is hidden and the description reads play.
        if (StringUtils.equals(hotRadioItem.getPlayback_mode(), "2")) {
            //判断当前的音频如果正在播放则显示播放动画
            if (HotRadioFlowAgent.isPlay(hotRadioItem.getHot_radio_id())) {
                imageView.setContentDescription(imageView.getContext().getResources().getString(R.string.tb_pause));
                aniAiv.setVisibility(View.VISIBLE);
                ImageViewUtilKt.showResourceGif(aniAiv, R.drawable.ic_play_bar_playing);
                playView.setVisibility(View.GONE);
            } else {
                imageView.setContentDescription(imageView.getContext().getResources().getString(R.string.tb_play));
                playView.setVisibility(View.VISIBLE);
                aniAiv.setVisibility(View.GONE);
            }

        } else {
            if (FeedListAgent.isPlay(hotRadioItem.getHot_radio_id())) {
                imageView.setContentDescription(imageView.getContext().getResources().getString(R.string.tb_pause));
                aniAiv.setVisibility(View.VISIBLE);
                ImageViewUtilKt.showResourceGif(aniAiv, R.drawable.ic_play_bar_playing);
                playView.setVisibility(View.GONE);
            } else {
                imageView.setContentDescription(imageView.getContext().getResources().getString(R.string.tb_play));
                playView.setVisibility(View.VISIBLE);
                aniAiv.setVisibility(View.GONE);
            }

        }

        // The view must be added before it is returned, since isViewFromObject matches pages by
        // identity with this returned view.
        container.addView(view, 0);

        //设置监听
        imageView.setOnClickListener(v -> {
                    // The index is recomputed at click time, with the list size as it is then.
                    if (clickListener != null)
                        clickListener.onClickHeadImgView(position % list.size());

                    ClickTracker.trackViewOnClick(v);
                }
        );

        introText.setOnClickListener(v -> {
                    if (clickListener != null)
                        clickListener.onClickIntro(position % list.size());

                    ClickTracker.trackViewOnClick(v);
                }
        );

        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;//加了这个方法可以防止使用notifyDataSetChanged的时候页面不刷新的问题。
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the View returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    /**
     * Both callbacks receive the wrapped list index, not the raw pager position.
     */
    public interface OnClickListener {
        void onClickHeadImgView(int position);

        void onClickIntro(int position);
    }
}
