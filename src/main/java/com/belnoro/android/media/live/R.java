package com.belnoro.android.media.live;

public final class R {

    /**
     * 空构造方法
     */
    private R() {

    }

}
