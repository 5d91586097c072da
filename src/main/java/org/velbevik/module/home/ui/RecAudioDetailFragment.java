/*
 * A detail page that takes a phId, a topic id and a topic type as fragment arguments and forwards
 * every loaded detail to the parent's two-argument setAudioDetail with true.
 */
package org.velbevik.module.home.ui;

import android.os.Bundle;

import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;

import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;

public class RecAudioDetailFragment extends AudioDetailFragment {

    /**
     * The three values go into the argument bundle under the keys phId, topicId and topicType.
     */
    public static RecAudioDetailFragment newInstance(long phId, long topicId, int type) {
        RecAudioDetailFragment albumDetailFragment = new RecAudioDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", phId);
        bundle.putLong("topicId", topicId);
        bundle.putInt("topicType", type);
        albumDetailFragment.setArguments(bundle);
        return albumDetailFragment;
    }

    @Override
    protected void setAudioDetail(AudioDetail audioDetail) {
        // Overrides the one-argument form so that this page always passes true to the parent's
        // two-argument version.
        setAudioDetail(audioDetail, true);
    }
}
