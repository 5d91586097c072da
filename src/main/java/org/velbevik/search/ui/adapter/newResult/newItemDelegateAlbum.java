/*
 * Binds an album search result on top of the shared ZisDefault binding. It shows the big cover
 * image, a play button whose icon and label follow AlbumAgent's playing state for the result's
 * phId, and the subject, track count and producer. Matched search words are highlighted in
 * standard_1, and any empty field is hidden.
 */
package org.velbevik.search.ui.adapter.newResult;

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
import org.velbevik.search.ui.adapter.result.ZisDefault;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

public class newItemDelegateAlbum extends ZisDefault {

    public newItemDelegateAlbum(OnSearchResultDelegateListener aListener) {
        super(aListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.new_item_search_result_album;
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchResult aResult, int aPosition) {
        // The shared binding runs first, even for a null result, which then stops here.
        super.convert(holder, aResult, aPosition);
        if (aResult == null)
            return;

        MediaData mediaData = aResult.getItem().getMediaData();
        SearchResult.Audio audio = aResult.getItem().getAudioAlbum();

        AImageView ivImage = (AImageView) holder.getView(R.id.aiv_image);
        ivImage.showBigImage(Str.from(audio.img_path));

        ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play);
        // The playing state is looked up twice, once for the icon and once for the play_word
        // label, both keyed by the media data's phId.
        ivPlay.setImageResource((AlbumAgent.isPlay(mediaData.getPhId()))?R.mipmap.aj_audio_pause_icon:R.mipmap.aj_audio_play_icon);
        holder.setText(R.id.play_word, mContext.getString(AlbumAgent.isPlay(mediaData.getPhId()) ? R.string.tb_pause : R.string.tb_play));
        ivPlay.setOnClickListener((v)-> {
            if(mListener != null)
                mListener.onClickResultItemPlay(aResult);
            ClickTracker.trackViewOnClick(v);
        });

        ATextView atvSubject = (ATextView) holder.getView(R.id.atv_subject);
        // Rows are recycled, so each field sets its visibility both ways instead of only hiding
        // it.
        if (TextUtils.isEmpty(audio.subject)) {
            atvSubject.setVisibility(View.GONE);
        } else {
            atvSubject.setVisibility(View.VISIBLE);
            // Passing getWords() highlights the matched search words inside the text in
            // standard_1.
            atvSubject.setText(audio.subject, aResult.getItem().getWords(), R.color.standard_1);
        }

        ATextView atvIntro = (ATextView) holder.getView(R.id.atv_intro);
        if (TextUtils.isEmpty(audio.count)) {
            atvIntro.setVisibility(View.GONE);
        } else {
            // A count of "12" shows as "12个音频" and is still highlighted against the search words.
            String count = audio.count + "个音频";
            atvIntro.setVisibility(View.VISIBLE);
            atvIntro.setText(count, aResult.getItem().getWords(), R.color.standard_1);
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
