/*
 * Stand-in for the Analysys (Yiguan) auto-tracking SDK's ASMProbeHelp, written from the app's
 * callers: click probes are accepted and dropped; nothing is recorded or sent.
 */
package com.analysys.allgro.plugin;

import android.view.View;

public final class ASMProbeHelp {
    private static final ASMProbeHelp INSTANCE = new ASMProbeHelp();

    private ASMProbeHelp() {
    }

    public static ASMProbeHelp getInstance() {
        return INSTANCE;
    }

    public void trackViewOnClick(View view, boolean hasTrackClickAnn) {
    }
}
