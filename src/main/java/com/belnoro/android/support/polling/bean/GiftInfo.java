/*
 * Carries one gift payload, including a nested VoiceGift, as a mutable bean that
 * ConvertHelper.convertToGiftInfo fills. Text getters map null to "", and the numeric fields
 * default to 0. The nested VoiceGift is the only field that can change after it is shared, so
 * clone() copies it separately. Every other field is a primitive or a String, so a shallow copy is
 * enough for those.
 */
package com.belnoro.android.support.polling.bean;

import java.io.Serializable;

/**
 * Gift message payload: the gift (type, sub type, amount, unit, image, animation), a voice gift's
 * sound, and who sent it. Text getters never return null; a gift without voice gives an empty
 * VoiceGift.
 */
public class GiftInfo implements Serializable, Cloneable {

    private long msgid;
    private String c;
    private String username;
    private String uimgPath;
    /** "1" for a VIP sender. */
    private String vipRights;
    private int giftType;
    private int giftSubType;
    /**
     * A double, so fractional amounts survive. The proto side reads either a double or a widened
     * float, so a value sent as 1.5f arrives as 1.5.
     */
    private double giftNum;
    private String giftUnit;
    private String giftimgPath;
    private int animationType;
    private VoiceGift voiceGift;

    /** The sound and picture of a voice gift. */
    public static class VoiceGift implements Serializable, Cloneable {
        private String gifImgPath;
        private String voiceUrl;
        /** Seconds. */
        private int duration;

        public String getGifImgPath() {
            return gifImgPath == null ? "" : gifImgPath;
        }

        public void setGifImgPath(String gifImgPath) {
            this.gifImgPath = gifImgPath;
        }

        public String getVoiceUrl() {
            return voiceUrl == null ? "" : voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        /**
         * In seconds, as the field says; 0 when the message had no voice part.
         */
        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public VoiceGift clone() {
            try {
                // A field-by-field copy is enough, because the fields are two Strings and an int.
                return (VoiceGift) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public String getC() {
        return c == null ? "" : c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUimgPath() {
        return uimgPath == null ? "" : uimgPath;
    }

    public void setUimgPath(String uimgPath) {
        this.uimgPath = uimgPath;
    }

    public String getVipRights() {
        return vipRights == null ? "" : vipRights;
    }

    public void setVipRights(String vipRights) {
        this.vipRights = vipRights;
    }

    public boolean isVipRights() {
        // True only for the exact string "1"; null or any other value gives false.
        return "1".equals(vipRights);
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getGiftSubType() {
        return giftSubType;
    }

    public void setGiftSubType(int giftSubType) {
        this.giftSubType = giftSubType;
    }

    public double getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(double giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftUnit() {
        return giftUnit == null ? "" : giftUnit;
    }

    public void setGiftUnit(String giftUnit) {
        this.giftUnit = giftUnit;
    }

    public String getGiftimgPath() {
        return giftimgPath == null ? "" : giftimgPath;
    }

    public void setGiftimgPath(String giftimgPath) {
        this.giftimgPath = giftimgPath;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public VoiceGift getVoiceGift() {
        // When no VoiceGift was set, each call returns a new empty one, so changes made to it are
        // lost; call setVoiceGift to keep them. Beans from ConvertHelper always hold one, so check
        // for an empty voice URL rather than relying on this fallback.
        return voiceGift == null ? new VoiceGift() : voiceGift;
    }

    public void setVoiceGift(VoiceGift voiceGift) {
        this.voiceGift = voiceGift;
    }

    @Override
    public GiftInfo clone() {
        try {
            GiftInfo info = (GiftInfo) super.clone();
            // Deep-copies the nested VoiceGift so that changing the copy's voice fields leaves the
            // original alone. A null voiceGift stays null in the copy, and its getter then falls
            // back to an empty one.
            if (voiceGift != null) {
                info.voiceGift = voiceGift.clone();
            }
            return info;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since both classes implement Cloneable; AssertionError keeps clone()
            // free of a checked exception.
            throw new AssertionError(e);
        }
    }
}
