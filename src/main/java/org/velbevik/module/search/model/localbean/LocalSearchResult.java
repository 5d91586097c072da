/*
 * Wraps one row of a search result list. A row is either a group header carrying the group, total
 * and name, or an item carrying the service's SearchContentItem. For an audio item it also holds
 * the matching local AudioTable. The type checks separate headers from items by ResultGroup code,
 * and convertToPlayListItem turns an item into a PlayListItem for playback.
 */
package org.velbevik.module.search.model.localbean;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.module.search.bean.SearchResult;

import org.velbevik.db.DataBaseManager;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.search.model.ResultGroup;

public class LocalSearchResult {

	private Header mHeader;
	private SearchResult.SearchContentItem mSearchContentItem;
	/**
	 * Looked up only for audio items; null when no local record matches.
	 */
	private AudioTable mAudioTable;
	public int mGroup;
	/**
	 * Set only by the header constructor; every isX check returns false for headers.
	 */
	public boolean mIsHeader;

	/**
	 * mIsHeader is still false here, so isAudio depends only on the group code.
	 */
	public LocalSearchResult(int group,SearchResult.SearchContentItem searchContentItem) {
		mGroup = group;
		this.mSearchContentItem = searchContentItem;
		if(isAudio()){
			mAudioTable = DataBaseManager.getInstance().getAudiosByShareUrl(getItem().getAudioAttach().getLiveUrl());
			// A record still marked as downloading gets download status 4 on the instance held
			// here.
			if(mAudioTable != null && mAudioTable.isDownloading()) {
				mAudioTable.setDownloadStatus(4);
			}
		}
	}

	public LocalSearchResult(int group, int total,String groupName) {
		mHeader = new Header();
		this.mHeader.mGroup = group;
		this.mHeader.mTotal = total;
		this.mHeader.mGroupName = groupName;
		mGroup = group;
		mIsHeader = true;
	}

	/**
	 * Fields with no source in the search item are fixed values; shareUrl repeats liveUrl,
	 * subTitle repeats subject and url repeats imgPath.
	 */
	public PlayListItem convertToPlayListItem() {
		PlayListItem bean = new PlayListItem();
		bean.programId = getItem().getProgramId();
		bean.name = getItem().getName();
		bean.imgPath = getItem().getImgPath();
		bean.producer = getItem().getProducer();
		bean.presenter = getItem().getPresenter();
		bean.liveUrl = getItem().getAudioAttach().getLiveUrl();
		// The audio time string is read as an int and formatted as the play time, while musicTime
		// keeps the raw string.
		bean.liveTime = TimeUtils.parsePlayTime(NumberUtil.stringToInt(getItem().getAudioAttach().getAudioTime()));
		bean.musicTime = StringUtils.getStringData(getItem().getAudioAttach().getAudioTime());
		bean.skipHead = 0;
		bean.schedule = "";
		// Narrowed to int by the cast.
		bean.phid = (int) getItem().getPhId();
		bean.intro = getItem().getIntro();
		bean.programType = "";
		bean.shareUrl = bean.liveUrl;
		bean.type = "t";
		bean.subject = getItem().getSubject();
		bean.content = getItem().getContent();
		bean.subTitle = bean.subject;
		bean.url = bean.imgPath;
		bean.id = 0;
		bean.live = 0;
		bean.isLiveRoom = 0;
		bean.topicId = NumberUtil.stringToLong(getItem().getTopicId());
		bean.topicType = getItem().getTopicType();
		bean.shareInfo = com.example.ajhttp.services.communuty.model.topiclist.ShareInfo.toShareInfo(getItem().getShareInfo());
		return bean;
	}

	/**
	 * Creates an empty item on first use so header rows can be queried without a null check; the
	 * created item is kept for later calls.
	 */
	public SearchResult.SearchContentItem getItem() {
		if (mSearchContentItem == null) {
			SearchResult searchResult = new SearchResult();
			mSearchContentItem = searchResult.new SearchContentItem();
		}
		return mSearchContentItem;
	}

	/**
	 * Item rows return a fresh empty Header each call, not a stored one.
	 */
	public Header getHeader() {
		return mHeader == null ? new Header() : mHeader;
	}

	public class Header {
		public int mGroup;
		public int mTotal;
		private String mGroupName;

		public String getGroupName() {
			return mGroupName == null ? "" : mGroupName;
		}
	}

	/**
	 * Falls back to a new empty AudioTable each call when no record was found.
	 */
	public AudioTable getAudioTable(){
		return mAudioTable == null ? new AudioTable() : mAudioTable;
	}

	public void setAudioTable(AudioTable audioTable){
		this.mAudioTable = audioTable;
	}

	public boolean isHeader() {
		return mIsHeader;
	}

	/**
	 * Group 0 is the request code for every group, so an item row tagged ALL relies on the service
	 * sending that group code.
	 */
	public boolean isAll() {
		return !isHeader() && mGroup == ResultGroup.ALL;
	}

	public boolean isProgram() {
		return !isHeader() && mGroup == ResultGroup.PROGRAM;
	}

	public boolean isAlbum() {
		return !isHeader() && mGroup == ResultGroup.ALBUM;
	}

	public boolean isAudio() {
		return !isHeader() && mGroup == ResultGroup.AUDIO;
	}

	public boolean isTopic() {
		return !isHeader() && mGroup == ResultGroup.TOPIC;
	}
}
