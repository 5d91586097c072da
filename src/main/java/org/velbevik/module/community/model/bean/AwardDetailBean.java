/*
 * Holds one award row: a name, an amount and two image paths, all stored as strings. Every getter
 * passes its field through StringUtils.getStringData rather than returning it raw, so callers see
 * that helper's output for unset fields, while setters store values unchanged.
 */
package org.velbevik.module.community.model.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class AwardDetailBean implements Serializable {

    private String iconImgPath;
    private String rankImgPath;
    private String name;
    private String amount;

    public String getName(){
        return StringUtils.getStringData(name);
    }
    public void setName(String name){
        this.name = name;
    }

    public String getAmount(){
        return StringUtils.getStringData(amount);
    }
    public void setAmount(String amount){
        this.amount = amount;
    }

    public String getRankImgPath(){
        return StringUtils.getStringData(rankImgPath);
    }
    public void setRankImgPath(String rankImgPath){
        this.rankImgPath = rankImgPath;
    }

    public String getIconImgPath(){
        return StringUtils.getStringData(iconImgPath);
    }

    public void setIconImgPath(String iconImgPath){
        this.iconImgPath = iconImgPath;
    }

}
