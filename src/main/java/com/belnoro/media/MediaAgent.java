/*
 * Holds a play list, a current index into it, a title, an optional extra-info map and QT page
 * fields, and is the base class for playback sources. Subclasses override hooks such as prepare,
 * isReady, subAgent, mediaActionResult, shouldAbandonAfterStatus and onDestroy, whose defaults
 * here do nothing, report ready or return NONE. Setting the position does no range check, so
 * callers test it with positionAvailable or use the lookups that return null past the end.
 */
package com.belnoro.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 保存音频播放器的agent，主要保存播放列表、title、position、extra等信息
 * 子类可以重写setTitle() 所设置的title
 * 子类可以重写prepare()方法
 */
public class MediaAgent {

    protected ArrayList<MediaInfo> playList = new ArrayList<>();
    protected int playPosition = 0;
    protected String title = "";
    public boolean isAutoPlay = true;
    public boolean isRecentPlay = false;
    public boolean isStopAfterComplete;
    public boolean isStopByTurn;
    private HashMap<String, Object> extraInfo;


    // 是否是最近的列表播放，true 为是
    public boolean isRecentPlay(){
        // Only a map value equal to the string "1" gives true, so an Integer 1 or Boolean true
        // gives false; the public isRecentPlay field is separate and is not read here.
        if (extraInfo != null && extraInfo.get("isRecentPlay") != null){
            return Objects.requireNonNull(extraInfo.get("isRecentPlay")).equals("1");
        }
        return false;
    }

    // QT 页面信息
    public String qtCurrentPageId = "";
    public String qtCurrentPageName = "";
    public String qtCurrentChannelName = "";

    public MediaAgent() {
    }

    public MediaAgent(MediaInfo mediaInfo){
        playList.add(mediaInfo);
    }


    /**
     * 可以重写setTitle()，这个只是一个兜底的设置标题的方法
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 可以重写setTitle()，这个只是一个兜底的设置标题的方法
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 根据偏移量计算新位置；looped 为 true 时越界会绕回列表首尾。
     */
    protected int getNewPosition(int offset, boolean looped) {
        // With a 5-item list at position 4, offset 1 looped gives 5, which is reset to 0; at
        // position 0, offset -1 gives -1, which becomes 4. Overshoot lands on the first or last
        // item rather than wrapping by remainder, and unlooped results are returned even when out
        // of range.
        int newValue = this.playPosition + offset;
        int size = this.playList.size();
        if (newValue >= size && looped) {
            newValue = 0;
        }
        return newValue < 0 && looped ? size - 1 : newValue;
    }


    /**
     * 用于子类重写。
     * 使用handler回调异步成功或者失败的结果。
     *
     * @param completeHandler
     */
    public PrepareResult prepare(int playPosition, CompleteHandler<PrepareResult> completeHandler) {
        // The default answers PrepareResult(false) at once and never calls completeHandler.
        return new PrepareResult(false);
    }

    /**
     * Returns the live internal list, so edits through it change the agent.
     */
    public List<MediaInfo> getPlayList() {
        return playList;
    }

    public void setPlayList(List<MediaInfo> playList) {
        // Copies into a new list so later edits to the argument don't reach the agent; null gives
        // an empty list, and playPosition is left as it was even if it is now past the end.
        this.playList = new ArrayList<>();
        if (playList != null) this.playList.addAll(playList);
    }

    public boolean positionAvailable(int playPosition) {
        return playPosition >= 0 && playPosition < this.playList.size();
    }

    public int getPlayPosition() {
        return this.playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public MediaInfo getCurrentMediaInfo() {
        // Positions at or past the end give null, but the position must not be negative here,
        // whereas positionAvailable checks both ends.
        if (getPlayPosition() >= getPlayList().size()) {
            return null;
        }
        return getPlayList().get(getPlayPosition());
    }

    public MediaInfo getMediaInfo(int position) {
        if (position >= getPlayList().size()) {
            return null;
        }
        return getPlayList().get(position);
    }

    public String getName() {
        // Fully qualified runtime class name, so each subclass reports its own.
        return getClass().getName();
    }

    /**
     * Two agents match when their current items have the same media URL; if either item is null
     * they do not match.
     */
    public boolean isEqual(MediaAgent mediaAgent) {
        if (mediaAgent == null) return false;

        MediaInfo my = getCurrentMediaInfo();
        MediaInfo other = mediaAgent.getCurrentMediaInfo();
        if (my != null && other != null) {
            // Compares the trimmed URLs of each item's selected quality level only; titles and
            // play lists play no part.
            return other.getMediaUrl().equals(my.getMediaUrl());
        }
        return false;
    }

    /**
     * 返回子agent，默认没有。
     */
    public MediaAgent subAgent() {
        return null;
    }

    /**
     * 指定位置是否已就绪，默认为true。
     *
     * @param playPosition 需要检查的位置
     */
    public boolean isReady(int playPosition) {
        return true;
    }

    public HashMap<String, Object> getInfo() {
        // The map is shared by reference and stays null until setInfo.
        return extraInfo;
    }

    public void setInfo(HashMap<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 设置 QT 关联的页面信息（详情页 pageId/pageName + 栏目名称 channel）。
     */
    public void setQtPageInfo(String pageId, String pageName) {
        setQtPageInfo(pageId, pageName, "");
    }

    /**
     * 同 setQtPageInfo(pageId, pageName)，额外传入栏目名作为 qt_currentChannelName。
     */
    public void setQtPageInfo(String pageId, String pageName, String channelName) {
        // Nulls become empty strings, keeping the public fields non-null for readers.
        qtCurrentPageId = pageId == null ? "" : pageId;
        qtCurrentPageName = pageName == null ? "" : pageName;
        qtCurrentChannelName = channelName == null ? "" : channelName;
    }

    /**
     * 是否有可用的 QT 页面信息（qtCurrentPageId 非空且非纯空白）。
     */
    public boolean hasQtPageInfo() {
        // A blank id, such as only spaces, counts as no page info.
        return qtCurrentPageId != null && !qtCurrentPageId.trim().isEmpty();
    }

    /**
     * 清空 QT 页面信息。
     */
    public void clearQtPageInfo() {
        qtCurrentPageId = "";
        qtCurrentPageName = "";
        qtCurrentChannelName = "";
    }

    /**
     * 根据播放状态返回后续动作，默认不做任何动作。
     */
    public MediaAction mediaActionResult(int action, MediaStatus status) {
        return MediaAction.NONE;
    }

    protected boolean shouldAbandonAfterStatus(MediaStatus status) {
        return false;
    }

    public boolean isSupportGlobalSpeed(){
        return false;
    }

    public void onDestroy(){

    }
}
