/*
 * Holds the phId as a string, starting as an empty string when none is given. getPhId converts it
 * through NumberUtil.stol.
 */
package org.velbevik.newliveroom.bean;

import com.belnoro.android.support.frame.utils.NumberUtil;

import java.io.Serializable;

public class LiveParams implements Serializable {
    public String phId;
    public boolean isPresenter;

    public LiveParams() {
        phId = "";
    }

    public LiveParams(long _phId) {
        phId = String.valueOf(_phId);
    }

    public LiveParams(String _phId) {
        phId = _phId;
    }

    public long getPhId() {
        return NumberUtil.stol(phId);
    }
}
