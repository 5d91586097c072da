/*
 * Binds a radio brand search result: a small image, a play control shown only when the item can
 * play, a one-line name followed by the brand's type image, a live badge, and optional intro and
 * producer lines. Play state comes from a BrandAgent.Checker built around the item's MediaData,
 * and taps on the rl_play area go to onClickResultItemPlay.
 */
package org.velbevik.search.ui.adapter.result;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.CharSequenceUtils;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.base.view.AnimationImageView;
import com.belnoro.android.base.view.PlayView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

class ItemDelegateRadio extends ZisDefault {

    ItemDelegateRadio(OnSearchResultDelegateListener listener) {
        super(listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_radio;
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchResult result, int position) {
        super.convert(holder, result, position);
        if (result == null) return;
        //图片
        SearchResult.Brand brand = result.getItem().getBrand();
        AImageView aiv = holder.getView(R.id.aiv_image);
        aiv.showSmallImage(brand.img_path);
        //播放键
        PlayView playView = holder.getView(R.id.play_view);
        // Clickability of rl_play is set in both branches because rows are recycled: without this,
        // a non-playable item would keep the clickable state left by a playable one.
        if (result.getItem().canPlay()) {
            playView.setVisibility(View.VISIBLE);
            BrandAgent.Checker checker = new BrandAgent.Checker().setMediaData(result.getItem().getMediaData());
            playView.toggle(checker.isPlay());
            holder.setText(R.id.play_word, mContext.getString(checker.isPlay() ? R.string.tb_pause : R.string.tb_play));
            holder.setOnClickListener(R.id.rl_play, view -> {
                if (mListener != null) mListener.onClickResultItemPlay(result);
                ClickTracker.trackViewOnClick(view);
            });
            holder.getView(R.id.rl_play).setClickable(true);
        } else {
            playView.setVisibility(View.GONE);
            holder.getView(R.id.rl_play).setClickable(false);
        }
        // play_word copies the play view's visibility after either branch, so the label is hidden
        // exactly when the play view is.
        holder.getView(R.id.play_word).setVisibility(playView.getVisibility());
        //name
        ATextView atv = holder.getView(R.id.atv_name);
        atv.setFakeBoldText(true);
        // Str.from receives the name, the screen width minus x_126_00, the value 1, and the name
        // view's paint. A trailing space is then appended, and temp.length() - 1 is the index of
        // that space, where addImage is told to put brand.type_img. For example, a 4-character
        // result becomes 5 characters long and the image index is 4.
        String temp = Str.from(StringUtils.getStringData(brand.brand_name), ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_126_00), 1, atv.getPaint()) + " ";
        atv.addImage(
                CharSequenceUtils.getHighlightSpan(temp, mKey, mContext.getResources().getColor(R.color.standard_1)),
                brand.type_img,
                temp.length() - 1,
                new Rect(mContext.getResources().getDimensionPixelOffset(R.dimen.x_4_33), 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_00)));

        //live
        ImageView iv = holder.getView(R.id.iv_live);
        AnimationImageView aiv_dot = holder.getView(R.id.an_iv_live_dot);
        // The animation is set on every bind, whether or not the brand is live. Only is_live equal
        // to 1 shows the dot and the live icon; any other value hides both.
        aiv_dot.setAnimation(R.anim.search_living_ani);
        if (brand.is_live == 1) {
            aiv_dot.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
        } else {
            aiv_dot.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
        }
        //简介
        atv = holder.getView(R.id.atv_intro);
        // Intro and producer are each hidden when empty and set back to visible otherwise, so
        // recycled rows do not carry over the previous state.
        if (TextUtils.isEmpty(brand.intro)) atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            atv.setText(brand.intro, mKey, R.color.standard_1);
        }
        //来自
        atv = holder.getView(R.id.atv_producer);
        if (TextUtils.isEmpty(brand.producer)) atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            atv.setText(brand.producer, mKey, R.color.standard_1);
        }
    }
}
