/*
 * Turns the app's network beans, local database rows, favourites and play-history records into
 * PlayListItem objects, one new item per call, by copying matching fields and filling fixed
 * defaults. Numeric ids and times that arrive as strings are parsed through NumberUtil. Each raw
 * audio time is scaled by 1000 and passed to TimeUtils.parsePlayTime to get liveTime, while the
 * unscaled value goes to StringUtils.getStringData for musicTime. The CollectItem overload picks
 * one of three typed overloads by item kind, and the list builders call the single-item
 * converters; no state is kept between calls.
 */
package com.belnoro.radio;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.example.ajhttp.retrofit.module.favorite.local.CollectAlbum;
import com.example.ajhttp.retrofit.module.favorite.local.CollectAudio;
import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;
import com.example.ajhttp.retrofit.module.favorite.local.CollectTopic;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.home.bean.HotTopicItem;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.mypage.bean.PlayHistory;
import com.example.ajhttp.retrofit.module.search.bean.SearchResult;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;

import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.bean.PlayListItem;

/**
 * Holds only static converters and keeps no fields, so calls from any caller are independent.
 */
public class ConvertHelper {
    /**
     * Builds the only item for a live room and wraps it in a one-element list. It marks the item
     * with live and isLiveRoom both 1 and an empty type, where every other converter here uses
     * type "t". The cast of phId to int keeps its low 32 bits.
     */
    public static ArrayList<PlayListItem> convertToList(LiveInfo liveInfo) {
        PlayListItem playListItem = new PlayListItem();
        playListItem.name = liveInfo.subject;
        playListItem.liveUrl = liveInfo.rtmpLink;
        playListItem.shareUrl = liveInfo.shareLink;
        playListItem.programId = liveInfo.programId;
        playListItem.phid = (int) liveInfo.phId;
        playListItem.content = liveInfo.content;
        playListItem.subject = liveInfo.subject;
        playListItem.imgPath = liveInfo.programimgPath;
        playListItem.topicId = liveInfo.topicId;
        // url takes the presenter's image, while imgPath above holds the program image.
        playListItem.url = liveInfo.getPresenterImgPath();

        playListItem.type = "";
        playListItem.live = 1;
        playListItem.isLiveRoom = 1;
        playListItem.setLiveType(liveInfo.liveType);

        ArrayList<PlayListItem> list = new ArrayList<>();
        list.add(playListItem);
        return list;
    }

    /**
     * Every numeric field of AudioDetail is a string and is parsed with NumberUtil before it is
     * stored. Duration and display time come from the same audioTime string.
     */
    public static PlayListItem convertToItem(AudioDetail audioLibraryItem) {
        PlayListItem item = new PlayListItem();
        item.programId = NumberUtil.stringToLong(audioLibraryItem.programId);
        item.name = audioLibraryItem.programName;
        item.imgPath = audioLibraryItem.programImgpath;
        item.producer = audioLibraryItem.producer;
        item.presenter = audioLibraryItem.programPresenter;
        item.liveUrl = audioLibraryItem.liveUrl;
        // The cast binds to the parsed float before the multiply, so fractional seconds are
        // dropped first: "12.7" becomes 12.7f, then 12, then 12000.
        long xx = (long) NumberUtil.stringToFloat(audioLibraryItem.audioTime) * 1000;
        item.liveTime = TimeUtils.parsePlayTime(xx);
        // musicTime keeps the raw audioTime string, including any fraction that liveTime lost.
        item.musicTime = StringUtils.getStringData(audioLibraryItem.audioTime);
        item.skipHead = audioLibraryItem.getSkipHead();
        item.schedule = "";
        item.phid = NumberUtil.stringToInt(audioLibraryItem.phId);
        item.intro = audioLibraryItem.description;
        item.programType = "";
        // The share address is the stream address itself; shareInfo below carries the richer share
        // data.
        item.shareUrl = audioLibraryItem.liveUrl;
        item.type = "t";
        item.subject = audioLibraryItem.subject;
        item.content = audioLibraryItem.content;
        item.subTitle = audioLibraryItem.subject;
        item.url = audioLibraryItem.imgPath;
        item.id = 0;
        item.live = 0;
        item.isLiveRoom = 0;
        item.topicId = NumberUtil.stringToLong(audioLibraryItem.topicId);
        item.topicType = NumberUtil.stringToInt(audioLibraryItem.topicType);
        item.subType = NumberUtil.stringToInt(audioLibraryItem.subType);
        item.shareInfo = ShareInfo.toShareInfo(audioLibraryItem.shareInfo);
        item.isChargeable = audioLibraryItem.isChargeable;
        item.purchased = audioLibraryItem.purchased;
        return item;
    }

