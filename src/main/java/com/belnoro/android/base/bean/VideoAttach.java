/*
 * Extends a playlist entry with video data from the server: renditions, cover image, counts,
 * owner, program and live start and end times. Numbers kept as strings are parsed on read through
 * NumberUtil, and object getters hand out fresh empty objects when a field is null. The first
 * VideoItem in list is the current rendition; its status and dimensions feed transcoding checks,
 * size calculations and equality, falling back to the inherited QualityItem when missing. Cover
 * URLs can be rewritten with resize parameters, and convertToTopic copies everything into a Topic
 * that wraps this attachment.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.QualityItem;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("serial")
public class VideoAttach extends PlayListItem {

	public String videoId;
	
	protected Program program;
	private String programName;
	private String programImgpath;
	/**
	 * Kept as a string; setIsFavorite converts an int, and convertToTopic maps "1" to 1 and
	 * anything else to 0.
	 */
	protected String isFavorited;
	protected User user;
	private int favoritedCount;
	private String shareCount;
	private String collectCount;
	private String isFavoriteProgram;
	private VideoSpotBean videoSpotBean;

	public String getProgramName() {
		return programName == null ? "" : programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setIsFavorite(int is) {
		this.isFavorited = StringUtils.getStringData(is);
	}

	public String getProgramImgpath() {
		return programImgpath == null ? "" : programImgpath;
	}

	public void setProgramImgpath(String programImgpath) {
		this.programImgpath = programImgpath;
	}

	public int getFavoritedCount() {
		return favoritedCount;
	}

	public void setFavoritedCount(int favoritedCount) {
		this.favoritedCount = favoritedCount;
	}
	
	public String getShareCount() {
		return shareCount == null?"":shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public String getCollectCount() {
		return collectCount == null?"":collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public User getUser() {
		// A null user yields a new empty User on each call that is not stored, so changes to it
		// are lost; getProgram and getVideoSpotBean behave the same way.
		return user == null? new User():user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Program getProgram() {
		return program == null?new Program():program;
	}

	public void setProgram(Program program) {
		this.program = program;
	}
	
	public VideoSpotBean getVideoSpotBean() {
		return videoSpotBean == null?new VideoSpotBean():videoSpotBean;
	}

	public void setVideoSpotBean(VideoSpotBean videoSpotBean) {
		this.videoSpotBean = videoSpotBean;
	}
	/**
	 * 是否收藏了节目
	 */
	public boolean isFavoriteProgram() {
		return StringUtils.getStringData(isFavoriteProgram).equalsIgnoreCase("1");
	}

	public void setIsFavoriteProgram(String isFavoriteProgram) {
		this.isFavoriteProgram = isFavoriteProgram;
	}

	/**
	 * Position of this item in its containing list; only stored and returned here.
	 */
	private int indexPosition;

	public int getIndexPosition() {
		return indexPosition;
	}

	public void setIndexPosition(int indexPosition) {
		this.indexPosition = indexPosition;
	}

	public VideoAttach() {
		// Marks the inherited entry as a video at construction.
		isVideo = true;
	}

	public String img;
	public int img_width;
	public int img_height;
	public boolean hasExtra;
	public boolean isLoaded;
	private ArrayList<VideoItem> list;
	private String isLike;
	private String replyCount;
	private String description;
	private String start_time;
	private String end_time;
	private String viewCount;
	public User publisher;

	/**
	 * One shared placeholder returned by getCurrentItem when list is empty; it is reset on every
	 * such call, so values written into it don't last.
	 */
	private static final VideoItem DEFAULT_ITEM = new VideoItem();

	public ArrayList<VideoItem> getList() {
		return list == null ? new ArrayList<VideoItem>() : list;
	}

	/**
	 * 视频直播开始时间,单位s
	 */
	public long getStart_time() {
		// Parsed as seconds; isLiveVideoEnd treats any result of 0 or below as not set.
		return NumberUtil.stoi(start_time);
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	/**
	 * 视频直播结束时间,单位s
	 */
	public long getEnd_time() {
		return NumberUtil.stol(end_time);
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setList(ArrayList<VideoItem> list) {
		this.list = list;
	}

	@Override
	public String getTitle() {
		return title == null ? "" : title;
	}

	public String getImg() {
		return img == null ? "" : img;
	}

	public String getViewCount() {
		return viewCount == null ? "" : viewCount;
	}
	
	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getVideoImageForSize(int width, int height) {
		StringBuilder builder = new StringBuilder(getImg());
		// The URL is returned unchanged when it is empty, not on the expected image host, a GIF,
		// or already carries a '?' or '@' suffix; otherwise a pad-mode resize query is appended.
		if (TextUtils.isEmpty(builder.toString())) {
			return builder.toString();
		}
		if (!builder.toString().contains("media-host.example")) {
			return builder.toString();
		}
		if (builder.toString().endsWith(".gif")) {
			return builder.toString();
		}
		if(builder.toString().contains("?")||builder.toString().contains("@")) {
			return builder.toString();
		}
		builder.append("?x-oss-process=image/resize,m_pad");
		// A size of 0 or less is left out: width 300 and height 0 append
		// "?x-oss-process=image/resize,m_pad,w_300,limit_0".
		if (width > 0) {
			builder.append(String.format(Locale.CHINA, ",w_%d", width));
		}
		if (height > 0) {
			builder.append(String.format(Locale.CHINA, ",h_%d", height));
		}
		builder.append(",limit_0");
		return builder.toString();
	}

	public String getVideoImageForSizeAndColor(int width, int height,int color) {
		StringBuilder builder = new StringBuilder(getImg());
		// Same checks and resize query as getVideoImageForSize, plus a color parameter.
		if (TextUtils.isEmpty(builder.toString())) {
			return builder.toString();
		}
		if (!builder.toString().contains("media-host.example")) {
			return builder.toString();
		}
		if (builder.toString().endsWith(".gif")) {
			return builder.toString();
		}
		if(builder.toString().contains("?")||builder.toString().contains("@")) {
			return builder.toString();
		}
		builder.append("?x-oss-process=image/resize,m_pad");
		if (width > 0) {
			builder.append(String.format(Locale.CHINA, ",w_%d", width));
		}
		if (height > 0) {
			builder.append(String.format(Locale.CHINA, ",h_%d", height));
		}
		// Masks off the alpha byte and formats six uppercase hex digits, so 0xFF336699 becomes
		// "336699".
		String strsColor = String.format("%06X", 0xFFFFFF & color);
		if(!TextUtils.isEmpty(strsColor)) {
			builder.append(String.format(Locale.CHINA, ",color_%s", strsColor));
		}
		builder.append(",limit_0");
		return builder.toString();
	}
	
	@Override
	public String getShowName() {
		// A non-empty title wins over the parent's display name.
		if (!TextUtils.isEmpty(title)){
			return title;
		}
		return super.getShowName();
	}

	public long getVideoId() {
		return NumberUtil.stol(videoId);
	}

	public boolean isLike() {
		// TextUtils.equals tolerates null, so a missing value reads as not liked; setLike stores
		// "1" or "0".
		return TextUtils.equals(isLike, "1");
	}

	public void setLike(boolean isLike) {
		this.isLike = isLike ? "1" : "0";
	}

	public int getReplyCount() {
		return NumberUtil.stoi(replyCount);
	}
	
	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getDescription() {
		return description == null ? "" : description;
	}

	@Override
	public boolean isEqual(MediaInfo obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof VideoAttach)) {
			return false;
		}
		VideoAttach videoAttach = (VideoAttach) obj;
		// Two attachments match only when they share phId, the current rendition's status and
		// normalized media ids, so a status change such as transcoding to ready makes the same
		// video unequal.
		if (videoAttach.getPhId() != this.getPhId()) {
			return false;
		}
		if (!TextUtils.equals(videoAttach.getCurrentItem().getVideoStatus(), this.getCurrentItem().getVideoStatus())) {
			return false;
		}
		// An empty media URL on the other object makes it unequal, unless it is this very object,
		// which the first check already returned for.
		if (obj.getMediaUrl().length() == 0) {
			return false;
		}
		final String currentKey = mediaIdForEqualityIgnoreQuery(this.getMediaId());
		final String otherKey = mediaIdForEqualityIgnoreQuery(obj.getMediaId());
		return TextUtils.equals(currentKey, otherKey);
	}

	/**
	 * Normalizes an id shaped high=...&middle=...&low=... by stripping the query from each URL, so
	 * ids that differ only in query strings compare equal:
	 * "high=a.mp4?t=1&middle=b.mp4?t=2&low=c.mp4" becomes "high=a.mp4&middle=b.mp4&low=c.mp4". Any
	 * other shape, or a low marker before the middle one, is returned unchanged; null or empty
	 * gives "".
	 */
	private static String mediaIdForEqualityIgnoreQuery(String mediaId) {
		if (TextUtils.isEmpty(mediaId)) {
			return "";
		}
		final String highMiddleSeparator = "&middle=";
		final String middleLowSeparator = "&low=";
		int i1 = mediaId.indexOf(highMiddleSeparator);
		int i2 = mediaId.indexOf(middleLowSeparator);
		if (mediaId.startsWith("high=") && i1 >= 0 && i2 > i1) {
			// 5 is the length of "high="; each slice ends where the next marker begins.
			String high = urlBaseIgnoreQuery(mediaId.substring(5, i1));
			String middle = urlBaseIgnoreQuery(mediaId.substring(i1 + highMiddleSeparator.length(), i2));
			String low = urlBaseIgnoreQuery(mediaId.substring(i2 + middleLowSeparator.length()));
			return "high=" + high + "&middle=" + middle + "&low=" + low;
		}
		return mediaId;
	}

	private static String urlBaseIgnoreQuery(String url) {
		if (url == null) {
			return "";
		}

		final String trimmed = url.trim();
		// Everything from the first '?' on is dropped after trimming, so " v.mp4?k=1 " gives
		// "v.mp4".
		final int queryIndex = trimmed.indexOf('?');
		return queryIndex >= 0 ? trimmed.substring(0, queryIndex) : trimmed;
	}
	@Override
	public QualityItem getQualityItem() {
		// When the parent has no URL, the first VideoItem supplies URL and size, written into the
		// item the parent returned.
		QualityItem qualityItem = super.getQualityItem();
		if (TextUtils.isEmpty(qualityItem.getUrl()) && ListUtil.exist(list)) {
			VideoItem videoItem = list.get(0);
			qualityItem.setUrl(videoItem.getUrl());
			qualityItem.size = NumberUtil.stoi(videoItem.getSize());
			return qualityItem;
		}
		return qualityItem;
	}

	@Override
	public long getPhId() {
		// A positive inherited id wins; otherwise videoId is parsed, so attachments built only
		// from a videoId still get an id.
		long phId = super.getPhId();
		if (phId > 0) {
			return phId;
		}
		return NumberUtil.stol(videoId);
	}

	/**
	 * 视频是否转码中
	 */
	public boolean isTranscoding() {
		VideoItem item = getCurrentItem();
		if (item != null) {
			return item.isTranscoding();
		}
		return false;
	}

	public VideoItem getCurrentItem() {
		// An empty or null list yields the shared DEFAULT_ITEM after clearing it.
		if (ListUtil.exist(list, 0)) {
			return list.get(0);
		}
		return DEFAULT_ITEM.reset();
	}

	/**
	 * 结合服务器返回的宽高计算
	 */
	public double getWidthHeightScale() {
		// Uses the server's cover size, not the rendition's: 1920 by 1080 gives about 1.78, and a
		// missing or zero dimension gives 1.
		if (img_width > 0 && img_height > 0) {
			return (float) img_width / (float) img_height;
		}
		return 1;
	}
	
	/**
	 * 是否横屏视频
	 */
	public boolean isLandscape() {
		// Checks the current rendition's size first, then the quality item's; square counts as
		// landscape, and with no usable size the video is treated as portrait.
		VideoItem videoItem = getCurrentItem();
		if (videoItem.width > 0 && videoItem.height > 0) {
			return videoItem.width >= videoItem.height;
		}
		QualityItem qualityItem = getQualityItem();
		if (qualityItem.width > 0 && qualityItem.height > 0) {
			return qualityItem.width >= qualityItem.height;
		}
		return false;
	}

	/**
	 * Scales the width to keep the aspect ratio at the requested height, using the rendition's
	 * size or, if either side is 0, the quality item's. For example 1280 by 720 at needHeight 360
	 * gives 1280*360/720 = 640; integer division truncates, and with needHeight 0 or no height the
	 * raw width is returned.
	 */
	public int getWidth(int needHeight) {
		VideoItem videoItem = getCurrentItem();
		int w = videoItem.width;
		int h = videoItem.height;
		if (w == 0 || h == 0) {
			QualityItem qualityItem = getQualityItem();
			w = qualityItem.width;
			h = qualityItem.height;
		}
		if (needHeight > 0 && h > 0) {
			return w * needHeight / h;
		}
		return w;
	}

	/**
	 * Mirror of getWidth: 1280 by 720 at needWidth 640 gives 720*640/1280 = 360.
	 */
	public int getHeight(int needWidth) {
		VideoItem videoItem = getCurrentItem();
		int videoWidth = videoItem.width;
		int videoHeight = videoItem.height;
		if (videoWidth == 0 || videoHeight == 0) {
			QualityItem qualityItem = getQualityItem();
			videoWidth = qualityItem.width;
			videoHeight = qualityItem.height;
		}
		if (needWidth > 0 && videoWidth > 0) {
			return videoHeight * needWidth / videoWidth;
		}
		return videoHeight;
	}

	/**
	 * 优先获取前台返回的img
	 */
	@Override
	public String getShowImage() {
		// The server-given img takes priority over the parent's image.
		if (!TextUtils.isEmpty(img)) {
			return img;
		}
		return super.getShowImage();
	}

	/**
	 * 判断直播是否结束
	 */
	@Override
	public boolean isLiveVideoEnd() {
		// Works in seconds to match start_time and end_time. If either is 0 or below the live is
		// never reported as ended; otherwise it counts as ended before the start or more than 5
		// seconds after the end: with start 1000 and end 2000, now 999 or 2006 gives true and 2005
		// gives false.
		long now = System.currentTimeMillis() / 1000;
		long startTime = getStart_time();
		long endTime = getEnd_time();
		if (startTime <= 0 || endTime <= 0) {
			return false;
		}
		// 结束时间后留 5 秒余量
		return now < startTime || now > (endTime + 5);
	}

	public Topic convertToTopic() {
		// Ids become strings, count strings are parsed to ints, the favorite flag becomes 1 or 0,
		// and user, program and publisher are shared by reference. The topic's video list holds
		// only this attachment, and getVideoSpotBean keeps the topic's spot bean from being null.
		Topic topic = new Topic();
		topic.subject = subject;
		topic.topicId = String.valueOf(topicId);
		topic.topicType = String.valueOf(topicType);
		topic.phId = String.valueOf(getPhId());
		topic.name = name;
		topic.producer = producer;
		topic.imgPath = imgPath;
		topic.ownerId = String.valueOf(ownerId);
		topic.programId = String.valueOf(programId);
		topic.topicType = String.valueOf(topicType);
		topic.programId = String.valueOf(programId);
		topic.likeCount = getLikeCount();
		topic.setShareCount(NumberUtil.stoi(shareCount));
		topic.viewCount = viewCount;
		topic.setCollectCount(NumberUtil.stoi(collectCount));
		topic.setReplyCount(NumberUtil.stoi(replyCount));
		topic.setFavoritedCount(favoritedCount);
		topic.isLike = isLike;
		topic.programName = programName;
		topic.programImgpath = programImgpath;
		topic.setIsFavorite(StringUtils.getStringData(isFavorited).equalsIgnoreCase("1") ? 1 : 0);
		topic.user = user;
		topic.program = program;
		topic.setBrand_id(String.valueOf(brandId));
		topic.setVideoSpotBean(getVideoSpotBean());
		topic.setIsFavoriteProgram(isFavoriteProgram);
		topic.isLoaded = isLoaded;
		topic.setIsNews(isNews);
		ArrayList<VideoAttach> list = new ArrayList<>();
		list.add(this);
		topic.videoAttachList = list;
		topic.publisher = publisher;
		topic.postTime = getPostTime();
		return topic;
	}

	@Override
	public String toString() {
		// Lists only this class's own text fields plus indexPosition; inherited fields are left
		// out.
		return "VideoAttach{" +
				"title='" + title + '\'' +
				", img='" + img + '\'' +
				", videoId='" + videoId + '\'' +
				", list=" + list +
				", isLike='" + isLike + '\'' +
				", replyCount='" + replyCount + '\'' +
				", description='" + description + '\'' +
				", start_time='" + start_time + '\'' +
				", end_time='" + end_time + '\'' +
				", viewCount='" + viewCount + '\'' +
				", indexPosition=" + indexPosition +
				'}';
	}
}
