/*
 * Holds one row of a local program list. Its Type tells whether the row is AisHeader, brandBean,
 * DisTip, hint or GG. The brand constructors set the BrandBean and the brandBean type, and the
 * header constructor sets the text.
 */
package com.belnoro.android.feature.mine.favorite.model.local;

import com.belnoro.android.base.bean.BrandBean;

import java.io.Serializable;

public class LocProgramItem implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * isHideChange and isShowAttention stay null unless the matching constructor sets them, while
     * isAttention starts false.
     */
    public Boolean isHideChange;;
    private com.belnoro.android.base.bean.BrandBean mBrandBean;
    private String mHeader;
    private Type mType;
    public Boolean isAttention = false;
    public Boolean isShowAttention;
    public LocProgramItem(Type type, String header) {
        mType = type;
        mHeader = header;
    }

    public LocProgramItem(com.belnoro.android.base.bean.BrandBean brandBean) {
        mType = Type.brandBean;
        mBrandBean = brandBean;
    }

    public LocProgramItem(com.belnoro.android.base.bean.BrandBean brandBean, Boolean isShowAttention) {
        this.isShowAttention = isShowAttention;
        mType = Type.brandBean;
        mBrandBean = brandBean;
    }


    public LocProgramItem(Type type) {
        mType = type;
    }

    public LocProgramItem(Type type, Boolean isHideChange) {
        this.isHideChange = isHideChange;
        mType = type;
    }

    public enum Type {
        AisHeader, brandBean, DisTip, hint, GG


    }

    public BrandBean getBrandBean() {
        return mBrandBean;
    }

    public void setBrandBean(BrandBean brandBean) {
        this.mBrandBean = brandBean;
    }

    public void setType(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public String getHeader() {
        // A row built without a header returns "" rather than null.
        return mHeader == null ? "" : mHeader;
    }
}