    /**
     * Passes albumPhid 0 and a null album ShareInfo, so the item always falls back to the audio's
     * own share info.
     */
    public static PlayListItem convertToItem(AudioLibraryItem audioLibraryItem) {
        return convertToItem(audioLibraryItem, 0, null);
    }

    /**
     * albumPhid and shareInfo describe the album that holds this audio. A non-null shareInfo whose
     * link is not empty wins over the audio's own share info; otherwise the audio's share info is
     * used.
     */
    public static PlayListItem convertToItem(AudioLibraryItem audioLibraryItem, long albumPhid, ShareInfo shareInfo) {
        PlayListItem item = new PlayListItem();
        item.programId = audioLibraryItem.programId;
        item.name = audioLibraryItem.programName;
        item.imgPath = audioLibraryItem.programImgpath;
        item.producer = audioLibraryItem.producer;
        item.presenter = audioLibraryItem.programPresenter;
        item.liveUrl = audioLibraryItem.liveUrl;
        // audioTime is already numeric here, so it is scaled directly instead of being parsed from
        // a string.
        item.liveTime = TimeUtils.parsePlayTime(audioLibraryItem.audioTime * 1000);
        item.musicTime = StringUtils.getStringData(audioLibraryItem.audioTime);
        item.skipHead = audioLibraryItem.getSkipHead();
        item.schedule = "";
        item.phid = (int) audioLibraryItem.phId;
        item.intro = audioLibraryItem.description;
        item.programType = "";
        item.shareUrl = audioLibraryItem.liveUrl;
        item.type = "t";
        item.subject = audioLibraryItem.subject;
        item.content = audioLibraryItem.content;
        item.subTitle = audioLibraryItem.subject;
        item.url = audioLibraryItem.imgPath;
        item.id = 0;
        item.live = 0;
        item.isLiveRoom = 0;
        item.topicId = audioLibraryItem.topicId;
        // 如果专辑分享不为空，优先专辑分享
        item.shareInfo = ShareInfo.toShareInfo(shareInfo != null && !StringUtils.isEmptyData(shareInfo.getLink()) ? shareInfo : audioLibraryItem.shareInfo);
        // Stores the caller's album id as given; the one-argument overload stores 0.
        item.albumPhId = albumPhid;
        item.topicType = audioLibraryItem.topicType;
        item.subType = audioLibraryItem.subType;
        // This is the only overload in the class that copies demoUrl and demoAudioTime.
        item.demoUrl = audioLibraryItem.getDemoUrl();
        item.demoAudioTime = audioLibraryItem.demoAudioTime;
        item.isChargeable = audioLibraryItem.isChargeable;
        item.purchased = audioLibraryItem.purchased;
        return item;
    }

    /**
     * Program-level fields come from table.getProgram() and episode-level fields from the table
     * row. The program must therefore be non-null. Unlike the network converters, this one keeps
     * the row's own id and its stored liveTime.
     */
    public static PlayListItem convertToItem(AudioTable table) {
        ProgramTable program = table.getProgram();
        PlayListItem item = new PlayListItem();
        item.programId = program.getProgramId();
        item.name = program.getName();
        item.imgPath = program.getImgPath();
        item.intro = program.getIntro();
        item.presenter = program.getPresenter();
        item.producer = program.getProducer();
        item.programType = program.getProgramType();
        item.schedule = program.getSchedule();
        item.shareIntro = program.getShareIntro();

        item.type = table.getType();
        item.liveUrl = table.getPlayAddress();
        item.subject = table.getSubject();
        item.subTitle = table.getSubTitle();
        item.url = table.getUrl();
        item.liveTime = table.getLiveTime();
        item.skipHead = table.getSkipHead();
        item.phid = table.getPhid();
        item.shareUrl = table.getShareUrl();
        item.id = table.getId();
        item.topicId = table.getTopicId();
        item.topicType = table.getTopicType();

        // isLiveRoom and shareInfo are not assigned in this overload.
        item.live = 0;

        // Both stored times are turned into text with String.valueOf, not
        // StringUtils.getStringData, so playTime is copied from the row as well.
        item.musicTime = String.valueOf(table.getMusicTime());
        item.playTime = String.valueOf(table.getPlayTime());
        return item;
    }

