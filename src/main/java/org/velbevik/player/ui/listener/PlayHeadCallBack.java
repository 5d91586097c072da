/*
 * Player header callbacks for cut, portrait tap with a location array, and seek.
 */
package org.velbevik.player.ui.listener;

public interface PlayHeadCallBack {

    void onClickCut();

    void onClickPortrait(int[] lc);

    void onSeek(long pos);
}
