package com.belnoro.android.media.live.qiniu;

public final class R {

    private R() {
    }
}
