/*
 * Wraps one polled message as an int type plus nine typed payload slots, of which the constructors
 * fill at most one. Data comes in through the constructor taking a whole PollData, which switches
 * on its type enum, or through one constructor per payload kind, each of which stamps the matching
 * MsgType constant. All conversion is delegated to ConvertHelper. Getters never hand back null: an
 * unset slot yields a class-wide empty instance. clone replaces each set payload with that
 * payload's own clone.
 */
package com.belnoro.android.support.polling.bean;

import com.belnoro.android.support.polling.ConvertHelper;
import com.belnoro.android.support.polling.proto.AJMD_LC;

import java.io.Serializable;

public class MsgInfo implements Serializable, Cloneable {
    /**
     * One empty payload per kind, created once and returned by every MsgInfo whose slot is null,
     * so reading an empty message allocates nothing; the same object is seen by all such messages.
     */
    private static final ChatInfo DEFAULT_INSTANCE_CHAT = new ChatInfo();
    private static final GiftInfo DEFAULT_INSTANCE_GIFT = new GiftInfo();
    private static final PlugInfo DEFAULT_INSTANCE_PLUG = new PlugInfo();
    private static final CmdInfo DEFAULT_INSTANCE_CMD = new CmdInfo();
    private static final MusicInfo DEFAULT_INSTANCE_MUSIC = new MusicInfo();
    private static final PackInfo DEFAULT_INSTANCE_PACK = new PackInfo();
    private static final PrizeInfo DEFAULT_INSTANCE_PRIZE = new PrizeInfo();
    private static final MPlugInfo DEFAULT_INSTANCE_MPLUG = new MPlugInfo();
    private static final BehaviorInfo DEFAULT_INSTANCE_BEHAVIOR = new BehaviorInfo();

    /**
     * Holds a MsgType value and is not tied to which payload is set: setType alone leaves the
     * payloads as they are, and a constructor given null input leaves it 0, which is MsgType.CHAT.
     */
    protected int type;

    protected ChatInfo chat;
    protected GiftInfo gift;
    protected PlugInfo plug;
    protected CmdInfo cmd;
    protected MusicInfo music;
    protected PackInfo pack;
    protected PrizeInfo prize;
    protected MPlugInfo mplug;
    protected BehaviorInfo behavior;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ChatInfo getChat() {
        // For example, a MsgInfo built from a Gift has chat null, so this returns the shared empty
        // ChatInfo rather than null.
        return chat == null ? DEFAULT_INSTANCE_CHAT : chat;
    }

    public void setChat(ChatInfo chat) {
        this.chat = chat;
    }

