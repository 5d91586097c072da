/*
 * Serializable pair of text content and an int text color; the no-argument constructor leaves
 * content null and the color 0.
 */
package org.velbevik.module.input.model.bean;

import java.io.Serializable;

public class TextBean implements Serializable {
    public String content;
    public int textColor ;
    public TextBean(){};
    public TextBean(String _content, int _textColor) {
        this.content = _content;
        this.textColor = _textColor;
    }
}
