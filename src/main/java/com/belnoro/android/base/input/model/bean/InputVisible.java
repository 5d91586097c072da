/*
 * Serializable pair of int flags, visible and type; the one-argument constructor leaves type at 0.
 */
package com.belnoro.android.base.input.model.bean;

import java.io.Serializable;

public class InputVisible implements Serializable {
    public int visible;
    public int type;

    public InputVisible() {
    }

    public InputVisible(int visible) {
        this.visible = visible;
        type = 0;
    }

    public InputVisible(int visible, int type) {
        this.visible = visible;
        this.type = type;
    }
}
