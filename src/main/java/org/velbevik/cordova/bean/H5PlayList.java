/*
 * Holds a play list: list-level ids, display flags and share fields, plus nested ListItem entries.
 * convetToPlayListItemList copies each non-null entry into a PlayListItem. It adds the list's phid
 * and display flags, normalises liveTime, and takes share data from the list when the list's
 * shareLink is set, or from the entry otherwise. getShareInfo builds share info from the
 * list-level fields alone.
 */
package org.velbevik.cordova.bean;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

import com.belnoro.android.base.bean.PlayListItem;

/**
 * 专辑，直播，音单类型实体
 */
public class H5PlayList implements Serializable {
    /**
     * H5VideoAttach uses the same value. Changing it here makes earlier serialized forms of this
     * class unreadable.
     */
    private static final long serialVersionUID = -4741942925407792876L;
    public int type;
    public int phid;

    public int topicType;

    public int position;// 专辑位置

    // 这几个是单独专辑的分享参数
    private String sharetitle;
    private String shareFriendtitle;
    private String sharecontent;
    private String shareImgPath;
    private String shareLink;

    private ArrayList<ListItem> list;
    //是否在播放专辑上面显示话题栏目
    public int isShowTopic=1;
    //是否进入社区显示社区图标 默认显示
    public int isShowEnterCommu =1;
    /**
     * Every field comes from the list-level values, with no fallback to the entries; any unset
     * field passes through as null.
     */
    public ShareInfo getShareInfo(){
        ShareInfo info = new ShareInfo();
        info.setImgPath(shareImgPath);
        info.setTitle(sharetitle);
        info.setFriendtitle(shareFriendtitle);
        info.setLink(shareLink);
        info.setContent(sharecontent);

        return info;
    }

    public ArrayList<PlayListItem> convetToPlayListItemList() {
        ArrayList<PlayListItem> items = new ArrayList<>();
        if (list != null) {
            for (ListItem i : list) {
                // A null list gives an empty result, never null. Null entries are skipped, so the
                // result can be shorter than list.
                if (i != null){
                    PlayListItem item = new PlayListItem();
                    item.producer = i.producer;
                    item.intro = i.intro;
                    item.name = i.name;
                    item.subject = i.subject;
                    item.subTitle = i.subTitle;
                    item.programId = i.programId;
                    item.liveUrl = i.liveUrl;
                    // shareUrl is filled from liveUrl, not from url, so it always matches liveUrl.
                    item.shareUrl = i.liveUrl;
                    item.type = i.type;
                    item.topicId = NumberUtil.stringToLong(i.topicId);
                    item.topicType = i.topicType;
                    item.subType = i.subType;
                    item.imgPath = i.imgPath;
                    item.presenter = i.presenter;
                    item.phid = i.phid;
                    item.url = i.url;
                    // liveTime containing ":" is taken as already formatted. Otherwise it is
                    // parsed as a float, cast to long and multiplied by 1000 before parsePlayTime;
                    // for example, "90.7" becomes 90, and 90000 is passed. A null liveTime leaves
                    // item.liveTime at its default.
                    if (i.liveTime != null){
                        if (i.liveTime.contains(":")){
                            item.liveTime = i.liveTime;
                        }else{
                            item.liveTime = TimeUtils.parsePlayTime(((long) NumberUtil.stringToFloat(i.liveTime)) * 1000);
                        }
                    }
                    // Every item gets the list's phid as albumPhId, next to its own phid. The
                    // display flags that follow also come from the list, not from the entry.
                    item.albumPhId = phid;
                    item.isCanShare = i.isCanShare;
                    item.isShowDownload = i.isShowDownload;
                    //是否在播放专辑上面显示话题栏目
                    item.isShowTopic = isShowTopic;
                    item.isShowEnterCommu = isShowEnterCommu;
                    item.isHtmlAudio = i.isHtmlAudio;
                    item.setHotMusicUrl(i.hotMusicUrl);
                    ShareInfo shareInfo = new ShareInfo();

                    // A non-empty list-level shareLink makes every item share the list's info,
                    // with an empty aac URL. Otherwise each item uses its own share fields, any of
                    // which may be null.
                    if (TextUtils.isEmpty(shareLink)) {
                        shareInfo.setContent(i.sharecontent);
                        shareInfo.setTitle(i.sharetitle);
                        shareInfo.setLink(i.shareLink);
                        shareInfo.setFriendtitle(i.sharefriend);
                        shareInfo.setAacUrl(i.shareAacUrl);
                        shareInfo.setImgPath(i.shareImage);
                    } else {
                        shareInfo.setContent(sharecontent);
                        shareInfo.setTitle(sharetitle);
                        shareInfo.setLink(shareLink);
                        shareInfo.setFriendtitle(shareFriendtitle);
                        shareInfo.setAacUrl("");
                        shareInfo.setImgPath(shareImgPath);
                    }

                    item.shareInfo = ShareInfo.toShareInfo(shareInfo);
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * 是否音乐库专辑
     */
    public boolean isAudioLibrary() {
        // Topic types 7 and 8 are the only ones counted.
        return topicType == 8 || topicType==7;
    }

    /**
     * ListItem is a non-static inner class, so each instance holds a reference to its enclosing
     * H5PlayList. Serializing an item therefore also serializes that list.
     */
    public class ListItem implements Serializable {
        public int phid;
        public long programId;
        private String producer;
        private String intro;
        private String name;
        private String subject;
        private String subTitle;
        private String liveUrl;
        private String type;
        private String topicId;
        public int topicType;
        public int subType;
        private String imgPath;
        private String presenter;
        private String liveTime;
        private String url;
        public boolean isHtmlAudio;
        private String hotMusicUrl;
        /**
         * isShowDownload and isCanShare default to 1 and are copied unchanged into each
         * PlayListItem.
         */
        private int isShowDownload = 1;
        private int isCanShare = 1;

        private String sharetitle;
        private String shareImage;
        private String sharecontent;
        private String shareAacUrl;
        private String sharefriend;
        private String shareLink;

        /**
         * Turns null into "", but convetToPlayListItemList reads the field directly, so a null
         * value reaches setHotMusicUrl as null.
         */
        public String getHotMusicUrl() {
            return hotMusicUrl ==null ? "" : hotMusicUrl;
        }

        public void setHotMusicUrl(String hotMusicUrl) {
            this.hotMusicUrl = hotMusicUrl;
        }
    }

    /**
     * Returns the field itself rather than a copy, and it stays null if no list was set, unlike
     * the always non-null converted list.
     */
    public ArrayList<ListItem> getList() {
        return list;
    }
}
