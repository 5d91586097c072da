/*
 * Two callbacks, one to show an input window and one to hide it.
 */
package org.velbevik.newliveroom.ui.input.callback;

public interface InputWindowListener {

    void showInput();

    void hideInput();
}
