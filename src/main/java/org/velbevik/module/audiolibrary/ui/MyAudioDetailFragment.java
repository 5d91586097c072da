/*
 * Builds an AudioDetailFragment whose arguments store channelId and channelType under the topicId
 * and topicType keys, and restores filter in onCreate after the parent's setup.
 */
package org.velbevik.module.audiolibrary.ui;

import android.os.Bundle;

public class MyAudioDetailFragment extends AudioDetailFragment {

    public static MyAudioDetailFragment newInstance(long phId, long channelId, int channelType, int filter) {
        MyAudioDetailFragment audioDetailFragment = new MyAudioDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", phId);
        bundle.putLong("topicId", channelId);
        bundle.putInt("topicType", channelType);
        bundle.putInt("filter", filter);
        audioDetailFragment.setArguments(bundle);

        return audioDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = getArguments().getInt("filter", 0);
    }

    @Override
    public void onRefresh() {
        // Filter 3 survives a refresh; any other value, such as 2, becomes 0 before the parent
        // reloads.
        filter = filter == 3 ? filter : 0;
        super.onRefresh();
    }
}