    /**
     * Returns null for a null CollectItem or for a kind that is none of topic, album, review or
     * voice. The checks run in order, so topic wins if several match. Review and voice both use
     * the audio converter.
     */
    public static PlayListItem convertToItem(CollectItem collectItem) {
        PlayListItem item = null;
        if (collectItem != null) {
            if (collectItem.isTopic()) {
                // Each branch passes the matching typed payload of the same CollectItem.
                item = convertToItem(collectItem, collectItem.getCollectTopic());
            } else if (collectItem.isAlbum()) {
                item = convertToItem(collectItem, collectItem.getCollectAlbum());
            } else if (collectItem.isReview() || collectItem.isVoice()) {
                item = convertToItem(collectItem, collectItem.getCollectAudio());
            }
        }
        return item;
    }

    /**
     * Takes shared fields from the CollectItem and only producer and content from the topic
     * payload. Presenter is set to an empty string. No liveUrl, liveTime or shareInfo is assigned,
     * so the item carries no stream address.
     */
    public static PlayListItem convertToItem(CollectItem collectItem, CollectTopic collectTopic) {
        PlayListItem item = new PlayListItem();
        item.programId = collectItem.getProgramId();
        item.name = collectItem.getName();
        item.imgPath = collectItem.getImgPath();
        item.producer = collectTopic.getProducer();
        item.presenter = "";
        item.url = collectItem.getImgPath();
        item.skipHead = 0;
        item.schedule = "";
        item.phid = (int) collectItem.getPhId();
        item.programType = "";
        item.type = "t";
        item.subject = collectItem.getSubject();
        item.content = collectTopic.getContent();
        item.subTitle = collectItem.getSubject();
        item.id = 0;
        item.live = 0;
        item.isLiveRoom = 0;
        item.topicId = collectItem.getTopicId();
        item.topicType = collectItem.getTopicType();
        return item;
    }

    /**
     * Only the share info comes from the album payload; every other value comes from the
     * CollectItem or is a fixed default. producer, presenter and content are left unassigned.
     */
    public static PlayListItem convertToItem(CollectItem collectItem, CollectAlbum collectAlbum) {
        PlayListItem item = new PlayListItem();
        item.programId = collectItem.getProgramId();
        item.name = collectItem.getName();
        item.imgPath = collectItem.getImgPath();
        item.url = collectItem.getImgPath();
        item.skipHead = 0;
        item.schedule = "";
        item.phid = (int) collectItem.getPhId();
        item.programType = "";
        item.type = "t";
        item.subject = collectItem.getSubject();
        item.subTitle = collectItem.getSubject();
        item.id = 0;
        item.live = 0;
        item.isLiveRoom = 0;
        item.topicId = collectItem.getTopicId();
        item.topicType = collectItem.getTopicType();
        // The album's share info is converted with ShareInfo.toShareInfo into the type the play
        // item holds.
        item.shareInfo = ShareInfo.toShareInfo(collectAlbum.getShareInfo());
        return item;
    }

