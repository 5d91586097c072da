/*
 * Listener told of a selection state, which is one of the three codes below.
 */
package org.velbevik.event;

/**
 * 任意部分，未选，全选
 *
 */
public interface ChoiceChange {
    int CHOICE_ANY = 0;
    int UN_CHOICE = 1;
    int ALL_CHOICE = 2;

    void onChoiceChange(int choiceNumber);
}
