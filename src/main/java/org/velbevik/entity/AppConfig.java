/*
 * Holds the app's server-side configuration as one serializable object. Most getters replace a
 * null field with "" or a new empty list, so callers can read values without null checks. Some
 * getters go further: the calendar-link getters fall back from the config value to a locally saved
 * SP value and then to a built-in address. getRandomClipAudioTitle picks an entry from the
 * default-title list, and getAjmdUpdate reads one piece of a comma-separated string by position. A
 * few link getters return their field unchanged and can yield null.
 */
package org.velbevik.entity;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import org.velbevik.sharedpreferences.SP;
import com.belnoro.android.base.bean.WarmupMusic;

/**
 * 描述: 存放Config 配置
 */

public class AppConfig implements Serializable {

    private String edit_audio_album_link;       //编辑专辑的链接
    private String edit_audio_history_link;     //编辑历史专辑链接
    private String edit_single_audio_link;      //编辑单个音频
    private ArrayList<String> clip_audio_default_subject;  //加载默认标题
    private String no_reply_bgimg;  //无节目单的背景
    private String h5_point_link;
    private int vote_allow_rank;
    private String post_topic_bgimg;
    private String create_audio_calendar_link;//创建音频日历的链接
    private String query_audio_calendar_link;//音频日历列表的链接
    private ArrayList<LoadingConfigureBean> loading_img;//专辑分享的图片配置

    private ArrayList<WarmupMusic> warmupMusic;   //增加暖场音乐

    private String global_css_version;// 全局css版本号
    private String global_404_imgs;// 以","分割的404覆盖层图片
    /**
     * Kept as a string; getGlobal_live_countdown returns it as text and getGlobalLiveCountDown
     * returns it converted by NumberUtil.stringToInt.
     */
    private String global_live_countdown; //预热时间
    private String flash_img;//闪屏
    private int restrictNumber;//直播间礼物直播间上限

    private ArrayList<LiveBg> liveBgConfig;
    private ArrayList<GifConfig> gifConfig;
    private String publish_audio_album_link;
    /**
     * A comma-separated list, read one piece at a time through getAjmdUpdate.
     */
    private String ajmd_update;
    private String global_complain_and_suggest_info;    // 投诉和建议的头部信息
    private ArrayList<ComplainAndSuggestWord> global_complain_and_suggest_words;
    // 举报
    private ArrayList<String> global_report_words;
    private int package_gift_limit;//直播间打包礼物个数
    private String publish_live_message_link;//直播间聊天公共接口

    public ArrayList<String> getClip_audio_default_subject() {
        // A null field yields a new empty list on each call that is never stored, so items added
        // to it do not reach the config.
        return clip_audio_default_subject == null ? new ArrayList<String>() : clip_audio_default_subject;
    }

    /**
     * An empty list returns "" before Random.nextInt runs, which would throw on a bound of 0. With
     * 3 titles, nextInt(3) picks index 0, 1 or 2, and that entry is passed through
     * StringUtils.getStringData.
     */
    public String getRandomClipAudioTitle() {
        return getClip_audio_default_subject().size() == 0 ? "" :
                StringUtils.getStringData(getClip_audio_default_subject().get(new Random().nextInt(getClip_audio_default_subject().size())));

    }

    public void setClip_audio_default_subject(ArrayList<String> clip_audio_default_subject) {
        this.clip_audio_default_subject = clip_audio_default_subject;
    }

    public String getNo_reply_bgimg() {
        return no_reply_bgimg == null ? "" : no_reply_bgimg;
    }

    public void setNo_reply_bgimg(String no_reply_bgimg) {
        this.no_reply_bgimg = no_reply_bgimg;
    }

    public String getH5_point_link() {
        return StringUtils.getStringData(h5_point_link);
    }

    public void setH5_point_link(String h5_point_link) {
        this.h5_point_link = h5_point_link;
    }

    public void setVote_allow_rank(int vote_allow_rank) {
        this.vote_allow_rank = vote_allow_rank;
    }

    public int getVote_allow_rank() {
        return vote_allow_rank;
    }

    public String getPost_topic_bgimg() {
        return StringUtils.getStringData(post_topic_bgimg);
    }

    public void setPost_topic_bgimg(String post_topic_bgimg) {
        this.post_topic_bgimg = post_topic_bgimg;
    }


    public void setCreate_audio_calendar_link(String create_audio_calendar_link) {
        this.create_audio_calendar_link = create_audio_calendar_link;
    }

    public void setQuery_audio_calendar_link(String query_audio_calendar_link) {
        this.query_audio_calendar_link = query_audio_calendar_link;
    }

    /**
     * Reads the same string that getGlobal_live_countdown returns, converted by
     * NumberUtil.stringToInt.
     */
    public int getGlobalLiveCountDown() {
        return NumberUtil.stringToInt(global_live_countdown);
    }

    public String getFlash_img() {
        return StringUtils.getStringData(flash_img);
    }

    public void setFlash_img(String flash_img) {
        this.flash_img = flash_img;
    }

    public String getGlobal_css_version() {
        return StringUtils.getStringData(global_css_version);
    }

    public void setGlobal_css_version(String global_css_version) {
        this.global_css_version = global_css_version;
    }

    public String getGlobal_404_imgs() {
        return StringUtils.getStringData(global_404_imgs);
    }

