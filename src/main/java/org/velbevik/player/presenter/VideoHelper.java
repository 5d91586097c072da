/*
 * Keeps the list of videos shown by a list screen. When a video is tapped, it opens a
 * VideoFullListFragment over that list at the tapped video's index and passes on the listener set
 * through setOnVideoChangedListener. The addList and addData methods fill or replace mVideoList,
 * which onClickEnterFull reads. A flag set by onClickEnterFull makes the next onSupportVisible
 * call skip pausing, so going to the full-screen page leaves the video playing, while other trips
 * to the background pause it through VideoAgent.
 */
package org.velbevik.player.presenter;

import android.content.Context;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.player.ui.VideoFullListFragment;

public class VideoHelper implements VideoListener {

    protected VideoFullListFragment.OnVideoChangedListener mOnVideoChangedListener;

    private final ArrayList<VideoAttach> mVideoList = new ArrayList<>();
    private final Context mContext;
    /**
     * True from a full-screen tap until the next onSupportVisible call, which reads it and then
     * clears it.
     */
    private boolean mIsJumpFull;

    public VideoHelper(Context context) {
        mContext = context;
    }

    public void setOnVideoChangedListener(VideoFullListFragment.OnVideoChangedListener onVideoChangedListener) {
        mOnVideoChangedListener = onVideoChangedListener;
    }

    public void addList(VideoAttach videoAttach) {
        // A null video leaves the held list as it was; any other video replaces the whole list
        // with that one item.
        if(videoAttach == null){
            return;
        }
        mVideoList.clear();
        mVideoList.add(videoAttach);
    }

    /**
     * The older lists' form: keeps the videos among the list's rows, in place of the held list
     * when isRefresh, after it otherwise.
     */
    public void addList(List<?> list, boolean isRefresh) {
        if (isRefresh) {
            mVideoList.clear();
        }
        if (list != null) {
            for (Object item : list) {
                if (item instanceof VideoAttach) {
                    mVideoList.add((VideoAttach) item);
                }
            }
        }
    }

    public void addData(List<VideoAttach> list) {
        // The list is replaced only when ListUtil.exist accepts the new one; otherwise the held
        // videos stay.
        if(ListUtil.exist(list)){
            mVideoList.clear();
            mVideoList.addAll(list);
        }
    }

    public void onSupportVisible(boolean isForeground) {
        // The flag is cleared on every call, so a full-screen tap keeps the video playing through
        // one visibility change only.
        if (!isForeground && !mIsJumpFull) {
            pause();
        }
        mIsJumpFull = false;
    }

    public void pause() {
        VideoAgent.pause();
    }

    /** The older lists' call on leaving or reloading: drops the list and stops the video. */
    public void releaseAll() {
        mVideoList.clear();
        pause();
    }

    /** The older lists' call on each scroll; the playing video view handles leaving the screen. */
    public void onScrolled() {
    }

    @Override
    public void onClickEnterFull(VideoAttach video) {
        if (NavigationStack.hasInstance(mContext)) {
            // A transcoding video shows a toast and returns before the flag is set, so the next
            // background move still pauses.
            if (video.isTranscoding()) {
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.video_transcoding_text));
                return;
            }
            VideoFullListFragment fragment = VideoFullListFragment.newInstance(mVideoList, getPosition(video),false);
            fragment.setOnVideoChangedListener(mOnVideoChangedListener);
            NavigationStack.getInstance(mContext).pushFragment(fragment);
        }
        mIsJumpFull = true;
    }

    /**
     * Matches by reference, not equals. For a held list [a, b, c] and video b, it returns 1. A
     * video that is not held, or an empty list, gives 0, so the full list opens at its first item.
     */
    private int getPosition(VideoAttach video) {
        if(ListUtil.exist(mVideoList)){
            for(int i = 0 ; i < mVideoList.size() ; i++){
                if(mVideoList.get(i) == video){
                    return i;
                }
            }
        }
        return 0;
    }

}
