/*
 * Callback contract with two methods for showing and hiding an input window.
 */
package org.velbevik.liveroom.ui.input.callback;

public interface InputWindowListener {
    public void showInput();

    public void hideInput();
}
