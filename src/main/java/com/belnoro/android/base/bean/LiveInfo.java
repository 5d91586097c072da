/*
 * Holds one live room's data, filled by Gson as the SerializedName annotation shows, and answers
 * questions about playback, presenters, admins, guests on mic, background and sharing. Many
 * getters turn null into "" or an empty list so callers need no null checks. Some of those empty
 * lists are fresh and not kept, while getGuestList and getApplyGuestList store the list they
 * create. getVideoAttachList writes room fields into its first video on every call, and
 * getVideoPlayerModel, isVideoLandSpace and getAllVideoList all read that same object.
 * getAllVideoList also asks the global MediaManager which picture is playing.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.belnoro.android.base.share.model.IShareMedia;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.share.presenter.ShareManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.polling.bean.PackInfo;
import com.belnoro.android.support.social.share.ShareMedia;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 节目信息
 */
public class LiveInfo implements Serializable, IShareMedia {

    public long programId;// 节目id
    public long phId;// 节目直播主页PHID
    public long topicId;// 帖子ID
    private String author_id;//直播间所属场馆ID
    private int is_fav;//是否关注该场馆
    private int can_play;//是否允许播放该场馆视频
    private String vipCardLink;//直播间vip卡购买入口链接
    public String coverImg;// 直播间封面图
    public long startTime;// 直播间开播时间
    public String content;// 主题描述
    public String contentAttach;// 主题描述
    private ShareInfo shareInfo;// 分享信息
    public String streamId;// 流ID

    public String subject;// 主题描述
    /**
     * -1 is the value before any is received; isEnded tests this field for 2, not liveStatus.
     */
    public int status = -1;

    /**
     * 是否有视频
     */
    public boolean hasVideo() {
        // Goes through getVideoAttachList, which returns a fresh empty list when the field is null
        // or empty, so this is false in both cases.
        return ListUtil.exist(getVideoAttachList());
    }

    /**
     * 获取视频对象
     */
    public VideoAttach getVideoPlayerModel() {
        // Each call to getVideoAttachList copies the room fields onto the same first element
        // again, so the returned object always carries the current program name, ids and start
        // time.
        if (hasVideo()) return getVideoAttachList().get(0);
        return null;
    }

    /**
     * 是否视频全屏播放
     *
     * @return true : 全屏播放
     */
    public boolean isVideoLandSpace() {
        if (ListUtil.exist(getVideoAttachList())) {
            return getVideoAttachList().get(0).isLandscape();
        }
        return false;
    }

    /**
     * Only the first attachment is filled in; any others come back untouched. Its fields are
     * overwritten on every call, so a change such as a new programName shows up on the next read.
     * With no videos, a new empty list is returned and not stored, so adding to it does not change
     * the room.
     */
    public ArrayList<VideoAttach> getVideoAttachList() {
        if (ListUtil.exist(videoAttachList)) {
            VideoAttach vm = videoAttachList.get(0);
            vm.live = 1;// 有视频代表正在直播。
            vm.title = getProgramName();
            vm.subject = getProgramName();
            vm.producer = StringUtils.getStringData(producer);
            vm.phid = phId;
            vm.programId = programId;
            vm.topicId = topicId;
            vm.brandId = NumberUtil.stringToLong(brand_id);
            vm.authorId = NumberUtil.stringToLong(brand_id);
            vm.authorName = getProgramName();
            // This takes startTime as it is, not getStartTime, so the createTime fallback does not
            // reach the video here.
            vm.setCreateTime(startTime);
        } else {
            return new ArrayList<VideoAttach>();
        }
        return videoAttachList;
    }
    private ArrayList<VideoAttach> videoAttachList;// 直播间视频地址

    // 多画面相关属性
    private String default_video_title;//默认直播间播放中的视频标题
    private String is_vip;//0：非vip用户不许看视频；1：vip用户可以看视频
    private ArrayList<VideoSeatBean> other_video_list;//次画面列表

    public ArrayList<VideoSeatBean> getOther_video_list() {
        // The empty list made for null is not stored, so items added to it are lost.
        return other_video_list == null ? new ArrayList<>() : other_video_list;
    }

    public void setOther_video_list(ArrayList<VideoSeatBean> other_video_list) {
        this.other_video_list = other_video_list;
    }

