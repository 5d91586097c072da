package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.belnoro.android.base.extension.MapUtilKt;
import com.belnoro.android.base.mediaagent.model.AdvSkipItem;
import com.belnoro.android.base.share.model.IShareMedia;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.social.share.ShareMedia;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.QualityItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 播放列表实体类
 *
 */
public class PlayListItem extends MediaInfo implements Serializable, IShareMedia, Cloneable{

  private static final long serialVersionUID = 1L;
  public String type = "";//判断类型（topic，program）
  public int channelType;
  private int liveType; // 0常规直播类型 1手机直播类型
  public boolean playBackMode = false; //是否是从回播模式进入
  public long mId;
  private boolean isPlay; //用于标识是否正在播放
  private boolean isFav; //是否被关注
  private String has_sp;
  private String sign;
  private String resourceState;
  private SpUrlList spUrlList;
  public long albumTopicId;
  public String ids;

  public boolean isShowTopic() {
    return isShowTopic == 1;
  }

  public boolean isCanShowInPlayList() {
    return topicType != 10 && !TextUtils.isEmpty(getMediaUrl());
  }

  public boolean isFrequency() {
    return TextUtils.equals(programType, "3") && isProgram();
  }

  public static enum AudioType {
    COMMON,
    INTELLIGENT_VOICE
  }

  private AudioType audioType;

  public boolean isSpeechAudio() {
    return getAudioType() == AudioType.INTELLIGENT_VOICE;
  }

  public AudioType getAudioType() {
    return audioType;
  }

  public void setAudioType(AudioType audioType) {
    this.audioType = audioType;
  }

  public boolean isVipAudio() {
    return StringUtils.getStringData(mustVip).equalsIgnoreCase("1");
  }

