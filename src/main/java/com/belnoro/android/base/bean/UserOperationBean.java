package com.belnoro.android.base.bean;

import java.io.Serializable;

/**
 * The user an operation sheet (ban / unban, enter brand home) acts on, passed in the fragment
 * arguments of UserOperationFragment.
 * banWords follows User.getBanAction(): 1 the user may be banned, 2 the user is banned and may be
 * unbanned, anything else offers neither.
 */
public class UserOperationBean implements Serializable {

    private int banWords;
    private long userId;
    private long brandId;
    private boolean hasEnterBrandHome;

    public int getBanWords() {
        return banWords;
    }

    public void setBanWords(int banWords) {
        this.banWords = banWords;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public boolean isHasEnterBrandHome() {
        return hasEnterBrandHome;
    }

    public void setHasEnterBrandHome(boolean hasEnterBrandHome) {
        this.hasEnterBrandHome = hasEnterBrandHome;
    }

    public boolean isBanAction() {
        return banWords == 1;
    }

    public boolean isUnBanAction() {
        return banWords == 2;
    }
}
