/*
 * Turns the app's content beans (live info, audio detail, audio library items, download-table
 * rows, topics, H5 playlists and programs) into PlayListItem objects for the player, and turns a
 * PlayListItem back into a Topic. Every method is static and keeps no state, so calls can come in
 * any order. Several overloads delegate: the AudioLibraryItem ones funnel into the three-argument
 * version, and the Program ones into the version taking ignoreVideo. Owner ids are resolved the
 * same way in several places: the brand id wins, then the owner id, otherwise an empty string is
 * parsed. Type codes "t" and "p" and the live flag 0/1 mark what kind of entry each result is.
 */
package com.belnoro.android.base.mediaagent.model;

import android.text.TextUtils;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.H5PlayList;
import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.media.MediaInfo;

import java.util.ArrayList;

public class ConvertHelper {
    //LiveInfo 转 MediaInfo(PlayListItem)
    public static PlayListItem convertToItem(LiveInfo live) {
        // Builds a live entry: live is 1 and isLive is true, type is left empty, and the brand id
        // fills both brandId and ownerId, so either field identifies the brand.
        PlayListItem item = new PlayListItem();

        item.phid = live.phId;
        item.programId = live.programId;
        item.name = live.programName;
        item.liveUrl = live.rtmpLink;
        item.shareUrl = live.shareLink;
        item.content = live.content;
        // When liveType is 1 the live's own subject is used; for any other type the program name
        // stands in, so liveType 2 with programName "Morning" gives the subject "Morning".
        item.subject = live.liveType == 1 ? live.subject : live.programName;
        item.imgPath = live.programimgPath;
        item.topicId = live.topicId;
        // url holds the cover image, while the stream address goes in liveUrl above.
        item.url = live.getCoverImg();
        item.type = "";
        item.live = 1;
        item.isLive = true;
        item.shareInfo = live.getShareInfo();
        item.brandId = live.getBrandId();
        item.ownerId = live.getBrandId();
        item.setLiveType(live.liveType);
        item.setLiveType(live.liveType);
        item.setCreateTime(live.startTime);

        //设置主播ID
        if (ListUtil.exist(live.presenterList)){
            Presenter presenter = live.presenterList.get(0);

            item.authorId = presenter.getUserId();
            item.authorName = presenter.getName();
        }
        return item;
    }

    //语音&音频详情页(如果有的是由相关音频转换而来) AudioDetail 转 MediaInfo(PlayListItem)
    public static PlayListItem convertToItem(AudioDetail audio, long originAlbumPhId) {
        // Most ids arrive as strings on AudioDetail and are parsed with NumberUtil;
        // originAlbumPhId records the album this audio was reached from and is copied through
        // unchanged.
        PlayListItem item = new PlayListItem();

        item.programId = NumberUtil.stringToLong(audio.programId);
        item.name = audio.programName;
        item.imgPath = audio.programImgpath;
        item.producer = audio.producer;
        item.presenter = audio.programPresenter;
        item.liveUrl = audio.liveUrl;
        // audioTime is a count of seconds held in a string: liveTime gets it formatted by
        // TimeUtils, while musicTime keeps the raw text.
        item.liveTime =TimeUtils.parsePlayTimeBySecond(NumberUtil.stringToLong(audio.audioTime));
        item.musicTime = StringUtils.getStringData(audio.audioTime);
        item.schedule = "";
        item.phid = NumberUtil.stringToLong(audio.phId);
        item.programType = "";
        // The play url doubles as the share url.
        item.shareUrl = audio.liveUrl;
        item.type = "t";
        item.subject = audio.subject;
        item.content = audio.content;
        item.subTitle = audio.subject;
        item.url = audio.imgPath;
        // id stays 0 here, whereas the download-table conversion copies the stored row id into it.
        item.id = 0;
        item.live = 0;
        item.topicId = NumberUtil.stringToLong(audio.topicId);
        item.topicType = NumberUtil.stringToInt(audio.topicType);
        item.subType = NumberUtil.stringToInt(audio.subType);
        item.shareInfo = audio.shareInfo;
        item.isChargeable = audio.isChargeable;
        item.purchased = audio.purchased;
        item.tag = audio.tags;
        item.originAlbumPhId = originAlbumPhId;
        item.brandId = NumberUtil.stringToLong(audio.brandId);
        item.postTime = audio.getPostTime();
        // The VIP requirement is stored as the string "1" or "0", not as a boolean.
        item.mustVip = audio.isVipAudio() ? "1" : "0";
        item.isVipUser = audio.isVipUser;
        item.isNews = audio.isNews;
        // The creation time comes from the post time, the same source as postTime above.
        item.setCreateTimeBySource(audio.getPostTime());

        return item;
    }

