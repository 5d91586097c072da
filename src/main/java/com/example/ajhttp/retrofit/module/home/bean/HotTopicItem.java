/*
 * Models one topic in the home feed. Ids and type codes are kept as strings and parsed with
 * NumberUtil on every read. When a field is null, most getters return an empty string, a new empty
 * object or a new empty list, so display code can chain calls without null checks; getPluginAttach
 * instead returns the raw field. The classification methods (live room, audio topic, clip, review,
 * type code) are all derived from topicType, phId and subType. The plugin filters build a fresh
 * list of matching plugins on each call.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.audio.bean.VideoAttach;
import com.example.ajhttp.services.communuty.model.topiclist.LinkData;
import com.example.ajhttp.services.communuty.model.topiclist.Plugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotTopicItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String topicId;
	private String subType;
	private String topicType;
	private String programId;
	private String subject;
	private String programName;
	private String programImg;
	private String phId;
	private String producer;
	private String presenter;
	private String content;
	private String threadImg;
	private UserBean user;
	private String replyCount;
	private String viewCount;
	private String topicTag;
	private ShareInfo shareInfo;
	private String postTime; //时间/日期
	private String replyTime; //热门时间或评论时间
	private ArrayList<ContentAttachItem> contentAttachList;
	private ArrayList<MediaAttachItem> mediaAttachList;
	private ArrayList<AudioAttach> audioAttachList;
	private ArrayList<VideoAttach> videoAttachList;
	private int isOfficial;//是否是官方话题：1是，0否
	private String liveTime;//直播时间
	private VoteSetting voteSetting;//投票模块
	private LinkData linkData;
	private List<Plugin> pluginAttach;
	
	public boolean hasVideo() {
		return ListUtil.exist(videoAttachList);
	}
	
	/**
	 * When the field is null this returns a new empty list that is not stored, so items added to
	 * it are lost; use setVideoAttachList to attach videos.
	 */
	public ArrayList<VideoAttach> getVideoAttachList() {
		return videoAttachList == null ? new ArrayList<VideoAttach>() : videoAttachList;
	}
	
	public void setVideoAttachList(ArrayList<VideoAttach> videoAttachList) {
		this.videoAttachList = videoAttachList;
	}
	
	public long getTopicId() {
		return NumberUtil.stringToLong(topicId);
	}
	
	public int getSubType() {
		return NumberUtil.stringToInt(subType);
	}
	
	/**
	 * 1 (phId > 0) 或 20：直播间，7：音频评论，8：音频片段
	 * @return
	 */
	public int getTopicType() {
		return NumberUtil.stringToInt(topicType);
	}
	
	public long getProgramId() {
		return NumberUtil.stringToLong(programId);
	}
	
	public String getSubject() {
		return subject == null ? "" : subject;
	}
	
	public String getProgramName() {
		return programName == null ? "" : programName;
	}
	
	public String getProgramImg() {
		return programImg == null ? "" : programImg;
	}
	
	public String getProducer() {
		return producer == null ? "" : producer;
	}
	
	public String getPresenter() {
		return presenter == null ? "" : presenter;
	}
	
	public String getContent() {
		return content == null ? "" : content;
	}
	
	public String getThreadImg() {
		return threadImg == null ? "" : threadImg;
	}
	
	/**
	 * When user is null a new UserBean is created on each call, so setUtname on the returned
	 * object does not persist.
	 */
	public UserBean getUser() {
		return user == null ? new UserBean() : user;
	}
	
	public String getTopicTag() {
		return topicTag == null ? "" : topicTag;
	}
	
	public ArrayList<ContentAttachItem> getContentAttach() {
		return contentAttachList == null ? new ArrayList<ContentAttachItem>() : contentAttachList;
	}
	
	public ArrayList<MediaAttachItem> getMediaAttach() {
		return mediaAttachList == null ? new ArrayList<MediaAttachItem>() : mediaAttachList;
	}
	
	public ArrayList<AudioAttach> getAudioAttach() {
		return audioAttachList == null ? new ArrayList<AudioAttach>() : audioAttachList;
	}
	
	public ShareInfo getShareInfo() {
		return shareInfo == null ? new ShareInfo() : shareInfo;
	}
	
	public boolean isOfficial() {
		return isOfficial == 1;
	}
	
	public String getLiveTime() {
		return liveTime == null ? "" : liveTime;
	}
	
	public VoteSetting getVoteSetting() {
		return voteSetting == null ? new VoteSetting() : voteSetting;
	}
	
	public long getPhId() {
		return NumberUtil.stringToLong(phId);
	}
	
	public LinkData getLinkData() {
		return linkData == null ? new LinkData() : linkData;
	}
	
	/**
	 * True for type 20 whatever phId is, or for type 1 with phId above 0. For example, type 1 with
	 * phId 0 gives false, and type 20 counts as a live room even though isCommonLiveRoom is false
	 * for it.
	 */
	public boolean isLiveRoom() {
		return getTopicType() == 20 || (getTopicType() == 1 && getPhId() > 0);
	}
	
	public boolean isCommonLiveRoom() {
		return getTopicType() == 1 && getPhId() > 0;
	}
	
	/**
	 * Only types 7, 8 and 10 count as audio. Type 9 does not, although getHotTopicTpType gives it
	 * its own code.
	 */
	public boolean isAudioTopic() {
		return getTopicType() == 7 || getTopicType() == 8 || getTopicType() == 10;
	}
	
	/**
	 * Maps type codes 8, 9, 10 and 20 to short strings. Every other value, including 1 and 7,
	 * falls through to "t".
	 */
	public String getHotTopicTpType(){
		String tp = "";
		int type = getTopicType();
		switch (type) {
		case 8:
			tp = "par";
			break;
		case 9:
			tp = "adv";
			break;
		case 10:
			tp = "paa";
			break;
		case 20:
			tp = "alv";
			break;
		default:
			tp = "t";
			break;
		}
		return tp;
	}
	
	/**
	 * Checks only the first audio attachment, not this topic's own phId field. For example, if the
	 * first entry is null the result is false even when a later entry has phId above 0.
	 */
	public boolean hasPhid() {
		return getAudioAttach().size() > 0 && getAudioAttach().get(0) != null && getAudioAttach().get(0).getPhId() > 0;
	}

	/**
	 * Unlike the other list getters, this returns null when no plugins were set.
	 */
	public List<Plugin> getPluginAttach() {
		return pluginAttach;
	}

	public void setPluginAttach(List<Plugin> pluginAttach) {
		this.pluginAttach = pluginAttach;
	}

	public boolean hasCalendarPlugin() {
		return ListUtil.exist(getCalendarPluginAttach());
	}

	/**
	 * Keeps the non-null plugins whose isAudioCalendar is true, in list order. The result is a new
	 * list, so editing it leaves pluginAttach unchanged; a null or empty pluginAttach gives an
	 * empty list.
	 */
	public ArrayList<Plugin> getCalendarPluginAttach() {
		if(this.pluginAttach == null || this.pluginAttach.size() == 0) {
			return new ArrayList<Plugin>();
		}else{
			ArrayList<Plugin> calendarPlugins = new ArrayList<Plugin>();
			for(int i = 0; i < this.pluginAttach.size(); i++){
				Plugin plugin = this.pluginAttach.get(i);
				if(plugin != null && plugin.isAudioCalendar()){
					calendarPlugins.add(plugin);
				}
			}
			return calendarPlugins;
		}
	}

	/**
	 * True when at least one non-null plugin reports isMstoreCoupon; the filtered list is rebuilt
	 * on every call.
	 */
	public boolean hasMStoreCouponPlugin(){
		return getMStoreCouponPluginAttach().size() > 0;
	}

	public ArrayList<Plugin> getMStoreCouponPluginAttach() {
		if(this.pluginAttach == null || this.pluginAttach.size() == 0) {
			return new ArrayList<Plugin>();
		}else{
			ArrayList<Plugin> mstorePlugins = new ArrayList<Plugin>();
			for(int i = 0; i < this.pluginAttach.size(); i++){
				Plugin plugin = this.pluginAttach.get(i);
				if(plugin != null && plugin.isMstoreCoupon()){
					mstorePlugins.add(plugin);
				}
			}
			return mstorePlugins;
		}
	}

	/**
	 * True for type 8, or for subType 1 whatever the type is, so a type 7 topic with subType 1 is
	 * both a review and a clip.
	 */
	public boolean isClipAudio(){
		return getTopicType() == 8 || getSubType() == 1;
	}
	public boolean isReview(){
		return getTopicType() == 7;
	}
}
