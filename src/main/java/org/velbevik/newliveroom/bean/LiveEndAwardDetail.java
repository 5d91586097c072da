/*
 * Holds the end-of-live summary figures as raw strings. The count getters pass each raw value to
 * StringUtils.getStringData with "0" as the fallback. The award total is parsed and printed with
 * two decimals.
 */
package org.velbevik.newliveroom.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.Locale;

public class LiveEndAwardDetail implements Serializable {

    private String visitor;
    private String favCount;
    private String sendGiftsUserCount;
    private String awardTotal;


    public String getVisitor() {
        return StringUtils.getStringData(visitor, "0");
    }

    public String getFavCount() {
        return StringUtils.getStringData(favCount, "0");
    }

    public String getSendGiftsUserCount() {
        return StringUtils.getStringData(sendGiftsUserCount, "0");
    }

    public String getAwardTotal() {
        // Locale.CHINA keeps the decimal point fixed whatever the device locale is, so a parsed
        // value of 3.5 prints as "3.50".
        return String.format(Locale.CHINA, "%.2f", NumberUtil.stringToDouble(awardTotal));
    }
}