    public GiftInfo getGift() {
        return gift == null ? DEFAULT_INSTANCE_GIFT : gift;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public PlugInfo getPlug() {
        return plug == null ? DEFAULT_INSTANCE_PLUG : plug;
    }

    public void setPlug(PlugInfo plug) {
        this.plug = plug;
    }

    public CmdInfo getCmd() {
        return cmd == null ? DEFAULT_INSTANCE_CMD : cmd;
    }

    public void setCmd(CmdInfo cmd) {
        this.cmd = cmd;
    }

    public MusicInfo getMusic() {
        return music == null ? DEFAULT_INSTANCE_MUSIC : music;
    }

    public void setMusic(MusicInfo music) {
        this.music = music;
    }

    public PackInfo getPack() {
        return pack == null ? DEFAULT_INSTANCE_PACK : pack;
    }

    public void setPack(PackInfo pack) {
        this.pack = pack;
    }

    public PrizeInfo getPrize() {
        return prize == null ? DEFAULT_INSTANCE_PRIZE : prize;
    }

    public void setPrize(PrizeInfo prize) {
        this.prize = prize;
    }

    public MPlugInfo getMplug() {
        return mplug == null ? DEFAULT_INSTANCE_MPLUG : mplug;
    }

    public void setMplug(MPlugInfo mplug) {
        this.mplug = mplug;
    }

    public BehaviorInfo getBehavior() {
        return behavior == null ? DEFAULT_INSTANCE_BEHAVIOR : behavior;
    }

    public void setBehavior(BehaviorInfo bean) {
        this.behavior = bean;
    }

    @Override
    public MsgInfo clone() {
        MsgInfo bean = null;
        try {
            // super.clone copies type and the payload references; the steps below swap each
            // non-null reference for a clone so that edits on the copy do not reach this message's
            // payloads.
            bean = (MsgInfo) super.clone();
            if (chat != null) {
                bean.setChat(chat.clone());
            }
            if (gift != null) {
                bean.setGift(gift.clone());
            }
            if (plug != null) {
                bean.setPlug(plug.clone());
            }
            if (cmd != null) {
                bean.setCmd(cmd.clone());
            }
            if (music != null) {
                bean.setMusic(music.clone());
            }
            if (pack != null) {
                bean.setPack(pack.clone());
            }
            if (prize != null) {
                bean.setPrize(prize.clone());
            }
            if (mplug != null) {
                bean.setMplug(mplug.clone());
            }
            if (behavior != null) {
                bean.setBehavior(behavior.clone());
            }
        } catch (CloneNotSupportedException e) {
            // On failure the trace is printed and bean is returned as it stands, which is null if
            // super.clone itself threw.
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Leaves type 0 and every slot null; fill it through the setters.
     */
    public MsgInfo() {
    }

    public MsgInfo(int type) {
        this.type = type;
    }

    /**
     * Reads the type enum's number into type, then converts only the payload that enum selects,
     * and the other slots stay null. A null data returns early with type 0 and no payload.
     */
    public MsgInfo(AJMD_LC.MessageReqResp.PollData data) {
        if (data == null) {
            return;
        }
        // Set before the switch, so a type with no case below still records its number while every
        // payload slot stays null.
        this.type = data.getType().getNumber();
        switch (data.getType()) {
            case Msg_Type_Chat:
                // Each case reads only the sub-message matching the enum, so any other sub-message
                // in data is ignored.
                chat = ConvertHelper.convertToChatInfo(data.getChat());
                break;
            case Msg_Type_Gift:
                gift = ConvertHelper.convertToGiftInfo(data.getGift());
                break;
            case Msg_Type_Plug:
                plug = ConvertHelper.convertToPlugInfo(data.getPlug());
                break;
            case Msg_Type_Command:
                cmd = ConvertHelper.convertToCmdInfo(data.getCmd());
                break;
            case Msg_Type_Music:
                music = ConvertHelper.convertToMusicInfo(data.getMusic());
                break;
            case Msg_Type_Pack:
                pack = ConvertHelper.convertToPackInfo(data.getPack());
                break;
            case Msg_Type_Prize:
                prize = ConvertHelper.convertToPrizeInfo(data.getPrize());
                break;
            case Msg_Type_MPlug:
                mplug = ConvertHelper.convertToMPlugInfo(data.getMplug());
                break;
            case Msg_Type_Behavior:
                behavior = ConvertHelper.convertToBehaviorInfo(data.getBehavior());
                break;
        }
    }

    /**
     * Each single-payload constructor sets its MsgType constant and converts the one payload. A
     * null argument leaves the message empty with type 0, so new MsgInfo((Gift) null) reports CHAT
     * and getGift returns the empty default.
     */
    public MsgInfo(AJMD_LC.MessageReqResp.PollData.Chat chat) {
        if (chat == null) {
            return;
        }
        this.type = MsgType.CHAT;
        this.chat = ConvertHelper.convertToChatInfo(chat);
    }

    public MsgInfo(AJMD_LC.MessageReqResp.PollData.Gift gift) {
        if (gift == null) {
            return;
        }
        this.type = MsgType.GIFT;
        this.gift = ConvertHelper.convertToGiftInfo(gift);
    }

    public MsgInfo(AJMD_LC.MessageReqResp.PollData.Plug plug) {
        if (plug == null) {
            return;
        }
        this.type = MsgType.PLUG;
        this.plug = ConvertHelper.convertToPlugInfo(plug);
    }

    public MsgInfo(AJMD_LC.MessageReqResp.PollData.Command command) {
        if (command == null) {
            return;
        }
        this.type = MsgType.CMD;
        this.cmd = ConvertHelper.convertToCmdInfo(command);
    }

    public MsgInfo(AJMD_LC.MessageReqResp.PollData.Music music) {
        if (music == null) {
            return;
        }
        this.type = MsgType.MUSIC;
        this.music = ConvertHelper.convertToMusicInfo(music);
    }

    public MsgInfo(AJMD_LC.MessageReqResp.PollData.Prize prize) {
        if (prize == null) {
            return;
        }
        this.type = MsgType.PRIZE;
        this.prize = ConvertHelper.convertToPrizeInfo(prize);
    }

    public MsgInfo(AJMD_LC.MessageReqResp.PollData.MPlug plug) {
        if (plug == null) {
            return;
        }
        this.type = MsgType.MPLUG;
        this.mplug = ConvertHelper.convertToMPlugInfo(plug);
    }

    public MsgInfo(AJMD_LC.MessageReqResp.PollData.Behavior behavior) {
        if (behavior == null) {
            return;
        }
        this.type = MsgType.BEHAVIOR;
        this.behavior = ConvertHelper.convertToBehaviorInfo(behavior);
    }
}
