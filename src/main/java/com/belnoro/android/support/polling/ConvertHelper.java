/*
 * Turns each polled payload type from AJMD_LC into its matching bean, with one static method per
 * type. Each method creates a new bean and copies the fields one setter at a time. Nested parts (a
 * gift's voice, a plug's topic attachment, a product card's user) are copied into new nested beans
 * rather than shared. The proto getters never return null and give "" or 0 for absent fields, so
 * the beans hold empty strings and zeros for anything the message left out. The methods keep no
 * state, so they can be called in any order.
 */
package com.belnoro.android.support.polling;

import com.belnoro.android.support.polling.bean.BehaviorInfo;
import com.belnoro.android.support.polling.bean.ChatInfo;
import com.belnoro.android.support.polling.bean.CmdInfo;
import com.belnoro.android.support.polling.bean.GiftInfo;
import com.belnoro.android.support.polling.bean.MPlugInfo;
import com.belnoro.android.support.polling.bean.MusicInfo;
import com.belnoro.android.support.polling.bean.PackInfo;
import com.belnoro.android.support.polling.bean.PlugData;
import com.belnoro.android.support.polling.bean.PlugInfo;
import com.belnoro.android.support.polling.bean.PrizeInfo;
import com.belnoro.android.support.polling.proto.AJMD_LC.MessageReqResp.PollData;

/**
 * Copies the polled proto payloads into the app's beans. A null payload gives null.
 */
public class ConvertHelper {

    public static ChatInfo convertToChatInfo(PollData.Chat item) {
        // Only a null argument gives null. The proto's getX() methods never return null, so
        // passing their result straight in always yields a bean.
        if (item == null) {
            return null;
        }
        ChatInfo info = new ChatInfo();
        // ChatInfo has no field for the proto's i, so that value is not copied.
        info.setMsgid(item.getMsgid());
        info.setC(item.getC());
        info.setM(item.getM());
        info.setAttach(item.getAttach());
        info.setUsername(item.getUsername());
        info.setUimgPath(item.getUimgPath());
        info.setVipRights(item.getVipRights());
        return info;
    }

    public static GiftInfo convertToGiftInfo(PollData.Gift item) {
        if (item == null) {
            return null;
        }
        GiftInfo info = new GiftInfo();
        // GiftInfo has no m or i, so those proto fields are not copied.
        info.setMsgid(item.getMsgid());
        info.setC(item.getC());
        info.setUsername(item.getUsername());
        info.setUimgPath(item.getUimgPath());
        info.setVipRights(item.getVipRights());
        info.setGiftType(item.getGiftType());
        info.setGiftSubType(item.getGiftSubType());
        info.setGiftNum(item.getGiftNum());
        info.setGiftUnit(item.getGiftUnit());
        info.setGiftimgPath(item.getGiftimgPath());
        info.setAnimationType(item.getAnimationType());
        // A VoiceGift is stored even when the message has none. It then holds "" and 0, because
        // getVoiceGift returns an empty message. A gift without voice is therefore told by an
        // empty voice URL, not by null.
        GiftInfo.VoiceGift voiceGift = new GiftInfo.VoiceGift();
        // Each getVoiceGift() call parses the stored bytes again, so the three calls below give
        // equal but separate objects.
        voiceGift.setGifImgPath(item.getVoiceGift().getGifImgPath());
        voiceGift.setVoiceUrl(item.getVoiceGift().getVoiceUrl());
        voiceGift.setDuration(item.getVoiceGift().getDuration());
        info.setVoiceGift(voiceGift);
        return info;
    }

    public static PlugInfo convertToPlugInfo(PollData.Plug item) {
        if (item == null) {
            return null;
        }
        PlugInfo info = new PlugInfo();
        info.setMsgid(item.getMsgid());
        info.setC(item.getC());
        info.setM(item.getM());
        info.setI(item.getI());
        info.setUsername(item.getUsername());
        info.setUimgPath(item.getUimgPath());
        // Read once into a local, so the attachment is parsed a single time for all nine fields.
        // When it is absent this is an empty TopicAttach, so every copied value is "" or 0.
        PollData.Plug.TopicAttach attach = item.getTopicAttach();
        PlugData topicAttach = new PlugData();
        topicAttach.setLink(attach.getLink());
        topicAttach.setName(attach.getName());
        topicAttach.setSubject(attach.getSubject());
        topicAttach.setProgramId(attach.getProgramId());
        topicAttach.setTopicId(attach.getTopicId());
        topicAttach.setType(attach.getType());
        topicAttach.setThreadImgPath(attach.getThreadImgpath());
        topicAttach.setUsername(attach.getUsername());
        topicAttach.setUimgPath(attach.getUimgPath());
        info.setTopicAttach(topicAttach);
        return info;
    }

