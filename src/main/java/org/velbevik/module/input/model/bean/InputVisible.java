/*
 * Serializable pair of a view visibility value, VISIBLE by default, and a type flag with the
 * meaning given in its field comment. The one-argument constructor always sets type to 0.
 */
package org.velbevik.module.input.model.bean;

import android.view.View;

import java.io.Serializable;

public class InputVisible implements Serializable {
    public int visible = View.VISIBLE;
    public int type = 0 ; //0-固定图标变化 1-根据edittext获取焦点
    public InputVisible(){};
    public InputVisible(int _visible) {
        this.visible = _visible;
        this.type = 0;
    }
    public InputVisible(int _visible,int _type) {
        this.visible = _visible;
        this.type = _type;
    }
}
