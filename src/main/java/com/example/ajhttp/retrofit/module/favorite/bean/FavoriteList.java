/*
 * Serializable result of the favorite-program query, holding a count, the favorite rows and one
 * MstoreItem recommendation, which can be null.
 */
package com.example.ajhttp.retrofit.module.favorite.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteList implements Serializable {
    private static final long serialVersionUID = 1L;

    private int favoriteCount;

    private ArrayList<FavoriteItem> favoriteList;

    private MstoreItem mstoreRecommend;

    public FavoriteList() {
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public ArrayList<FavoriteItem> getFavoriteList() {
        // A missing list becomes a new empty list, so callers can iterate without a null check.
        // Items added to that returned list are not stored in this object.
        return null == favoriteList ? new ArrayList<FavoriteItem>() : favoriteList;
    }

    public MstoreItem getMstoreRecommend() {
        return mstoreRecommend;
    }
}
