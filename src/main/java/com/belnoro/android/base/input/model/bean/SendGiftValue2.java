/*
 * Serializable gift-sending payload naming room, gift and target, with one SendGiftPresenter per
 * recipient.
 */
package com.belnoro.android.base.input.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SendGiftValue2 implements Serializable {
    public String s;//发布会ID或者投票分组ID，用户区分是主播还是嘉宾
    public String phId;//直播间ID
    public String giftId;//礼物ID
    public String giftCode;//礼物code
    /**
     * Starts as an empty list, so entries can be added without a null check.
     */
    public ArrayList<SendGiftPresenter> gifts = new ArrayList<>();//礼物列表
}
