/*
 * A feed-item model built on Topic that keeps most server fields as strings and turns them into
 * typed values on read: "1" flags become booleans, numeric strings are parsed through NumberUtil,
 * and most string and list getters return "" or a fresh empty list instead of null. The parsed
 * showType picks one of the SHOW_TYPE_* layouts, and the three block layouts also need a
 * subjectBlock with a non-empty array before the ISubjectBlock checks report them. Several getters
 * choose among fallback sources in a fixed order: author id, display image, phid and the like and
 * favorite counts. getSerializableBusiness adds this class's fields to the parent's stat record,
 * and getAnalysisContentType maps the media kind to a short label.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.belnoro.android.base.stat.StatUtil;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandTopic extends Topic implements ISubjectBlock {
    /**
     * Layout codes compared against getShowType(), which parses the showType string; for example a
     * showType of "10" equals SHOW_TYPE_SUBJECT_BLOCK, and the block checks further down then also
     * inspect subjectBlock.
     */
    public static final int SHOW_TYPE_TEXT   = 0;
    public static final int SHOW_TYPE_IMAGE_SMALL      = 1;
    public static final int SHOW_TYPE_IMAGE_BIG        = 2;  //2. 标题+文字+图片全屏显示(评估图片尺寸)

    public static final int SHOW_TYPE_IMAGE_THREE      = 3; //3. 标题+文字+图片可显示3张，在同一行，左右滑动，不限制张数
    public static final int SHOW_TYPE_AUDIO    		= 4;  //4. 音频piao类似于精品专栏小封面+文字
    public static final int SHOW_TYPE_VIDEO            =5; //5. 视频
    public static final int SHOW_TYPE_VOTE             = 6; //6. 投票
    public static final int SHOW_TYPE_AUDIO_ALBUM      = 7; //7. 专辑，图标+文字
    public static final int SHOW_TYPE_VIDEO_ALBUM      = 8; //8. 视频专辑，无文字
    public static final int SHOW_TYPE_PLUGIN           = 9;//9. 插件,比如日历，体操课表等
    public static final int SHOW_TYPE_SUBJECT_BLOCK    = 10;//10.专题模块，是对显示样式的扩展，用来显示个性化主题的 也包括公告栏目展示
    public static final int SHOW_TYPE_CONTENT_SELECTION_BLOCK = 11;
    public static final int SHOW_TYPE_CUSTOM_BLOCK = 12;
    /**
     * String flag where "1" means liked; isLiked() and getRealLikeCount() both read it.
     */
    private String isLiked;
    private String img_path;
    private String is_brand;
    private String is_content_brand;
    private String is_hide_more;
    private String fromClient;
    private User author_info;
    /**
     * Kept as the raw string; getShowType() parses it to an int each time it is called.
     */
    private String showType;
    private String showStyle;
    private String voteCount;
    private String voteTitle;
    
    private ArrayList<MediaAttach> mediaAttachList;
    private String isOwner;
    private String userId;
    private String url;
    private String nick; //用户昵称
    private String producerSchema;
    private String schema;
    private String is_fav;
    @Deprecated
    private String contentType;
    private List<RecommendModule> liveList;
    private String topTag;
    private int netWorkAudioPosition;
    private boolean isNetWorkSKin;
    private ArrayList<Reply> latelyReply;//评论list
    private String topicUserId;
    private String topicUserNick;

    private String topicUserImgpath;


    private String topicUserIsFav;
    /**
     * May stay null; the getter then hands back a new map that is never stored, so entries put
     * into that map are lost unless a map was set first.
     */
    private HashMap<String, Object> clickTraceInfo;
    private String brandImgPath;
    private String brand_img;
    public boolean isHideLine;
    public boolean isHeader;
    
    public HashMap<String, Object> getClickTraceInfo() {
        if (clickTraceInfo == null) return new HashMap<>();
        return clickTraceInfo;
    }

    public void setClickTraceInfo(HashMap<String, Object> clickTraceInfo) {
        this.clickTraceInfo = clickTraceInfo;
    }

    private int imageColor;

    public int getImageColor() {
        return imageColor;
    }

    public void setImageColor(int imageColor) {
        this.imageColor = imageColor;
    }

    /**
     * Written through the ISubjectBlock override setUnderlineImgResId further down; this class
     * only stores it.
     */
    private int underlineImgResId;

    public int getUnderlineImgResId() {
        return underlineImgResId;
    }

    /**
     * Sets the id through Topic's setter, leaving every other field at its default.
     */
    public BrandTopic(long topicId) {
        setTopicId(topicId);
    }

    public BrandTopic() {

    }

    public int getNetWorkAudioPosition() {
        return netWorkAudioPosition;
    }

    public void setNetWorkAudioPosition(int netWorkAudioPosition) {
        this.netWorkAudioPosition = netWorkAudioPosition;
    }

    public boolean isNetWorkSKin() {
        return isNetWorkSKin;
    }

    public void setNetWorkSKin(boolean netWorkSKin) {
        isNetWorkSKin = netWorkSKin;
    }

    /**
     * Returns the first positive id in this order: author_info's user id, then topicUserId, then
     * userId, otherwise "". For example, with author_info null, topicUserId "0" and userId "42",
     * the result is "42". The stored string is returned as it is, not re-formatted.
     */
    public String getAuthorId(){
        if(author_info!=null&&author_info.getUserId()>0){
            return String.valueOf(author_info.getUserId());
        }else{
            if(NumberUtil.stringToLong(topicUserId)>0)return topicUserId;
            else if(NumberUtil.stringToLong(userId)>0)return userId;
            else return "";
        }

    }

    /**
     * The string flags in this class count as true only when they equal "1", ignoring case; any
     * other text such as "true" reads as false.
     */
    public boolean isContentBrand() {
        return StringUtils.getStringData(is_content_brand).equalsIgnoreCase("1");
    }

    public void setIs_content_brand(String is_content_brand) {
        this.is_content_brand = is_content_brand;
    }

    public boolean isHideMore() {
        return StringUtils.getStringData(is_hide_more).equalsIgnoreCase("1");
    }

    public boolean isFromClient() {
        return StringUtils.getStringData(fromClient).equalsIgnoreCase("1");
    }

    public String getImg_path() {
        return img_path==null?"":img_path;
    }



    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public boolean isBrand() {
        return StringUtils.getStringData(is_brand).equalsIgnoreCase("1");
    }

    public void setIs_brand(String is_brand) {
        this.is_brand = is_brand;
    }

    public boolean isLiked() {
        return StringUtils.getStringData(isLiked).equalsIgnoreCase("1");
    }


    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }




    public User getAuthorInfo() {
        // When no author is set, each call returns a new User that is not kept, so changes made to
        // it do not persist.
        return author_info==null?new User():author_info;
    }

    public void setAuthorInfo(User author_info) {
        this.author_info = author_info;
    }



    public ArrayList<Reply> getLatelyReply() {
        return latelyReply==null?new ArrayList<Reply>():latelyReply;
    }

    public void setLatelyReply(ArrayList<Reply> latelyReply) {
        this.latelyReply = latelyReply;
    }

    public boolean isCommunityStyle(){
       // Community style holds only when showStyle is "1"; a null showStyle reads as "" and gives
       // false.
       return  getShowStyle().equalsIgnoreCase("1");
    }
    public String getShowStyle() {
        return showStyle==null?"":showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    /**
     * Prefers brandImgPath when it is non-empty, otherwise falls back to brand_img, and gives ""
     * when both are missing. For example, brandImgPath "" and brand_img "a.png" give "a.png".
     */
    public String getBrandImgPath() {
        if (TextUtils.isEmpty(brandImgPath)) {
            return brand_img != null ? brand_img : "";
        } else {
            return brandImgPath != null ? brandImgPath : "";
        }
    }

    public void setBrandImgPath(String brandImgPath) {
        this.brandImgPath = brandImgPath;
    }

    /**
     * The setter takes a string, but this getter returns the parsed long, so a value that does not
     * parse as a number will not come back as the text that was set.
     */
    public long getTopicUserId() {
        return NumberUtil.stringToLong(topicUserId);
    }

    public void setTopicUserId(String topicUserId) {
        this.topicUserId = topicUserId;
    }

    public String getTopicUserNick() {
        return topicUserNick==null?"":topicUserNick;
    }

    public void setTopicUserNick(String topicUserNick) {
        this.topicUserNick = topicUserNick;
    }

    public String getTopicUserImgpath() {
        return topicUserImgpath==null?"":topicUserImgpath;
    }

    public void setTopicUserImgpath(String topicUserImgpath) {
        this.topicUserImgpath = topicUserImgpath;
    }

    public String getTopicUserIsFav() {
        return topicUserIsFav==null?"":topicUserIsFav;
    }

    public void setTopicUserIsFav(String topicUserIsFav) {
        this.topicUserIsFav = topicUserIsFav;
    }

    /**
     * True only when topicUserIsFav equals "1", ignoring case.
     */
    public boolean isTopicUserIsFav() {
        return getTopicUserIsFav().equalsIgnoreCase("1");
    }

    public String getTopTag() {
        return topTag==null?"":topTag;
    }


    public ArrayList<MediaAttach> getMediaAttachList() {
        return mediaAttachList==null?new ArrayList<MediaAttach>():mediaAttachList;
    }

    public boolean isOwner() {
        return StringUtils.getStringData(isOwner).equalsIgnoreCase("1");
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * userId is stored as a string: setUserId(42) stores "42", and both this getter and
     * getAuthorId read that string.
     */
    public long getUserId() {
        return NumberUtil.stringToLong(userId);
    }

    public void setUserId(long userId) {
        this.userId = String.valueOf(userId);
    }

    public String getUrl() {
        return url==null?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNick() {
        return nick==null?"":nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSchema() {
        return schema==null?"":schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }


    /**
     * Unlike the other flags, this one is parsed as an int and compared to 1 rather than compared
     * as text.
     */
    public boolean isFav() {
        return NumberUtil.stringToInt(is_fav)==1;
    }

    public String getIs_fav() {
        return is_fav==null?"":is_fav;
    }

    public void setIsFav(String is_fav) {
        this.is_fav = is_fav;
    }

    public String getIsFavorited() {
        return isFavorited==null?"":isFavorited;
    }

    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
    }

    /**
     * Deprecated; isBrandTopic() and isOldTopic() treat a parsed value of 1 as a brand topic and 0
     * as an old topic.
     */
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isBrandTopic(){
       return NumberUtil.stringToInt(contentType)==1;
    }
    public boolean isOldTopic(){
        return NumberUtil.stringToInt(contentType)==0;
    }

    /**
     * Parses showType on every call; the block checks and layout decisions compare this value with
     * the SHOW_TYPE_* constants.
     */
    public int getShowType() {
        return NumberUtil.stringToInt(showType);
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getVoteCount() {
        return voteCount==null?"":voteCount;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public String getVoteTitle() {
        return voteTitle==null?"":voteTitle;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    public String getProducerSchema() {
        return producerSchema==null?"":producerSchema;
    }

    public void setProducerSchema(String producerSchema) {
        this.producerSchema = producerSchema;
    }

    public List<RecommendModule> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<RecommendModule> liveList) {
        this.liveList = liveList;
    }

    /**
     * Picks the first image source that has entries: the content attachment's show files, then the
     * first audio attachment, the first video, the first album, the first calendar plugin, and
     * finally img_path. The video list is read from its field directly, while the others go
     * through getters.
     */
    public String getShowImagePath(){

        if(ListUtil.exist(getContentAttach().getShowFiles())){
           return getContentAttach().getFirstUrl();
        }else  if(ListUtil.exist(getAudioAttach())){
           return  getAudioAttach().get(0).getImgPath();
        }else if(ListUtil.exist(videoAttachList)) {
            return videoAttachList.get(0).getImgPath();
        }else if(ListUtil.exist(getAlbumAttach())) {
            return getAlbumAttach().get(0).getImgPath();
        }else if(ListUtil.exist(getCalendarPluginAttach())) {
            return getCalendarPluginAttach().get(0).getImgPath();
        }else return getImg_path();
    }

    /**
     * 真实收藏数
     */
    public int getRealFavoriteCount(){
        if(StringUtils.getStringData(isFavorited).equalsIgnoreCase("1")&&getFavoritedCount()<=0){
          return 1;
        }else {
            return getFavoritedCount();
        }
    }
    /**
     * Same rule as the favorite count: a liked flag of "1" with a count of zero or less gives 1,
     * and otherwise getLikeCount() is returned unchanged.
     */
    public int getRealLikeCount(){ 

        if(StringUtils.getStringData(isLiked).equalsIgnoreCase("1")&&getLikeCount()<=0){
            return 1;
        }else {
            return getLikeCount();
        }
    }

    /**
     * The first matching kind decides which id is returned: voice or review gives the audio phid,
     * then album (using the override below), then video, and otherwise the topic's own phId.
     */
    public long getRealPhid(){
        if(isVoice()||isReview()){
            return getAudioPhId();
        }else if(isAlbum()){
            return getAlbumPhId();
        }else if(isVideo()){
            return getVideoPhid();
        }else return getPhId();
    }

    @Override
    public long getAlbumPhId() {
        if(ListUtil.exist(getAlbumAttach())){
            return  getAlbumAttach().get(0).getPhId();
        }else
        return super.getAlbumPhId();
    }

    /**
     * 是否收费
     */
    @Override
    public boolean isChargeable() {
        // Because && binds tighter than ||, this reads as (first album attachment exists and is
        // chargeable) or the parent reports chargeable.
        return ListUtil.exist(albumAttach)&& albumAttach.get(0).isChargeable()|| super.isChargeable();
    }

    /**
     * Backing state for ISubjectBlock; recommendPlaceId has no setter in this class.
     */
    private SubjectBlockBean subjectBlock;
    private String recommendPlaceId;

    @Override
    public SubjectBlockBean getSubjectBlock() {
        return subjectBlock;
    }

    @Override
    public String getRecommendPlaceId() {
        return recommendPlaceId;
    }

    @Override
    public void setSubjectBlock(SubjectBlockBean subjectBlock) {
        this.subjectBlock = subjectBlock;
    }

    @Override
    public void setUnderlineImgResId(int underlineImgResId) {
        this.underlineImgResId = underlineImgResId;
    }

    @Override
    public boolean isSubjectBlock() {
        // All three conditions must hold, so a showType of 10 with a null block or an empty block
        // array is not treated as a subject block. The two checks below differ only in the layout
        // constant.
        if (getShowType() == SHOW_TYPE_SUBJECT_BLOCK && subjectBlock != null && ListUtil.exist(subjectBlock.getSubjectBlockArray())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isContentSelectionBlock() {
        // Same test as isSubjectBlock, but with layout code 11.
        if (getShowType() == SHOW_TYPE_CONTENT_SELECTION_BLOCK && subjectBlock != null && ListUtil.exist(subjectBlock.getSubjectBlockArray())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCustomBlock() {
        // Same test as isSubjectBlock, but with layout code 12.
        if (getShowType() == SHOW_TYPE_CUSTOM_BLOCK && subjectBlock != null && ListUtil.exist(subjectBlock.getSubjectBlockArray())) {
            return true;
        }
        return false;
    }

    @Override
    public Business getSerializableBusiness(int viewId, int[] position) {
        // Starts from the parent's record and appends ".BrandTopic" to its model name, so a parent
        // name "X" becomes "X.BrandTopic". It then adds userId, schema and liveList to the model
        // values, passing the list position through for the nested entries.
        Business b = super.getSerializableBusiness(viewId, position);
        b.setModelName(b.getModelName() + "." + BrandTopic.class.getSimpleName());

        StatUtil.tryAddId(b.getModelValue(), "userId", userId);
        StatUtil.tryAddValue(b.getModelValue(), "schema", schema);
        StatUtil.tryAddBusinesses(b.getModelValue(), "liveList", liveList, position);

        return b;
    }

    /**
     * Checks run in a fixed order and the first match wins: clip audio, album, voice, review,
     * video, video album, vote, and otherwise "topic". A review whose subType equals "1" gives
     * "bocai" instead of "program".
     */
    public String getAnalysisContentType() {
        if (isClipAudio()){
            return "cut";
        }else if (isAlbum()){
            return "album";
        }else if (isVoice()){
            return "audio";
        }else if (isReview()){
            //subType为1为博彩
            if (StringUtils.getStringData(subType).equalsIgnoreCase("1")){
                return "bocai";
            }
            return "program";
        }else if (isVideo()){
            return "video";
        }else if (isVideoAlbum()){
            return "video_album";
        }else if (isVote()){
            return "vote";
        }else{
            return "topic";
        }
    }
}
