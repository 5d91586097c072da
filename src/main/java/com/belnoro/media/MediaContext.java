/*
 * Carries the state of one playback: the agent and item, position, start time, duration, status,
 * play mode and error counters. The constructor writes playPosition into the agent, so creating a
 * context moves that agent's current item. clone gives an independent status but shares the agent
 * and MediaInfo. update copies only identity, timing, activity and mode from another context.
 */
package com.belnoro.media;

import android.util.Log;

public class MediaContext {

    public MediaAgent mediaAgent;
    public MediaInfo mediaInfo = null;
    public Double startTime = null;
    public Double duration = null;
    public int playPosition = -1;
    public MediaStatus mediaStatus;
    public int playTime = 0;
    public PlayMode playMode = PlayMode.Normal;
    public boolean isActive;
    // 当前是否播放错误
    public boolean isError;
    public boolean reverseOrder;
    // 当前播放错误次数（当前正在播放的节目出现错误的次数）
    public int errorTimes = 0;

    public MediaContext(MediaAgent mediaAgent, int playPosition, Double startTime, Double duration) {
        this.mediaAgent = mediaAgent;
        this.mediaStatus = new MediaStatus();
        this.playPosition = playPosition;
        this.startTime = startTime;
        this.duration = duration;
        if (this.mediaAgent != null) {
            this.mediaAgent.setPlayPosition(playPosition);
        }
    }

    public MediaInfo getCurrentMediaInfo() {
        if (this.mediaAgent != null) {
            return this.mediaAgent.getCurrentMediaInfo();
        }
        return null;
    }

    public boolean isEqual(MediaContext context) {

        if (this.mediaAgent == null) return false;

        MediaInfo mediaInfo = this.mediaAgent.getCurrentMediaInfo();
        if (mediaInfo == null) return false;

        // Matches when this agent's current item has the same derived id as the other agent's
        // current item, or when the two agents' current URLs match; context and its mediaAgent
        // must not be null.
        return mediaInfo.isEqual(context.mediaAgent.getCurrentMediaInfo()) || this.mediaAgent.isEqual(context.mediaAgent);
    }

    @Override
    public MediaContext clone() {
        // Running the constructor sets the same position on the shared agent again; isError and
        // reverseOrder are not copied and start false in the copy.
        MediaContext context = new MediaContext(this.mediaAgent, this.playPosition, this.startTime, this.duration);
        context.mediaInfo = this.mediaInfo;
        context.playTime = this.playTime;
        context.playMode = this.playMode;
        context.mediaStatus = this.mediaStatus.clone();
        context.errorTimes = this.errorTimes;
        context.isActive = this.isActive;
        return context;
    }

    public void update(MediaContext context) {
        if (context == null) return;
        // Status, playTime and the error fields keep this context's values, and unlike the
        // constructor this does not update the agent's position.
        this.mediaAgent = context.mediaAgent;
        this.mediaInfo = context.mediaInfo;
        this.startTime = context.startTime;
        this.duration = context.duration;
        this.playPosition = context.playPosition;
        Log.e("update"," this.isActive = " + this.isActive  + "  context.isActive = " + context.isActive + "  this.playMode = " + this.playMode + "  context.playMode = " + context.playMode);
        this.isActive = context.isActive;
        this.playMode = context.playMode;
    }

    public enum PlayMode {
        // 普通（播放单个节目）
        Normal,
        // 列表循环
        LoopList,
        // 单曲循环
        LoopSingle,
        // 播放完自动停止
        Single
    }
}
