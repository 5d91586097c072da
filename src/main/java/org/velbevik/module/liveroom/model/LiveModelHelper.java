/*
 * Converts the chat, gift, topic, red-packet, command, prize and product-card entries of a polled
 * AJMD_LC message into the app's bean classes, and builds a local outgoing chat entry. Each
 * package-private converter returns null for a null item and otherwise copies fields one by one
 * into a new bean, so a field added to a protocol message needs a matching setter call here to
 * reach the bean. Nested sub-messages (voice gift, topic attachment, user) are copied into fresh
 * beans as well, read without a null check. buildPostChat wraps a ChatInfo in an LcMsgInfo flagged
 * as the sender's own message.
 */
package org.velbevik.module.liveroom.model;

import com.belnoro.android.support.polling.proto.AJMD_LC;
import com.example.ajhttp.retrofit.module.liveroom.bean.ChatInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.CmdInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.GiftInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.GiftVoice;
import com.example.ajhttp.retrofit.module.liveroom.bean.MPlugInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugData;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PrizeInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.User;

import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

/**
 * Holds only static methods and no state, so the converters can be called in any order without an
 * instance.
 */
public class LiveModelHelper {

    /**
     * 转换为聊天信息
     *
     * @param item
     * @return
     */
    static ChatInfo convertToChatInfo(AJMD_LC.MessageReqResp.PollData.Chat item) {
        // Stays null when item is null, so callers must check the result before using it.
        ChatInfo info = null;
        if (item != null) {
            info = new ChatInfo();
            info.setMsgid(item.getMsgid());
            info.setC(item.getC());
            info.setM(item.getM());
            info.setI(item.getI());
            // The attachment is copied only for chat; the gift, topic and prize conversions do not
            // set it.
            info.setAttach(item.getAttach());
            info.setUsername(item.getUsername());
            info.setUimgPath(item.getUimgPath());
        }
        return info;
    }

    /**
     * 转换为礼物信息
     *
     * @param item
     * @return
     */
    static GiftInfo convertToGiftInfo(AJMD_LC.MessageReqResp.PollData.Gift item) {
        GiftInfo info = null;
        if (item != null) {
            info = new GiftInfo();
            info.setMsgid(item.getMsgid());
            info.setC(item.getC());
            info.setM(item.getM());
            info.setI(item.getI());
            info.setUsername(item.getUsername());
            info.setUimgPath(item.getUimgPath());

            info.setGiftType(item.getGiftType());
            info.setGiftNum(item.getGiftNum());
            info.setGiftimgPath(item.getGiftimgPath());

            info.setGiftUnit(item.getGiftUnit());
            info.setAnimationType(item.getAnimationType());
            info.setGiftSubType(item.getGiftSubType());

            //封装成GiftVoice
            GiftVoice giftVoice = new GiftVoice();
            // getVoiceGift() is read without a null check, and a new GiftVoice is built for every
            // non-null gift, holding whatever image path, voice url and duration the message
            // carries.
            giftVoice.setGifImgPath(item.getVoiceGift().getGifImgPath());
            giftVoice.setVoiceUrl(item.getVoiceGift().getVoiceUrl());
            giftVoice.setDuration(item.getVoiceGift().getDuration());
            info.setVoiceGift(giftVoice);

        }
        return info;
    }

    /**
     * 转换为话题信息
     *
     * @param item
     * @return
     */
    static PlugInfo convertToPlugInfo(AJMD_LC.MessageReqResp.PollData.Plug item) {
        PlugInfo info = null;
        if (item != null) {
            info = new PlugInfo();
            info.setMsgid(item.getMsgid());
            info.setC(item.getC());
            info.setM(item.getM());
            info.setI(item.getI());

            info.setUsername(item.getUsername());
            info.setUimgPath(item.getUimgPath());

            // 还有一个plug里面的bean
            PlugData topicAttach = new PlugData();

            // Nine attachment fields are copied one by one; the source getter getThreadImgpath
            // feeds setThreadImgPath despite the different capitalisation.
            topicAttach.setLink(item.getTopicAttach().getLink());
            topicAttach.setName(item.getTopicAttach().getName());
            topicAttach.setSubject(item.getTopicAttach().getSubject());
            topicAttach.setProgramId(item.getTopicAttach().getProgramId());
            topicAttach.setTopicId(item.getTopicAttach().getTopicId());
            topicAttach.setType(item.getTopicAttach().getType());
            topicAttach.setThreadImgPath(item.getTopicAttach().getThreadImgpath());
            topicAttach.setUsername(item.getTopicAttach().getUsername());
            topicAttach.setUimgPath(item.getTopicAttach().getUimgPath());
            info.setTopicAttach(topicAttach);
        }
        return info;
    }