  public String getSign() {
    return sign == null ? "" : sign;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public String getResourceState() {
    return resourceState == null ? "" : resourceState;
  }

  public void setResourceState(String resourceState) {
    this.resourceState = resourceState;
  }

  private String canAudition;

  public String getCanAudition() {
    return canAudition == null ? "" : canAudition;
  }

  public void setCanAudition(String canAudition) {
    this.canAudition = canAudition;
  }

  public String getItemId() {
    return itemId == null ? "" : itemId;
  }

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  private String itemId;

  public String getLikeCount() {
    return likeCount == null ? "" : likeCount;
  }

  public void setLikeCount(String likeCount) {
    this.likeCount = likeCount;
  }

  private String likeCount;

  public String getFavCount() {
    return favCount == null ? "" : favCount;
  }

  public void setFavCount(String favCount) {
    this.favCount = favCount;
  }

  private String favCount;

  public boolean isLikeTopic() {
    return StringUtils.getStringData(isLikeTopic).equalsIgnoreCase("1");
  }

  public void setIsLikeTopic(String isLikeTopic) {
    this.isLikeTopic = isLikeTopic;
  }

  private String isLikeTopic;

  public boolean isBrandFavorite() {
    return isBrandFavorite;
  }

  public void setBrandFavorite(boolean brandFavorite) {
    isBrandFavorite = brandFavorite;
  }

  private boolean isBrandFavorite;

  public String getPostTime() {
    return postTime == null ? "" : postTime;
  }


  public String getAudio_type() {
    return audio_type;
  }

  public void setAudio_type(String audio_type) {
    this.audio_type = audio_type;
  }

  public String getPlay_list_type() {
    return play_list_type;
  }

  public void setPlay_list_type(String play_list_type) {
    this.play_list_type = play_list_type;
  }

  public String getPlay_list_name() {
    return play_list_name;
  }

  public void setPlay_list_name(String play_list_name) {
    this.play_list_name = play_list_name;
  }

  public String getPlay_list_id() {
    return play_list_id;
  }

  public void setPlay_list_id(String play_list_id) {
    this.play_list_id = play_list_id;
  }

  public String postTime;
  private String audio_type;
  private String play_list_type;
  private String play_list_name;
  private String play_list_id;


  public boolean isSwitchOpen() {
    return StringUtils.getStringData(has_sp).equalsIgnoreCase("1");
  }

  public H5PlayList.ReferInfo getRefer_info() {
    return refer_info;
  }

  public void setRefer_info(H5PlayList.ReferInfo refer_info) {
    this.refer_info = refer_info;
  }

  private H5PlayList.ReferInfo refer_info;


  public SpUrlList getSpUrlList() {
    return this.spUrlList == null ? new SpUrlList() : spUrlList;
  }

  public void setSpUrlList(SpUrlList spUrlList) {
    this.spUrlList = spUrlList;
  }

  /**
   * 视频的开始结束时间
   * 已结束 未开始 直播中
   *
   * @return
   */
  public boolean isLiveVideoEnd() {
    boolean isEnd = false;
    VideoAttach videoAttach = videoAttachList.get(0);
    final long curTime = System.currentTimeMillis() / 1000;
    final long start_time = videoAttach.getStart_time();
    final long end_time = videoAttach.getEnd_time();
    if (start_time > 0 && end_time > 0) {
      if (curTime < start_time || curTime > end_time) {
        isEnd = true;
      }
    }
    return isEnd;
  }

  /**
   * 是否包含视频
   *
   * @return
   */
  public boolean hasVideo() {
    return ListUtil.exist(getVideoAttachList());
  }

  /**
   * 视频列表
   */
  private ArrayList<VideoAttach> videoAttachList;

  public ArrayList<VideoAttach> getVideoAttachList() {
    return videoAttachList == null ? new ArrayList<VideoAttach>() : videoAttachList;
  }

  public void setVideoAttachList(final ArrayList<VideoAttach> videoAttachList) {
    this.videoAttachList = videoAttachList;
  }

  /**
   * 跳过广告片段：当前位置与片段起点一致时返回片段终点，否则返回0
   */
  public double skipTo(double position) {
    if (ListUtil.exist(advSkipItems)) {
      for (AdvSkipItem item : advSkipItems) {
        if ((int) position == (int) item.getStart() && (int) item.getEnd() > (int) item.getStart()
                && position >= commentTime) {
          return item.getEnd();
        }
      }
    }
    return 0.0;
  }

  private long createdAtTime; // 单位：秒
  private String createdAtDay;

  public void setCreateTime(long createdAtTime) {
    this.createdAtTime = createdAtTime;
    createdAtDay = TimeUtils.parseTime2("yyyy-MM-dd HH:mm:ss", createdAtTime * 1000L);
  }

  public void setCreateTimeBySource(String createdAtDay) {
    if (createdAtDay != null) {
      createdAtTime = TimeUtils.parseToTime(createdAtDay) / 1000L;
      this.createdAtDay = createdAtDay;
    }
  }

  public long getCreatedAtTime() {
    if (createdAtTime <= 0L && !TextUtils.isEmpty(getPostTime())) {
      setCreateTimeBySource(getPostTime());
    }
    return createdAtTime;
  }

  public String getCreatedAtDay() {
    if (createdAtTime <= 0L && !TextUtils.isEmpty(getPostTime())) {
      setCreateTimeBySource(getPostTime());
    }
    return createdAtDay;
  }

  public void setSkipHeadToStartTime() {
    if (live != 1 && startTime.doubleValue() == 0.0) {
      startTime = skipHead;
    }
  }

  public int offset;
  public boolean isAudioMaterial;
  /**
   * 活动第三方Url
   */
  public String url;
  public String sharetitle;
  public String sharecontent;
  public ShareInfo shareInfo;
  public boolean isBuffer;
  public CommunityMenu communityMenu;//社群信息
  public String tag;
  public long id;
  public String name;
  public String imgPath;
  public String producer;
  public String presenter;
  public String liveUrl;
  public String liveTime;
  public String schedule;
  public long phid;
  public long phId;
  public long programId;
  public String programType;
  public String shareUrl;
  public String subject;
  public String content;//客户端字段 本期预告内容
  public String subTitle;
  public int live; //1正在直播中
  public int live_start_cache_count;
  public int isNews;
  public String shareLink;
  public String shareIntro;
  public boolean isPluginVideo;//客户端字段
  public long topicId;
  public long ownerId;

  public boolean isAudioTopic() {
    return topicType == 7 || topicType == 8 || topicType == 10;
  }

  /**
   * 是否专辑音频
   *
   * @return
   */
  public boolean isAlbumAudio() {
    return originAlbumPhId > 0L;
  }

  public boolean isPaidAlbum() {
    return isAlbumAudio() && isChargeable();
  }

  public boolean isVideoTopic() {
    return topicType == 28;
  }

  public boolean isReview() {
    return topicType == 7;
  }

  public boolean isHajimiReview() {
    return topicType == 7 && subType == 1;
  }

  public boolean isVoice() {
    return topicType == 8;
  }

  public boolean isPlay() {
    return isPlay;
  }

  public void setPlay(boolean play) {
    isPlay = play;
  }

  public boolean isFav() {
    return isFav;
  }

  public void setFav(boolean fav) {
    isFav = fav;
  }

  private int downState; //1 表示任务分配 2表示下载完成
  private float downProcess;  //表示下载进度

  public int getDownState() {
    return downState;
  }

  public void setDownState(final int downState) {
    this.downState = downState;
  }

  public float getDownProcess() {
    return downProcess;
  }

  public void setDownProcess(final float downProcess) {
    this.downProcess = downProcess;
  }

  public boolean isShowDownload() {
    return isShowDownload == 1;
  }

  public int isCanShare = 1;

  public boolean isCanShare() {
    return isCanShare == 1;
  }

  public int getLiveType() {
    return liveType;
  }

  public void setLiveType(final int liveType) {
    this.liveType = liveType;
  }
  public int isShowEnterCommu = 1;
  public int isShowDownload = -1; //1显示下载
  public int topicType = -1;   //7： 综合 8声音 28 视频
  public int subType; //1专辑类型 0单个音频 2采访
  public String isChargeable;//1收费 0免费
  public String purchased;   //1已购 0未购

  public boolean isAudioClip() {
    return topicType == 8 && subType == 1;
  }

  public boolean isChargeable() {
    return NumberUtil.stringToInt(isChargeable) == 1;
  }

  public boolean isPurchased() {
    return NumberUtil.stringToInt(purchased) == 1;
  }

  /**
   * 活动链接
   */
  public String schema;

  public int isShowTopic = -1;//-1未设置 1需要  0不需要

  private String playAddress;

  public String getPlayAddress() {
    return playAddress == null ? "" : playAddress;
  }

  public void setPlayAddress(String playAddress) {
    this.playAddress = playAddress;
  }

  public String getUrl() {
    return url == null ? "" : url;
  }

  private String beginTime;

  public String getBeginTime() {
    return beginTime == null ? "" : beginTime;
  }

  public long getRealBeginTime() {
    return NumberUtil.stringToLong(beginTime);
  }

  public void setBeginTime(final String beginTime) {
    this.beginTime = beginTime;
  }

  public String getIds() {
    return ids == null ? "" : ids;
  }

  public void setIds(String ids) {
    this.ids = ids;
  }

  public String content_type;
  public String content_subtype;

  public String getContent_type() {
    return content_type == null ? "" : content_type;
  }

  public String getContent_subtype() {
    return content_subtype == null ? "" : content_subtype;
  }

  public String getSubject() {
    return subject == null ? "" : subject;
  }

  public int getProgramType() {
    return NumberUtil.stringToInt(programType);
  }

  public void setAacUrl(final String aacUrl) {
    this.aacUrl = aacUrl;
  }

  public void setHotMusicUrl(final String hotMusicUrl) {
    this.hotMusicUrl = hotMusicUrl;
  }

  /**
   * 起始点位置
   */
  public String startPoint;

  public String streamMusicTime;
  public String streamPlayTime;
  public String streamCode;
  public String streamSign;

  /**
   * demo话题音频
   */
  public String demoUrl; //测试音频Url
  public String demoAudioTime; //音频时长
  public String musicTime; //音频时长
  public String playTime;  //播放时间
  public long authorId;
  public String author_id;
  public double skipHead;      //跳过广告时长（跳过片头时长）
  public int commentTime;

  /**
   * 音频播放路径
   */
  private String aacUrl;
  private String hotMusicUrl;

  public String getSchema() {
    return schema;
  }

  public String getAacUrl() {
    return aacUrl == null ? "" : aacUrl;
  }

  public String getHotMusicUrl() {
    return hotMusicUrl == null ? "" : hotMusicUrl;
  }

  public String getTitle() {
    return TextUtils.isEmpty(subTitle) ? subject : subTitle;
  }

  public String getDemoUrl() {
    return demoUrl == null ? "" : demoUrl;
  }

  public int getDemoAudioTime() {
    return NumberUtil.stringToInt(demoAudioTime);
  }

  public long getMusicTime() {
    return NumberUtil.stringToLong(musicTime);
  }

  public long getPlayTime() {
    return NumberUtil.stringToLong(playTime);
  }

  public String getName() {
    return name == null ? "" : name;
  }

  public String getImgPath() {
    return imgPath == null ? "" : imgPath;
  }

  public String getContent() {
    return content == null ? "" : content;
  }

  public String getPresenter() {
    return presenter == null ? "" : presenter;
  }

  public String getProducer() {
    return producer == null ? "" : producer;
  }

  public String getSubTitle() {
    return subTitle == null ? "" : subTitle;
  }

  public String getShareUrl() {
    return shareUrl == null ? "" : shareUrl;
  }

  public String getLiveUrl() {
    return liveUrl == null ? "" : liveUrl;
  }

  public String getLiveTime() {
    return liveTime == null ? "" : liveTime;
  }

  @Override
  public QualityItem getQualityItem() {
    QualityItem qualityItem = super.getQualityItem();
    if (qualityItem == null) {
      qualityItem = new QualityItem();
      qualityItem.setUrl(liveUrl);
      setQualityItem(qualityItem);
    }
    return qualityItem;
  }

  /**
   * 线路切换
   */
  public void resetLiveUrl() {
    if (isSwitchOpen() && !TextUtils.isEmpty(getSpUrlList().getCurrentLiveUrl())) {
      getSpUrlList().setNextLiveTimeStamp();
      String url = getSpUrlList().getCurrentLiveUrl();
      if (!StringUtils.isEmptyData(url)) {
        liveUrl = url;
      }


    } else if (ListUtil.exist(liveUrlList)) {
      AJLiveUrlListItem listItem = liveUrlList.get(0);
      String url = listItem.getUrl();
      if (!StringUtils.isEmptyData(url)) {
        liveUrl = url;
      }

    }
  }

  public ArrayList<AJLiveUrlListItem> liveUrlList;
  public boolean isVipUser;
  public int audioCount;
  public boolean isUploadVideoLog; //用于标识是否已经上传视频收听记录
  public boolean isUploadAudioLog;    //用于标识是否已经上传音频收听记录
  public boolean isAllLoaded;
  public int loadedCount;//客户端标记音频自带栏目playlist的下载进度
  public int position;
  //客户端字段
  public PlayListItem parentAlbum;  //父级专辑
  public long brandId;
  public String authorName;
  public String author_name;
  public boolean isSpecialTopic;
  public String originAlbumName;
  public long originAlbumPhId;
  public String hotRadioId;     //热点音频id（记录）
  public String hotRadioIntro;  //热点音频简介（记录）
  public ArrayList<AdvSkipItem> advSkipItems;
  public AudioText audioText;
  public String mustVip;
  public long frequencyId;
  public boolean isHtmlAudio;
  // The older player's members (com.belnoro.RadioManager and its helpers)
  public long albumPhId;
  public long audioId; // the older audio library's audio id
  public int isLiveRoom;
  public String intro;
  private org.velbevik.entity.PlayInfo playInfo;

  public org.velbevik.entity.PlayInfo getPlayInfo() {
    return playInfo;
  }

  public void setPlayInfo(org.velbevik.entity.PlayInfo playInfo) {
    this.playInfo = playInfo;
  }

  public boolean existLiveRoom() {
    return isLiveRoom == 1;
  }

  public boolean isLibraryAudio() {
    return isAudioMaterial;
  }

  public boolean isCommunityPlaySource() {
    return communityMenu != null;
  }


  public String getVideoType() {
    if (isPluginVideo) {
      return "plugin";
    } else if (isLive() || isLive) {
      return "program";
    } else if (ownerId == 10609602 && isVideoTopic()) {
      if (isDateStringStartWithDate(getSubject())) {
        return "program";
      }
    }
    return "video";
  }

  public boolean isDateStringStartWithDate(String dateString) {
    Pattern pattern = Pattern.compile("^\\d{4}(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])");
    Matcher matcher = pattern.matcher(dateString);
    return matcher.find() && matcher.start() == 0;
  }

  public String getShowImage() {
    String imgUrl = getUrl();
    if (isProgram() || isFrequency() || TextUtils.isEmpty(imgUrl)) {
      return getImgPath();
    } else {
      return imgUrl;
    }
  }

  public long getPhId() {
    if (phid != 0) {
      return phid;
    } else if (phId != 0) {
      return phId;
    }
    return 0;
  }

  public boolean isLiveAudio() {
    return isLive();
  }

  public boolean isLive() {
    return live == 1;
  }

  public boolean isPhoneLive() {
    return isLive() && getLiveType() == 1;
  }

  public boolean isTraditionLive() {
    return isLive() && getLiveType() == 0;
  }

  public boolean isTopic() {
    return type != null && type.equalsIgnoreCase("t");
  }

  public boolean isProgram() {
    return type != null && type.equalsIgnoreCase("p");
  }

  public boolean isHtml() {
    return isHtmlAudio;
  }

  public boolean isSchema() {
    return type != null && type.equalsIgnoreCase("schema");
  }

  @Override
  public String toString() {
    return "PlayListItem{" +
            "programId=" + programId +
            ", name='" + name + '\'' +
            ", imgPath='" + imgPath + '\'' +
            ", producer='" + producer + '\'' +
            ", presenter='" + presenter + '\'' +
            ", liveUrl='" + liveUrl + '\'' +
            ", liveTime='" + liveTime + '\'' +
            ", skipHead=" + skipHead +
            ", schedule='" + schedule + '\'' +
            ", phid=" + phid +
            ", programType='" + programType + '\'' +
            ", shareUrl='" + shareUrl + '\'' +
            ", type='" + type + '\'' +
            ", subject='" + subject + '\'' +
            ", content='" + content + '\'' +
            ", subTitle='" + subTitle + '\'' +
            ", url='" + url + '\'' +
            ", id=" + id +
            ", live=" + live +
            ", topicId=" + topicId +
            ", shareIntro='" + shareIntro + '\'' +
            ", shareLink='" + shareLink + '\'' +
            '}';
  }

  @Override
  public int hashCode() {
    int result = (int) (programId ^ (programId >>> 32));
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (imgPath != null ? imgPath.hashCode() : 0);
    result = 31 * result + (producer != null ? producer.hashCode() : 0);
    result = 31 * result + (presenter != null ? presenter.hashCode() : 0);
    result = 31 * result + (liveUrl != null ? liveUrl.hashCode() : 0);
    result = 31 * result + (liveTime != null ? liveTime.hashCode() : 0);
    result = 31 * result + String.valueOf(skipHead).hashCode();
    result = 31 * result + (schedule != null ? schedule.hashCode() : 0);
    result = 31 * result + (int) (phid ^ (phid >>> 32));
    result = 31 * result + (int) (phId ^ (phId >>> 32));
    result = 31 * result + (programType != null ? programType.hashCode() : 0);
    result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (subject != null ? subject.hashCode() : 0);
    result = 31 * result + (content != null ? content.hashCode() : 0);
    result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (int) (id ^ (id >>> 32));
    result = 31 * result + live;
    result = 31 * result + (int) (topicId ^ (topicId >>> 32));
    result = 31 * result + (shareIntro != null ? shareIntro.hashCode() : 0);
    result = 31 * result + (shareLink != null ? shareLink.hashCode() : 0);
    result = 31 * result + (hotMusicUrl != null ? hotMusicUrl.hashCode() : 0);
    result = 31 * result + (aacUrl != null ? aacUrl.hashCode() : 0);
    return result;
  }

  /**
   * 按phid/phId计算，两者都无时退回itemId
   *
   * @return
   */
  public int hashSimpleCode() {
    if (phid > 0 || phId > 0) {
      int result = (int) (phid ^ (phid >>> 32));
      result = 31 * result + (int) (phId ^ (phId >>> 32));
      return result;
    }
    return NumberUtil.stringToInt(itemId);
  }

  @Override
  public ShareMedia getShareMedia(int shareType) {
    HashMap<String, Object> extraParams;
    ShareMedia shareMedia = new ShareMedia();
    extraParams = new HashMap<String, Object>();
    if (shareInfo != null) {
      shareMedia.setTitle(shareInfo.getTitle());
      shareMedia.setFriendTitle(shareInfo.friendTitle());
      shareMedia.setContent(shareInfo.getContent());
      shareMedia.setLink(shareInfo.getLink());
      shareMedia.setWxMiPath(shareInfo.getWxMiPath());
      shareMedia.setWxMiUserName(shareInfo.getWxMiUserName());
      shareMedia.setImageUrl(shareInfo.imgPath());
      if(!TextUtils.isEmpty(shareInfo.getAacUrl())){
        shareMedia.setAac(shareInfo.getAacUrl());
      }
      extraParams.put("shareUrl", shareInfo.getLink());
    }else {
      shareMedia.setTitle(sharetitle);
      shareMedia.setFriendTitle(sharetitle);
      shareMedia.setContent(sharecontent);
      shareMedia.setLink(shareLink);
      shareMedia.setAac(getAacUrl());
      shareMedia.setImageUrl(TextUtils.isEmpty(url) ? imgPath : url);
      extraParams.put("shareUrl", shareLink);
      if (isProgram()) {
        if(!TextUtils.isEmpty(producer)){
          shareMedia.setTitle(shareMedia.getTitle()+ "(" + producer+ ")");
          shareMedia.setFriendTitle(shareMedia.getTitle());
        }
        if(TextUtils.isEmpty(shareMedia.getContent())){
          shareMedia.setContent(shareMedia.getTitle());
        }
      }
    }
    extraParams.put("programId", programId);
    if (isTopic()) {
      extraParams.put("topicId", topicId);
      extraParams.put("type", "t");
    } else {
      extraParams.put("type", "p");
    }
    shareMedia.setExtraParams(extraParams);
    return shareMedia;
  }

  @SuppressWarnings("NullableProblems")
  @Override
  public PlayListItem clone() {

    try {
      return (PlayListItem) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return null;
  }

  public HashMap<String, Object> getVideoInfo() {
    HashMap<String, Object> video_info = new HashMap<>();
    if (originAlbumPhId > 0) {
      MapUtilKt.setKV(video_info, "play_list_type", "album");
      MapUtilKt.setKV(video_info, "play_list_id", originAlbumPhId);
      MapUtilKt.setKV(video_info, "play_list_name", originAlbumName);
    }
    MapUtilKt.setAuthorId(video_info, String.valueOf(authorId));
    if (!TextUtils.isEmpty(authorName)) {
      MapUtilKt.setKV(video_info, "author_name", authorName);
    }
    MapUtilKt.setString(video_info, "play_type", "video");
    MapUtilKt.setString(video_info, "play_url", getQualityItem().getUrl());
    video_info.put("is_live", isLive());
    MapUtilKt.setKV(video_info, "video_title", getShowName());
    MapUtilKt.setKV(video_info, "video_duration", getDuration());
    MapUtilKt.setKV(video_info, "created_at_time", createdAtTime);
    MapUtilKt.setKV(video_info, "created_at_day", createdAtDay);
    if (programId > 0) {
      MapUtilKt.setProgramId(video_info, programId);
    }
    if (!TextUtils.isEmpty(name)) {
      MapUtilKt.setKV(video_info, "program_name", name);
      MapUtilKt.setKV(video_info, "owner_name", name);
    }
    if (createdAtTime > 0) {
      MapUtilKt.setKV(video_info, "history_interval_time",
              (TimeUtils.now() / 1000) - createdAtTime);
    }
    MapUtilKt.setKV(video_info, "is_vip", isVipAudio());
    return video_info;
  }

  public String getShowName() {
    if (playBackMode) {//回播标题
      return name;
    }
    if (communityMenu != null) {
      return communityMenu.getTitle();
    }
    if (isShowTopic == 0) {
      if (TextUtils.isEmpty(getPresenter())) {
        return getTitle();
      }
      return getPresenter() + "：" + getTitle();
    }
    if (!TextUtils.isEmpty(subject)) {
      return subject;
    }
    if (!TextUtils.isEmpty(subTitle)) {
      return subTitle;
    }
    return name;
  }

  /**
   * 获取音频时长
   *
   * @return
   */
  public double getDuration() {
    if (duration > 0) {
      return duration;
    } else {
      if (NumberUtil.stringToInt(musicTime) > 0) {
        duration = NumberUtil.stringToInt(musicTime);
        return duration;
      }
    }
    return 0;
  }
}
