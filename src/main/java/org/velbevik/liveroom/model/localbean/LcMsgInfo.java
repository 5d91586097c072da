/*
 * Wraps one polling payload (chat, gift, plug, cmd, music, prize, mplug or behavior) as a list
 * row. Each constructor stores the payload, sets the numeric type and msgid, and splits the
 * payload's comma-separated "c" string into cs. The private parsers then read fixed positions of
 * cs to get the sender id, text colour, presenter flag and link flag. cs must be assigned before
 * these parsers run, and they fall back to defaults when it is null or too short. Types from
 * DIVIDER upward mark local rows, and isDefault sorts out every type the other rows do not handle.
 */
package org.velbevik.liveroom.model.localbean;

import android.graphics.Color;
import android.text.TextUtils;

import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.polling.bean.BehaviorInfo;
import com.belnoro.android.support.polling.bean.ChatInfo;
import com.belnoro.android.support.polling.bean.CmdInfo;
import com.belnoro.android.support.polling.bean.GiftInfo;
import com.belnoro.android.support.polling.bean.MPlugInfo;
import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.bean.PlugInfo;
import com.belnoro.android.support.polling.bean.PrizeInfo;

import java.io.Serializable;

import org.velbevik.player.model.bean.AudioTextDetail;

public class LcMsgInfo extends MsgInfo implements Serializable, Cloneable {
    /** 音说自定义消息类型 */
    public final static int DIVIDER = 1000;
    /**
     * Local types are offsets from DIVIDER (1001 to 1004), so they stay clear of the payload types
     * 0 to 8 used below.
     */
    public final static int LIVEROOM_WELCOME = DIVIDER + 1;
    public final static int LIVEROOM_AUDIO_TEXT = DIVIDER + 2;
    public final static int LIVEROOM_SUBJECT = DIVIDER + 3;
    public final static int LIVEROOM_INTRO = DIVIDER + 4;

    /**是否是我*/
    public boolean isMine;

    /**
     * Only set for chat messages (type 0); all other types keep 0.
     */
    public int txtColor;
    public boolean isLive;
    public boolean isLMing;
    public boolean isBan;
    private String subject;
    private AudioTextDetail audioTextDetail;

    public boolean isCanLM;
    /**
     * Fields of the payload's "c" string, split on commas: index 3 is the colour, 5 the user id, 7
     * the presenter flag, 8 the link flag. Stays null for types without a "c" string.
     */
    private String cs[];

    public long msgid;
    public long userId;
    public boolean isPresenter;

    @Override
    public LcMsgInfo clone() {
        return (LcMsgInfo)super.clone();
    }

    /**
     * Copies every payload from the generic message, then derives ids and flags from the one that
     * the type selects. A null item leaves every field at its default.
     */
    public LcMsgInfo(MsgInfo item) {
        if (item == null) {
            return;
        }
        setType(item.getType());
        setChat(item.getChat());
        setGift(item.getGift());
        setPlug(item.getPlug());
        setPrize(item.getPrize());
        setMplug(item.getMplug());
        setBehavior(item.getBehavior());
        setCmd(item.getCmd());
        setMusic(item.getMusic());

        // Types 4 and 7 have no "c" field here, so cs stays null and the parsers return their
        // defaults; type 7 takes its ids from the mplug user instead. Type 5 and unknown types set
        // nothing but the copied payloads.
        switch (item.getType()) {
            case 0:
                msgid = chat.getMsgid();
                // String.split drops trailing empty fields, so "a,b,c,,,," gives only three
                // entries; this is why every parser checks the length first.
                cs = chat.getC().split(",");
                userId = parseUserId();
                isMine = isMine(chat.getUsername());
                txtColor = parseTxtColor();
                break;
            case 1:
                msgid = gift.getMsgid();
                cs = gift.getC().split(",");
                userId = parseUserId();
                isMine = isMine(gift.getUsername());
                break;
            case 2:
                msgid = plug.getMsgid();
                cs = plug.getC().split(",");
                userId = parseUserId();
                isMine = isMine(plug.getUsername());
                break;
            case 3:
                msgid = cmd.getMsgId();
                cs = cmd.getC().split(",");
                userId = parseUserId();
                isMine = isMine(cmd.getUsername());
                break;
            case 4:
                msgid = music.getMsgid();
                break;
            case 6:
                msgid = prize.getMsgid();
                cs = prize.getC().split(",");
                userId = parseUserId();
                isMine = isMine(prize.getUsername());
                break;
            case 7:
                msgid = mplug.getMsgid();
                userId = mplug.getUser().getUserId();
                isMine = isMine(mplug.getUser().getUsername());
                break;
            case 8:
                msgid = behavior.getMsgid();
                cs = behavior.getC().split(",");
                userId = parseUserId();
                isMine = isMine(behavior.getUsername());
                break;
        }

        // Runs for every type; with cs null both flags end up false, except type 7, which is
        // always presenter and able to link mic, as in the mplug constructor.
        isPresenter = item.getType() == 7 || isPresenter();
        isCanLM = item.getType() == 7 || isCanLM();
    }

