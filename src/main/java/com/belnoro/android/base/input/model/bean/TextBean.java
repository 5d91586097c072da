/*
 * Serializable pair of a text string and an int color value, set directly or through the
 * constructor.
 */
package com.belnoro.android.base.input.model.bean;

import java.io.Serializable;

public class TextBean implements Serializable {
    public String content;
    public int textColor;

    public TextBean() {
    }

    public TextBean(String content, int textColor) {
        this.content = content;
        this.textColor = textColor;
    }
}
