/*
 * Describes one capacity (module) of a brand page, keyed by a numeric type id that the server
 * sends as the string capacity_id. The type checks (isKnown, isLinkCapacity, isCommunityCapacity,
 * isMiTicketCapacity, isSpecialCapacity) each parse that id through getCapacityId, so the string
 * and the TYPE_ constants must stay in step. Most string getters return "" or a normalised value
 * in place of null. The counters keep raw ints but are read back as display strings, except
 * getIntegerFavCount, which BrandHeadBean uses for arithmetic.
 */
package org.velbevik.brand.model.bean;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

public class BrandCapacityBean implements Serializable {

    public static final int TYPE_PROGRAM = 7;
    public static final int TYPE_HISTORY = 8;
    public static final int TYPE_INTRO = 9;
    /**
     * 废弃了
     */
    @Deprecated
    public static final int TYPE_HOT = 10;
    public static final int TYPE_PRESENTER = 11;
    public static final int TYPE_PROGRAM_CHANNEL = 12;
    public static final int TYPE_RELATION_BRAND = 16;
    public static final int TYPE_INFO = 34;
    public static final int TYPE_LINK = 54;
    public static final int TYPE_COMMUNITY = 45;
    public static final int TYPE_MI_TICKET = 65;
    public static final int TYPE_AUDIO_LIBRAY = 999;
    public static final int TYPE_MSTORE = 1000;
    /**
     * Ids that isKnown accepts. TYPE_COMMUNITY, TYPE_AUDIO_LIBRAY and TYPE_MSTORE are not in it;
     * they have their own checks below. The deprecated TYPE_HOT is still a member, so a capacity
     * with id 10 still counts as known.
     */
    private static final HashSet<Integer> KNOWN_TYPE_SET = new HashSet<Integer>() {
        {
            add(TYPE_PROGRAM);
            add(TYPE_HISTORY);
            add(TYPE_INTRO);
            add(TYPE_HOT);
            add(TYPE_PRESENTER);
            add(TYPE_PROGRAM_CHANNEL);
            add(TYPE_RELATION_BRAND);
            add(TYPE_INFO);
            add(TYPE_LINK);
            add(TYPE_MI_TICKET);
        }
    };

    private String isShow;

    private String capacity_id;

    private String name;
    /**
     * 一行四个图文或者加编号
     */
    private String imgpath1;
    /**
     * 一行4个圆形图片
     */
    private String imgpath2;
    /**
     * When true, getSex reports -1 whatever sex holds.
     */
    private boolean isNetWork;
    private int sex;
    private String rangk;
    private String rank_img;
    private String schema;

    private int topic_count;
    private int reply_count;
    private String liveProvince;
    private int fav_count;
    public boolean isIconSelect;
    private BrandHeadCalendarBean history;
    private List<PresenterBean> presenter;
    private List<Program> program;
    private String intro;

    public boolean isNetWork() {
        return isNetWork;
    }

    public void setNetWork(boolean isNetWork) {
        this.isNetWork = isNetWork;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    /**
     * Only the string "1", in any case, counts as shown; any other value means hidden.
     */
    public boolean isShow() {
        return StringUtils.getStringData(isShow).equalsIgnoreCase("1");
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    /**
     * Parses capacity_id on every call, so a value that is not in KNOWN_TYPE_SET, such as "45"
     * (community), gives false.
     */
    public boolean isKnown() {
        return KNOWN_TYPE_SET.contains(getCapacityId());
    }

    public boolean isLinkCapacity() {
        return getCapacityId() == TYPE_LINK;
    }

    public boolean isCommunityCapacity() {
        return getCapacityId() == TYPE_COMMUNITY;
    }

    public boolean isMiTicketCapacity() {
        return getCapacityId() == TYPE_MI_TICKET;
    }

    /**
     * True for ids 999 and 1000, neither of which is in KNOWN_TYPE_SET.
     */
    public boolean isSpecialCapacity() {
        return getCapacityId() == TYPE_AUDIO_LIBRAY || getCapacityId() == TYPE_MSTORE;
    }

    public String getCapacity_id() {
        return capacity_id;
    }

    /**
     * Every type check goes through this parse of the raw string. getCapacity_id returns the
     * unparsed value.
     */
    public int getCapacityId() {
        return NumberUtil.stringToInt(capacity_id);
    }

    public void setCapacityId(String id) {
        this.capacity_id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgpath1() {
        return StringUtils.getStringData(imgpath1);
    }

    public void setImgpath1(String brand_img) {
        this.imgpath1 = brand_img;
    }

    public String getImgpath2() {
        return StringUtils.getStringData(imgpath2);
    }

    public void setImgpath2(String type_name) {
        this.imgpath2 = type_name;
    }

    public List<PresenterBean> getPresenter() {
        return presenter;
    }

    public void setPresenter(List<PresenterBean> presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns -1 for a network capacity, so callers can tell it apart from any stored sex value.
     */
    public int getSex() {
        if (isNetWork()) {
            return -1;
        }
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRangk() {
        return StringUtils.getStringData(rangk);
    }

    /**
     * Unlike the other setters, this one normalises on write through StringUtils.getStringData,
     * the same call the getter makes on read.
     */
    public void setRangk(String rangk) {
        this.rangk = StringUtils.getStringData(rangk);
    }

    public String getRankImg() {
        return StringUtils.getStringData(rank_img);
    }

    public void setRankImg(String rankImg) {
        this.rank_img = rankImg;
    }

    public String getLiveProvince() {
        return StringUtils.getStringData(liveProvince);
    }

    public void setLiveProvince(String province) {
        this.liveProvince = province;
    }

    /**
     * Returns a display string built by NumberUtil.getViewCountW, not the raw count. getReplyCount
     * and getFavCount follow the same pattern.
     */
    public String getTopicCount() {
        return NumberUtil.getViewCountW(topic_count);
    }

    public void setTopicCount(int count) {
        this.topic_count = count;
    }

    public String getReplyCount() {
        return NumberUtil.getViewCountW(reply_count);
    }

    public void setReplyCount(int count) {
        this.reply_count = count;
    }

    public String getFavCount() {
        return NumberUtil.getViewCountW(fav_count);
    }

    /**
     * Raw fav count, which BrandHeadBean.favoriteSuccess reads so that it can add or subtract one
     * before calling setFavCount.
     */
    public int getIntegerFavCount() {
        return fav_count;
    }

    public void setFavCount(int count) {
        this.fav_count = count;
    }

    public BrandHeadCalendarBean getBrandHeadCalendarBean() {
        return history;
    }

    public List<Program> getProgram() {
        return program;
    }

    public String getIntro() {
        return intro;
    }
}
