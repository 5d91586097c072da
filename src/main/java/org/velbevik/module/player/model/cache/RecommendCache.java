/*
 * Keeps the most recent recommendation list together with the program id and producer it was
 * fetched for. isExist lets a caller reuse that list instead of sending a new request when the
 * same item comes back.
 */
package org.velbevik.module.player.model.cache;

import java.util.ArrayList;

import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.RecommendEntity;

/**
 * 相关推荐缓存
 */
public class RecommendCache {
    /**
     * Zero until the first setRecommendCache call with a non-null item.
     */
    private long mReProgramId;
    private String mReProducer;
    private ArrayList<RecommendEntity> mRecommendEntities;

    /**
     * 相关推荐是否已存在
     *
     * @param playListItem 播放列表item
     */
    public boolean isExist(PlayListItem playListItem) {
        boolean exist = false;
        // Nothing matches before a list has been stored, or when the stored list is null.
        if (playListItem != null && mRecommendEntities != null) {
            // Two null producers count as equal, so a match then depends only on the id. For
            // example, if id 42 was stored with a null producer, item 42 with a null producer
            // matches. Item 42 with producer "x" does not, because exactly one of the two
            // producers is null and exist stays false.
            if (playListItem.producer == null && mReProducer == null) {
                exist = mReProgramId == playListItem.programId;
            } else if (mReProducer != null && playListItem.producer != null) {
                exist = mReProgramId == playListItem.programId
                        && mReProducer.equals(playListItem.producer);
            }
        }

        return exist;
    }

    public ArrayList<RecommendEntity> getRecommendEntities() {
        return mRecommendEntities;
    }

    public void setRecommendCache(
        ArrayList<RecommendEntity> entities, PlayListItem playListItem) {
        // A null item is ignored and leaves the previous cache unchanged.
        if (playListItem != null) {
            mReProgramId = playListItem.programId;
            mReProducer = playListItem.producer;
            mRecommendEntities = entities;
        }
    }
}
