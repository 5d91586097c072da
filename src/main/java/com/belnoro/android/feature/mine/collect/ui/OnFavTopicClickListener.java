/*
 * Callbacks for taps, long presses, user-name taps and play-button taps on a collected item; the
 * play callback also receives the row position.
 */
package com.belnoro.android.feature.mine.collect.ui;

import com.belnoro.android.feature.mine.collect.model.local.CollectItem;

public interface OnFavTopicClickListener {
    /**
     * 社区项点击
     */
    void onTopicItemClick(CollectItem item);

    void onTopicItemLongClick(CollectItem item);

    /**
     * 用户名点击
     */
    void onTopicItemNameClick(CollectItem item);

    /**
     * 播放按钮点击
     */
    void onTopicPlayItemClick(CollectItem entry, int position);

}