    public void setGlobal_404_imgs(String global_404_imgs) {
        this.global_404_imgs = global_404_imgs;
    }

    public String getGlobal_live_countdown() {
        return StringUtils.getStringData(global_live_countdown);
    }

    public void setGlobal_live_countdown(String global_live_countdown) {
        this.global_live_countdown = global_live_countdown;
    }

    /**
     * The config value wins when it is not empty. Otherwise the SP key "audio_create_link" is read
     * (twice: once to test, once to return). Otherwise a built-in default is used.
     */
    public String getCreate_audio_calendar_link() {
        if (!StringUtils.isEmptyData(create_audio_calendar_link))//优先读取配置中的
            return create_audio_calendar_link;
        else if (!StringUtils.isEmptyData(SP.getInstance().readString("audio_create_link")))//其次读取保存在本地的
            return SP.getInstance().readString("audio_create_link");
        else
            return "http://m.radio-host.example/plugin/calendar/choose.html";//最终使用默认
    }

    /**
     * Same three-step order as the create link, using the SP key "audio_list_link".
     */
    public String getQuery_audio_calendar_link() {
        if (!StringUtils.isEmptyData(query_audio_calendar_link))//优先读取接口中的
            return query_audio_calendar_link;
        else if (!StringUtils.isEmptyData(SP.getInstance().readString("audio_list_link")))//其次读取保存在本地的
            return SP.getInstance().readString("audio_list_link");
        else
            return "http://m.radio-host.example/plugin/calendar/list.html";//最终使用默认
    }

    public ArrayList<LoadingConfigureBean> getLoading_img() {
        return loading_img == null ? new ArrayList<LoadingConfigureBean>() : loading_img;
    }

    /**
     * This returns the restrictNumber field.
     */
    public int getRestrictNumber() {
        return restrictNumber;
    }

    public int getPackage_gift_limit() {
        return package_gift_limit;
    }

    public void setPackage_gift_limit(int package_gift_limit) {
        this.package_gift_limit = package_gift_limit;
    }

    public ArrayList<LiveBg> getLiveBgConfig() {
        return liveBgConfig == null ? new ArrayList<LiveBg>() : liveBgConfig;
    }

    public void setLiveBgConfig(ArrayList<LiveBg> liveBgConfig) {
        this.liveBgConfig = liveBgConfig;
    }

    public ArrayList<GifConfig> getGifConfig() {
        return gifConfig == null ? new ArrayList<GifConfig>() : gifConfig;
    }

    public void setGifConfig(ArrayList<GifConfig> gifConfig) {
        this.gifConfig = gifConfig;
    }

    /**
     * Unlike most getters here, this one and the edit-link getters below return the field as is,
     * so they can return null.
     */
    public String getPublish_audio_album_link() {
        return publish_audio_album_link;
    }

    public void setPublish_audio_album_link(String publish_audio_album_link) {
        this.publish_audio_album_link = publish_audio_album_link;
    }

    public String getEdit_audio_album_link() {
        return edit_audio_album_link;
    }

    public void setEdit_audio_album_link(String edit_audio_album_link) {
        this.edit_audio_album_link = edit_audio_album_link;
    }

    public ArrayList<WarmupMusic> getWarmupMusic() {
        return warmupMusic == null ? new ArrayList<WarmupMusic>() : warmupMusic;
    }

    public String getEdit_audio_history_link() {
        return edit_audio_history_link;
    }

    public void setEdit_audio_history_link(String edit_audio_history_link) {
        this.edit_audio_history_link = edit_audio_history_link;
    }

    public String getEdit_single_audio_link() {
        return edit_single_audio_link;
    }

    public void setEdit_single_audio_link(String edit_single_audio_link) {
        this.edit_single_audio_link = edit_single_audio_link;
    }

    /**
     * Returns "" when the string is empty or the index is past the last piece. For "a,b,c", index
     * 1 gives "b" and index 3 gives "". Java's split drops trailing empty pieces, so "a,b," yields
     * only two pieces.
     */
    public String getAjmdUpdate(int index) {
        if(!TextUtils.isEmpty(ajmd_update)){
            String[] strs = ajmd_update.split(",");
            if(strs.length > index){
                return strs[index];
            }
        }
        return "";
    }

    /**
     * Null becomes "", as in getPublishLiveMessageLink.
     */
    public String getGlobalComplainAndSuggestInfo() {
        return global_complain_and_suggest_info == null ? "" : global_complain_and_suggest_info;
    }

    /**
     * A null field yields a new unstored empty list, as with the other list getters.
     */
    public ArrayList<ComplainAndSuggestWord> getGlobalComplainAndSuggestWords() {
        return global_complain_and_suggest_words == null
                ? new ArrayList<ComplainAndSuggestWord>() : global_complain_and_suggest_words;
    }

    public ArrayList<String> getGlobalReportWords() {
        return global_report_words == null
                ? new ArrayList<String>() : global_report_words;
    }

    public String getPublishLiveMessageLink() {
        return publish_live_message_link == null ? "" : publish_live_message_link;
    }

    /**
     * The parameter name differs from the field it sets, publish_live_message_link.
     */
    public void setPublishLiveMessageLink(String publishLiveMessageLink) {
        this.publish_live_message_link = publishLiveMessageLink;
    }
}