    //音频库音频 AudioLibraryItem 转 MediaInfo(PlayListItem)
    public static PlayListItem convertToItem(AudioLibraryItem audio) {
        // Delegates with album phid 0 and no share info, so the item keeps the library item's own
        // share info.
        return convertToItem(audio, 0, null);
    }

    public static PlayListItem convertToItem(AudioLibraryItem audioItem, PlayListItem parentAlbum) {
        // parentAlbum is dereferenced, so it must not be null; its phId becomes originAlbumPhId,
        // its share info is offered first, and the album itself is kept on the result.
        PlayListItem result = convertToItem(audioItem, parentAlbum.getPhId(), parentAlbum.shareInfo);
        result.parentAlbum = parentAlbum;

        return result;
    }

    //音频库
    public static PlayListItem convertToItem(AudioLibraryItem audioItem, long originAlbumPhId, ShareInfo shareInfo) {
        PlayListItem result = new PlayListItem();

        // Owner resolution: a non-blank brand id wins, then a non-blank owner id, otherwise the
        // empty string goes to stringToLong. For example, a blank brand id and owner id "42" give
        // brandId 42.
        String ownerId = "";
        if (!StringUtils.isBlank(audioItem.getBrand_id())) {
            ownerId = audioItem.getBrand_id();
        } else if (!StringUtils.isBlank(audioItem.getOwnerId())) {
            ownerId = audioItem.getOwnerId();
        }

        result.brandId = NumberUtil.stringToLong(ownerId);
        result.programId = audioItem.programId;
        result.name = audioItem.programName;
        result.imgPath = audioItem.programImgpath;
        result.producer = audioItem.producer;
        result.presenter = audioItem.programPresenter;
        result.liveUrl = audioItem.liveUrl;
        // audioTime is already numeric here, so it is passed to the formatter directly; musicTime
        // still gets its text form.
        result.liveTime =  TimeUtils.parsePlayTimeBySecond(audioItem.audioTime);
        result.musicTime = StringUtils.getStringData(audioItem.audioTime);
        result.schedule = "";
        result.phid = audioItem.phId;
        // The Kotlin players and lists read the phId field: an album's tracks carry it too.
        result.phId = audioItem.phId;
        result.programType = "";
        result.shareUrl = audioItem.liveUrl;
        result.type = "t";
        result.subject = audioItem.subject;
        result.content = audioItem.content;
        result.subTitle = audioItem.subject;
        result.url = audioItem.imgPath;
        result.id = 0;
        result.live = 0;
        result.topicId = audioItem.topicId;
        // The supplied share info is used only when it is non-null and its link is non-empty;
        // otherwise the item's own share info is kept. For example, an album share whose link is
        // empty falls back to the track's share.
        result.shareInfo = shareInfo == null || StringUtils.isEmptyData(shareInfo.getLink()) ? audioItem.shareInfo : shareInfo;
        result.originAlbumPhId = originAlbumPhId;
        result.topicType = audioItem.topicType;
        result.subType = audioItem.subType;

        // The demo url and demo length are copied next to the paid flags below, so the result
        // carries both the full and the demo source.
        result.demoUrl = audioItem.getDemoUrl();
        result.demoAudioTime = audioItem.demoAudioTime;

        result.isChargeable = audioItem.isChargeable;
        result.purchased = audioItem.purchased;
        result.tag = audioItem.tags;
        result.author_id = audioItem.getAuthor_id();
        result.author_name = audioItem.getAuthor_name();
        result.mustVip = audioItem.isVipAudio() ? "1" : "0";
        result.setCreateTimeBySource(audioItem.postTime);
        result.isNews = audioItem.isNews;
        return result;
    }