    /**
     * Stream, time and description fields come from the first audio attachment of the payload. The
     * other fields come from the CollectItem and the audio payload.
     */
    public static PlayListItem convertToItem(CollectItem collectItem, CollectAudio collectAudio) {
        PlayListItem item = new PlayListItem();
        item.programId = collectItem.getProgramId();
        item.name = collectItem.getName();
        item.imgPath = collectItem.getImgPath();
        item.producer = collectAudio.getProducer();
        // This is a fallback image; it is replaced below when the first attachment exists.
        item.url = collectItem.getImgPath();

        // The attachment list must hold at least one element. The null check below covers only a
        // null first entry and leaves the stream fields unset in that case.
        com.belnoro.android.base.bean.AudioAttach audio = collectAudio.getAudioAttach().get(0);
        if (audio != null) {
            item.liveUrl = audio.getLiveUrl();
            item.shareUrl = audio.getLiveUrl();
            // Uses the same truncate-then-scale step as the AudioDetail converter, so "30.9" gives
            // 30000.
            item.liveTime = TimeUtils.parsePlayTime((long) NumberUtil.stringToFloat(audio.getAudioTime()) * 1000);
            item.musicTime = StringUtils.getStringData(audio.getAudioTime());
            item.intro = audio.getDescription();
            item.url = audio.getImgPath();
            item.skipHead = audio.getSkipHead();
        }

        item.schedule = "";
        item.phid = (int) collectItem.getPhId();
        item.programType = "";
        item.type = "t";
        item.subType = collectItem.getSubType();
        item.subject = collectItem.getSubject();
        item.content = collectAudio.getContent();
        item.subTitle = collectItem.getSubject();
        item.id = 0;
        item.live = 0;
        item.isLiveRoom = 0;
        item.topicId = collectItem.getTopicId();
        item.topicType = collectItem.getTopicType();
        // Assigned directly, without ShareInfo.toShareInfo, because this payload already holds the
        // play item's share type.
        item.shareInfo = collectAudio.getShareInfo();
        return item;
    }

    /**
     * Program and share data come from the topic, and the playable episode comes from the given
     * attachment. The topic's own phId becomes albumPhId, while phid is the attachment's id.
     */
    public static PlayListItem convertToItem(TopicItem topic, AudioAttach audioAttach) {
        PlayListItem item = new PlayListItem();
        item.programId = NumberUtil.stringToLong(topic.getProgramId());
        item.name = topic.getProgramName();
        item.producer = topic.getProducer();
        item.imgPath = topic.getProgramImgpath();
        item.presenter = topic.getPresenter();
        // The audio time is parsed as an int and scaled in int arithmetic: "90" gives 90000.
        int audioTime = NumberUtil.stringToInt(audioAttach.getAudioTime());
        item.liveTime = TimeUtils.parsePlayTime(audioTime * 1000);
        // The int seconds value, not the original string, is passed on for display.
        item.musicTime = StringUtils.getStringData(audioTime);
        item.phid = (int) audioAttach.getPhId();
        item.content = topic.getContent();
        item.topicId = topic.getTopicId();
        item.shareInfo = ShareInfo.toShareInfo(topic.getShareInfo());
        item.topicType = NumberUtil.stringToInt(topic.getTopicType());
        item.subType = NumberUtil.stringToInt(topic.getSubType());

        item.type = "t";
        item.subject = audioAttach.getSubject();
        item.subTitle = item.subject;
        item.liveUrl = audioAttach.getLiveUrl();
        item.shareUrl = audioAttach.getLiveUrl();
        item.url = audioAttach.getImgPath();
        item.intro = audioAttach.getDescription();

        // The topic's phId string is parsed to an int and stored as the album id.
        item.albumPhId = NumberUtil.stringToInt(topic.getPhId());
        item.skipHead = audioAttach.getSkipHead();
        return item;
    }

    /**
     * All stream fields come from the search item's single attachment object, which must be
     * non-null, since getAudioAttach() is read several times without a check.
     */
    public static PlayListItem convertToItem(SearchResult.SearchContentItem searchItem) {
        PlayListItem item = new PlayListItem();
        item.programId = searchItem.getProgramId();
        item.name = searchItem.getName();
        item.producer = searchItem.getProducer();
        item.imgPath = searchItem.getImgPath();
        item.url = searchItem.getAudioAttach().getImgPath();

        item.presenter = searchItem.getPresenter();

        int audioTime = NumberUtil.stringToInt(searchItem.getAudioAttach().getAudioTime());
        item.liveTime = TimeUtils.parsePlayTime(audioTime * 1000);
        item.musicTime = StringUtils.getStringData(audioTime);
        // phid is the search item's own id here, not the attachment's.
        item.phid = (int) searchItem.getPhId();
        item.content = searchItem.getContent();
        item.topicId = NumberUtil.stringToLong(searchItem.getTopicId());
        item.shareInfo = ShareInfo.toShareInfo(searchItem.getShareInfo());
        item.topicType = searchItem.getTopicType();

        item.type = "t";
        item.subject = searchItem.getAudioAttach().getSubject();
        item.subTitle = item.subject;
        item.liveUrl = searchItem.getAudioAttach().getLiveUrl();
        item.shareUrl = searchItem.getAudioAttach().getLiveUrl();
        item.skipHead = searchItem.getAudioAttach().getSkipHead();
        // intro comes from the search item rather than from the attachment's description.
        item.intro = searchItem.getIntro();
        return item;
    }

