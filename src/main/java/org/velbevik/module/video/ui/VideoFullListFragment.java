/*
 * Builds a full-screen player for one video picked out of a list passed in the fragment arguments.
 * newInstance packs the video list, the statistics list, the position and a full-screen flag into
 * a Bundle. onCreateView reads them back, builds a black root and, when the position is valid,
 * wraps the chosen video's URLs in a VideoBean that it hands, with the matching MetaData, to a
 * StandardVideoPlayerView. onViewCreated then starts playback and onDestroyView pauses it; both do
 * nothing when no player was built. The close button pops the fragment.
 */
package org.velbevik.module.video.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velbevik.ajvideo.model.MetaData;
import com.velbevik.ajvideo.model.VideoBean;
import com.velbevik.ajvideo.ui.StandardVideoPlayerView;
import com.example.ajhttp.retrofit.module.audio.bean.VideoAttach;

import java.util.ArrayList;

import org.velbevik.base.BaseFragment;

/**
 * The older full-screen video page the web pages open: plays the video at the given position of
 * the list (its streams best first, with the video's statistics data); the close button leaves.
 */
public class VideoFullListFragment extends BaseFragment {

    /**
     * Stays null when the list or position was invalid, which is why onViewCreated and
     * onDestroyView check it first.
     */
    private StandardVideoPlayerView mPlayerView;

    public static VideoFullListFragment newInstance(ArrayList<VideoAttach> videoList, ArrayList<MetaData> metaDataList, int position, boolean isFullScreen) {
        VideoFullListFragment fragment = new VideoFullListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoList", videoList);
        bundle.putSerializable("metaDataList", metaDataList);
        bundle.putInt("position", position);
        bundle.putBoolean("isFullScreen", isFullScreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        // Assigned before the argument checks, so mView holds the root on every path, including
        // the early return.
        mView = root;
        ArrayList<VideoAttach> videoList = (ArrayList<VideoAttach>) getArguments().getSerializable("videoList");
        ArrayList<MetaData> metaDataList = (ArrayList<MetaData>) getArguments().getSerializable("metaDataList");
        int position = getArguments().getInt("position", 0);
        // A missing list or an out-of-range position leaves an empty black page; for example,
        // position 3 with a list of 3 videos returns here.
        if (videoList == null || position < 0 || position >= videoList.size()) {
            return root;
        }
        VideoAttach video = videoList.get(position);
        // One OriginItem per URL, kept in the order getUrls gives them.
        ArrayList<VideoBean.OriginItem> items = new ArrayList<>();
        for (String url : video.getUrls()) {
            items.add(new VideoBean.OriginItem(url));
        }
        final VideoBean videoBean = new VideoBean(String.valueOf(video.getVideoId()), 0, items);
        // The statistics list may be absent or shorter than the video list; in that case the
        // player gets null MetaData rather than an index error.
        final MetaData metaData = metaDataList != null && position < metaDataList.size() ? metaDataList.get(position) : null;
        // The instance initializer of this anonymous subclass sets the inherited mVideoBean and
        // mMetaData fields. It runs right after the superclass constructor, so both are set before
        // setVideoSubject and setThumbImageView are called.
        mPlayerView = new StandardVideoPlayerView(getActivity()) {
            {
                mVideoBean = videoBean;
                mMetaData = metaData;
            }
        };
        root.addView(mPlayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayerView.setVideoSubject(video.getTitle());
        mPlayerView.setThumbImageView(video.getImg(), video.getAspectRatio());
        // getIvClose may return null, and then no close handling is attached.
        if (mPlayerView.getIvClose() != null) {
            mPlayerView.getIvClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popFragment();
                }
            });
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPlayerView != null) {
            // Playback starts only once the view exists, not while it is being built.
            mPlayerView.startPlayLogic();
        }
    }

    @Override
    public void onDestroyView() {
        if (mPlayerView != null) {
            // The player is paused before the superclass tears the view down.
            mPlayerView.pause();
        }
        super.onDestroyView();
    }
}
