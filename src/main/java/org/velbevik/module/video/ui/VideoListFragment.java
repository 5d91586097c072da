package org.velbevik.module.video.ui;

import android.os.Bundle;

import org.velbevik.base.BaseFragment;

/**
 * A program's video list, written from its caller (the audio library's "all" list opens it with
 * the program's id, which it holds as its argument).
 */
public class VideoListFragment extends BaseFragment {

    public static VideoListFragment newInstance(long programId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("programId", programId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
