/*
 * Declares the click callbacks of the elder search screen (hot tags, schema tags, history
 * deletion, rank "all" links, onClickRight), plus the live-entry callbacks it inherits.
 */
package org.velbevik.search.elderSearch.listener;

import org.velbevik.search.elderSearch.view.ElderSearchLiveView;
import org.velbevik.search.model.bean.HotTag;
import org.velbevik.search.model.local.LocalSearchGroup;

public interface OnElderSearchListener extends ElderSearchLiveView.NetLiveListener {
    void onClickHotTag(String text);

    void onClickTag(String tag, String schema);

    void onHistoryDelete(LocalSearchGroup localSearchGroup, HotTag hotTag);

    void onClickRankAll(String url);

    void onClickRight(int type);
}
