/*
 * Holds one int source code; the no-argument constructor sets it to 0.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class PlayInfo implements Serializable {

    // 音频来源
    public int playSource;

    public PlayInfo() {
        playSource = 0;
    }

    public PlayInfo(int playSource) {
        this.playSource = playSource;
    }
}
