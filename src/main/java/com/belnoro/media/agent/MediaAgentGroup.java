/*
 * Chains several MediaAgents and forwards every query to the one at agentPosition. When the
 * current agent cannot take a requested position, a forward move advances agentPosition and starts
 * the next agent at position 0, while a backward move does nothing. positionAvailable applies the
 * same rule, so callers can check before calling setPlayPosition. An agentPosition at or past the
 * end of the list means there is no current agent, and the methods then return empty defaults.
 */
package com.belnoro.media.agent;

import com.belnoro.media.CompleteHandler;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.PrepareResult;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaAgentGroup
 * Description: 多媒体代理组
 */

public class MediaAgentGroup extends MediaAgent {
    //代理链表
    protected ArrayList<MediaAgent> agentList = new ArrayList<>();

    //当前代理位置
    protected int agentPosition = 0;

    //初始化
    public MediaAgentGroup(List<MediaAgent> agents){
        // A null list leaves the group empty, so every call sees no current agent.
        if(agents == null)
            return;

        //设置代理链表
        setAgentList(agents);
    }

    //设置多媒体播放的代理链表
    public void setAgentList(List<MediaAgent> agents) {
        // The group ends up holding exactly the given agents; agentPosition is not reset, so it
        // may point past the new list's end.
        if(agents == null)
            return;

        //播放列表
        if(agentList.size() != 0)
            agentList = new ArrayList<>();

        //将列表资源全部添加至播放列表
        agentList.addAll(agents);

    }

    //设置当前媒体代理位置
    public void setAgentPosition(int position){
        //直接保存数据
        agentPosition = position;
    }

    public int getAgentPosition() {
        return agentPosition;
    }

    /**
     * 判断是否准备好
     *
     * @param position 播放地址位置
     */
    @Override
    public boolean isReady(int position) {
        // With no current agent this reports ready, unlike prepare, which reports failure in that
        // case.
        MediaAgent currentAgent = getCurrentMediaAgent();
        if(currentAgent == null)
            return true;

        return currentAgent.isReady(position);
    }

    /**
     * 代理执行前准备
     *
     * @param position 播放地址位置
     * @param handle   准备好后回调
     */
    @Override
    public PrepareResult prepare(int position, CompleteHandler<PrepareResult> handle) {
        // Only checks that a current agent exists; handle is not invoked and the current agent's
        // own prepare is not called.
        MediaAgent currentAgent = getCurrentMediaAgent();

        //无数据 返回false
        if(currentAgent == null)
            return new PrepareResult(false);

        return new PrepareResult(true);
    }

    /**
     * 获取播放列表
     */
    @Override
    public List<MediaInfo> getPlayList() {
        //获取当前媒体代理
        MediaAgent currentAgent = getCurrentMediaAgent();
        // A fresh empty list is returned rather than null.
        if(currentAgent == null)
            return new ArrayList<>();

        return currentAgent.getPlayList();
    }

    /**
     * 判断当前准备好后是否可以执行代理（下一个）
     *
     * @param position (1:标识下一个播放源, -1:标识上一个播放源)
     */
    @Override
    public boolean positionAvailable(int position) {
        //当前代理
        MediaAgent currentAgent = getCurrentMediaAgent();
        if(currentAgent == null)
            return false;

        if(currentAgent.positionAvailable(position))
            return true;

        // Backward moves never fall back to the previous agent.
        if(position < 0){
            return false;
        }

        // Example: agents [a, b] at position 0; if a rejects 1, the answer is whether b accepts
        // position 0.
        MediaAgent nextAgent = getMediaAgent(getAgentPosition() + 1);
        return nextAgent != null && nextAgent.positionAvailable(0);
    }

    /**
     * 获取当前播放位置
     */
    @Override
    public int getPlayPosition() {
        MediaAgent currentAgent = getCurrentMediaAgent();

        if(currentAgent == null)
            return 0;

        return currentAgent.getPlayPosition();
    }

    /**
     * 设置当前播放位置
     */
    @Override
    public void setPlayPosition(int position) {
        //当前代理
        MediaAgent currentAgent = getCurrentMediaAgent();
        if(currentAgent == null)
            return;

        //位置可用
        if(currentAgent.positionAvailable(position)){
            currentAgent.setPlayPosition(position);

            return;
        }

        // Same rule as positionAvailable: a rejected backward move leaves everything unchanged.
        if(position < 0){
            return;
        }

        //切换代理
        setAgentPosition(getAgentPosition() + 1);
        //从切换后代理的第一个位置开始
        MediaAgent nextAgent = getCurrentMediaAgent();
        if(nextAgent == null)
            return;

        // The new agent always starts at its first entry, whatever position was requested.
        nextAgent.setPlayPosition(0);
    }

    /**
     * 获取当前可播放的多媒体信息
     */
    @Override
    public MediaInfo getCurrentMediaInfo() {
        //获取当前媒体代理
        MediaAgent currentAgent = getCurrentMediaAgent();
        if(currentAgent == null)
            return null;

        return currentAgent.getCurrentMediaInfo();
    }

    /* Getter/Setter */
    //获取当前媒体代理
    public MediaAgent getCurrentMediaAgent(){
        int position = agentPosition;
        // Only the upper bound is checked; position is assumed non-negative.
        if(position >= agentList.size())
            return null;
        return agentList.get(position);
    }

    //获取指定媒体代理
    public MediaAgent getMediaAgent(int position){
        if(position >= agentList.size())
            return null;
        return agentList.get(position);
    }

    /**
     * 判断是否是当前多媒体代理
     */
    @Override
    public boolean isEqual(MediaAgent agent) {
        //判断是否是当前多媒体代理
        if (agent == null || !(agent instanceof MediaAgentGroup))
            return false;

        //获取多媒体资源
        MediaInfo thisMediaInfo = getCurrentMediaInfo();
        MediaInfo otherMediaInfo = agent.getCurrentMediaInfo();

        // Two groups match only when both current items have a media URL and the URLs are equal.
        if(thisMediaInfo == null || otherMediaInfo == null
                || otherMediaInfo.getMediaUrl()==null
                || thisMediaInfo.getMediaUrl()==null)
            return false;
        return otherMediaInfo.getMediaUrl().equals(thisMediaInfo.getMediaUrl());
    }

    /**
     * 获取agent名
     */
    @Override
    public String getName() {
        return "MediaAgentGroup";
    }
}