    /**
     * Same fields as type 0 in the generic constructor, plus the attachment is cleared for mixed
     * text-and-image messages.
     */
    public LcMsgInfo(ChatInfo info) {
        if (info == null) return;
        this.chat = info;
        type = 0;
        msgid = chat.getMsgid();
        cs = chat.getC().split(",");
        userId = parseUserId();
        txtColor = parseTxtColor();
        isMine = isMine(chat.getUsername());

        isPresenter = isPresenter();
        isCanLM = isCanLM();

        // Keeps only the text when a message carries both text and an attachment.
        if (isTextAndImage()) {
            this.chat.setAttach("");
        }

    }

    /**
     * True only when the chat, its text and its attachment are all non-empty and the text lacks
     * the image placeholder phrase.
     */
    private boolean isTextAndImage() {
        if (chat == null) return false;
        if (chat.getM().isEmpty()) return false;
        if (chat.getAttach().isEmpty()) return false;
        if (chat.getM().contains("发了一张[图片]")) return false;
        return true;
    }

    public LcMsgInfo(GiftInfo info) {
        if (info == null) return;
        this.gift = info;
        type = 1;
        msgid = gift.getMsgid();
        cs = gift.getC().split(",");
        userId = parseUserId();
        isMine = isMine(gift.getUsername());

        isPresenter = isPresenter();
        isCanLM = isCanLM();
    }

    public LcMsgInfo(PlugInfo info) {
        this.plug = info;
        type = 2;
        msgid = plug.getMsgid();
        cs = plug.getC().split(",");
        userId = parseUserId();
        isMine = isMine(plug.getUsername());

        isPresenter = isPresenter();
        isCanLM = isCanLM();
    }

    public LcMsgInfo(PrizeInfo info) {
        this.prize = info;
        type = 6;
        msgid = prize.getMsgid();
        cs = prize.getC().split(",");
        userId = parseUserId();
        isMine = isMine(prize.getUsername());

        isPresenter = isPresenter();
        isCanLM = isCanLM();
    }

    /**
     * Takes the user id straight from the command and never splits "c", so isMine, isPresenter and
     * isCanLM stay false.
     */
    public LcMsgInfo(CmdInfo info) {
        this.cmd = info;
        type = 3;
        msgid = cmd.getMsgId();
        userId = cmd.getUserId();
    }

    /**
     * Id and name come from the nested user, and both flags are forced true without reading any
     * "c" fields.
     */
    public LcMsgInfo(MPlugInfo info) {
        this.mplug = info;
        type = 7;
        msgid = info.getMsgid();
        userId = info.getUser().getUserId();
        isMine = isMine(info.getUser().getUsername());
        isPresenter = true;
        isCanLM = true;
    }

    /**
     * Passing false leaves the type at its inherited default.
     */
    public LcMsgInfo(boolean isDivider) {
        if (isDivider) {
            this.type = DIVIDER; // 自定义消息类型
        }
    }

