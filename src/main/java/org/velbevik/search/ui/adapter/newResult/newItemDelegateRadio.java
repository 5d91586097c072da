/*
 * Binds a brand (radio) search result. It shows the small image and a play control only when the
 * item can play; the control's icon and label follow BrandAgent's playing state for the item's
 * media data. The name is fitted to one line and followed by the brand's type image. A live badge
 * and background are used when is_live is 1, and the intro and producer lines are highlighted with
 * the search words or hidden when empty.
 */
package org.velbevik.search.ui.adapter.newResult;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.CharSequenceUtils;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.adapter.result.ZisDefault;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

public class newItemDelegateRadio extends ZisDefault {

    public newItemDelegateRadio(OnSearchResultDelegateListener aListener) {
        super(aListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.new_item_search_result_radio;
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchResult aResult, int aPosition) {
        super.convert(holder, aResult, aPosition);
        if (aResult == null)
            return;

        SearchResult.Brand brand = aResult.getItem().getBrand();

        AImageView ivImage = (AImageView) holder.getView(R.id.aiv_image);
        RelativeLayout rlPlayBackground = (RelativeLayout) holder.getView(R.id.rl_play);

        ivImage.showSmallImage(brand.img_path);

        ImageView ivPlay = (ImageView) holder.getView(R.id.play_view);
        // Whether the item can play decides both whether the icon is visible and whether rl_play
        // takes taps.
        if (aResult.getItem().canPlay()) {
            ivPlay.setVisibility(View.VISIBLE);
            // Pause icon and label while this brand's media is playing, play icon and label
            // otherwise.
            if (new BrandAgent.Checker().setMediaData(aResult.getItem().getMediaData()).isPlay()) {
                ivPlay.setImageResource(R.mipmap.ic_play_pause_new);
                holder.setText(R.id.play_word, ivPlay.getResources().getString(R.string.tb_pause));
            }else {
                ivPlay.setImageResource(R.mipmap.ic_playing_new);
                holder.setText(R.id.play_word, ivPlay.getResources().getString(R.string.tb_play));
            }
            holder.setOnClickListener(R.id.rl_play, (v)-> {
                if(mListener != null)
                    mListener.onClickResultItemPlay(aResult);
                ClickTracker.trackViewOnClick(v);
            });
            // Clickability is set again on every bind, because a recycled row may have been made
            // non-clickable for a brand that could not play.
            holder.getView(R.id.rl_play).setClickable(true);
        }else {
            ivPlay.setVisibility(View.GONE);
            // A non-playable row leaves any earlier click listener on rl_play in place and relies
            // on setClickable(false) to ignore taps.
            holder.getView(R.id.rl_play).setClickable(false);
        }

        ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
        // The name is passed to Str.from together with one line, atvName's paint and a width of
        // the screen width minus the x_126_00 dimension.
        String showName = Str.from(StringUtils.getStringData(brand.brand_name),
                ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_126_00),
                1, atvName.getPaint());
        // The trailing space gives the type image a slot at index length-1. For example, "ABC"
        // becomes "ABC " and the image is placed at index 3.
        showName += " ";
        // The Rect passes x_4_33 as its first value and x_14_00 as its last, with zeros between,
        // for the inserted type image.
        atvName.addImage(CharSequenceUtils.getNewSearchHighlightSpan(showName, aResult.getItem().getWords(), mContext.getResources().getColor(R.color.standard_1)),
                brand.type_img,
                showName.length() - 1,
                new Rect(mContext.getResources().getDimensionPixelOffset(R.dimen.x_4_33),
                        0,
                        0,
                        mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_00)));

        ImageView liveView = (ImageView) holder.getView(R.id.iv_live);
        // Only an is_live of 1 keeps the live badge and uses the live background; any other value
        // hides the badge and uses the common background.
        liveView.setVisibility(View.VISIBLE);
        if (brand.is_live == 1) {
            liveView.setVisibility(View.VISIBLE);
            rlPlayBackground.setBackgroundResource(R.mipmap.ic_brand_live_background);
        }else {
            liveView.setVisibility(View.GONE);
            rlPlayBackground.setBackgroundResource(R.mipmap.ic_brand_common_background);
        }

        ATextView atvIntro = (ATextView) holder.getView(R.id.atv_intro);
        // The intro is highlighted with the search words, or hidden when it is empty.
        if (TextUtils.isEmpty(brand.intro)) {
            atvIntro.setVisibility(View.GONE);
        } else {
            atvIntro.setVisibility(View.VISIBLE);
            atvIntro.setText(brand.intro, aResult.getItem().getWords(), R.color.standard_1);
        }

        ATextView atvFrom = (ATextView) holder.getView(R.id.atv_producer);
        // The producer line follows the same rule and is hidden when empty.
        if (TextUtils.isEmpty(brand.producer)) {
            atvFrom.setVisibility(View.GONE);
        } else {
            atvFrom.setVisibility(View.VISIBLE);
            atvFrom.setText(brand.producer, aResult.getItem().getWords(), R.color.standard_1);
        }
    }
}