    /**
     * When the attachment list is empty, it returns a bare new item with none of these fields set,
     * not even type. Otherwise only the first attachment is used.
     */
    public static PlayListItem convertToItem(HotTopicItem hotTopicBean) {
        PlayListItem item = new PlayListItem();
        if (hotTopicBean.getAudioAttach().size() == 0) {
            return item;
        }
        item.type = "t";
        item.topicType = hotTopicBean.getTopicType();
        item.subType = hotTopicBean.getSubType();
        // 页面字段信息
        item.programId = hotTopicBean.getProgramId();
        item.topicId = hotTopicBean.getTopicId();
        item.name = hotTopicBean.getProgramName();
        item.producer = hotTopicBean.getProducer();
        item.presenter = hotTopicBean.getPresenter();
        item.content = hotTopicBean.getContent();
        item.imgPath = hotTopicBean.getProgramImg();
        item.url = hotTopicBean.getAudioAttach().get(0).getImageUrl();
        // The duration is a number already, so no parsing is needed before the same ×1000 scaling.
        long audioTime = hotTopicBean.getAudioAttach().get(0).getDuration();
        item.liveTime = TimeUtils.parsePlayTime(audioTime * 1000);
        item.musicTime = StringUtils.getStringData(audioTime);
        item.phid = (int) hotTopicBean.getAudioAttach().get(0).getPhId();
        item.liveUrl = hotTopicBean.getAudioAttach().get(0).getLiveUrl();
        item.shareUrl = hotTopicBean.getAudioAttach().get(0).getLiveUrl();
        item.subject = hotTopicBean.getAudioAttach().get(0).getSubject();
        item.skipHead = hotTopicBean.getAudioAttach().get(0).getSkipHead();
        item.subTitle = item.subject;
        // 分享信息
        item.shareInfo = new com.belnoro.android.base.share.model.bean.ShareInfo();
        item.shareInfo.setAacUrl(hotTopicBean.getShareInfo().getAac());
        item.shareInfo.setFriendtitle(hotTopicBean.getShareInfo().getFriendTitle());
        item.shareInfo.setTitle(hotTopicBean.getShareInfo().getTitle());
        item.shareInfo.setImgPath(hotTopicBean.getShareInfo().getImg());
        item.shareInfo.setLink(hotTopicBean.getShareInfo().getLink());
        item.shareInfo.setContent(hotTopicBean.getShareInfo().getContent());
        item.shareInfo.setWxMiUserName(hotTopicBean.getShareInfo().getWxMiUserName());
        item.shareInfo.setWxMiPath(hotTopicBean.getShareInfo().getWxMiPath());
        return item;
    }