    public static CmdInfo convertToCmdInfo(PollData.Command item) {
        if (item == null) {
            return null;
        }
        CmdInfo info = new CmdInfo();
        info.setMsgId(item.getMsgid());
        info.setC(item.getC());
        info.setCommand(item.getCommand());
        info.setUserId(item.getUserId());
        info.setUsername(item.getUsername());
        info.setUimgPath(item.getUimgPath());
        info.setReason(item.getReason());
        info.setRankPath(item.getRankPath());
        info.setSubject(item.getSubject());
        info.setSchema(item.getSchema());
        info.setImagePath(item.getImagePath());
        info.setUrl(item.getUrl());
        // Both JSON settings arrive as "" rather than null when the message lacks them, because
        // the proto getters substitute an empty string.
        info.setConfigInfo(item.getConfigInfo());
        info.setmShopLiveSetting(item.getMShopLiveSetting());
        info.setVipRights(item.getVipRights());
        return info;
    }

    public static MusicInfo convertToMusicInfo(PollData.Music item) {
        if (item == null) {
            return null;
        }
        MusicInfo info = new MusicInfo();
        info.setMsgid(item.getMsgid());
        info.setTitle(item.getTitle());
        info.setSubTitle(item.getSubTitle());
        info.setAlbum(item.getAlbum());
        info.setArtist(item.getArtist());
        info.setSchema(item.getSchema());
        info.setDuration(item.getDuration());
        info.setMusicOnTime(item.getMusicOnTime());
        return info;
    }

    public static PackInfo convertToPackInfo(PollData.Pack item) {
        if (item == null) {
            return null;
        }
        // Pack carries no message id, so none is set on the bean.
        PackInfo info = new PackInfo();
        info.setUserId(item.getUserId());
        info.setPackageId(item.getPackageId());
        info.setPackageImg(item.getPackageImg());
        info.setPresenterName(item.getPresenterName());
        info.setPresenterImgPath(item.getPresenterImgPath());
        return info;
    }

    public static PrizeInfo convertToPrizeInfo(PollData.Prize item) {
        if (item == null) {
            return null;
        }
        PrizeInfo info = new PrizeInfo();
        info.setMsgid(item.getMsgid());
        info.setC(item.getC());
        info.setM(item.getM());
        info.setI(item.getI());
        info.setGiftImg(item.getGiftImg());
        info.setUsername(item.getUsername());
        info.setUimgPath(item.getUimgPath());
        info.setVipRights(item.getVipRights());
        info.setCarInfo(item.getCarInfo());
        return info;
    }

    public static MPlugInfo convertToMPlugInfo(PollData.MPlug item) {
        if (item == null) {
            return null;
        }
        MPlugInfo info = new MPlugInfo();
        info.setMsgid(item.getMsgid());
        info.setProductId(item.getProductId());
        info.setProductName(item.getProductName());
        info.setProductImg(item.getProductImg());
        info.setLink(item.getLink());
        // The nested user is built even when the message has none. MPlugInfo.getUser then returns
        // this stored object with a 0 id and empty strings, not a fresh fallback.
        MPlugInfo.User user = new MPlugInfo.User();
        // getUser() parses the user bytes again on each of the three calls.
        user.setUserId(item.getUser().getUserId());
        user.setUsername(item.getUser().getUsername());
        user.setUimgPath(item.getUser().getUimgPath());
        info.setUser(user);
        return info;
    }

    public static BehaviorInfo convertToBehaviorInfo(PollData.Behavior item) {
        if (item == null) {
            return null;
        }
        BehaviorInfo info = new BehaviorInfo();
        info.setMsgid(item.getMsgid());
        info.setC(item.getC());
        info.setBehaviorType(item.getBehaviorType());
        info.setUserId(item.getUserId());
        info.setUsername(item.getUsername());
        info.setUimgPath(item.getUimgPath());
        info.setSubject(item.getSubject());
        info.setImagePath(item.getImagePath());
        info.setSchema(item.getSchema());
        info.setViprights(item.getViprights());
        return info;
    }
}
