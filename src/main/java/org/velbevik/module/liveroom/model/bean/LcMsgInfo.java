/*
 * Wraps a live-room message in the form the chat list shows, deriving sender id, text color, and
 * whether the sender is the current user, the presenter or able to link mic. Each constructor
 * takes one kind of payload (chat, gift, plug, prize, command, custom plug) or builds a divider
 * row. Most split the payload's comma-separated C field into cs and read fixed positions from it
 * through the parse helpers. The MsgInfo constructor picks the payload by type and does the same
 * work, and clone copies a message with its own copies of the chat, gift and plug parts.
 */
package org.velbevik.module.liveroom.model.bean;

import android.graphics.Color;

import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.module.liveroom.bean.ChatInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.CmdInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.GiftInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.MPlugInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.MsgInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PrizeInfo;

import org.velbevik.data.UserCenter;

public class LcMsgInfo extends MsgInfo implements Cloneable {

    public static final int CHAT = 0;                     //聊天消息
    public static final int GIFT = 1;                     //礼物消息
    public static final int PLUG = 2;                     //插件消息
    public static final int CMD = 3;                      //命令消息
    public static final int MUSIC = 4;                    //音频消息
    public static final int PACK = 5;                     //礼包消息
    public static final int PRIZE = 6;                    //五福消息
    public static final int MPLUG = 7;                    //自定义插件消息
    public static final int DIVIDER = 1000;               //分割线标示

    /**
     * Positions read: 3 text color, 5 sender id, 7 presenter flag, 8 link-mic flag; a C field with
     * too few parts leaves the matching value at its default.
     */
    private String[] cs;                        //需要频繁使用的数组,方便调用使用
    public long userId;                         //发送者ID
    public boolean isLive;                      //是否正在直播(弹幕专用，由外部设置)
    public boolean isLMing;                     //LinkMic是否进行中
    public boolean isBan;                       //我是否被禁言
    public boolean isMine;                      //是否是自己
    public boolean isPresenter;                 //是否是主播
    public boolean isCanLM;                     //是否可连麦
    public int txtColor;                        //消息聊天颜色
    public long msgid;
    /**
     * Only the CMD constructor and setCmd fill this; getCmd hides a null behind an empty CmdInfo.
     */
    protected CmdInfo cmd;

    @Override
    public LcMsgInfo clone() {
        // The private no-argument constructor leaves every field unset, so only what is copied
        // below carries over.
        LcMsgInfo objMsg = new LcMsgInfo();
        objMsg.setType(this.getType());
        // Chat, gift and plug are cloned when present; prize, mplug and cmd are shared. isBan and
        // isLMing are not copied, and cs is shared with the original rather than copied.
        if (this.getChat() != null) objMsg.setChat((ChatInfo) this.getChat().clone()); // the alias clones as its own class
        if (this.getGift() != null) objMsg.setGift(this.getGift().clone());
        if (this.getPlug() != null) objMsg.setPlug((PlugInfo) this.getPlug().clone());
        objMsg.setPrize(this.getPrize());
        objMsg.setMplug(this.getMplug());
        objMsg.cmd = this.cmd;
        objMsg.isCanLM = this.isCanLM;
        objMsg.isMine = this.isMine;
        objMsg.isPresenter = this.isPresenter;
        objMsg.isLive = this.isLive;
        objMsg.msgid = this.msgid;
        objMsg.cs = this.cs;
        objMsg.userId = this.userId;
        objMsg.txtColor = this.txtColor;
        return objMsg;
    }

    private LcMsgInfo() {}

    /**
     * Shares the payload objects of msgInfo rather than copying them; a null msgInfo gives an
     * object with none of these fields set.
     */
    public LcMsgInfo(MsgInfo msgInfo) {
        if (null != msgInfo) {
            setType(msgInfo.getType());
            setChat(msgInfo.getChat());
            setGift(msgInfo.getGift());
            setPlug(msgInfo.getPlug());
            setPrize(msgInfo.getPrize());
            setMplug(msgInfo.getMplug());

            // The CMD, MUSIC, PACK and DIVIDER types get no msgid, cs or userId here, so
            // isPresenter and isCanLM come out false; MPLUG takes its ids from the mplug user.
            switch (msgInfo.getType()) {
                case CHAT:
                    msgid = chat.getMsgid();
                    cs = chat.getC().split(",");
                    userId = parseUserId();
                    isMine = isMine(chat.getUsername());
                    // Only chat messages get a parsed color here; every other type keeps txtColor
                    // at 0.
                    txtColor = parseTxtColor();
                    break;
                case GIFT:
                    msgid = gift.getMsgid();
                    cs = gift.getC().split(",");
                    userId = parseUserId();
                    isMine = isMine(gift.getUsername());
                    break;
                case PLUG:
                    msgid = plug.getMsgid();
                    cs = plug.getC().split(",");
                    userId = parseUserId();
                    isMine = isMine(plug.getUsername());
                    break;
                case PRIZE:
                    msgid = prize.getMsgid();
                    cs = prize.getC().split(",");
                    userId = parseUserId();
                    isMine = isMine(prize.getUsername());
                    break;
                case MPLUG:
                    msgid = mplug.getMsgid();
                    userId = mplug.getUser().getUserId();
                    isMine = isMine(mplug.getUser().getUsername());
                    break;
            }

            // MPLUG is always presenter and able to link mic, as in the mplug constructor.
            isPresenter = getType() == MPLUG || isPresenter();
            isCanLM = getType() == MPLUG || isCanLM();
        }
    }