    /**
     * Follows the same steps as the hot-topic converter, but reads from AudioItem's attachment
     * list. The empty-list early return gives a bare item as well.
     */
    public static PlayListItem convertToItem(AudioItem audioItem) {
        PlayListItem item = new PlayListItem();
        if (audioItem.getAudioAttachList().size() == 0) {
            return item;
        }
        item.type = "t";
        item.topicType = audioItem.topicType;
        // subType is a string on this bean and is parsed, while topicType is copied as is.
        item.subType = NumberUtil.stringToInt(audioItem.getSubType());
        // 页面字段信息
        item.programId = audioItem.programId;
        item.topicId = audioItem.topicId;
        item.name = audioItem.getProgramName();
        item.producer = audioItem.getProducer();
        item.imgPath = audioItem.getProgramImg();
        // Only the first attachment feeds the image, time, id, stream and subject; the others are
        // ignored.
        item.url = audioItem.getAudioAttachList().get(0).getImageUrl();
        long audioTime = audioItem.getAudioAttachList().get(0).getDuration();
        item.liveTime = TimeUtils.parsePlayTime(audioTime * 1000);
        item.musicTime = StringUtils.getStringData(audioTime);
        item.phid = (int) audioItem.getAudioAttachList().get(0).getPhId();
        item.liveUrl = audioItem.getAudioAttachList().get(0).getLiveUrl();
        item.shareUrl = audioItem.getAudioAttachList().get(0).getLiveUrl();
        item.subject = audioItem.getAudioAttachList().get(0).getSubject();
        item.skipHead = audioItem.getAudioAttachList().get(0).getSkipHead();
        item.subTitle = item.subject;
        // 分享信息
        item.shareInfo = new com.belnoro.android.base.share.model.bean.ShareInfo();
        item.shareInfo.setAacUrl(audioItem.getShareInfo().getAac());
        item.shareInfo.setFriendtitle(audioItem.getShareInfo().getFriendTitle());
        item.shareInfo.setTitle(audioItem.getShareInfo().getTitle());
        item.shareInfo.setImgPath(audioItem.getShareInfo().getImg());
        item.shareInfo.setLink(audioItem.getShareInfo().getLink());
        item.shareInfo.setContent(audioItem.getShareInfo().getContent());
        item.shareInfo.setWxMiPath(audioItem.getShareInfo().getWxMiPath());
        item.shareInfo.setWxMiUserName(audioItem.getShareInfo().getWxMiUserName());
        return item;
    }

    /**
     * A null topic gives an empty new item instead of null. Otherwise ids and types are parsed
     * from strings. The episode fields are filled only if the attachment list exists and its first
     * entry is non-null.
     */
    public static PlayListItem convertToItem(TopicItem topicItem) {
        PlayListItem item = new PlayListItem();
        if (topicItem != null) {
            item.type = "t";
            item.topicType = NumberUtil.stringToInt(topicItem.getTopicType());
            item.subType = NumberUtil.stringToInt(topicItem.getSubType());

            // The program id is parsed with stringToInt and then stored in programId.
            item.programId = NumberUtil.stringToInt(topicItem.getProgramId());
            item.topicId = topicItem.getTopicId();
            item.name = topicItem.getProgramName();
            item.producer = topicItem.getProducer();
            // 直接从AudioAttach取出来
            if (topicItem.getAudioAttach() != null && topicItem.getAudioAttach().size() > 0 && topicItem.getAudioAttach().get(0) != null) {
                AudioAttach audioAttach = topicItem.getAudioAttach().get(0);
                // Unlike the other converters, imgPath here is the attachment image, not the
                // program image.
                item.imgPath = audioAttach.getImgPath();
                item.liveTime = TimeUtils.parsePlayTime(NumberUtil.stringToLong(audioAttach.getAudioTime()) * 1000);
                // As in the other converters, musicTime here is the plain seconds string.
                item.musicTime = StringUtils.getStringData(NumberUtil.stringToLong(audioAttach.getAudioTime()));
                item.url = audioAttach.getImgPath();
                item.phid = (int) audioAttach.getPhId();
                item.liveUrl = audioAttach.getLiveUrl();
                item.shareUrl = audioAttach.getLiveUrl();
                item.subject = audioAttach.getSubject();
                item.subTitle = audioAttach.getSubject();
                item.skipHead = audioAttach.getSkipHead();
            }
            // 分享数据
            item.shareInfo = new com.belnoro.android.base.share.model.bean.ShareInfo();
            item.shareInfo.setAacUrl(topicItem.getShareInfo().getAacUrl());
            item.shareInfo.setFriendtitle(topicItem.getShareInfo().getFriendtitle());
            item.shareInfo.setTitle(topicItem.getShareInfo().getTitle());
            item.shareInfo.setImgPath(topicItem.getShareInfo().getImgPath());
            item.shareInfo.setLink(topicItem.getShareInfo().getLink());
            item.shareInfo.setContent(topicItem.getShareInfo().getContent());
            item.shareInfo.setWxMiPath(topicItem.getShareInfo().getWxMiPath());
            item.shareInfo.setWxMiUserName(topicItem.getShareInfo().getWxMiUserName());
        }
        return item;
    }

