/*
 * Wraps one polled live-room message as a list row model. A constructor copies the chat, gift,
 * plug, command, prize, music, mplug or behavior part and derives display fields from it once.
 * Most paths split the part's comma-separated c string into contentFields, and the private parsers
 * then read fixed positions: 3 text colour, 5 user id, 7 role, 8 link-mic flag, 11 level image, 13
 * medal. Those parsers must run after contentFields is assigned. Type codes from 1000 up never
 * come out of the type switch; they mark rows such as the divider, and isDefault treats them as
 * rows with their own layout.
 */
package org.velbevik.newliveroom.bean;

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
    /**
     * Local row types kept above the message type numbers 0 to 8 used in the constructors; the
     * divider constructor is the only place here that assigns one.
     */
    public static final int DIVIDER = 1000;
    public static final int LIVEROOM_WELCOME = 1001;
    public static final int LIVEROOM_AUDIO_TEXT = 1002;
    public static final int LIVEROOM_SUBJECT = 1003;
    public static final int LIVEROOM_INTRO = 1004;
    public static final int LIVEROOM_JOIN = 1005;
    public static final int LIVEROOM_WELCOME2 = 1006;

    public long msgid;
    /**
     * Comma split of the part's c string. It stays null for type 4, for type 7, for the CmdInfo
     * constructor and for a divider, so every parser first checks for null and for length. Java's
     * split drops trailing empty fields, so a shorter array is also expected.
     */
    private String[] contentFields;
    public long userId;
    /**
     * Assigned only on chat paths. Every other row keeps 0.
     */
    public int txtColor;
    public boolean isMine;
    /**
     * First medal taken from field 13, or an empty string.
     */
    public String medalString;
    public boolean isPresenter;
    public boolean isAI;
    private String subject;
    private AudioTextDetail audioTextDetail;
    public boolean isCanLM;
    public boolean isLMing;
    /**
     * Only stored and returned here, through setHasLoad and hasLoad.
     */
    private boolean hasLoad;
    public boolean isBan;
    public boolean isLive;

    @Override
    public LcMsgInfo clone() {
        return (LcMsgInfo) super.clone();
    }

    /**
     * A null source returns at once, leaving this class's fields at their defaults. Otherwise
     * every part is copied, and the type chooses which part feeds the derived fields. A type with
     * no case keeps only the copied parts.
     */
    public LcMsgInfo(MsgInfo source) {
        if (source == null) {
            return;
        }
        setType(source.getType());
        setChat(source.getChat());
        setGift(source.getGift());
        setPlug(source.getPlug());
        setPrize(source.getPrize());
        setMplug(source.getMplug());
        setBehavior(source.getBehavior());
        setCmd(source.getCmd());
        setMusic(source.getMusic());
        // Each case reads the part that its type names, so that part must be non-null. Within a
        // case, contentFields is set before parseUserId and getMedalUrl read it.
        switch (source.getType()) {
            case 0:
                msgid = chat.getMsgid();
                contentFields = chat.getC().split(",");
                userId = parseUserId();
                isMine = isMine(chat.getUsername());
                txtColor = parseTxtColor();
                medalString = getMedalUrl();
                break;
            case 1:
                msgid = gift.getMsgid();
                contentFields = gift.getC().split(",");
                userId = parseUserId();
                isMine = isMine(gift.getUsername());
                medalString = getMedalUrl();
                break;
            case 3:
                msgid = cmd.getMsgId();
                contentFields = cmd.getC().split(",");
                userId = parseUserId();
                isMine = isMine(cmd.getUsername());
                break;
            case 2:
                msgid = plug.getMsgid();
                contentFields = plug.getC().split(",");
                userId = parseUserId();
                isMine = isMine(plug.getUsername());
                break;
            case 6:
                msgid = prize.getMsgid();
                contentFields = prize.getC().split(",");
                userId = parseUserId();
                isMine = isMine(prize.getUsername());
                medalString = getMedalUrl();
                break;
            case 4:
                msgid = music.getMsgid();
                break;
            case 7:
                msgid = mplug.getMsgid();
                // Type 7 takes the id from the mplug user object instead of field 5, so mplug and
                // its user must both be non-null.
                userId = mplug.getUser().getUserId();
                isMine = isMine(mplug.getUser().getUsername());
                break;
            case 8:
                msgid = behavior.getMsgid();
                contentFields = behavior.getC().split(",");
                userId = parseUserId();
                isMine = isMine(behavior.getUsername());
                medalString = getMedalUrl();
                break;
        }

        // Must run after the switch, because these read contentFields filled above. Type 7 is
        // always presenter and able to link mic, as in the mplug constructor.
        isPresenter = source.getType() == 7 || isPresenter();
        // No type-7 override is needed here: types 4 and 7 leave contentFields null, so
        // isAiAssistant returns false for them.
        isAI = isAiAssistant();
        isCanLM = source.getType() == 7 || isCanLM();
    }

    /**
     * A null chat returns before the type is set. Unlike the MsgInfo path, this constructor also
     * runs the attachment check below.
     */
    public LcMsgInfo(ChatInfo chat) {
        if (chat == null) {
            return;
        }
        this.chat = chat;
        type = 0;
        msgid = chat.getMsgid();
        contentFields = chat.getC().split(",");
        userId = parseUserId();
        txtColor = parseTxtColor();
        isMine = isMine(chat.getUsername());
        isPresenter = isPresenter();
        isAI = isAiAssistant();
        isCanLM = isCanLM();
        medalString = getMedalUrl();
        //图文混排时清空附件字段
        if (isTextAndImage()) {
            // this.chat is the caller's ChatInfo itself, so the caller's object loses its
            // attachment as well.
            this.chat.setAttach("");
        }
    }

    public LcMsgInfo(GiftInfo gift) {
        if (gift == null) {
            return;
        }
        this.gift = gift;
        type = 1;
        msgid = gift.getMsgid();
        contentFields = gift.getC().split(",");
        userId = parseUserId();
        isMine = isMine(gift.getUsername());
        isPresenter = isPresenter();
        isAI = isAiAssistant();
        isCanLM = isCanLM();
        medalString = getMedalUrl();
    }

    /**
     * There is no null guard here, unlike the chat and gift constructors, so plug must be
     * non-null.
     */
    public LcMsgInfo(PlugInfo plug) {
        this.plug = plug;
        type = 2;
        msgid = plug.getMsgid();
        contentFields = plug.getC().split(",");
        userId = parseUserId();
        isMine = isMine(plug.getUsername());
        isPresenter = isPresenter();
        isAI = isAiAssistant();
        isCanLM = isCanLM();
        medalString = getMedalUrl();
    }

    public LcMsgInfo(PrizeInfo prize) {
        this.prize = prize;
        type = 6;
        msgid = prize.getMsgid();
        contentFields = prize.getC().split(",");
        userId = parseUserId();
        isMine = isMine(prize.getUsername());
        isPresenter = isPresenter();
        isAI = isAiAssistant();
        isCanLM = isCanLM();
        medalString = getMedalUrl();
    }

    /**
     * This path does not split cmd's c string, so userId comes straight from the command. isMine,
     * isPresenter, isAI and isCanLM stay false. The MsgInfo path for type 3 parses them from the c
     * string instead.
     */
    public LcMsgInfo(CmdInfo cmd) {
        this.cmd = cmd;
        type = 3;
        msgid = cmd.getMsgId();
        userId = cmd.getUserId();
    }

    /**
     * The presenter and link-mic flags are fixed at true for this type. mplug and its user must be
     * non-null.
     */
    public LcMsgInfo(MPlugInfo mplug) {
        this.mplug = mplug;
        type = 7;
        msgid = mplug.getMsgid();
        userId = mplug.getUser().getUserId();
        isMine = isMine(mplug.getUser().getUsername());
        isPresenter = true;
        isAI = false;
        isCanLM = true;
    }

    /**
     * Unlike the MsgInfo path for type 8, this constructor leaves medalString null.
     */
    public LcMsgInfo(BehaviorInfo behavior) {
        if (behavior == null) {
            return;
        }
        this.behavior = behavior;
        type = 8;
        msgid = behavior.getMsgid();
        contentFields = behavior.getC().split(",");
        userId = parseUserId();
        isMine = isMine(behavior.getUsername());
        isPresenter = isPresenter();
        isAI = isAiAssistant();
        isCanLM = isCanLM();
    }


    /**
     * Passing false leaves the type at whatever default the superclass gives it.
     */
    public LcMsgInfo(boolean isDivider) {
        if (isDivider) {
            type = DIVIDER;
        }
    }

    /**
     * True only for types with no dedicated row; type 3 counts as handled only for the two news
     * commands; a null cmd or command counts as unhandled.
     */
    public boolean isDefault() {
        // Example: type 3 with command "expressNews" returns false. Type 3 with any other command
        // returns true. Type 8 returns true unless its behavior is one of the three actions below.
        if (getType() == 0 ||
                getType() == LIVEROOM_AUDIO_TEXT ||
                isAudioClipAction() ||
                isShareAction() ||
                isFavoriteAction() ||
                getType() == DIVIDER ||
                getType() == 1 ||
                getType() == 7 ||
                getType() == 2 ||
                getType() == 6 ||
                getType() == LIVEROOM_WELCOME ||
                getType() == LIVEROOM_INTRO ||
                getType() == LIVEROOM_SUBJECT ||
                getType() == 4 ||
                (getType() == 3 && getCmd() != null && ("recommendTopNews".equalsIgnoreCase(getCmd().getCommand())
                        || "expressNews".equalsIgnoreCase(getCmd().getCommand()))) ||
                getType() == LIVEROOM_WELCOME2 || getType() == LIVEROOM_JOIN) {
            return false;
        }
        return true;
    }

    public boolean isAudioClipAction() {
        // The comparison ignores case. A type-8 row needs a non-null behavior and behaviorType
        // here, or a NullPointerException is thrown.
        return getType() == 8 && getBehavior().getBehaviorType().equalsIgnoreCase("audioClipAction");
    }

    public boolean isShareAction() {
        return getType() == 8 && getBehavior().getBehaviorType().equalsIgnoreCase("shareAction");
    }

    public boolean isFavoriteAction() {
        return getType() == 8 && getBehavior().getBehaviorType().equalsIgnoreCase("favoriteAction");
    }

    /**
     * Returns true only when chat text and attachment are both non-empty and the text lacks the
     * marker phrase. getM and getAttach must be non-null.
     */
    private boolean isTextAndImage() {

        if (chat == null) {
            return false;
        }
        //没有文字
        if (chat.getM().isEmpty()) {
            return false;
        }
        //没有附件
        if (chat.getAttach().isEmpty()) {
            return false;
        }
        //带“发了一张[图片]”字样的视为纯图
        if (chat.getM().contains("发了一张[图片]")) {
            return false;
        }
        return true;
    }

    private boolean isMine(String nick) {
        // TextUtils.equals counts two nulls as equal, so a missing username matches a logged-in
        // user whose nick is null.
        return TextUtils.equals(nick, UserCenter.getInstance().getUser().nick);
    }

    private long parseUserId() {
        // Example: the c string "a,b,c,d,e,12345" gives 12345. A missing or empty field 5 gives 0,
        // and so does any exception thrown while parsing it.
        if (contentFields != null && contentFields.length > 5 && contentFields[5].length() > 0) {
            try {
                return NumberUtil.stringToLong(contentFields[5]);
            } catch (Exception e ) {
                return 0;
            }
        }
        return 0;
    }

    private int parseTxtColor() {
        // Six hex digits such as "ff0000" become "#FFFF0000", which is opaque red. Values of three
        // characters or fewer, and any value that parseColor rejects, fall back to white.
        if (contentFields != null && contentFields.length > 3 && contentFields[3].length() > 3) {
            try {
                return Color.parseColor("#FF" + contentFields[3].toUpperCase());
            } catch (Exception e) {
                return Color.WHITE;
            }
        }
        return Color.WHITE;
    }

    private String getMedalUrl() {
        if (contentFields == null || contentFields.length <= 13 || TextUtils.isEmpty(contentFields[13])) {
            return "";
        }
        try {
            String medal = contentFields[13];
            if (medal.contains("|")){
                // Example: "m1|m2" gives "m1". "|" alone splits to an empty array, because
                // trailing empty strings are dropped, so the length check returns "".
                String[] medalList = medal.split("\\|");
                if (medalList.length > 0){
                    return medalList[0];
                }
                return "";
            }
            return medal;
        } catch (Exception e) {
            return "";
        }
    }

    private boolean isPresenter() {
        // Field 7 also holds "2" for an AI assistant, so the presenter and AI flags can never both
        // be true.
        return contentFields != null && contentFields.length > 7 && TextUtils.equals("1", contentFields[7]);
    }

    private boolean isAiAssistant() {
        return contentFields != null && contentFields.length > 7 && TextUtils.equals("2", contentFields[7]);
    }

    private boolean isCanLM() {
        return contentFields != null && contentFields.length > 8 && TextUtils.equals("1", contentFields[8]);
    }

    public String getLevelImgPath() {
        return contentFields != null && contentFields.length > 11 ? contentFields[11] : "";
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public AudioTextDetail getAudioTextDetail() {
        // When no detail has been set, each call returns a new empty object, so changes made to it
        // are not kept.
        return audioTextDetail == null ? new AudioTextDetail() : audioTextDetail;
    }

    public void setAudioTextDetail(AudioTextDetail audioTextDetail) {
        this.audioTextDetail = audioTextDetail;
    }

    public boolean hasLoad() {
        return hasLoad;
    }

    public void setHasLoad(boolean hasLoad) {
        this.hasLoad = hasLoad;
    }
}
