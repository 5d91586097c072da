/*
 * Callbacks a play header uses for seeking, portrait taps and cut taps.
 */
package org.velbevik.module.player.ui.listener;

public interface PlayHeadCallBack {
    public void onSeek(long pos);

    public void onClickPortrait(int[] imgLoc);

    public void onClickCut();
}
