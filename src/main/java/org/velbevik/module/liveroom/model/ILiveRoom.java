package org.velbevik.module.liveroom.model;

import android.content.Context;

import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;

import java.util.ArrayList;

/**
 * Contract for a live room: create, check or load required data, enter, leave, switch room, and
 * open topics. Most steps report through a LiveRoomCallback.
 */
public interface ILiveRoom {

    /**
     * 创建直播间，在做初始化工作
     */
    public void create(Context context);

    /**
     * Sets the callback used for later room events. check, enter and mainCheck also take their own
     * callback argument.
     */
    public void setCallback(LiveRoomCallback callback);

    /**
     * 检查必要的资料，如果不齐全会加载
     * @param callback
     */
    public void check(LiveRoomCallback callback);

    /**
     * 进入直播间
     * @param context
     * @param view
     */
    public void enter(Context context, LiveStatus view, boolean isFromList, LiveRoomCallback callback);

    /**
     * 进入直播间主指令
     * @param callback
     */
    public void mainCheck(LiveRoomCallback callback);

    /**
     * 进入话题
     * @param context
     */
    public void enter(Context context, ArrayList<Integer> ids);

    /**
     * 离开房间
     */
    public void leave();

    /**
     * 界面切换的时候轮询请求间隔时间修改
     * @param isVisiable
     * @param isFirstFragment
     */
    public void toggleInAndOut(boolean isVisiable, boolean isFirstFragment);

    /**
     * 去话题界面
     * @param context
     */
    public void showTopic(Context context);

    /**
     * 切换直播间
     * @param phId
     */
    public void change(long phId);

}