    //数据库 AudioTable 转 MediaInfo(PlayListItem)(只能设置部分有值字段)
    public static PlayListItem convertToItem(AudioTable audioTable) {
        // getProgram() is read before anything else, so a row without a program fails here;
        // program-level fields come from the ProgramTable and per-audio fields from the row, and
        // any field the table does not store keeps its default.
        ProgramTable program = audioTable.getProgram();

        PlayListItem result = new PlayListItem();
        result.programId = program.getProgramId();
        result.name = program.getName();
        result.imgPath = program.getImgPath();
        result.presenter = program.getPresenter();
        result.producer = program.getProducer();
        result.programType = program.getProgramType();
        result.schedule = program.getSchedule();
        result.shareIntro = program.getShareIntro();

        result.brandId = audioTable.getOwnerId();
        result.setCreateTimeBySource(audioTable.getPostTime());
        result.author_id = audioTable.getAuthor_id();
        result.author_name = audioTable.getAuthor_name();
        result.type = audioTable.getType();
        result.liveUrl = audioTable.getLiveUrl();
        // The stored play address is set through its setter rather than assigned to a field like
        // the others.
        result.setPlayAddress(audioTable.getPlayAddress());
        result.subject = audioTable.getSubject();
        result.subTitle = audioTable.getSubTitle();
        result.url = audioTable.getUrl();
        result.liveTime = audioTable.getLiveTime();//mm:ss
        result.skipHead = audioTable.getSkipHead();
        result.phid = audioTable.getPhid();
        result.shareUrl = audioTable.getShareUrl();
        // Unlike the network conversions, which set 0, this copies the stored row id.
        result.id = audioTable.getId();
        result.topicId = audioTable.getTopicId();
        result.topicType = audioTable.getTopicType();

        result.live = 0;

        // Durations are stored as numbers and turned into strings with String.valueOf to match the
        // string fields.
        result.musicTime = String.valueOf(audioTable.getMusicTime());
        result.playTime = String.valueOf(audioTable.getPlayTime());

        return result;
    }

    //专辑 Topic 转 MediaInfo(PlayListItem)
    public static PlayListItem convertToAlbum(Topic topic) {
        PlayListItem result = new PlayListItem();

        // A topic without album attachments yields an empty default item rather than null, so
        // callers always get an object back.
        if (topic.getAlbumAttach().size()==0){
            return result;
        }
        result.type = "t";
        result.topicType = topic.getTopicType();
        result.subType = topic.getSubType();
        result.programId = topic.getProgramId();
        result.topicId = topic.getTopicId();
        result.shareInfo = topic.getShareInfo();
        result.tag = topic.getTopicTag();
        result.setCreateTimeBySource(topic.getPostTime());

        // Same owner resolution as the library conversion: brand id first, then owner id, else
        // empty.
        String ownerId = "";
        if (!StringUtils.isBlank(topic.getBrand_id())) {
            ownerId = topic.getBrand_id();
        } else if (!StringUtils.isBlank(topic.getOwnerId())) {
            ownerId = topic.getOwnerId();
        }
        result.brandId = NumberUtil.stringToLong(ownerId);
        result.isNews = topic.getIsNews();
        // Only the first album attachment is read; its image fills both imgPath and url, and it
        // supplies phId (not phid), the subject and the audio count.
        AudioAttach attach = topic.getAlbumAttach().get(0);
        result.imgPath = attach.getImgPath();
        result.url = attach.getImgPath();
        result.phId = attach.getPhId();
        result.subject = attach.getSubject();
        result.audioCount = attach.getAudioCount();
        return result;
    }