    public LcMsgInfo(BehaviorInfo info) {
        if (info == null) return;
        this.behavior = info;
        type = 8;
        msgid = behavior.getMsgid();
        cs = behavior.getC().split(",");
        userId = parseUserId();
        isMine = isMine(behavior.getUsername());

        isPresenter = isPresenter();
        isCanLM = isCanLM();
    }

    /**
     * 判断是否是当前用户的消息
     */
    private boolean isMine(String nick) {
        // Compares against the current user's nick; TextUtils.equals is also true when both are
        // null.
        return TextUtils.equals(nick, UserCenter.getInstance().getUser().nick);
    }

    /********************** 消息解析 *************************/

    private long parseUserId() {
        // Needs at least six fields and a non-empty cs[5]; e.g. c = "a,b,c,d,e,123" gives 123. Any
        // parse failure is swallowed and yields 0.
        try {
            if (cs != null && cs.length > 5) {
                if (cs[5].length() > 0) {
                    return NumberUtil.stringToLong(cs[5]);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private int parseTxtColor() {
        // A value longer than 3 chars gets "#FF" prepended for full opacity, e.g. "ff0000" becomes
        // "#FFFF0000", opaque red. Color.parseColor throws on a bad string; that is caught and
        // white is returned.
        try {
            if (cs != null && cs.length > 3) {
                if (cs[3].length() > 3) {
                    return Color.parseColor("#FF" + cs[3].toUpperCase());
                }
            }
        } catch (Exception e) {
        }
        return Color.WHITE;
    }

    private boolean isPresenter() {
        // Needs at least eight fields with cs[7] exactly "1"; e.g. "a,b,c,d,e,1,g,1" is presenter,
        // but isCanLM is false because there is no ninth field.
        return cs != null && cs.length > 7 && TextUtils.equals("1", cs[7]);
    }

    private boolean isCanLM() {
        return cs != null && cs.length > 8 && TextUtils.equals("1", cs[8]);
    }

    public String getSubject() {
        // Never returns null, so callers can use the result directly.
        return (subject == null ? "" : subject);
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public AudioTextDetail getAudioTextDetail() {
        // When unset, a new empty object is returned but never stored, so changes to it are lost.
        return (audioTextDetail == null ? new AudioTextDetail() : audioTextDetail);
    }

    public void setAudioTextDetail(AudioTextDetail audioTextDetail) {
        this.audioTextDetail = audioTextDetail;
    }

    public boolean isDefault() {
        // True only for types outside every listed case, e.g. type 5, a type 3 with any other
        // command, or a type 8 with any other behavior. Short-circuiting means getCmd and
        // getBehavior are read only for their own types.
        return getType() != 0 && getType() != LcMsgInfo.LIVEROOM_AUDIO_TEXT && !isAudioClipAction() && !isShareAction() && !isFavoriteAction()
                && getType() != LcMsgInfo.DIVIDER && getType() != 1 && getType() != 7 && getType() != 2 && getType() != 6 && getType() != LcMsgInfo.LIVEROOM_WELCOME &&
                getType() != LcMsgInfo.LIVEROOM_INTRO && getType() != LcMsgInfo.LIVEROOM_SUBJECT &&
                getType() != 4 && !(getType() == 3 && getCmd().getCommand().equalsIgnoreCase("recommendTopNews"));
    }

    public boolean isAudioClipAction() {
        return getType() == 8 && getBehavior().getBehaviorType().equalsIgnoreCase("audioClipAction");
    }

    public boolean isShareAction() {
        return getType() == 8 && getBehavior().getBehaviorType().equalsIgnoreCase("shareAction");
    }

    public boolean isFavoriteAction() {
        return getType() == 8 && getBehavior().getBehaviorType().equalsIgnoreCase("favoriteAction");
    }

    /**
     * Plain flag for callers; nothing in this class reads or sets it apart from the accessors.
     */
    private boolean hasLoad;

    public boolean hasLoad() {
        return hasLoad;
    }

    public void setHasLoad(boolean hasLoad) {
        this.hasLoad = hasLoad;
    }

}
