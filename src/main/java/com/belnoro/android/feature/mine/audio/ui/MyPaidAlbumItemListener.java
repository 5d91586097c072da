/*
 * Row callbacks for paid albums: open, play or refund an item at a position.
 */
package com.belnoro.android.feature.mine.audio.ui;

public interface MyPaidAlbumItemListener<T> {
    void onItemClick(T data, int position);
    void onItemPlay(T data, int position);
    void onItemRefund(T data, int position);
}