    public String getIs_vip() {
        return is_vip == null ? "" : is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getDefault_video_title() {
        return default_video_title == null ? "" : default_video_title;
    }

    public void setDefault_video_title(String default_video_title) {
        this.default_video_title = default_video_title;
    }

    public void setVideoAttachList(ArrayList<VideoAttach> videoAttachList) {
        this.videoAttachList = videoAttachList;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public MShopLiveSettingBean getmShopLiveSetting() {
        return mShopLiveSetting == null ? new MShopLiveSettingBean() : mShopLiveSetting;
    }

    public void setmShopLiveSetting(MShopLiveSettingBean mShopLiveSetting) {
        this.mShopLiveSetting = mShopLiveSetting;
    }

    /**
     * 美购直播间设置
     */
    private MShopLiveSettingBean mShopLiveSetting;//美购直播间配置


    /**
     * 是否为vivi语音直播间，"1"表示是
     */
    private String vivid;

    public boolean isViviVoice() {
        // Only the exact string "1" gives true; "01" or " 1" give false.
        if(StringUtils.getStringData(vivid).equals("1")){
            return true;
        }
        return false;
    }
    public long getStartTime() {
        // When startTime is missing (0), createTime is used instead. For example, startTime 0 and
        // createTime 5000 give 5000, and any larger startTime wins.
        return Math.max(startTime, createTime);
    }

    /**
     * The default -1 makes isBegin false until a status is received.
     */
    public int liveStatus = -1;// 直播状态 1已开播
    /**
     * The default -1 makes both isTradion and isPhone false.
     */
    public int liveType = -1;// 当前直播间的直播类型 0-博彩直播，1-手机直播
    public long createTime;// 如果没有直播间开播时间 用 直播间创建时间

    private ArrayList<String> banUserList;//禁言对象
    private ArrayList<User> adminList;//管理员列表
    private boolean hasForbiddenPermission;

    private String mStoreImg;//预约直播间跳转到美购互动直播使用
    private String mStoreProductLink;//预约直播间跳转到美购互动直播使用：跳转链接

    public ArrayList<String> getBanUserList() {
        // As with the other list getters, the empty list made for null is not kept in the field.
        return banUserList == null ? new ArrayList<String>() : banUserList;
    }

    public void setIsFav(int is_fav) {
        this.is_fav = is_fav;
    }

    /**
     * 当前用户是否是管理员
     */
    public boolean isAdmin() {
        if (!ListUtil.exist(adminList)) return false;
        for (int i = 0; i < adminList.size(); i++) {
            // This compares against the user from UserCenter without first checking login, unlike
            // isPhonePresenter.
            if (UserCenter.getInstance().getUser().getUserId() == adminList.get(i).getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定用户是否是管理员
     */
    public boolean isAdmin(long uid) {
        if (!ListUtil.exist(adminList)) return false;
        for (int i = 0; i < adminList.size(); i++) {
            if (uid == adminList.get(i).getUserId()) {
                return true;
            }
        }
        return false;
    }

    /** 指定用户是否是主持人 **/
    public boolean isPresenter(long uid){
        // Only the first presenter is compared. With no presenters getPresenterUserId returns 0,
        // so a uid of 0 gives true.
        return getPresenterUserId() == uid ;
    }

    /**
     * 是否关注了
     */
    public boolean isFav() {
        return is_fav == 1;
    }

    /**
     * 当前场馆可以播放
     */
    public boolean isBrandCanPlay() {
        // Both are needed: a brand id that parses above 0 and can_play exactly 1.
        return getBrandId() > 0 && can_play == 1;
    }

    /**
     * 场馆ID
     */
    public long getBrandId() {
        return NumberUtil.stringToLong(brand_id);
    }

    public void setBrandId(String brand_id) {
        this.brand_id = brand_id;
    }

    private String brand_id;//直播间所属场馆ID
    public int bgImageType;// 背景图类型，0网络图片，1本地等级
    public String rtmpLink;
    public String push_news_status;//推新闻状态
    public String programName;//直播间名称
    public String programimgPath;
    public String shareLink;
    public int guestLimit;//嘉宾上麦上限
    public int isCanLM;//是否能连麦，1支持连麦
    public String isConnect;
    public int applyRequiredIntegral;
    public String forTest;//是否为测试直播间(1测试直播间)
    public ArrayList<Guest> applicantList;//上麦申请列表
    public ArrayList<Guest> guestList;//上麦列表
    public ArrayList<Presenter> presenterList;//主持人列表
    public ArrayList<PlugList> plugList;
    public String intro;//直播间描述
    public String producer;//冠名
    public long serverTime;
    public PackInfo pack;
    public int capacity_pushnews;//推新能力(1有推新能力)

    public int bg_try;// 能否发送试听推荐 1能 0不能
    public long bg_try_expire_at;// 推荐背景的有效期
    public String bg_id;//背景图id
    /**
     * Gson reads the value from either "liveroom_bg" or "liveroomBg" in the JSON and writes it
     * back as "liveroom_bg".
     */
    @SerializedName(alternate = "liveroomBg", value = "liveroom_bg")
    public String liveroom_bg;//直播间背景

    /**
     * 能否发送试听推荐
     */
    public boolean isBgTry() {
        return bg_try == 1;
    }

    /**
     * 直播间背景
     */
    public String getLiveroomBg() {
        return liveroom_bg == null ? "" : liveroom_bg;
    }

    /**
     * 背景图id
     */
    public String getBgId() {
        return bg_id == null ? "" : bg_id;
    }

    public int getBgImageType() {
        return bgImageType;
    }

    public void setBgImageType(int bgImageType) {
        this.bgImageType = bgImageType;
    }

    public int getBgTry() {
        return bg_try;
    }

    public void setBgTry(int bg_try) {
        this.bg_try = bg_try;
    }

    public long getBgTryExpireAt() {
        return bg_try_expire_at;
    }

    public void setBgTryExpireAt(long bg_try_expire_at) {
        this.bg_try_expire_at = bg_try_expire_at;
    }

    public void setBgId(String bg_id) {
        this.bg_id = bg_id;
    }


    /**
     * 博彩直播
     */
    public boolean isTradion() {
        return liveType == 0;
    }

    /**
     * 手机直播
     */
    public boolean isPhone() {
        return liveType == 1;
    }

    /**
     * 是否为主持人
     */
    public boolean isPhonePresenter() {
        // Login is required first. Unlike the other presenter checks, this one looks at every
        // presenter, not only the first.
        if (!UserCenter.getInstance().isLogin() || presenterList == null) return false;
        for (int i = 0; i < presenterList.size(); i++) {
            if (presenterList.get(i).getUserId() == UserCenter.getInstance().getUser().getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 直播间VIP卡链接
     */
    public String getVipCardLink() {
        return vipCardLink == null ? "" : vipCardLink;
    }

    /**
     * 是否直播间已开播
     */
    public boolean isBegin() {
        return liveStatus == 1;
    }

    /**
     * 是否结束了
     */
    public boolean isEnded() {
        // This reads status, while isBegin reads liveStatus, so the two flags are set by different
        // fields.
        return status == 2;
    }

    /**
     * 获取直播间名字
     */
    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    /**
     * 是否能连麦。1支持连麦
     */
    public boolean isCanLM() {
        return isCanLM == 1;
    }

    /**
     * 是否是连麦用户
     */
    public boolean isLMingUser(long userID) {
        // A null guestList gives false, and no list is created here.
        if (guestList != null) {
            for (Guest g : guestList) {
                if (g.getUserId() == userID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取连麦用户组
     */
    public ArrayList<Guest> getGuestList() {
        if (guestList == null) {
            // The new list is stored, so guests added through the returned list stay in the room.
            guestList = new ArrayList<>();
        }
        return guestList;
    }

    /**
     * 删除连麦用户
     */
    public void delGuest(Guest guest) {
        // Only the first guest with a matching user id is removed. The return right after remove
        // means index shifting during the loop never matters.
        if (guestList != null && guestList.size() > 0)
            for (int i = 0; i < guestList.size(); i++) {
                if (guestList.get(i).getUserId() == guest.getUserId()) {
                    guestList.remove(i);
                    return;
                }
            }
    }

    /**
     * 申请连麦列表
     */
    public ArrayList<Guest> getApplyGuestList() {
        if (applicantList == null) {
            applicantList = new ArrayList<>();
        }
        return applicantList;
    }

    /**
     * 添加申请用户
     */
    public void addApplyGuest(Guest guest) {
        // For example, with list [A id 1, B id 2] and a new guest with id 2: B is removed, its
        // username and image are copied onto the new guest, and the list becomes [new id 2, A].
        // With no match the guest is put in front as it is. If applicantList is null nothing is
        // added, so getApplyGuestList must run first to create it.
        Guest _guest = null;
        if (applicantList != null && applicantList.size() > 0) {
            for (int i = 0; i < applicantList.size(); i++) {
                _guest = applicantList.get(i);
                if (_guest.getUserId() == guest.getUserId()) {
                    applicantList.remove(i);
                    break;
                } else {
                    // This reset means _guest is non-null after the loop only when the break on a
                    // match left it set.
                    _guest = null;
                }
            }
        }

        if (applicantList != null) {
            if (_guest != null) {
                guest.setUsername(_guest.getUsername());
                guest.setImgPath(_guest.getImgPath());
            }
            applicantList.add(0, guest);
        }
    }

    /**
     * 获取主持人的用户id
     *
     * @return 用户id
     */
    public long getPresenterUserId() {
        if (presenterList != null && presenterList.size() > 0) {
            // The first presenter in the list serves as the main one here and in the fav, name and
            // image getters below.
            return presenterList.get(0).getUserId();
        }
        return 0L;
    }

    /**
     * 主持人是否被关注
     */
    public boolean isFavoritePresenter() {
        if (presenterList != null && presenterList.size() > 0) {
            return presenterList.get(0).isFav();
        }
        return false;
    }

    public void favoriteBocaiPresenter() {
        if (ListUtil.exist(presenterList)) {
            // The flag is stored as the string "1" and only on the first presenter.
            presenterList.get(0).setIsFav("1");
        }
    }

    /**
     * 获取主持人的名字
     *
     * @return 名字
     */
    public String getPresenterName() {
        if (presenterList != null && presenterList.size() > 0) {
            return presenterList.get(0).getName();
        }
        return "";
    }

    /**
     * 获取主持人的图像
     *
     * @return 路径
     */
    public String getPresenterImgPath() {
        if (presenterList != null && presenterList.size() > 0) {
            return presenterList.get(0).getImgPath();
        }
        return "";
    }

    public String getMStoreImg() {
        return mStoreImg==null?"":mStoreImg;
    }

    public String getMStoreProductLink() {
        return mStoreProductLink==null?"":mStoreProductLink;
    }

    public String mStoreLink;//美购直播间链接

    /**
     * 获取所有主持人的名字，以顿号分隔
     *
     * @return 名字
     */
    public String getPresentersName() {
        // For example, presenter names A, B and C give "A、B、C". A null list gives "", and null
        // entries are skipped.
        StringBuilder sb = new StringBuilder();
        if (presenterList == null) {
            return sb.toString();
        }

        for (int i = 0; i < presenterList.size(); i++) {
            Presenter presenter = presenterList.get(i);
            if (presenter != null) {
                sb.append(presenter.getName());

                // Whether a separator follows a name depends on its index in the whole list.
                if (i < presenterList.size() - 1) {
                    sb.append("、");
                }
            }
        }

        return sb.toString();
    }

    /**
     * 判断视频是否过期
     */
    public boolean isLiveVideoEnd(){
        // Times are compared in seconds, since currentTimeMillis is divided by 1000. For example,
        // start 1000 and end 2000 give true at 2500 and false at 1500. If either bound is 0, the
        // result is false.
        if (ListUtil.exist(videoAttachList)) {
            VideoAttach vm = videoAttachList.get(0);
            long currentTime = System.currentTimeMillis() / 1000;
            long start_time = vm.getStart_time();
            long end_time = vm.getEnd_time();
            if (start_time > 0 && end_time > 0 && (currentTime < start_time || currentTime > end_time)) {
                return true;
            }
        }
        return false;

    }

    /**
     * 数据防空
     */
    public String getCoverImg() {
        return coverImg == null ? "" : coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public ShareInfo getShareInfo() {
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public ShareMedia getShareMedia(int pfType) {
        // Media type 0 is asked of the share info whatever pfType is, and a new ShareInfo is used
        // when the field is null. For phone live (liveType 1), ShareManager then rebuilds the
        // Weibo text from that media.
        ShareMedia sm = getShareInfo().getShareMedia(0);
        if (liveType == 1) {
            sm.setShareWeiboContent(ShareManager.getInstance().getWbContent(sm, true));
        }
        return sm;
    }

    /**
     * Builds the picture list with the main video first and the stored secondary pictures after
     * it, then marks the one being played. If there is no video at all, the list comes back empty.
     */
    public ArrayList<VideoSeatBean> getAllVideoList(String playVideoUrl) {
        ArrayList<VideoSeatBean> list = new ArrayList<>();

        VideoAttach v = getVideoPlayerModel();
        if (v == null) return list;
        VideoSeatBean mainVideo = new VideoSeatBean();
        mainVideo.setMain(true);
        // Only null falls back to "主画面"; an empty title is kept as it is.
        mainVideo.setTitle(default_video_title == null ? "主画面" : default_video_title);
        mainVideo.setUrl(v.getMediaUrl());
        list.add(mainVideo);
        // The stored seat objects themselves are added, so setSelected below changes them inside
        // this room as well.
        list.addAll(this.getOther_video_list());


        // The URL the player is currently playing wins over the playVideoUrl argument. Both
        // MediaManager lookups are null-checked before use.
        MediaInfo mi = MediaManager.sharedInstance().getMediaContext() == null ? null : (MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo() == null ? null : MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo());
        String neddPlayUrl = mi == null ? null : (StringUtils.getStringData(mi.getMediaUrl()));

        if (!TextUtils.isEmpty(neddPlayUrl)) {
            playVideoUrl = neddPlayUrl;
        }
        boolean hasPlayingTransmission = false;
        if (!TextUtils.isEmpty(playVideoUrl)) {
            for (VideoSeatBean videoSeat : list) {
                // The match ignores case, and every matching seat is selected, not only the first.
                if (StringUtils.getStringData(videoSeat.getUrl()).equalsIgnoreCase(playVideoUrl)) {
                    videoSeat.setSelected(true);
                    hasPlayingTransmission = true;
                }
            }
        }
        // This ensures at least one seat is selected, with the main picture as the fallback.
        if (!hasPlayingTransmission) {
            mainVideo.setSelected(true);
        }

        return list;
    }
}
