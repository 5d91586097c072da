/*
 * Keeps the play/pause icon in a TopicHeaderView in step with audio playback. On each play-state
 * change, it shows the pause icon only when the changed url is this callback's recordUrl and that
 * audio is playing.
 */
package org.velbevik.topic.old;

import android.text.TextUtils;

import com.belnoro.android.base.mediaplugin.shortaudio.SimpleCallback;

import org.velbevik.R;

class TopicHeaderViewPlayCallback extends SimpleCallback {
    final  TopicHeaderView topicHeaderView;

    final   String recordUrl ;

    TopicHeaderViewPlayCallback(TopicHeaderView topicHeaderView, String recordUrl) {
        this.topicHeaderView = topicHeaderView;
        this.recordUrl = recordUrl;
    }

    @Override
    public void onPlayStateChanged(String url, boolean isPlay) {
        if(topicHeaderView.mPlayCalendar!=null){
            // TextUtils.equals treats two nulls as equal. Any other url, or a stop, restores the
            // play icon.
            topicHeaderView.mPlayCalendar.setImageResource(TextUtils.equals(url, recordUrl) &&isPlay ? R.mipmap.aj_audio_pause_icon :R.mipmap.aj_audio_play_icon);
        }
    }
}
