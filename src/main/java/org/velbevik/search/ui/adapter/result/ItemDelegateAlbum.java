/*
 * Binds an audio-album search result into the item_search_result_album row: a big cover image, a
 * play button with its label, and three optional text lines. convert lets ZisDefault bind first,
 * then reads the item's MediaData and audio-album data. The play icon and its label both follow
 * AlbumAgent.isPlay for the media's phId. A tap on the play icon goes to the listener's
 * onClickResultItemPlay.
 */
package org.velbevik.search.ui.adapter.result;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belnoro.android.base.bean.MediaData;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

class ItemDelegateAlbum extends ZisDefault {
    ItemDelegateAlbum(OnSearchResultDelegateListener listener) {
        super(listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_album;
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchResult result, int position) {
        // This runs before the null check, so the inherited binding also receives a null result.
        super.convert(holder, result, position);
        if (result == null) return;
        final MediaData mediaData = result.getItem().getMediaData();
        SearchResult.Audio audioAlbum = result.getItem().getAudioAlbum();
        //封面图
        final AImageView aiv = holder.getView(R.id.aiv_image);
        aiv.showBigImage(Str.from(audioAlbum.img_path));
        //播放键
        ImageView iv = holder.getView(R.id.iv_play);
        // Shows the pause icon while AlbumAgent reports this phId as playing, and the play icon
        // otherwise; the label on the next line uses the same test.
        iv.setImageResource(AlbumAgent.isPlay(mediaData.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        holder.setText(R.id.play_word, mContext.getString(AlbumAgent.isPlay(mediaData.getPhId()) ? R.string.tb_pause : R.string.tb_play));
        // Only the play icon gets a listener here. The listener is notified before the click is
        // tracked, and the click is still tracked when mListener is null.
        iv.setOnClickListener(view -> {
            if (mListener != null) mListener.onClickResultItemPlay(result);
            ClickTracker.trackViewOnClick(view);
        });
        //主标题
        ATextView atv = holder.getView(R.id.atv_subject);
        // Each line is set back to VISIBLE when it has text because rows are recycled: without
        // this, a view hidden for an earlier item would stay gone. Empty or null text hides the
        // line.
        if(TextUtils.isEmpty(audioAlbum.subject))
            atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            atv.setText(audioAlbum.subject, mKey, R.color.standard_1);
        }
        //副标题
        atv = holder.getView(R.id.atv_intro);
        if(TextUtils.isEmpty(audioAlbum.intro))
            atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            // The intro goes through Str.from, while subject and producer are passed as they are.
            atv.setText(Str.from(audioAlbum.intro), mKey, R.color.standard_1);
        }
        //来自
        atv = holder.getView(R.id.atv_from);
        if(TextUtils.isEmpty(audioAlbum.producer))
            atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            atv.setText(audioAlbum.producer, mKey, R.color.standard_1);
        }
    }
}
