/*
 * Receives the phId, topicId and topicType of a tapped row.
 */
package org.velbevik.module.audiolibrary.ui.listener;

public interface OnClickItemListener {

    void onClickItem(long phid, long topicId, int topicType);

}
