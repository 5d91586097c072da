/*
 * Response of the followed-programs list: followed brands, recommended programs and a bottom flag
 * sent as a string.
 */
package com.belnoro.android.feature.mine.favorite.model.bean;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFavoriteBean implements Serializable {
    private ArrayList<BrandBean> myfavor;

    public ArrayList<BrandBean> getMyfavor() {
        // When the field is null a new empty list is returned each time, so items added to it are
        // not kept.
        return myfavor == null ? new ArrayList<>() : myfavor;
    }

    public void setMyfavor(ArrayList<BrandBean> myfavor) {
        this.myfavor = myfavor;
    }

    public ArrayList<BrandBean> getRecommendProgram() {
        return recommendProgram == null ? new ArrayList<>() : recommendProgram;
    }

    public void setRecommendProgram(ArrayList<BrandBean> recommendProgram) {
        this.recommendProgram = recommendProgram;
    }

    private ArrayList<BrandBean> recommendProgram;

    public boolean isBottom() {
        // True only when the value is "1" in any letter case; any other value, after
        // StringUtils.getStringData, gives false.
        return StringUtils.getStringData(isBottom).equalsIgnoreCase("1");
    }

    public void setIsBottom(String isBottom) {
        this.isBottom = isBottom;
    }

    private String isBottom;
}
