/*
 * Serializable result of the gift list request, which InputModel casts the reply data to. It holds
 * a points string, an H5 link, the presenters and the gifts. The getters return "0" for missing
 * points and "" for a missing link, so callers do not need null checks.
 */
package org.velbevik.module.input.model.bean;

import com.example.ajhttp.retrofit.module.topic.bean.Presenter;

import java.io.Serializable;
import java.util.ArrayList;

public class PresenterGiftList implements Serializable {

    private String points; //朗币点数 使用getPoints()获取
    private String h5Link;     //H5充值链接 使用getH5Link()获取
    public ArrayList<Presenter> presenter;//主播列表
    public ArrayList<PresenterGift> gifts;//礼物列表

    public String getPoints() {
        return points == null ? "0" : points;
    }

    public String getH5Link() {
        return h5Link == null ? "" : h5Link;
    }


    /**
     * This inner class is not static, so each PresenterGift keeps a reference to its
     * PresenterGiftList, needs one to be created, and serializes that whole list along with
     * itself.
     */
    public class PresenterGift implements Serializable ,Cloneable{
        public int giftId;
        public String giftCode; //判断礼物类型
        public int giftType;//0-默认未知情况，1-礼物，2-叮~
        public String giftName;
        public int giftPoint;
        public int giftNum;

        public String giftUnit; //礼物单位
        public String giftImg;//使用getGiftImg()获取
        public boolean isChoice;
        public int giftSubType;
        public String getGiftCode() {
            return giftCode == null ? "" : giftCode;
        }
        public String getGiftName() {
            return giftName == null ? "" : giftName;
        }

        public String getGiftImg() {
            return giftImg == null ? "" : giftImg;
        }

        public String getGiftUnit() {
            return giftUnit == null ? "" : giftUnit;
        }

        /**
         * Builds the copy by hand instead of calling super.clone. isChoice and giftSubType are not
         * copied, so a clone starts unselected with subtype 0. The new gift is bound to the same
         * outer list.
         */
        @Override
        public PresenterGift clone(){
            PresenterGift presenterGift = new PresenterGift();
            presenterGift.giftId = this.giftId;
            presenterGift.giftCode = this.giftCode;
            presenterGift.giftType = this.giftType;
            presenterGift.giftName = this.giftName;
            presenterGift.giftPoint = this.giftPoint;
            presenterGift.giftNum = this.giftNum;
            presenterGift.giftUnit = this.giftUnit;
            presenterGift.giftImg =  this.giftImg;
            return presenterGift;
        }
    }
}
