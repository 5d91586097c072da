/*
 * Callback that reports a selection state as one of the three int constants below.
 */
package org.velbevik.download.ui;

public interface ChoiceChange {

    public static final int CHOICE_ANY = 0; // 不选 / 部分选
    public static final int UN_CHOICE = 1; // 取消选择
    public static final int ALL_CHOICE = 2; // 全选

    public void onChoiceChange(int status);

}
