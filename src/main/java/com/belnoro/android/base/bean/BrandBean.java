/*
 * Serializable holder for a brand's descriptive, live-broadcast, favourite, clock and media
 * fields. Several values arrive as strings and are exposed twice: a getter returning the string
 * with "" in place of null, and a parsed view through NumberUtil (getLongBrandId,
 * getIntProgramType, getProgramId, isLive, isTop). The parsed views read the raw field, not the
 * null-guarded getter, so the numeric result for a missing value is whatever NumberUtil returns.
 * Flags stored as ints or strings become booleans by comparing with 1.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.NumberUtil;

import java.io.Serializable;

public class BrandBean implements Serializable {

    private String brandId;
    private String brandName;
    private String brandIntro;
    private String brandImgPath;
    private String programType;
    private String live;

    private String top;//是否置顶: 1是, 0否
    private boolean isRecommend;//是否推荐(true或false)
    private String liveTime;//开播时间
    private String liveUrl;//直播地址
    private int isFavorite;//是否有收藏, 1有、0无
    private int isNews; // 是否有新音频
    private String clockSetting;
    private String schema;
    private MediaData media_data;
    private BocaiInfo boCaiInfo;
    /**
     * Kept apart from liveUrl: getLive_url and getLiveUrl read different fields, and setLiveUrl
     * only writes liveUrl.
     */
    private String live_url;
    private int type;
    private boolean hasClock;
    /**
     * Stored as a string with no string getter; getProgramId returns it parsed to long.
     */
    private String program_id;
    public MediaData getMedia_data() {
        return media_data;
    }

    public BocaiInfo getBoCaiInfo() {
        return boCaiInfo;
    }

    public String getLive_url() {
        return live_url == null ? "" : live_url;
    }

    public int getType() {
        return type;
    }

    /**
     * Only exactly 1 gives true, so 0 or 2 both read as not favourited.
     */
    public boolean isFavorite() {
        return isFavorite == 1;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
    public int getIsNews() {
        return isNews;
    }

    public void setIsNews(int isNews) {
        this.isNews = isNews;
    }

    public void setMedia_data(MediaData media_data) {
        this.media_data = media_data;
    }

    public long getProgramId() {
        return NumberUtil.stol(program_id);
    }
    public boolean hasClock() {
        return hasClock;
    }

    public String getLiveUrl() {
        return liveUrl == null ? "" : liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }


    public String getLiveTime() {
        return liveTime == null ? "" : liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getTop() {
        return top == null ? "" : top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getClockSetting() {
        return clockSetting == null ? "" : clockSetting;
    }

    public void setClockSetting(String clockSetting) {
        this.clockSetting = clockSetting;
    }

    public String getBrandId() {
        return brandId == null ? "" : brandId;
    }

    public long getLongBrandId() {
        return NumberUtil.stol(brandId);
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandIntro() {
        return brandIntro == null ? "" : brandIntro;
    }

    public void setBrandIntro(String brandIntro) {
        this.brandIntro = brandIntro;
    }

    public String getBrandImgPath() {
        return brandImgPath == null ? "" : brandImgPath;
    }

    public void setBrandImgPath(String brandImgPath) {
        this.brandImgPath = brandImgPath;
    }

    public String getProgramType() {
        return programType == null ? "" : programType;
    }

    /**
     * Parses programType on every call; isFreq builds on this, so a programType of "3" makes
     * isFreq true.
     */
    public int getIntProgramType() {
        return NumberUtil.stoi(programType);
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getLive() {
        return live == null ? "" : live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    /**
     * Reads the raw live field, so for "1" this is true and for "0" or any other number false.
     */
    public boolean isLive() {
        return NumberUtil.stoi(live) == 1;
    }

    /**
     * Same rule as isLive applied to top; a null top goes to NumberUtil.stoi unchanged rather than
     * as the "" getTop returns.
     */
    public boolean isTop() {
        return NumberUtil.stoi(top) == 1;
    }

    // 判断是否为fm
    public boolean isFreq() {
        return getIntProgramType() == 3;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
