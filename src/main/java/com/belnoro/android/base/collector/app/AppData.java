/*
 * Holds the app's package, name, version code, version name and release stage, read once at
 * construction and included in each saved log.
 */
package com.belnoro.android.base.collector.app;

import android.content.Context;

import java.io.Serializable;

public class AppData implements Serializable {

    private final String pn;
    private final String an;
    private final Integer vc;
    private final String vn;
    private final String rs;

    public AppData(Context context) {
        this.pn = AppUtil.getPackageName(context);
        this.an = AppUtil.getAppName(context);
        this.vc = AppUtil.getVersionCode(context);
        this.vn = AppUtil.getVersionName(context);
        this.rs = AppUtil.guessReleaseStage(context);
    }
}
