/*
 * Serializable audio detail bean, mostly string fields, that converts itself into other models.
 * convertToPlayListItem and convertToAudioItem parse the numeric strings with NumberUtil.
 * convertToPlayListItem also rebuilds shareInfo as the base share type through a Gson round trip.
 * getItemsfromDetails builds the rows for the detail list. It adds the related-album section first
 * and then the recommended-audio section, and each section has a header row. If both sections are
 * empty, it adds a single text placeholder row. The private string fields are read through getters
 * that return either a normalized value or "" for null.
 */
package org.velbevik.module.audiolibrary.model.bean;

import com.google.gson.Gson;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;
import org.velbevik.utils.TimeUtils;

public class AudioDetail implements Serializable{
    public int downloadStatus;
    public int progress;
    public String phId;
    public String subType;
    public String topicId;
    public String topicType;
    public String subject;
    public String content;
    public String replyCount;
    public String likeCount;
    public String programId;
    public String programName;
    public String imgPath;
    public String producer;
    public String programImgpath;
    public String programPresenter;
    public String speaker;
    public String audioTime;
    public String description;
    public LikeInfo likeInfo;
    public String audioCount;
    public ShareInfo shareInfo;
    public String tags;
    public String liveUrl;
    public String listenCount1;
    /**
     * Most flags and counts are kept as strings because the bean holds values as received. Callers
     * convert them with NumberUtil or compare them with "1".
     */
    public String locked;
    public int listenCount;
    private String isFavorited;
    private String liveTime;
    private String location;
    private String hot;

