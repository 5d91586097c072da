/*
 * Binds an audio-album topic row: subject, audio count, producer, cover image and a play/pause
 * button. The row click is set up by the base convert, which runs first. The button icon depends
 * only on AlbumAgent's play state for the album's phId. Tapping the button sends the topic,
 * position and a tracking map to the listener's album-play callback.
 */
package org.velbevik.brand.ui.adapter.delegate.Choiceness;

import android.widget.ImageView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.ChoicenessListAdapter;

public class ChoicenessItemDelegateAudioAlbum extends ZisDefault {
    private static final AudioAttach DEFAULT_AUDIO_ATTACH = new AudioAttach();

    public ChoicenessItemDelegateAudioAlbum(ChoicenessListAdapter.ChoicenessListener listener) {
        super(listener);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        super.convert(holder, topic, position);
        // Album data comes from the album attach list, not the audio list; only its first entry is
        // used, and the shared empty attach stands in when the list is missing or empty.
        AudioAttach audioAttach = ListUtil.exist(topic.getAlbumAttach()) ? topic.getAlbumAttach().get(0) : DEFAULT_AUDIO_ATTACH;
        holder.setText(R.id.atv_subject, audioAttach.getSubject());
        holder.setTextColor(R.id.atv_subject, DarkModeManager.getInstance().currentSkin.getTitleColor());

        // The count is formatted with %s, so the value is written through its string form followed
        // by a fixed suffix.
        holder.setText(R.id.atv_intro, String.format(Locale.CHINA, "%s个音频", audioAttach.getAudioCount()));
        holder.setText(R.id.atv_from, topic.getProducer());

        AImageView aImageView = holder.getView(R.id.aiv_image);
        aImageView.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
        aImageView.showSmallImage(audioAttach.getImgPath());
        aImageView.setAllowAni(false);

        ImageView imageView = holder.getView(R.id.iv_audio_album_play);
        // Unlike the single-audio row, this checks no media context, only whether AlbumAgent
        // reports this phId as playing.
        imageView.setImageResource(AlbumAgent.isPlay(audioAttach.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        // Sends the album-play callback rather than the audio one; the location entry holds the
        // runtime class name.
        imageView.setOnClickListener(v -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("btn_name", ClickAgent.getViewClickId(imageView));
            map.put("location", getClass().getSimpleName());
            mListener.onClickPlayAlbum(topic, position, map);
            ClickTracker.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_choiceness_audio_album_layout;
    }
}
