/*
 * Serializable value with public content, type and textType strings, all set by the one
 * constructor.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class TextImage implements Serializable{
    private static final long serialVersionUID = 1L;

    public String content;
    public String type;
    public String textType;

    public TextImage(String content, String type, String textType) {
        super();
        this.content = content;
        this.type = type;
        this.textType = textType;
    }
}
