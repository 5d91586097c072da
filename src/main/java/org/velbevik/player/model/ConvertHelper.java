/*
 * Builds PlayListItem player entries from three server shapes: AudioItem, RecommendModule, and
 * BrandTopic read either as an audio replay or as an album. Each converter copies program and
 * topic identifiers and display fields. Image, duration, play URL and subject come from the first
 * attach entry only. The type field is "t" whenever an attach entry was used; only the
 * RecommendModule converter starts at "p" and keeps it when there is no attach entry. Every other
 * converter returns the item as newly constructed when its attach list is empty.
 */
package org.velbevik.player.model;

import android.text.TextUtils;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.StringUtils;

import org.velbevik.recommendhome.model.bean.AudioItem;

public class ConvertHelper {

    /**
     * 转换接口数据 为 PlayItem
     */
    public static PlayListItem convertToItem(AudioItem audioItem) {
        PlayListItem item = new PlayListItem();

        // An empty attach list returns the unfilled item, with no type, ids or URLs. This check
        // must stay before every get(0) below.
        if (audioItem.getAudioAttachList().size() == 0) {
            return item;
        }

        item.type = "t";
        item.topicType = audioItem.topicType;
        // subType arrives as a string and is parsed with NumberUtil.
        item.subType = NumberUtil.stringToInt(audioItem.getSubType());
        item.programId = audioItem.programId;
        item.topicId = audioItem.topicId;
        item.name = audioItem.getProgramName();
        item.producer= audioItem.getProducer();
        item.imgPath = audioItem.getProgramImg();
        // A non-empty subject image takes priority over the first attach's image for url.
        if (!TextUtils.isEmpty(audioItem.getSubjectImg())) {
            item.url = audioItem.getSubjectImg();
        } else {
            item.url = audioItem.getAudioAttachList().get(0).getImageUrl();
        }
        // The attach time is in seconds, and the same value yields both liveTime through TimeUtils
        // and musicTime through StringUtils.
        long liveTimeSeconds = audioItem.getAudioAttachList().get(0).getTime();
        item.liveTime = TimeUtils.parsePlayTimeBySecond(liveTimeSeconds);
        item.musicTime = StringUtils.getStringData(liveTimeSeconds);
        // Cast to int for the phid field; the BrandTopic converters fill the separate phId field
        // without a cast.
        item.phid = (int) audioItem.getAudioAttachList().get(0).getPhId();
        item.liveUrl = audioItem.getAudioAttachList().get(0).getLiveUrl();
        // shareUrl reuses the live URL; no separate share link is read from the attach.
        item.shareUrl = audioItem.getAudioAttachList().get(0).getLiveUrl();
        item.subject = audioItem.getAudioAttachList().get(0).getSubject();
        item.subTitle = item.subject;
        item.shareInfo = audioItem.getShareInfo();

        return item;
    }

    /**
     * 转换接口数据 为 PlayItem
     */
    public static PlayListItem convertToItem(RecommendModule recommendItem) {
        PlayListItem item = new PlayListItem();
        // type starts as "p" and is switched to "t" at the end of the attach block, so an item
        // without attach entries stays "p".
        item.type = "p";
        item.programId = recommendItem.getProgramId();
        item.channelType = recommendItem.getChannelType();
        item.programType = recommendItem.getProgramType();
        // frequencyId takes the channel id.
        item.frequencyId = recommendItem.getChannelId();
        item.topicType = recommendItem.getTopicType();
        item.subType = NumberUtil.stringToInt(recommendItem.getSubType());
        item.topicId = recommendItem.getTopicId();
        item.name = recommendItem.getProgramName();
        item.producer= recommendItem.getProducer();
        item.imgPath = recommendItem.getProgramImg();
        // Without an attach entry, subTitle takes the item's default subject; the attach block
        // below overrides it with the attach subject.
        item.subTitle = item.subject;
        item.shareInfo = recommendItem.getShareInfo();
        // No early return here: without an attach entry the item keeps its program fields but gets
        // no url, durations or play URL.
        if (recommendItem.getAudioAttachList().size() > 0) {
            item.url = recommendItem.getAudioAttachList().get(0).getImageUrl();
            long liveTimeSeconds = recommendItem.getAudioAttachList().get(0).getTime();
            item.liveTime = TimeUtils.parsePlayTimeBySecond(liveTimeSeconds);
            item.musicTime = StringUtils.getStringData(liveTimeSeconds);
            item.phid = (int) recommendItem.getAudioAttachList().get(0).getPhId();
            item.liveUrl = recommendItem.getAudioAttachList().get(0).getLiveUrl();
            item.shareUrl = recommendItem.getAudioAttachList().get(0).getLiveUrl();
            item.subject = recommendItem.getAudioAttachList().get(0).getSubject();
            item.subTitle = item.subject;

            item.type = "t";
        }

        return item;
    }