    //音频 Topic 转 MediaInfo(PlayListItem)
    public static PlayListItem convertToItem(Topic topic ) {
        PlayListItem result = new PlayListItem();
        // A null topic gives an empty default item instead of failing.
        if (topic==null){
            return result;
        }

        result.type = "t";
        result.topicType = topic.getTopicType();
        result.mustVip = topic.isVipAudio() ? "1" : "0";
        result.isVipUser = topic.isVipUser;
        result.subType = topic.getSubType();
        result.programId = topic.getProgramId();
        result.topicId = topic.getTopicId();
        result.isNews = topic.getIsNews();

        // The resolved owner fills both brandId and ownerId.
        String ownerId = "";
        if (!StringUtils.isBlank(topic.getBrand_id())) {
            ownerId = topic.getBrand_id();
        } else if (!StringUtils.isBlank(topic.getOwnerId())) {
            ownerId = topic.getOwnerId();
        }
        result.brandId = NumberUtil.stringToLong(ownerId);
        result.ownerId = NumberUtil.stringToLong(ownerId);
        //音频名称
        result.name = topic.getRealProgramName();
        result.postTime = topic.getPostTime();
        result.producer = topic.getProducer();
        result.tag = topic.getTopicTag();
        result.setCreateTimeBySource(topic.getPostTime());

        // With an audio attachment, playback fields and the author come from the first attachment;
        // without one, only the author is taken from the topic and the playback fields stay at
        // their defaults.
        if (ListUtil.exist(topic.getAudioAttach())) {
            AudioAttach audio = topic.getAudioAttach().get(0);
            result.imgPath = audio.getImgPath();
            // The attachment time is seconds: liveTime is formatted, musicTime is its decimal
            // string and duration keeps the raw number.
            result.liveTime = TimeUtils.parsePlayTimeBySecond(audio.getTime());
            result.musicTime = String.valueOf(audio.getTime());
            result.url = audio.getImgPath();
            result.phid = audio.getPhId();
            // The feed list players tell their audios apart by the phId field.
            result.phId = audio.getPhId();
            result.liveUrl = audio.getLiveUrl();
            result.shareUrl = audio.getLiveUrl();
            result.subject = audio.getSubject();
            result.subTitle = audio.getSubject();
            result.duration = audio.getTime();

            result.author_id = audio.getAuthor_id();
            result.author_name = audio.getAuthor_name();
        }else {
            result.author_id = topic.getAuthor_id();
            result.author_name = topic.getAuthor_name();
        }

        // Share info always comes from the topic, whether or not an attachment was found.
        result.shareInfo = topic.getShareInfo();

        return result;
    }

    //AudioAttach 转 MediaInfo(PlayListItem)
    public static PlayListItem convertToItem(Topic topic, AudioAttach attach) {
        // Combines topic-level metadata with one audio attachment; attach and topic must both be
        // non-null because both are dereferenced.
        PlayListItem result = new PlayListItem();
        result.programId = topic.getProgramId();
        result.name = topic.getRealProgramName();//音频名称
        result.producer = topic.getProducer();//生产人

        result.imgPath = topic.getProgramImgpath();//封面图片地址
        result.presenter = topic.getPresenter();

        // The same seconds value feeds three fields: formatted liveTime, text musicTime and
        // numeric duration.
        long time = attach.getTime();
        result.liveTime = TimeUtils.parsePlayTimeBySecond (time);
        result.musicTime = StringUtils.getStringData(time);
        result.duration = time;

        result.phid = attach.getPhId();//音频phid

        result.content = topic.getContent() ;//资讯内容
        result.topicId = topic.getTopicId();
        result.isNews = topic.getIsNews();
        String ownerId = "";
        if (!StringUtils.isBlank(topic.getBrand_id())) {
            ownerId = topic.getBrand_id();
        } else if (!StringUtils.isBlank(topic.getOwnerId())) {
            ownerId = topic.getOwnerId();
        }
        result.brandId = NumberUtil.stringToLong(ownerId);
        result.shareInfo = topic.getShareInfo();
        result.topicType = topic.getTopicType();
        result.subType = topic.getSubType();
        result.type = "t";
        result.subject = attach.getSubject();
        result.subTitle = result.subject;
        result.liveUrl = attach.getLiveUrl();
        result.shareUrl = attach.getLiveUrl();
        result.url = attach.getImgPath();
        // Each track is tied back to its topic by storing the topic's phId as originAlbumPhId.
        result.originAlbumPhId = topic.getPhId();
        result.tag = topic.getTopicTag();
        result.setCreateTimeBySource(topic.getPostTime());

        // The author comes from the attachment, not the topic, so tracks in one topic can differ.
        result.author_id  = attach.getAuthor_id();
        result.author_name  = attach.getAuthor_name();

        result.mustVip = topic.isVipAudio() ? "1" : "0";
        result.isVipUser = topic.isVipUser;
        return result;
    }


    //AudioAttach 转 MediaInfo(PlayListItem)
    public static ArrayList<MediaInfo> convertToMediaList(Topic topic,ArrayList<AudioAttach> audioAttachList) {
        // One item per attachment, in list order, all sharing the same topic metadata; the list
        // itself must not be null.
        ArrayList<MediaInfo> result = new ArrayList<>();

        for (AudioAttach audioAttach : audioAttachList) {
            result.add(convertToItem(topic,audioAttach));
        }

        return result;
    }


