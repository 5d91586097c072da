/*
 * Binds a single-audio search result into item_search_result_audio: a small cover, the play state,
 * a name and a producer line. Unlike the album row, it puts no listener on the play icon; playback
 * is requested in the clickResultItem override instead. The play icon and its label follow
 * VoiceAgent.isPlay for the media's phId.
 */
package org.velbevik.search.ui.adapter.result;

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
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

class ItemDelegateAudio extends ZisDefault {

    ItemDelegateAudio(OnSearchResultDelegateListener listener) {
        super(listener);
    }

    @Override
    protected void clickResultItem(LocalSearchResult result) {
        // Calls onClickResultItemPlay before the inherited handling runs, so play is requested
        // first. With no listener, only the inherited handling runs.
        if (mListener != null) mListener.onClickResultItemPlay(result);
        super.clickResultItem(result);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_audio;
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchResult result, int position) {
        super.convert(holder, result, position);
        if (result == null) return;
        final MediaData mediaData = result.getItem().getMediaData();
        SearchResult.Audio audio = result.getItem().getAudio();
        //封面图
        final AImageView aiv = holder.getView(R.id.aiv_image);
        aiv.showSmallImage(Str.from(audio.img_path));
        //播放键
        ImageView iv = holder.getView(R.id.iv_play);
        iv.setImageResource(VoiceAgent.isPlay(mediaData.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        holder.setText(R.id.play_word, mContext.getString(VoiceAgent.isPlay(mediaData.getPhId()) ? R.string.tb_pause : R.string.tb_play));
        //主标题
        ATextView atv = holder.getView(R.id.atv_name);
        // Visibility is set on both branches so that a recycled row does not keep the state from a
        // previous audio.
        if(TextUtils.isEmpty(audio.subject))
            atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            atv.setText(audio.subject, mKey, R.color.standard_1);
        }
        //来自
        atv = holder.getView(R.id.atv_from);
        if(TextUtils.isEmpty(audio.producer))
            atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            // The producer is shown with a 来自 prefix; for example, producer X shows as 来自X. The
            // whole string is passed along with mKey.
            atv.setText("来自" + audio.producer, mKey, R.color.standard_1);
        }
    }
}