    public String getPostTime() {
        return StringUtils.getStringData(postTime);
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    private String postTime;

    public String getHot() {
        return StringUtils.getStringData(hot);
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String isLike;

    public RelatedAlbum relatedAlbum;
    public RecommendAudios recommendAudios;
    /**
     * Stores the int as a string, so isFavorite returns true only when 1 was passed in.
     */
    public void setIsFavorite(int isFavorite){
        this.isFavorited = StringUtils.getStringData(isFavorite);
    }

    public boolean isFavorite(){
        return StringUtils.getStringData(isFavorited).equals("1");
    }

    /**
     * Builds a playable item from the program fields and sets fixed defaults: type "t", ids 0 and
     * no live flags. liveUrl is also used as the share URL.
     */
    public PlayListItem convertToPlayListItem(){
        PlayListItem playListItem = new PlayListItem();
        playListItem.programId = NumberUtil.stringToLong(programId);
        playListItem.name = programName;
        playListItem.imgPath = programImgpath;
        playListItem.producer = producer;
        playListItem.presenter = programPresenter;
        playListItem.liveUrl = liveUrl;
        // audioTime is in seconds and is scaled to milliseconds before formatting; for example,
        // "90" becomes 90000.
        playListItem.liveTime = TimeUtils.parsePlayTime(NumberUtil.stringToInt(audioTime)*1000);
        playListItem.musicTime = StringUtils.getStringData(audioTime);
        playListItem.skipHead = 0;
        playListItem.schedule = "";
        playListItem.phid = NumberUtil.stringToInt(phId);
        playListItem.intro = description;
        playListItem.programType = "";
        playListItem.shareUrl = liveUrl;
        playListItem.type = "t";
        playListItem.subject = subject;
        playListItem.content = content;
        playListItem.subTitle = subject;
        playListItem.url = imgPath;
        playListItem.id = 0;
        playListItem.live = 0;
        playListItem.isLiveRoom = 0;
        playListItem.topicId = NumberUtil.stringToLong(topicId);
        playListItem.topicType = NumberUtil.stringToInt(topicType);
        // Serializing to JSON and parsing back converts the community ShareInfo into the base
        // share ShareInfo class by matching field names.
        playListItem.shareInfo = new Gson().fromJson(new Gson().toJson(shareInfo), com.belnoro.android.base.share.model.bean.ShareInfo.class);
        return playListItem;
    }

    /**
     * 根据详情数据构建
     * @return
     */
    public AudioItem convertToAudioItem(){
        AudioItem item = new AudioItem();
        item.programId = NumberUtil.stringToLong(programId);
        item.programName = programName;
        item.setImgPath(imgPath);
        item.producer = producer;
        item.setDescription(description);
        item.programImgpath = programImgpath;
        item.programPresenter = programPresenter;
        item.speaker = speaker;
        item.isLike = NumberUtil.stringToInt(isLike);
        item.audioTime = NumberUtil.stringToInt(audioTime);
        item.phId = NumberUtil.stringToLong(phId);
        item.setSubject(subject);
        item.content = content;
        item.topicId = NumberUtil.stringToLong(topicId);
        item.shareInfo = shareInfo;
        item.setTags(tags);
        item.topicType = NumberUtil.stringToInt(topicType);
        item.replyCount = NumberUtil.stringToInt(replyCount);
        item.likeCount = NumberUtil.stringToInt(likeCount);
        item.audioCount = NumberUtil.stringToInt(audioCount);
        item.subType = NumberUtil.stringToInt(subType);
        item.setLiveUrl(liveUrl);
        return item;
    }

    public boolean isLike(){
        return StringUtils.getStringData(isLike).equalsIgnoreCase("1");
    }

    private boolean hasRecommendAudios(){
        return recommendAudios != null && recommendAudios.list != null && recommendAudios.list.size()>0;
    }

    /**
     * Row order matters to the list: album rows come before recommended rows. The placeholder row
     * appears only when both sections are empty.
     */
    public ArrayList<LocalAudioDetailItem> getItemsfromDetails(){
        ArrayList<LocalAudioDetailItem> items = new ArrayList<>();
        if(hasRelatedAlbum()){
            items.addAll(getItemsfromAlbum());
        }
        if(hasRecommendAudios()){
            items.addAll(getItemsfromAudios());
        }
        if(items.size() == 0){
            items.add(new LocalAudioDetailItem("本节目还没有其他声音，先去评论此声音鼓励主播吧"));
        }
        return items;
    }

    private boolean hasRelatedAlbum() {
        return relatedAlbum != null && relatedAlbum.list != null && relatedAlbum.list.size() > 0;
    }

    /**
     * The first row is the section header with type 0 and its title. The first album row hides its
     * top line because it sits directly under that header.
     */
    private ArrayList<LocalAudioDetailItem> getItemsfromAlbum(){
        ArrayList<LocalAudioDetailItem> items = new ArrayList<>();
        LocalAudioDetailItem item = new LocalAudioDetailItem(0,"相关专辑");
        items.add(item);
        for(int i=0;i<relatedAlbum.list.size();i++){
            item = new LocalAudioDetailItem(relatedAlbum.list.get(i));
            if(i == 0){
                item.hideTopLine = true;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Appends recommended entries to the given list. The first entry again hides its top line to
     * sit flush under the header that the caller already added.
     */
    private ArrayList<LocalAudioDetailItem>  getItemsfromAudios(ArrayList<LocalAudioDetailItem> array){
        LocalAudioDetailItem item = null;
        for( int i = 0 ; i < recommendAudios.list.size(); i++){
            item = new LocalAudioDetailItem( recommendAudios.list.get(i));
            if(i == 0){
                item.hideTopLine = true;
            }
            array.add(item);
        }
        return array;
    }

    /**
     * The header row is built from the whole recommendAudios object. Padding is shown only when an
     * album section comes before it, which separates the two sections.
     */
    private ArrayList<LocalAudioDetailItem> getItemsfromAudios(){
        ArrayList<LocalAudioDetailItem> items = new ArrayList<>();
        LocalAudioDetailItem item = new LocalAudioDetailItem(recommendAudios);
        item.setShowPadding(hasRelatedAlbum()?true:false);
        items.add(item);
        return getItemsfromAudios(items);
    }

    /**
     * 是否为手机主播
     * @return
     */
    public boolean isPhoneLive() {
        if(liveUrl != null && !liveUrl.isEmpty() && (liveUrl.contains("media.live.radio.example") || liveUrl.contains("static.live.radio.example"))){
            return true;
        }
        return false;
    }

    public long getProgramId(){
        return NumberUtil.stringToLong(programId);
    }

    /**
     * These getters return "" instead of null, so callers can use the values without a null check.
     */
    public String getProgramName(){
        return programName == null ? "" : programName;
    }

    public String getProgramImgpath(){
        return programImgpath == null ? "" : programImgpath;
    }

    public String getProgramPresenter(){
        return programPresenter == null ? "" : programPresenter;
    }

    public String getProducer(){
        return producer == null ? "" : producer;
    }

    public String getLocation(){
        return location == null ? "" : location;
    }

    public String getLiveTime(){
        return liveTime == null ? "" : liveTime;
    }
}
