/*
 * Row callbacks used by MyAudioAdapter1: a row tap, the play button and the "more" button, each
 * given the bound item and position.
 */
package com.belnoro.android.feature.mine.audio.ui;

public interface MyAudioItemListener<T> {

    void onItemClick(T item, int position);

    void onItemPlay(T item, int position);

    void onItemMoreEvent(T item, int position);
}
