/*
 * Wraps one VideoAttach as a one-item play list for the shared MediaManager and answers whether a
 * given video is the one the manager is playing. Building the agent or setting a new attachment
 * derives isLive from the live field and replaces the play list. prepare looks up a resume record
 * through the FindRecordVideo instance and reports it to the handler before it returns. The static
 * helpers read the manager's current MediaContext, so they describe whatever agent the manager
 * holds rather than this instance.
 */
package com.belnoro.android.base.mediaagent.video;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.mediaplugin.record.FindRecordVideo;
import com.belnoro.android.base.mediaplugin.record.RecordPlayPlugin;
import com.belnoro.media.CompleteHandler;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.PrepareResult;

import java.util.ArrayList;

/**
 * 视频播放代理
 */
public class VideoAgent extends MediaAgent implements RecordPlayPlugin.IRecord {
    /**
     * One lookup object serves both findRecord and updateRecord, so reads and writes of the record
     * go through the same instance.
     */
    private final FindRecordVideo findRecordVideo = new FindRecordVideo();
    private VideoAttach videoAttach;

    public VideoAgent(VideoAttach videoAttach) {
        setVideoAttach(videoAttach);
        // Each new agent switches the shared manager to Normal play mode.
        MediaManager.sharedInstance().changePlayModel(MediaContext.PlayMode.Normal);
    }

    public void setVideoAttach(VideoAttach videoAttach) {
        this.videoAttach = videoAttach;
        if (null != videoAttach) {
            // Only live == 1 gives isLive true; 0 or any other value gives false.
            videoAttach.isLive = videoAttach.live == 1;
        }
        // The list always has exactly one entry, and that entry is null when videoAttach is null.
        setPlayList(new ArrayList<MediaInfo>() {{
            add(videoAttach);
        }});

    }

    @Override
    public PrepareResult prepare(int playIndex, CompleteHandler<PrepareResult> handler) {
        // The record's play position and start time go to the handler in a successful result,
        // synchronously, before this method returns its own plain success result.
        PrepareResult prepareResult = findRecord(this, playIndex);
        PrepareResult callback = new PrepareResult(true, prepareResult.playPosition, prepareResult.platStartTime);
        handler.onComplete(callback);
        return new PrepareResult(true);
    }

    @Override
    public boolean isReady(int playIndex) {
        // Returns false for every index.
        return false;
    }

    public static boolean isPlay(VideoAttach videoAttach) {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        // True only when a context exists, its status is playing, and the manager's current agent
        // holds media equal to videoAttach.
        return null != mediaContext && mediaContext.mediaStatus.isPlay() && isSame(videoAttach);
    }

    public static boolean isPlay(long videoId) {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (null == mediaContext) {
            return false;
        }
        MediaInfo mediaInfo = mediaContext.getCurrentMediaInfo();
        if (!(mediaInfo instanceof VideoAttach)) {
            return false;
        }
        // Matches by video id instead of by equality; a context whose current media is not a
        // VideoAttach gives false.
        return ((VideoAttach)mediaInfo).getVideoId() == videoId && mediaContext.mediaStatus.isPlay();
    }

    /**
     * Pauses the player when the current media is a video; audio playing in its place goes on.
     */
    public static void pause() {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (null != mediaContext && mediaContext.getCurrentMediaInfo() instanceof VideoAttach) {
            MediaManager.sharedInstance().pause();
        }
    }

    @Override
    public boolean isEqual(MediaAgent mediaAgent) {
        MediaAgent agent = mediaAgent.subAgent();
        // Accepts a VideoAgent itself or an agent whose subAgent is one; subAgent is called first,
        // so mediaAgent must not be null.
        boolean isSams = mediaAgent instanceof VideoAgent || agent instanceof VideoAgent;
        if (!isSams) {
            return false;
        }
        if (!(mediaAgent.getCurrentMediaInfo() instanceof VideoAttach)) {
            return false;
        }
        // Compares this agent's own attachment with the other agent's current media.
        return isSame(mediaAgent, videoAttach);
    }

    public static boolean isSame(VideoAttach videoAttach) {
        if (null == MediaManager.sharedInstance().getMediaContext()) {
            return false;
        }
        return isSame(MediaManager.sharedInstance().getMediaContext().mediaAgent, videoAttach);
    }

    public static boolean isSame(MediaAgent mediaAgent, VideoAttach videoAttach) {
        if (null == mediaAgent || null == videoAttach) {
            return false;
        }
        // Equality is decided by VideoAttach.isEqual; a null agent or attachment gives false.
        return videoAttach.isEqual(mediaAgent.getCurrentMediaInfo());
    }

    @Override
    public PrepareResult findRecord(MediaAgent agent, int playIndex) {
        // Both record methods pass straight through to findRecordVideo.
        return findRecordVideo.findRecord(agent, playIndex);
    }

    @Override
    public void updateRecord(MediaContext mediaContext) {
        findRecordVideo.updateRecord(mediaContext);
    }

}