    /**
     * 转换为红包信息
     * @param item
     * @return
     */
    static PackInfo convertToPackInfo(AJMD_LC.MessageReqResp.PollData.Pack item) {
        PackInfo info = null;
        if (item != null) {
            info = new PackInfo();
            // Red-packet entries copy no msgid or c, m, i fields, unlike the chat, gift, topic and
            // prize conversions.
            info.setUserId(item.getUserId());
            info.setPackageId(item.getPackageId());
            info.setPackageImg(item.getPackageImg());
            info.setPresenterName(item.getPresenterName());
            info.setPresenterImgPath(item.getPresenterImgPath());
        }
        return info;
    }

    /**
     * 转化为命令信息
     *
     * @param item
     * @return
     */
    static CmdInfo convertToCmdInfo(AJMD_LC.MessageReqResp.PollData.Command item) {
        CmdInfo info = null;
        if (item != null) {
            info = new CmdInfo();
            // Besides the command string, the user identity, reason, rank and message id are
            // copied; the id goes through setMsgId, a different spelling from setMsgid on the
            // other beans.
            info.setDate(item.getDate());
            info.setCommand(item.getCommand());//命令

            info.setUsername(item.getUsername());
            info.setUimgPath(item.getUimgPath());

            info.setUserId(item.getUserId());
            info.setReason(item.getReason());
            info.setMsgId(item.getMsgid());
            info.setRankPath(item.getRankPath());
            info.setRankName(item.getRankName());
        }
        return info;
    }

    /**
     * 转换为抽奖信息
     * @param item
     * @return
     */
    static PrizeInfo convertToPrizeInfo(AJMD_LC.MessageReqResp.PollData.Prize item){
        PrizeInfo info=null;
        if (item != null) {
            info=new PrizeInfo();
            info.setMsgid(item.getMsgid());
            info.setM(item.getM());
            info.setC(item.getC());
            info.setI(item.getI());

            info.setGiftImg(item.getGiftImg());
            info.setUsername(item.getUsername());
            info.setUimgPath(item.getUimgPath());
        }
        return info;
    }

    /**
     * 转换为商品插卡信息
     * @param item
     * @return
     */
    static MPlugInfo convertToMPlugInfo(AJMD_LC.MessageReqResp.PollData.MPlug item){
        MPlugInfo info=null;
        if (item != null) {
            info=new MPlugInfo();
            info.setMsgid(item.getMsgid());
            info.setProductName(item.getProductName());
            info.setProductImg(item.getProductImg());
            info.setProductId(item.getProductId());
            info.setType(item.getType());
            info.setLink(item.getLink());
            // The product card's user is rebuilt as a separate User bean with image path, name and
            // id.
            User user=new User();
            user.setUimgPath(item.getUser().getUimgPath());
            user.setUsername(item.getUser().getUsername());
            user.setUserId(item.getUser().getUserId());
            info.setUser(user);
        }
        return info;
    }

    /**
     * Builds an entry for text the local user posts: only the message text and the attachment
     * image URL are set on the chat, with no msgid or username, and the wrapper is flagged isMine
     * and given txtColor.
     */
    public static LcMsgInfo buildPostChat(String txt, int txtColor, String imgUrl){
        ChatInfo chat=new ChatInfo();
        chat.setM(txt);
        chat.setAttach(imgUrl);
        LcMsgInfo info=new LcMsgInfo(chat);
        info.isMine=true;
        info.txtColor=txtColor;
        return info;
    }

}
