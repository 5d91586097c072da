/*
 * Tap callbacks that the three row delegates forward to; only the play-button callback also
 * receives the row's adapter position.
 */
package org.velbevik.module.mine.ui.adapter.fav.topicfavorite;

import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

public interface OnFavTopicClickListener {
    void onTopicItemClick(TopicItem item);

    void onTopicItemLongClick(TopicItem item);

    void onTopicItemNameClick(TopicItem item);

    void onTopicPlayItemClick(TopicItem item, int position);
}
