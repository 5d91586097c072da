/*
 * Holds a play list passed in from a web page: list metadata, share text, the referring page in
 * ReferInfo, and the ListItem entries to play. Play-list strings go through getters that turn null
 * into "". The share strings, refer_info and list are returned as stored, nulls included.
 * getShareInfo bundles the five share strings into a new ShareInfo object.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.share.model.bean.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class H5PlayList implements Serializable {
	private static final long serialVersionUID = -4741942925407792876L;
	/**
	 * These five share strings have no setters. They are read one by one or together through
	 * getShareInfo.
	 */
	private String sharecontent, sharetitle, shareLink, shareFriendtitle, shareImgPath;
	private String play_list_type;
	private String play_list_name;
	private String play_list_id;
	private String audio_type;
	/**
	 * Public, and also readable through getHotMusicUrl, which maps null to "".
	 */
	public String hotMusicUrl;

	private ArrayList<ListItem> list;
	private ReferInfo refer_info;
	public int position;
	public int type;//1:电台；其他：自定义//type == 1 则播放其余item 否则播放 列表item
	public int playMode;
	public int loop;

	//点阵id  //传此id 自动播放音频 topic 可传字串,也可放在list里面
	public String topicId;
	//话题播放面板内容
	public int isShowTopic = 1;
	//进入社区按钮
	public int isShowEnterCommu = 1;

	/**
	 * Public like the other play flags; no getter or setter touches it here.
	 */
	public int topicType;
	//web电台id
	public int phid;

	public String getAudio_type() {
		return audio_type == null ? "" : audio_type;
	}

	public void setAudio_type(String audio_type) {
		this.audio_type = audio_type;
	}

	public String getPlay_list_type() {
		return play_list_type == null ? "" : play_list_type;
	}

	public void setPlay_list_type(String play_list_type) {
		this.play_list_type = play_list_type;
	}

	public String getPlay_list_name() {
		return play_list_name == null ? "" : play_list_name;
	}

	public void setPlay_list_name(String play_list_name) {
		this.play_list_name = play_list_name;
	}

	public String getPlay_list_id() {
		return play_list_id == null ? "" : play_list_id;
	}

	public void setPlay_list_id(String play_list_id) {
		this.play_list_id = play_list_id;
	}

	/**
	 * May return null, unlike the string getters, so check it before reading refer fields.
	 */
	public ReferInfo getRefer_info() {
		return refer_info;
	}

	public void setRefer_info(ReferInfo refer_info) {
		this.refer_info = refer_info;
	}

	/**
	 * Builds a new ShareInfo on each call and passes the fields through unchanged, nulls included,
	 * so later changes to it do not reach this bean.
	 */
	public ShareInfo getShareInfo() {
		ShareInfo info = new ShareInfo();
		info.setImgPath(shareImgPath);
		info.setTitle(sharetitle);
		info.setFriendtitle(shareFriendtitle);
		info.setLink(shareLink);
		info.setContent(sharecontent);
		return info;
	}

	public String getSharecontent() {
		return sharecontent;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public String getShareLink() {
		return shareLink;
	}

	public String getShareFriendtitle() {
		return shareFriendtitle;
	}

	public String getShareImgPath() {
		return shareImgPath;
	}

	public String getHotMusicUrl() {
		return hotMusicUrl == null ? "" : hotMusicUrl;
	}

	public ArrayList<ListItem> getList() {
		// Returns the stored list itself, which may be null rather than empty.
		return list;
	}

	// 引用信息
	public static class ReferInfo implements Serializable {

		/**
		 * Each ReferInfo getter maps a null field to "", so a missing refer key reads as empty
		 * text.
		 */
		private String refer_type;
		private String refer_url;
		private String page_refer_name;
		private String refer_pp_id;
		private String page_refer_title;
		private String refer_owner_id;

		public String getRefer_type() {
			return refer_type == null ? "" : refer_type;
		}

		public void setRefer_type(String refer_type) {
			this.refer_type = refer_type;
		}

		public String getRefer_url() {
			return refer_url == null ? "" : refer_url;
		}

		public void setRefer_url(String refer_url) {
			this.refer_url = refer_url;
		}

		public String getPage_refer_name() {
			return page_refer_name == null ? "" : page_refer_name;
		}

		public void setPage_refer_name(String page_refer_name) {
			this.page_refer_name = page_refer_name;
		}

		public String getRefer_pp_id() {
			return refer_pp_id == null ? "" : refer_pp_id;
		}

		public void setRefer_pp_id(String refer_pp_id) {
			this.refer_pp_id = refer_pp_id;
		}

		public String getPage_refer_title() {
			return page_refer_title == null ? "" : page_refer_title;
		}

		public void setPage_refer_title(String page_refer_title) {
			this.page_refer_title = page_refer_title;
		}

		public String getRefer_owner_id() {
			return refer_owner_id == null ? "" : refer_owner_id;
		}

		public void setRefer_owner_id(String refer_owner_id) {
			this.refer_owner_id = refer_owner_id;
		}
	}

	/**
	 * Serializable, like its enclosing class.
	 */
	public static class ListItem implements Serializable {
		/**
		 * ListItem getters return most fields as stored, nulls included. Only owner_id, audioType,
		 * audio_type and hotMusicUrl are mapped to "".
		 */
		private String producer;
		private String intro;
		public int topicType;//1;topic_id,2;topic_wall_id
		public int subType;//1:视频节目
		private String subject;
		private String subTitle;
		private String name;
		private String presenter;
		private String topicId;
		//生放送id
		public long programId;
		public int phid;

		private String url;
		//实时结束时间
		private String liveTime;
		//以上是后台给的值，以下是前端决定的值
		private String audioTime;
		private String musicTime;

		//分享
		private String sharecontent;
		private String sharetitle;
		private String shareLink;
		private String sharefriend;
		private String shareAacUrl;
		private String shareImage;
		//是否显示下载功能 1显示，0不显示
		private int isShowDownload = 1;
		//是否可以分享
		private int isCanShare = 1;
		private String imgPath;
		//直播间流地址
		private String liveUrl;
		//json对象定义（必需追加参数） 1 电台；2 直播间
		private String type;
		//数据提供方 ( 上面 type=2时 ，有该字段定义，相当于定义json子对象）
		private String audio_type;
		/**
		 * A separate field from audio_type with its own getter and setter, so setting one leaves
		 * the other unchanged.
		 */
		private String audioType;
		/**
		 * Exposed as getOwnerId and setOwnerId, while the field keeps the underscored name that
		 * Gson matches to the JSON key.
		 */
		private String owner_id;
		
		private String hotMusicUrl;

		/**
		 * 是否是html5 数据 [内部使用]
		 */
		public boolean isHtmlAudio;
		/**
		 * 1:不是 2:是
		 */
		private int isAudioMaterial;

		public String getOwnerId() {
			return owner_id == null ? "" : owner_id;
		}

		public void setOwnerId(String owner_id) {
			this.owner_id = owner_id;
		}

		/**
		 * Returns the raw code, which is 0 when it was never set, since the field has no
		 * initializer.
		 */
		public int getIsAudioMaterial() {
			return isAudioMaterial;
		}

		public String getAudioType() {
			return audioType == null ? "" : audioType;
		}

		public void setAudioType(String audioType) {
			this.audioType = audioType;
		}

		public String getAudio_type() {
			return audio_type == null ? "" : audio_type;
		}

		public void setAudio_type(String audio_type) {
			this.audio_type = audio_type;
		}
		public String getProducer() {
			return producer;
		}

		public String getIntro() {
			return intro;
		}

		public String getSubject() {
			return subject;
		}

		public String getSubTitle() {
			return subTitle;
		}

		/**
		 * programId is also public, so this getter and direct field access read the same value.
		 */
		public long getProgramId() {
			return programId;
		}

		public String getLiveUrl() {
			return liveUrl;
		}

		public String getType() {
			return type;
		}

		public String getTopicId() {
			return topicId;
		}

		public int getTopicType() {
			return topicType;
		}

		public int getSubType() {
			return subType;
		}

		public String getImgPath() {
			return imgPath;
		}

		public String getName() {
			return name;
		}

		public String getPresenter() {
			return presenter;
		}

		public int getPhid() {
			return phid;
		}

		public String getUrl() {
			return url;
		}

		public String getLiveTime() {
			return liveTime;
		}

		public String getAudioTime() {
			return audioTime;
		}

		public String getMusicTime() {
			return musicTime;
		}

		public String getSharecontent() {
			return sharecontent;
		}

		public String getSharetitle() {
			return sharetitle;
		}

		public String getShareLink() {
			return shareLink;
		}

		public String getSharefriend() {
			return sharefriend;
		}

		public String getShareAacUrl() {
			return shareAacUrl;
		}

		public String getShareImage() {
			return shareImage;
		}
		/**
		 * Gives 1 from the field initializer when nothing overwrote it; the same holds for
		 * getIsCanShare.
		 */
		public int getIsShowDownload() {
			return isShowDownload;
		}

		public int getIsCanShare() {
			return isCanShare;
		}

		/**
		 * Returns the same value as the public isHtmlAudio field, which callers may also set
		 * directly.
		 */
		public boolean isHtmlAudio() {
			return isHtmlAudio;
		}

		public String getHotMusicUrl() {
			return hotMusicUrl == null ? "" : hotMusicUrl;
		}

		public void setHotMusicUrl(String hotMusicUrl) {
			this.hotMusicUrl = hotMusicUrl;
		}
	}

}
