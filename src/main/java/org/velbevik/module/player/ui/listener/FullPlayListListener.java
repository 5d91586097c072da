/*
 * Callbacks a full play list view uses to report user actions. There are four per-item actions,
 * each with the item and its list position, plus sort and play-mode choices passed as plain ints.
 */
package org.velbevik.module.player.ui.listener;

import com.belnoro.android.base.bean.PlayListItem;

public interface FullPlayListListener {
    void onItemFavClick(PlayListItem currentItem, int position);

    void onItemDownLoadClick(PlayListItem currentItem, int position);

    void onItemDeleteClick(PlayListItem item, int position);

    void onItemPlayClick(PlayListItem item, int position);

    void onClickPlaySort(int sort);

    void onClickPlayModel(int model);
}