    /**
     * Unlike the MsgInfo constructor, this one also clears attach on text-and-image messages.
     */
    public LcMsgInfo(ChatInfo chat) {
        if (null != chat) {
            this.chat = chat;
            this.type = CHAT;

            msgid = chat.getMsgid();
            cs = chat.getC().split(",");
            userId = parseUserId();
            txtColor = parseTxtColor();
            isMine = isMine(chat.getUsername());
            isPresenter = isPresenter();
            isCanLM = isCanLM();
            //图文  将attach字段置空
            if (isTextAndImage()) {
                // With attach empty, isTextAndImage returns false from then on.
                this.chat.setAttach("");
            }
        }
    }

    /**
     * 是否图文
     *
     * @return
     */
    private boolean isTextAndImage() {
        if (chat == null) {
            return false;
        }
        // Both text and an attachment must be present, and a text containing the fixed image
        // placeholder string keeps its attach.
        return !chat.getM().isEmpty() && !chat.getAttach().isEmpty() && !chat.getM().contains("发了一张[图片]");
    }

    private boolean isMine(String username) {
        if (UserCenter.getInstance().getUser() != null) {
            // Matching is on the sender's name against the logged-in user's nick; with nobody
            // logged in the result is false.
            if (StringUtils.equals(username, UserCenter.getInstance().getUser().nick)) {
                return true;
            }
        }
        return false;
    }

    public LcMsgInfo(GiftInfo gift) {
        if (null != gift) {
            this.gift = gift;
            this.type = GIFT;

            msgid = gift.getMsgid();
            cs = gift.getC().split(",");
            userId = parseUserId();
            isMine = isMine(gift.getUsername());
            isPresenter = isPresenter();
            isCanLM = isCanLM();
        }
    }

    public LcMsgInfo(PlugInfo plug) {
        this.plug = plug;
        this.type = PLUG;

        msgid = plug.getMsgid();
        cs = plug.getC().split(",");
        userId = parseUserId();
        isMine = isMine(plug.getUsername());
        isPresenter = isPresenter();
        isCanLM = isCanLM();
    }

    public LcMsgInfo(PrizeInfo prize) {
        this.prize = prize;
        this.type = PRIZE;

        msgid = prize.getMsgid();
        cs = prize.getC().split(",");
        userId = parseUserId();
        isMine = isMine(prize.getUsername());
        isPresenter = isPresenter();
        isCanLM = isCanLM();
    }

    /**
     * Command messages take msgid and userId straight from the payload and have no C field, so cs
     * stays null and isMine, isPresenter and isCanLM stay false.
     */
    public LcMsgInfo(CmdInfo cmd) {
        this.cmd = cmd;
        this.type = CMD;
        msgid = cmd.getMsgId();
        userId = cmd.getUserId();
    }

    public LcMsgInfo(MPlugInfo mplug) {
        this.mplug =  mplug;
        this.type = MPLUG;

        msgid = mplug.getMsgid();
        userId = mplug.getUser().getUserId();
        isMine = isMine(mplug.getUser().getUsername());
        // Custom plug messages have no C field; presenter and link-mic are set true outright.
        isPresenter = true;
        isCanLM = true;
    }

    public LcMsgInfo(boolean isDivider) {
        // Passing false sets no type; only true marks a divider row.
        if (isDivider){
            this.type = DIVIDER;
        }
    }

    /**
     * 解析消息字段C,获取对应的字段
     *
     * @return
     */
    private long parseUserId() {
        // Needs at least six parts; e.g. C "a,b,c,d,e,123" gives cs[5] "123" and userId 123. An
        // empty or unparseable part gives 0.
        if (null != cs && cs.length > 5 && cs[5].length() > 0) {
            try {
                return NumberUtil.stringToLong(cs[5]);
            } catch (Exception e) {}
        }
        return 0;
    }

    private int parseTxtColor() {
        // The part is prefixed with FF for full opacity, so "ff8800" becomes #FFFF8800, an opaque
        // orange; a part of three or fewer characters or a failed parse falls back to white.
        if (null != cs && cs.length > 3 && cs[3].length() > 3) {
            try {
                return  Color.parseColor("#FF" + cs[3].toUpperCase());
            } catch (Exception e) {}
        }
        return Color.WHITE;
    }

    /**
     * 解析消息字段C,获取主播信息
     *
     * @return true为主播，false为非主播
     */
    private boolean isPresenter() {
        // Index 7 must be exactly "1", so at least eight parts are needed, e.g. "a,b,c,d,e,f,g,1"
        // marks the presenter.
        return (null != cs && cs.length > 7  && StringUtils.equals("1", cs[7]));
    }

    /**
     * 解析消息字段C,获取是否可连麦
     *
     * @return true为可以连麦，false为不允许连麦
     */
    private boolean isCanLM() {
        // Same rule one position on: index 8 must be "1", so at least nine parts are needed.
        return (null != cs && cs.length > 8 && StringUtils.equals("1", cs[8]));
    }

    public CmdInfo getCmd() {
        // A fresh empty CmdInfo is returned when none is set, so callers need no null check, but
        // changes made to it are not kept.
        if (cmd == null) {
            return new CmdInfo();
        } else {
            return cmd;
        }
    }

    public void setCmd(CmdInfo cmd) {
        this.cmd = cmd;
    }
}
