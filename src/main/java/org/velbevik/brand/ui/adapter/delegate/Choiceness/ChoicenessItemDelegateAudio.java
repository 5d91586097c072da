/*
 * Binds a single-audio topic row: title, producer, cover image and a play/pause button whose icon
 * reflects whether this audio is playing right now. It calls the base convert first, which sets up
 * the row click and the context. Tapping the button sends the topic, its position and a small
 * tracking map to the listener, then reports the click to the tracker.
 */
package org.velbevik.brand.ui.adapter.delegate.Choiceness;

import android.widget.ImageView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.ChoicenessListAdapter;

public class ChoicenessItemDelegateAudio extends ZisDefault {
    /**
     * Shared empty attach used when a topic has no audio attach, so the binding code below needs
     * no null checks; all rows that lack an attach read from this one instance.
     */
    private static final AudioAttach DEFAULT_AUDIO_ATTACH = new AudioAttach();

    public ChoicenessItemDelegateAudio(ChoicenessListAdapter.ChoicenessListener listener) {
        super(listener);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        super.convert(holder, topic, position);
        // Only the first attach is shown; for a missing or empty list the default attach is used
        // and its subject and image path are whatever an empty AudioAttach holds.
        AudioAttach audioAttach = ListUtil.exist(topic.getAudioAttach()) ? topic.getAudioAttach().get(0) : DEFAULT_AUDIO_ATTACH;
        holder.setText(R.id.atv_name, audioAttach.getSubject());
        holder.setTextColor(R.id.atv_name, DarkModeManager.getInstance().currentSkin.getTitleColor());

        holder.setText(R.id.atv_from, topic.getProducer());

        AImageView aImageView = holder.getView(R.id.aiv_image);
        aImageView.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
        aImageView.showSmallImage(audioAttach.getImgPath());
        aImageView.setAllowAni(false);

        ImageView imageView = holder.getView(R.id.iv_play);
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        // The pause icon is shown only when all of these hold: a media context exists, its current
        // item is a PlayListItem that is not in playBackMode, and VoiceAgent reports this attach's
        // phId as playing. In any other case the play icon is shown.
        boolean isPlaying =
            mediaContext != null
                && mediaContext.getCurrentMediaInfo() != null
                && mediaContext.getCurrentMediaInfo() instanceof PlayListItem
                && !((PlayListItem) mediaContext.getCurrentMediaInfo()).playBackMode
                && VoiceAgent.isPlay(audioAttach.getPhId());
        imageView.setImageResource(isPlaying ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        // getClass() gives the runtime class name, so subclasses report their own name as the
        // location; the topic and position captured here belong to this bind call.
        imageView.setOnClickListener(v -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("btn_name", ClickAgent.getViewClickId(imageView));
            map.put("location", getClass().getSimpleName());
            mListener.onClickPlayAudio(topic, position, map);
            ClickTracker.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_choiceness_audio_layout;
    }
}
