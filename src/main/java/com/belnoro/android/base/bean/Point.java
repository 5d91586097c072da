/*
 * Carries the result of a points award in public fields; toString prints all nine of them, with
 * the string fields in quotes.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

/**
 * Web端积分实体
 *
 */
public class Point implements Serializable {

    public int code; // 1成功/0失败
    public int points; // 用户当前积分
    public int isRank; // 用户是否升级:0没有升级,1升级
    public int rank; // 用户会员等级
    public String message; // 获取积分成功文案
    public String rankName; // 会员等级名称
    public String rights; // 功能说明
    public String rankImgPath; // 会员等级图标
    public int giftQty; // 礼品数量

    /**
     * A null string field prints as null inside the quotes, e.g. message='null', because string
     * concatenation turns null into "null".
     */
    @Override
    public String toString() {
        return "Point{" +
                "code=" + code +
                ", points=" + points +
                ", isRank=" + isRank +
                ", rank=" + rank +
                ", message='" + message + '\'' +
                ", rankName='" + rankName + '\'' +
                ", rights='" + rights + '\'' +
                ", rankImgPath='" + rankImgPath + '\'' +
                ", giftQty=" + giftQty +
                '}';
    }
}