    //H5PlayList 转 MediaInfo(PlayListItem)
    public static ArrayList<MediaInfo> convertToMediaList(H5PlayList playList) {
        ArrayList<MediaInfo> result = new ArrayList<>();

        // A playlist with a null list gives an empty result instead of failing.
        if (playList.getList() == null) {
            return result;
        }

        for (int i = 0; i < playList.getList().size(); i++) {
            H5PlayList.ListItem listItem = playList.getList().get(i);
            // Null entries are skipped, so the result can be shorter than the source list.
            if (listItem != null) {
                result.add(convertToItem(playList, listItem));
            }

        }

        return result;
    }

    //H5PlayList.ListItem 转 MediaInfo(PlayListItem)
    public static PlayListItem convertToItem(H5PlayList playList, H5PlayList.ListItem listItem) {
        // A null entry gives an empty default item.
        if (listItem == null) {
            return new PlayListItem();
        }

        PlayListItem result = new PlayListItem();
        // Here brandId comes only from the owner id; there is no brand-id fallback as in the topic
        // conversions.
        result.brandId = NumberUtil.stringToLong(listItem.getOwnerId());
        result.producer = listItem.getProducer();
        result.name = listItem.getName();
        result.subject = listItem.getSubject();
        result.subTitle = listItem.getSubTitle();
        result.programId = listItem.programId;
        result.liveUrl = listItem.getLiveUrl();
        result.shareUrl = listItem.getLiveUrl();
        result.type = listItem.getType();
        result.topicId = NumberUtil.stringToLong(listItem.getTopicId());
        result.topicType = listItem.topicType;
        result.subType = listItem.subType;
        result.imgPath = listItem.getImgPath();//封面图片地址
        result.presenter = listItem.getPresenter();
        result.phid = listItem.phid;//音频phid
        result.url = listItem.getUrl();
        // The material flag is true only when the source value is exactly 1.
        result.isAudioMaterial = listItem.getIsAudioMaterial() == 1;
        result.topicId = NumberUtil.stringToLong(listItem.getTopicId());
        String audioTime = listItem.getAudioTime();
        // The audio time is preferred; the music time is used only when the audio time is blank.
        result.musicTime = StringUtils.isBlank(audioTime) ? listItem.getMusicTime() : audioTime;
        // An audio type of "1", in any case, selects INTELLIGENT_VOICE; every other value selects
        // COMMON.
        result.setAudioType(listItem.getAudioType().equalsIgnoreCase("1") ? PlayListItem.AudioType.INTELLIGENT_VOICE : PlayListItem.AudioType.COMMON);

        // A value containing ":" is taken as already formatted and copied as-is; otherwise it is
        // read as seconds and formatted, so "03:20" is kept and "200" is parsed as 200 seconds.
        if (!StringUtils.isBlank(listItem.getLiveTime())) {
            if (listItem.getLiveTime().contains(":")) {
                result.liveTime = listItem.getLiveTime();
            } else {
                result.liveTime = TimeUtils.parsePlayTimeBySecond(NumberUtil.stringToLong(listItem.getLiveTime()));
            }
        }

        result.isCanShare = listItem.getIsCanShare();
        result.isShowDownload = listItem.getIsShowDownload();
        // The topic and community visibility flags come from the playlist, so every item in one
        // playlist shares them.
        result.isShowTopic = playList.isShowTopic;
        result.isShowEnterCommu = playList.isShowEnterCommu;
        result.isHtmlAudio = listItem.isHtmlAudio;

        //听见都会相关字段
        result.setHotMusicUrl(listItem.getHotMusicUrl());
        // A non-empty playlist-level audio_type overrides the item's own value.
        if (TextUtils.isEmpty(playList.getAudio_type())){
            result.setAudio_type(listItem.getAudio_type());
        }else {
            result.setAudio_type(playList.getAudio_type());
        }

        //获取H5PlayList播放的相关字段数据
        result.setPlay_list_id(playList.getPlay_list_id());
        result.setPlay_list_name(playList.getPlay_list_name());
        result.setPlay_list_type(playList.getPlay_list_type());
        result.setRefer_info(playList.getRefer_info());

        // A fresh ShareInfo is built each time: when the playlist has no share link, the item's
        // own share fields are used; otherwise the playlist-level share applies, with an empty aac
        // url.
        ShareInfo shareInfo = new ShareInfo();
        if(TextUtils.isEmpty(playList.getShareLink())) {
            shareInfo.setContent(listItem.getSharecontent());
            shareInfo.setTitle(listItem.getSharetitle());
            shareInfo.setLink(listItem.getShareLink());
            shareInfo.setFriendtitle(listItem.getSharefriend());
            shareInfo.setAacUrl(listItem.getShareAacUrl());
            shareInfo.setImgPath(listItem.getShareImage());
        }else {
            shareInfo.setContent(playList.getSharecontent());
            shareInfo.setTitle(playList.getSharetitle());
            shareInfo.setLink(playList.getShareLink());
            shareInfo.setFriendtitle(playList.getShareFriendtitle());
            shareInfo.setAacUrl("");
            shareInfo.setImgPath(playList.getShareImgPath());
        }
        result.shareInfo = shareInfo;
        return result;
    }

