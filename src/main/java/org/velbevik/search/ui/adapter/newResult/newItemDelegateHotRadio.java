/*
 * Binds a hot-radio search result: its highlighted name, small image and intro, plus a play icon
 * and label whose state comes from one of two agents, picked by the item's playback mode. A tap on
 * the row goes to onClickResultItem and a tap on the play icon goes to onClickResultItemPlay, and
 * both are recorded by ClickTracker.
 */
package org.velbevik.search.ui.adapter.newResult;

import android.text.TextUtils;
import android.view.View;

import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.mediaagent.audio.FeedListAgent;
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.adapter.result.ZisDefault;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

public class newItemDelegateHotRadio extends ZisDefault {

    public newItemDelegateHotRadio(OnSearchResultDelegateListener aListener) {
        super(aListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.new_item_search_result_hot_radio;
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchResult aResult, int aPosition) {
        super.convert(holder, aResult, aPosition);
        if (aResult == null)
            return;

        HotRadioItem item = aResult.getItem().getHotStation();

        ATextView atvKeyword = (ATextView) holder.getView(R.id.atv_keyword);
        // The name is highlighted against the same search words as the other result rows.
        atvKeyword.setText(Str.from(item.getName()), aResult.getItem().getWords(), R.color.standard_1);

        AImageView aivImage = (AImageView) holder.getView(R.id.aiv_image);
        aivImage.showSmallImage(Str.from(item.getImg_path()));

        // Assigned after the shared binding, so this listener replaces any listener set on the row
        // view before it.
        holder.getConvertView().setOnClickListener((v)-> {
            if(mListener != null)
                mListener.onClickResultItem(aResult);
            ClickTracker.trackViewOnClick(v);
        });

        ATextView atvFrom = (ATextView) holder.getView(R.id.atv_from);
        // An empty intro hides the line.
        if (TextUtils.isEmpty(item.getIntro())) {
            atvFrom.setVisibility(View.GONE);
        } else {
            atvFrom.setVisibility(View.VISIBLE);
            atvFrom.setText(item.getIntro(), aResult.getItem().getWords(), R.color.standard_1);
        }

        // A playback_mode of "2" is checked against HotRadioFlowAgent. Any other value, including
        // null, is checked against FeedListAgent, and both are keyed by hot_radio_id.
        boolean isFlow = StringUtils.equals(item.getPlayback_mode(), "2");
        boolean isPlay = isFlow ? HotRadioFlowAgent.isPlay(item.getHot_radio_id()) : FeedListAgent.isPlay(item.getHot_radio_id());
        holder.setImageResource(R.id.iv_play, isPlay ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        holder.setText(R.id.play_word, mContext.getString(isPlay ? R.string.tb_pause : R.string.tb_play));

        holder.setOnClickListener(R.id.iv_play, (v)-> {
            if(mListener != null)
                mListener.onClickResultItemPlay(aResult);
            ClickTracker.trackViewOnClick(v);
        });
    }
}
