/*
 * Describes one radio entry and its programs as a serializable bean whose flags are kept as
 * strings. The red-station flag gates two other answers: isHotRadio also needs it, and isExpand is
 * forced true for any entry that is not a red station. Several values exist in two spellings, such
 * as hotRadioId and hot_radio_id or liveUrl and live_url. Each spelling has its own getter, with
 * no fallback between them. Inside this file, the nested Program class holds per-program data for
 * the program list and shadows the package's top-level Program.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RadioBean implements Serializable {

    private String img;

    private String isRedRadio;
    private String isHotRadio;
    private String name;
    private String schema;
    private String expand;
    private String intro;
    private String hotRadioId;
    private String img_path;

    //所属频道
    private String channelId;
    public String getChannelId() {
        return channelId == null ? "" : channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isYellowSkin(){
        return StringUtils.getStringData(radioStyle).equalsIgnoreCase("1");
    }

    /**
     * Selection state kept only on this object; no other method reads it.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getLiveUrl() {
        return liveUrl == null ? "" : liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    private String liveUrl;
    private String radioStyle;

    private ArrayList<Program> program;

    private MediaData media_data;

    private String hot_radio_id;
    private String live_url;
    private String playback_mode;

    public String getHotRadioId() {
        return hotRadioId == null ? "" : hotRadioId;
    }

    public void setHotRadioId(String hotRadioId) {
        this.hotRadioId = hotRadioId;
    }
    /**
     * Requires both the hot flag to parse to 1 and isRedRadioStation to hold. For example,
     * isHotRadio "1" with isRedRadio "0" still gives false.
     */
    public boolean isHotRadio(){
        return NumberUtil.stoi(isHotRadio) == 1 && isRedRadioStation();
    }
    public void setIsHotRadio(String isHotRadio){
        this.isHotRadio = isHotRadio;
    }

    /**
     * Returns img as stored, possibly null, unlike getImg_path, which substitutes an empty string.
     */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Any entry that is not a red station counts as expanded whatever expand holds, and a red
     * station is expanded only when expand parses to 1. So isRedRadio "0" gives true, while
     * isRedRadio "1" with expand "0" gives false.
     */
    public boolean isExpand() {
        return NumberUtil.stoi(expand) == 1 || !isRedRadioStation();
    }

    public String getImg_path() {
        return img_path == null ? "" : img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public boolean isRedRadioStation() {
        return StringUtils.getStringData(isRedRadio).equalsIgnoreCase("1");
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    /**
     * Absent values give fresh empty objects that are not stored, so changes made to them do not
     * reach this bean.
     */
    public MediaData getMediaData() {
        return media_data == null ? new MediaData() : media_data;
    }

    public ArrayList<Program> getProgram() {
        return program == null ? new ArrayList<Program>() : program;
    }

    public void setProgram(ArrayList<Program> program) {
        this.program = program;
    }

    public String getHot_radio_id() {
        return hot_radio_id == null ? "" : hot_radio_id;
    }

    public void setHot_radio_id(String hot_radio_id) {
        this.hot_radio_id = hot_radio_id;
    }

    public String getLive_url() {
        return live_url == null ? "" : live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getPlayback_mode() {
        return playback_mode == null ? "" : playback_mode;
    }

    public void setPlayback_mode(String playback_mode) {
        this.playback_mode = playback_mode;
    }

    /**
     * Inner class sharing the name Program with the top-level bean; this one is Serializable
     * since it is held in a list of a Serializable class.
     */
    public class Program implements Serializable{

        /**
         * Fields of one listed program. isNews is stored as an int, while the live and hot flags
         * are strings parsed on read.
         */
        private int isNews;
        private String isHotRadio;
        private String hotRadioId;
        private String liveUrl;
        private String brandId;
        private String img;
        private String intro;
        private String live;
        private String schema;
        private String name;

        public String getIntro() {
            return intro == null ? "" : intro;
        }

        public int getIsNews() {
            return isNews;
        }

        public void setIsNews(int isNews) {
            this.isNews = isNews;
        }

        /**
         * Returns the raw id, possibly null, unlike the outer getHotRadioId, which substitutes an
         * empty string.
         */
        public String getHotRadioId() {
            return hotRadioId;
        }

        public void setHotRadioId(String hotRadioId) {
            this.hotRadioId = hotRadioId;
        }

        /**
         * Checks only this program's own flag; unlike RadioBean.isHotRadio, it does not also
         * require the red-station flag.
         */
        public boolean isHotRadio(){
            return NumberUtil.stoi(isHotRadio) == 1;
        }
        public void setIsHotRadio(String isHotRadio){
            this.isHotRadio = isHotRadio;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public String getLiveUrl() {
            return liveUrl == null ? "" : liveUrl;
        }

        /**
         * The brand id is kept as text and parsed to long through NumberUtil.stol on each call.
         */
        public long getBrandId() {
            return NumberUtil.stol(brandId);
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getImg() {
            return img == null ? "" : img;
        }

        public boolean isLive(){
            return NumberUtil.stoi(live) == 1;
        }

        public String getSchema() {
            return schema == null ? "" : schema;
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }
}
