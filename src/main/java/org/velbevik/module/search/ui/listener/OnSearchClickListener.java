/*
 * Declares the click callbacks for a search screen: clear, refresh, suggestion, more and tag.
 */
package org.velbevik.module.search.ui.listener;

public interface OnSearchClickListener {
     void onClickClear();
     void onClickRefresh();
     void onClickSug(int id , int type);
     void onClickMore(int id);
     void onClickTag(String tag);
}