    //Program 转 MedaInfo(PlayListItem)
    public static PlayListItem convertToItem(Program program) {
        // Delegates with no existing item, so a new "p" item is created.
        return convertToItem(program, null);
    }

    public static PlayListItem convertToItem(Program program, PlayListItem item) {
        // Delegates with ignoreVideo false, so a program video takes precedence.
        return convertToItem(program, item, false);
    }

    public static PlayListItem convertToItem(Program program, PlayListItem item, boolean ignoreVideo) {
        // Without an item, a fresh one is typed "p" with phid -1.
        if (item == null) {
            item = new PlayListItem();
            item.type = "p";
            item.phid = -1;
        }

        // A null program returns the item unchanged, or the fresh default when none was given.
        if (program == null) {
            return item;
        }

        // Order of choice: the program's first video unless ignoreVideo is set, then the item's
        // first video, otherwise the item itself. The chosen VideoAttach is changed in place
        // inside its list and returned in place of the item, so the caller's item is not returned
        // in either video branch.
        if (program.hasVideo() && !ignoreVideo) {
            VideoAttach video = program.getVideoAttachList().get(0);
            video.live = 1;
            video.isLive = true;
            video.title = program.getName();
            video.subject = program.getName();
            video.producer = program.getProducer();
            // The author id is parsed from the program's brand id, and the author name is the
            // program name.
            video.authorId = NumberUtil.stringToLong(program.brandId);
            video.authorName = program.name;
            video.topicId = item.topicId;
            video.phid = item.getPhId();
            video.phId = item.getPhId();
            video.brandId = NumberUtil.stringToLong(program.brandId);
            video.programId = program.programId;
            video.isNews = item.isNews;
            video.setCreateTimeBySource(item.postTime);

            return video;
        } else if(item.hasVideo()) {
            VideoAttach video = item.getVideoAttachList().get(0);
            video.live = 1;
            video.isLive = true;
            video.title = program.getName();
            video.subject = program.getName();
            video.producer = program.getProducer();
            video.authorId = NumberUtil.stringToLong(program.brandId);
            video.authorName = program.name;
            video.topicId = item.topicId;
            video.phid = item.getPhId();
            video.phId = item.getPhId();
            video.programId = program.programId;
            // In this branch the brand comes from the existing item, not from the program.
            video.brandId = item.brandId;
            video.isNews = item.isNews;
            video.setCreateTimeBySource(item.postTime);

            return video;
        } else {
            // The caller's item is filled in place and returned, so its earlier fields such as
            // phid and topicId survive.
            item.brandId = NumberUtil.stringToLong(program.brandId);
            item.producer = program.getProducer();
            item.name = program.getName();
            item.programId = program.programId;
            item.imgPath = program.getImgPath();
            item.presenter = program.getPresenter();
            item.programType = program.programType;
            item.frequencyId = program.getFrequencyId();
            item.channelType = program.channelType;
            item.tag = program.tags;

            // isLive is derived from the live flag, so an item with live 1 stays marked live.
            item.isLive = item.live == 1;

            return item;
        }
    }

    //MediaInfo(PlayListItem) 转 Topic
    public static Topic convertToItem(PlayListItem item) {
        // Reverse conversion copies only the identifying and display fields listed below; phId is
        // turned into a string, and any other Topic field keeps its default.
        Topic topic = new Topic();
        topic.setPhId(String.valueOf(item.getPhId()));
        topic.setTopicType(item.topicType);
        topic.setTopicId(item.topicId);
        topic.setOriginAlbumPhId(item.originAlbumPhId);
        topic.setIsChargeable(item.isChargeable);
        topic.setProgramId(item.programId);
        topic.setImgPath(item.imgPath);
        topic.setProducer(item.producer);

        return topic;
    }
}
