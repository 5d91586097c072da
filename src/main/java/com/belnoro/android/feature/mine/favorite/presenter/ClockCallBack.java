/*
 * Declares one callback that hands a string array to its implementer.
 */
package com.belnoro.android.feature.mine.favorite.presenter;

public interface ClockCallBack {
    void callBack(String[] array);
}
