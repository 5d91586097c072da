/*
 * Callback that reports whether none, some or all selectable items are chosen.
 */
package com.belnoro.android.feature.mine.download.ui;

public interface ChoiceChange {

    int CHOICE_ANY = 0;//选中部分
    int UN_CHOICE = 1;//未选中
    int ALL_CHOICE = 2;//全选中

    void onChoiceChange(int choiceState);

}
