/*
 * Callbacks an audio list item raises on click, play and more actions, each with the item and its
 * list position.
 */
package org.velbevik.module.mine.ui.listener;

public interface MyAudioItemListener<T> {

    void onItemClick(T t, int position);

    void onItemPlay(T t, int position);

    void onItemMoreEvent(T t, int position);

}