    /**
     * Program data comes from the Topic, and the playable episode comes from the attachment. The
     * topic's phId becomes albumPhId.
     */
    public static PlayListItem convertToItem(Topic topic, AudioAttach audioAttach) {
        PlayListItem item = new PlayListItem();
        item.programId = topic.getProgramId();
        item.name = topic.getProgramName();
        item.producer = topic.getProducer();
        item.imgPath = topic.getProgramImgpath();
        item.presenter = topic.getPresenter();
        int audioTime = NumberUtil.stringToInt(audioAttach.getAudioTime());
        item.liveTime = TimeUtils.parsePlayTime(audioTime * 1000);
        item.musicTime = StringUtils.getStringData(audioTime);
        item.phid = (int) audioAttach.getPhId();
        item.content = topic.getContent();
        // topicId is set only for audio topics; for other topics it keeps the new item's default.
        if (topic.isAudioTopic()) {
            item.topicId = topic.getTopicId();
        }
        // The Topic already holds the play item's share type, so it is assigned without
        // conversion.
        item.shareInfo = topic.getShareInfo();
        // The type comes from getTopicType2(), not from any other topic-type getter.
        item.topicType = topic.getTopicType2();
        item.subType = topic.getSubType();

        item.type = "t";
        item.subject = audioAttach.getSubject();
        item.subTitle = item.subject;
        item.liveUrl = audioAttach.getLiveUrl();
        item.shareUrl = audioAttach.getLiveUrl();
        item.url = audioAttach.getImgPath();
        item.intro = audioAttach.getDescription();
        item.skipHead = audioAttach.getSkipHead();
        item.albumPhId = topic.getPhId();
        return item;
    }

    /**
     * Makes one item per attachment, in list order, each built against the same topic. An empty
     * list gives an empty result, and the attaches list itself must be non-null.
     */
    public static ArrayList<PlayListItem> convertToList(Topic topic, ArrayList<AudioAttach> attaches) {
        ArrayList<PlayListItem> playListItemArrayList = new ArrayList<>();
        for (AudioAttach attach : attaches) {
            playListItemArrayList.add(convertToItem(topic, attach));
        }
        return playListItemArrayList;
    }

    /**
     * Every numeric field is a string and is parsed with NumberUtil. The recorded played time is
     * stored as skipHead.
     */
    public static PlayListItem convertToItem(PlayHistory playHistory) {
        PlayListItem item = new PlayListItem();

        item.programId = NumberUtil.stringToLong(playHistory.getProgramId());
        item.name = playHistory.getProgramName();
        item.imgPath = playHistory.getImgPath();

        item.liveUrl = playHistory.getLiveUrl();
        item.shareUrl = playHistory.getLiveUrl();
        // This 0 is replaced below by the parsed played time, so a history with no played time
        // keeps whatever stringToInt returns for it.
        item.skipHead = 0;
        item.schedule = "";
        item.phid = NumberUtil.stringToInt(playHistory.getPhId());
        item.programType = "";
        item.type = "t";
        item.subject = playHistory.getSubject();
        item.subTitle = playHistory.getSubject();
        item.url = playHistory.getImgPath();
        item.id = 0;
        item.live = 0;
        item.isLiveRoom = 0;
        // This assignment replaces the 0 set above; reordering the two lines would lose the played
        // time.
        item.skipHead = NumberUtil.stringToInt(playHistory.getPlayedTime());
        item.topicId = NumberUtil.stringToLong(playHistory.getTopicId());

        item.shareInfo = ShareInfo.toShareInfo(playHistory.getShareInfo());
        item.topicType = NumberUtil.stringToInt(playHistory.getTopicType());
        item.subType = NumberUtil.stringToInt(playHistory.getSubType());
        // Parsed as an int and scaled in int arithmetic: "240" gives 240000 for liveTime and 240
        // for musicTime.
        int audioTime = NumberUtil.stringToInt(playHistory.getAudioTime());
        item.liveTime = TimeUtils.parsePlayTime(audioTime * 1000);
        item.musicTime = StringUtils.getStringData(audioTime);
        return item;

    }
}
