/*
 * Holds the gifts a presenter can receive, plus two balances and their h5 links: points and
 * miPoints. The balances arrive as strings and are converted through NumberUtil.stringToInt on
 * every read. The link getters turn a null into an empty string. The presenter and gifts lists are
 * public and can be null. PresenterGift is an inner class, not a static one, so each gift belongs
 * to an enclosing PresenterGiftList.
 */
package org.velbevik.newliveroom.bean;

import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PresenterGiftList implements Serializable {

    public ArrayList<Presenter> presenter;
    public ArrayList<PresenterGift> gifts;
    private String points;
    private String h5Link;
    private String miPoints;
    private String miH5Link;


    public int getPoints() {
        return NumberUtil.stringToInt(points);
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getH5Link() {
        return h5Link == null ? "" : h5Link;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    public int getMiPoints() {
        return NumberUtil.stringToInt(miPoints);
    }

    public void setMiPoints(String miPoints) {
        this.miPoints = miPoints;
    }

    public String getMiH5Link() {
        return miH5Link == null ? "" : miH5Link;
    }

    public void setMiH5Link(String miH5Link) {
        this.miH5Link = miH5Link;
    }


    public class PresenterGift implements Serializable, Cloneable {
        public int giftId;
        public String giftCode;
        public int giftType;
        public String giftName;
        public double giftPoint;
        public int giftNum;
        /**
         * Stored and copied by clone, but not read anywhere in this class.
         */
        public int giftSubType;//礼物的子类型
        public String giftUnit;
        public String giftImg;
        /**
         * Selection flag for a gift; clone does not carry it over.
         */
        public boolean isChoice;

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
         * giftType 1, 2 and 3 select point, mi-ticket and crown gifts. Any other value makes all
         * three checks false.
         */
        public boolean isPointGift() {
            return giftType == 1;
        }

        public boolean isMiTicketGift() {
            return giftType == 2;
        }

        public boolean isCrownGift() {
            return giftType == 3;
        }

        @Override
        public PresenterGift clone() {
            // Built by hand rather than super.clone; isChoice is not copied and resets to false.
            PresenterGift presenterGift = new PresenterGift();

            presenterGift.giftId = giftId;
            presenterGift.giftCode = giftCode;
            presenterGift.giftType = giftType;
            presenterGift.giftName = giftName ;
            presenterGift.giftPoint = giftPoint;
            presenterGift.giftNum = giftNum;
            presenterGift.giftSubType = giftSubType;
            presenterGift.giftUnit = giftUnit;
            presenterGift.giftImg = giftImg;


            return presenterGift;
        }
    }


}
