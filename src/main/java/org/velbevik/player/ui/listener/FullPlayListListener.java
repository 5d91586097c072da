/*
 * Callbacks from a full play list screen: sort and play-mode toggles, plus per-item play,
 * download, favourite and delete actions that receive the item and its position.
 */
package org.velbevik.player.ui.listener;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.media.player.MediaContext;

public interface FullPlayListListener {

    void onClickPlaySort(boolean b);

    void onClickPlayMode(MediaContext.PlayMode mode);

    void onItemPlayClick(PlayListItem item, int pos);

    void onItemDownLoadClick(PlayListItem item, int pos);

    void onItemFavClick(PlayListItem item, int pos);

    void onItemDeleteClick(PlayListItem item, int pos);
}
