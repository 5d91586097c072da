/*
 * Turns live-room messages, recognised music and gift packs into danmu display entries. Each entry
 * holds text colour, avatar URL, icon resource, message, optional gift image, time in milliseconds
 * and a portrait flag. Each constructor fills these from its source. String getters turn null into
 * "", and compareTo orders entries by time.
 */
package org.velbevik.module.player.model.localBean;

import com.example.ajhttp.retrofit.module.liveroom.bean.CmdInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.GiftInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.MusicInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public class LcDanmu implements Comparable<LcDanmu> {

    private int textColor;
    private String iconImg;
    private int defIconImg;
    private String message;
    private String giftIconImg;
    private long time;
    /**
     * Set only by the constructors: true for message and pack entries, false for music.
     */
    private boolean isPortrait;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getIconImg() {
        return iconImg == null ? "" : iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public int getDefIconImg() {
        return defIconImg;
    }

    public void setDefIconImg(int defIconImg) {
        this.defIconImg = defIconImg;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGiftIconImg() {
        return giftIconImg == null ? "" : giftIconImg;
    }

    public void setGiftIconImg(String giftIconImg) {
        this.giftIconImg = giftIconImg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * info must be non-null; the chosen branch also dereferences that type's payload.
     */
    public LcDanmu(LcMsgInfo info) {

        textColor = info.txtColor;
        defIconImg = R.mipmap.face200;
        isPortrait = true;
        // Types 0, 1, 3, 5, 6 and 7 are handled; any other type leaves message and icon null, read
        // back as "", and time 0.
        switch (info.getType()) {
            case 0:
                iconImg = info.getChat().getUimgPath();
                message = info.getChat().getM();
                // Seconds become milliseconds: i of 12 gives 12000.
                time = info.getChat().getI() * 1000;
                break;
            case 1:

                GiftInfo gift = info.getGift();

                iconImg = gift.getUimgPath();
                // Gift type 2 shows the count, cast to int, and unit with the gift image; type 1
                // shows a reward amount; other gift types leave message null.
                if (gift.getGiftType() == 2) {
                    message = gift.getUsername() + "送了 " + (int) gift.getGiftNum() + gift.getGiftUnit();
                    giftIconImg = gift.getGiftimgPath();
                } else if (gift.getGiftType() == 1) {
                    message = gift.getUsername() + "打赏给主播 ￥" + gift.getGiftNum();
                }
                time = gift.getI() * 1000;
                break;
            case 3:

                CmdInfo cmd = info.getCmd();

                // Only joinChannel and enterRoom set icon and message; commands never set time, so
                // they sort at 0.
                switch (cmd.getCommand()) {
                    case "joinChannel":
                        iconImg = cmd.getUimgPath();
                        message = cmd.getUsername() + "正在连麦";
                        break;
                    case "enterRoom":
                        iconImg = cmd.getUimgPath();
                        message = cmd.getRankName() + cmd.getUsername() + "进入直播间";
                        break;
                }
                break;
            // Cases 5 and 7 build identical entries from the product plug, taking time from the
            // prize payload.
            case 5:
                iconImg = info.getMplug().getUser().getUimgPath();
                message = "M店商品" + info.getMplug().getProductName();
                time = info.getPrize().getI() * 1000;
                break;
            case 6:
                iconImg = info.getPrize().getUimgPath();
                message = info.getPrize().getUsername() + "发了一个礼包";
                time = info.getPrize().getI() * 1000;
                break;
            case 7:
                iconImg = info.getMplug().getUser().getUimgPath();
                message = "M店商品" + info.getMplug().getProductName();
                time = info.getPrize().getI() * 1000;
                break;
        }
    }

    public LcDanmu(MusicInfo music) {

        // No avatar URL is set, so getIconImg returns "" and only the music icon resource is
        // present.
        defIconImg = R.mipmap.ic_player_danmu_music;
        message = "智能识曲:《" + music.getTitle() + "》--" + music.getArtist();
        isPortrait = false;

        time = music.getMusicOnTime() * 1000;
    }

    /**
     * No time or text colour is set, so both stay 0.
     */
    public LcDanmu(PackInfo pack) {
        defIconImg = R.mipmap.face200;
        iconImg = pack.getPresenterImgPath();
        message = pack.getPresenterName() + "发了一个礼包";
        isPortrait = true;
    }

    @Override
    public int compareTo(LcDanmu o) {

        // Explicit comparison instead of subtraction avoids long overflow: 2000 against 5000 gives
        // -1, and equal times give 0.
        return time < o.time ? -1 : (time > o.time ? 1 : 0);
    }
}
