/*
 * Callbacks a paid album item raises on click, play and refund, each with the item and its list
 * position.
 */
package org.velbevik.module.mine.ui.listener;

public interface MyPaidAlbumItemListener<T> {

    void onItemClick(T t, int position);

    void onItemPlay(T t, int position);

    void onItemRefund(T t, int position);

}
