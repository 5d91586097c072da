package org.velbevik.module.mine.ui.adapter.collect;

import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;

/**
 * 收藏item点击事件监听
 */
public interface OnFavTopicClickListener {
    
    /**
     * 点击Item真区域
     * @param item
     */
    void onTopicItemClick(CollectItem item);
    /**
     * 长点击item
     * @param item
     */
    void onTopicItemLongClick(CollectItem item);
    /**
     * 点击了专辑的名字
     * @param item
     */
    void onTopicItemNameClick(CollectItem item);
    /**
     * 点击了Item 的播放按钮
     * @param collectItem
     * @param position
     */
    void onTopicPlayItemClick(CollectItem collectItem,int position);
    
}