    /**
     * 回放音频item
     */
    public static PlayListItem convertToAudio(BrandTopic item) {
        PlayListItem playListItem = new PlayListItem();
        // Returns the unfilled item when there is no audio attach, so the get(0) reads below
        // always have an entry.
        if (item.getAudioAttach().size() == 0) {
            return playListItem;
        }

        playListItem.type = "t";
        playListItem.topicType = item.getTopicType();
        playListItem.subType = item.getSubType();
        playListItem.programId = item.getProgramId();
        playListItem.topicId = item.getTopicId();
        playListItem.isNews = item.getIsNews();
        playListItem.name = item.getRealProgramName();
        playListItem.producer = item.getProducer();
        playListItem.presenter = item.getPresenter();
        playListItem.content = item.getContent();
        playListItem.imgPath = item.getProgramImgpath();
        // subject is still unset at this point, so subTitle is read straight from the attach
        // subject.
        playListItem.subTitle = item.getAudioAttach().get(0).getSubject();
        playListItem.shareInfo = item.getShareInfo();
        playListItem.tag = item.getTopicTag();
        // Creation time is derived from the post time by PlayListItem itself.
        playListItem.setCreateTimeBySource(item.getPostTime());
        playListItem.content_type = item.getContent_type();
        playListItem.content_subtype = item.getContent_subtype();

        // Prefers brand_id, falls back to ownerId when brand_id is blank, and otherwise hands an
        // empty string to stringToLong.
        String brandId;
        if (!StringUtils.isBlank(item.getBrand_id())) {
            brandId = item.getBrand_id();
        } else if (!StringUtils.isBlank(item.getOwnerId())) {
            brandId = item.getOwnerId();
        } else {
            brandId = "";
        }

        playListItem.brandId = NumberUtil.stringToLong(brandId);
        playListItem.authorId = NumberUtil.stringToLong(item.getAuthorId());
        // Every remaining field comes from the first attach entry; any further entries are
        // ignored.
        AudioAttach audioAttach = item.getAudioAttach().get(0);
        playListItem.url = audioAttach.getImageUrl();
        long liveTimeSeconds = audioAttach.getTime();
        playListItem.liveTime = TimeUtils.parsePlayTimeBySecond(liveTimeSeconds);
        playListItem.musicTime = StringUtils.getStringData(liveTimeSeconds);
        playListItem.phId = audioAttach.getPhId();
        playListItem.liveUrl = audioAttach.getLiveUrl();
        playListItem.shareUrl = audioAttach.getLiveUrl();
        playListItem.subject = audioAttach.getSubject();
        // The attach's author id and name go into author_id and author_name, separate from the
        // authorId taken from the topic above.
        playListItem.author_id = audioAttach.getAuthor_id();
        playListItem.author_name = audioAttach.getAuthor_name();

        return playListItem;
    }

    /**
     * 专辑 item
     */
    public static PlayListItem convertToAlbum(BrandTopic item) {
        PlayListItem playListItem = new PlayListItem();
        // Checks the album attach list, not the audio one, so a topic that has only audio attaches
        // yields an unfilled item here.
        if (item.getAlbumAttach().size() == 0) {
            return playListItem;
        }

        playListItem.type = "t";
        playListItem.topicType = item.getTopicType();
        playListItem.subType = item.getSubType();
        playListItem.programId = item.getProgramId();
        playListItem.name = item.getRealProgramName();
        playListItem.topicId = item.getTopicId();
        playListItem.isNews = item.getIsNews();
        playListItem.shareInfo = item.getShareInfo();
        playListItem.tag = item.getTopicTag();
        playListItem.setCreateTimeBySource(item.getPostTime());

        // Same brand id fallback as convertToAudio.
        String brandId;
        if (!StringUtils.isBlank(item.getBrand_id())) {
            brandId = item.getBrand_id();
        } else if (!StringUtils.isBlank(item.getOwnerId())) {
            brandId = item.getOwnerId();
        } else {
            brandId = "";
        }

        playListItem.brandId = NumberUtil.stringToLong(brandId);
        AudioAttach albumAttach = item.getAlbumAttach().get(0);
        // The album image serves as both imgPath and url; albums get no duration or play URL.
        playListItem.imgPath = albumAttach.getImgPath();
        playListItem.url = albumAttach.getImgPath();
        playListItem.phId = albumAttach.getPhId();
        playListItem.subject = albumAttach.getSubject();
        // audioCount is filled only by this converter.
        playListItem.audioCount = albumAttach.getAudioCount();

        return playListItem;
    }
}
