/*
 * Single instance created on the first getinstance call, holding one boolean that any caller can
 * set and read; the flag starts false. LOGIN and UNlogin are plain static ints that nothing here
 * reads.
 */
package org.velbevik.event;

/**
 * 节目收藏
 *
 */
public class FavoriteProgramManager {
    public static FavoriteProgramManager favoriteProgramManager;
    //是否需要登录
    public static int LOGIN = 0;
    //不需要登录
    public static int UNlogin = 1;

    private boolean isFavoriteEvent;


    private FavoriteProgramManager() {

    }

    public static FavoriteProgramManager getinstance() {
        if (favoriteProgramManager == null) {
            favoriteProgramManager = new FavoriteProgramManager();
        }
        return favoriteProgramManager;

    }

    public boolean getFavorite() {
        return isFavoriteEvent;
    }

    public void setFavorite(boolean isFavoriteEvent) {
        this.isFavoriteEvent = isFavoriteEvent;
    }
}
