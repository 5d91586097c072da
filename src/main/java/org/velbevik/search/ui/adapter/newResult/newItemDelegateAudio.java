/*
 * Binds a single-audio search result: a small cover, a play icon and label that follow
 * VoiceAgent's playing state for the result's phId, and the subject and producer with matched
 * words highlighted. Tapping the row starts playback through clickResultItem, and no separate
 * play-button listener is set here.
 */
package org.velbevik.search.ui.adapter.newResult;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belnoro.android.base.bean.MediaData;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.adapter.result.ZisDefault;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

public class newItemDelegateAudio extends ZisDefault {

    public newItemDelegateAudio(OnSearchResultDelegateListener aListener) {
        super(aListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.new_item_search_result_audio;
    }

    @Override
    protected void clickResultItem(final LocalSearchResult aResult) {
        if (mListener != null)
            mListener.onClickResultItemPlay(aResult);
        super.clickResultItem(aResult);
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchResult aResult, int aPosition) {
        super.convert(holder, aResult, aPosition);
        if (aResult == null)
            return;

        MediaData mediaData = aResult.getItem().getMediaData();
        SearchResult.Audio audio = aResult.getItem().getAudio();

        AImageView ivImage = (AImageView) holder.getView(R.id.aiv_image);
        ivImage.showSmallImage(Str.from(audio.img_path));

        ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play);
        // Evaluated when the row is bound, so the icon and label stay as they are until the row is
        // bound again.
        ivPlay.setImageResource((VoiceAgent.isPlay(mediaData.getPhId()))?R.mipmap.aj_audio_pause_icon:R.mipmap.aj_audio_play_icon);
        holder.setText(R.id.play_word, mContext.getString(VoiceAgent.isPlay(mediaData.getPhId()) ? R.string.tb_pause : R.string.tb_play));

        ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
        // An empty subject hides the name view; otherwise it is shown with matched words
        // highlighted.
        if (TextUtils.isEmpty(audio.subject)) {
            atvName.setVisibility(View.GONE);
        } else {
            atvName.setVisibility(View.VISIBLE);
            atvName.setText(audio.subject, aResult.getItem().getWords(), R.color.standard_1);
        }

        ATextView atvFrom = (ATextView) holder.getView(R.id.atv_from);
        if (TextUtils.isEmpty(audio.producer)) {
            atvFrom.setVisibility(View.GONE);
        } else {
            atvFrom.setVisibility(View.VISIBLE);
            atvFrom.setText(audio.producer, aResult.getItem().getWords(), R.color.standard_1);
        }
    }
}
