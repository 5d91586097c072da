/*
 * Holds one live room's state as public deserialized fields plus helpers that read them: status
 * codes become booleans, the first entry of presenterList is treated as the current host, and the
 * guest and applicant lists are created on demand and matched by user id. getGuestList and
 * getApplyGuestList store the list they return, so callers and the add and delete helpers work on
 * one shared list.
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class LiveInfo implements Serializable {

	public static final String MUTE_TIPS = "主播正在赶来的路上...";

	public static final String STATUS_SOON_PLAY = "直播即将开始...";

	public static final String STATUS_LIVING = "直播中";

	public static final String STATUS_CONNECTING = "正在与主播连线中...";

	public static final String STATUS_DISCONNECT = "您的网络连接异常，请检查下手机设置";


	public int bgImageType;


	public int getBgImageType() {
		return bgImageType;
	}

	public void setBgImageType(int bgImageType) {
		this.bgImageType = bgImageType;
	}

	//状态判断 1：已开始直播，0：直播未开始
	public boolean isBegin(){
		// Tests liveStatus only, so both the undetermined default -1 and 0 give false.
		return liveStatus==1;
	}

	/**
	 * Reads status, a field separate from liveStatus; only 2 counts as ended, so the default -1
	 * does not.
	 */
	public boolean isEnded() {
		return status == 2;
	}
	
	/**
	 *-1 未定义，系统默认。 （ 兼容旧版本返回的状态）<br/>
	 * 0 非连麦状态<br/>
	 *1 连麦状态<br/>
	 *2 连麦互斥 ,比如无互斥 观众切换时是粉色直播间 但是此时布为黄色  就是'连麦互斥' 一般主播语音直播时
	 */
	public int liveType = -1;

	/**
	 *直播间状态<br/>
	 *-1：当前直播间还不能确定状态<br/>
	 *0:直播间未开播<br/>
	 *1:直播间已经开播
	 */
	public int liveStatus = -1;

	// 2 表示直播已结束
	public int status = -1;
	/**
	 * 被禁言等状态显示文案
	 */
	public String content;
	/**
	 *图片地址 (用于横竖屏切换)
	 */
	public String contentAttach;
	/**
	 * 主播几星上台申请
	 */
	public int applyRequiredIntegral;

	public int guestLimit;

	public int cdn_type;
	
	/**
	 * 1表示可以进行连麦互动
	 */
	public int isCanLM;

	public String hlsLink;

	public long phId;

	public long programId;// 节目id

	public long topicId;

	public String getProgramName() {
		return programName == null ? "" : programName;
	}

	public String programName;
	public String subject;
	public String intro;
	public String producer;
	public String programimgPath;
	public long startTime;
	public long createTime;
	public String agoraChannel;
	public String rtmpLink;
	public String streamId;
	public String programSlider;
	//分享相关的
	public String sharecontent;
	public String sharetitle;
	public String shareLink;

	/**
	 * 当前主播列表
	 */
	public ArrayList<Presenter> presenterList; // per_list<br/>
	public ArrayList<PlugList> plugList;
	public ArrayList<Guest> guestList; // guest_list<br/>
	public ArrayList<Guest> applicantList; // applicant_list<br/>
	public PackInfo pack;

	public boolean isCanLM() {
		return (isCanLM== 1);
	}

	/**
	 * Linear scan of the guest list by user id; a null list gives false.
	 */
	public boolean isLMingUser(long userId) {
		if (guestList != null) {
			for(Guest guest:guestList){
				if(guest.getUserId()==userId){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates and keeps an empty list on the first call, so later calls and direct additions share
	 * it.
	 */
	public ArrayList<Guest> getGuestList() {
		if(guestList==null){
			guestList=new ArrayList<>();
		}
		return guestList;
	}

	/**
	 * Removes only the first guest with a matching user id and returns at once, so index shifts
	 * after removal never matter.
	 */
	public void delGuest(Guest guest) {
		if(guestList!=null&&guestList.size()>0) {
			for(int i=0;i<guestList.size();i++){
				Guest _guest=guestList.get(i);
				if(_guest.getUserId()==guest.getUserId()){
					guestList.remove(i);
					return;
				}
			}
		}
	}

	public ArrayList<Guest> getApplyGuestList() {
		if(applicantList==null){
			applicantList=new ArrayList<>();
		}
		return applicantList;
	}

	/**
	 * Moves the applicant to the front: an earlier entry with the same user id is removed and its
	 * name and image are copied onto the new guest. Example: [A id 5, B id 7] plus a new id 7
	 * gives [new id 7 with B's name and image, A].
	 */
	public void addApplyGuest(Guest guest) {
		Guest _guest=null;
		if(applicantList!=null&&applicantList.size()>0) {
			for(int i=0;i<applicantList.size();i++){
				_guest=applicantList.get(i);
				if(_guest.getUserId()==guest.getUserId()){
					applicantList.remove(i);
					break;
				}else{
					// Cleared on each miss so that after the loop it is non-null only when a match
					// was found.
					_guest=null;
				}
			}
		}

		if(applicantList!=null) {
			if(_guest!=null){
				guest.setUsername(_guest.getUsername());
				guest.setImgPath(_guest.getImgPath());
			}

			applicantList.add(0,guest);
		}
	}

	/**
	 * Non-static inner class with no setters, so each instance keeps a reference to its enclosing
	 * LiveInfo; the name and image getters fall back to an empty string.
	 */
	public class Presenter implements Serializable {

		private long presenterId;
		private String name;
		private String imgPath;
		private long userId;

		public long getUserId() {
			return userId;
		}

		public long getPresenterId() {
			return presenterId;
		}

		public String getName() {
			return name == null ? "" : name;
		}

		public String getImgPath() {
			return imgPath == null ? "" : imgPath;
		}

	}

	/**
	 * 获取当前主播
	 */
	public long getPresenterUserId() {
		// The first presenter is the current host; a null or empty list gives user id 0.
		return presenterList != null && presenterList.size() > 0 ? presenterList.get(0).getUserId() : 0;
	}

	public String getPresenterName () {
		return presenterList != null && presenterList.size() > 0 ? presenterList.get(0).getName() : "";
	}

	public String getPresenterImgPath() { return presenterList != null&&presenterList.size()>0?presenterList.get(0).getImgPath():"";}

	private String mStoreImg;

	public String getMStoreImg() {
		return mStoreImg ==  null ?  "" :  mStoreImg;
	}

	public void setMStoreImg(String mStoreImg) {
		this.mStoreImg = mStoreImg;
	}

	public String getMStoreProductLink() {
		return mStoreProductLink == null ? "" : mStoreProductLink;
	}

	public void setMStoreProductLink(String mStoreProductLink) {
		this.mStoreProductLink = mStoreProductLink;
	}

	private String mStoreProductLink;

	/**
	 * 获取当前所有主播
	 */
	public String getPresentersName() {
		// Joins presenter names with the 、 separator, skipping null entries; [X, Y, Z] gives
		// "X、Y、Z" and a null list gives an empty string.
		StringBuilder builder=new StringBuilder();
		if(presenterList != null){
			for(int i=0;i<presenterList.size();i++){
				Presenter presenter=presenterList.get(i);
				if(presenter != null){
					builder.append(presenter.getName());
					if(i<presenterList.size()-1){
						builder.append("、");
					}
				}
			}
		}
		return builder.toString();
	}

	/**
	 * 默认按照直播类型弹出提示语
	 */
	public String getDefaultState(){
		return (liveStatus == 0) ? STATUS_SOON_PLAY : (liveStatus == 1) ? STATUS_CONNECTING : STATUS_LIVING;
	}

}
