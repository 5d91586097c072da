/*
 * Callbacks for hiding and showing the input window.
 */
package org.velbevik.module.input.ui.callback;

public interface InputWindowListener {
    /**
     * 隐藏输入窗
     */
    void hideInput();

    /**
     * 显示输入窗
     */
    void showInput();
}
