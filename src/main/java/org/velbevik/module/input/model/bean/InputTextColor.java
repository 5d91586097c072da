/*
 * Serializable holder for two drawable ints and a color int; the three-argument constructor fills
 * drawalbe, choiceDrawalbe and colors in argument order.
 */
package org.velbevik.module.input.model.bean;

import java.io.Serializable;

public class InputTextColor implements Serializable {
    public int drawalbe;
    public int choiceDrawalbe;
    public int colors;
    public InputTextColor(){};
    public InputTextColor(int _drawalbe, int _choiceDrawable, int _colors) {
        this.drawalbe = _drawalbe;
        this.choiceDrawalbe = _choiceDrawable;
        this.colors = _colors;
    }

}
