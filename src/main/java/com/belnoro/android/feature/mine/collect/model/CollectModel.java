/*
 * Wraps the collect service for two requests: fetching a page of collected items, and collecting
 * or uncollecting one entry. Each request's handle is kept in a field. A repeat call first hands
 * the previous handle to the inherited cancel, and cancelAll stops both. After a successful
 * collect or uncollect, the shared CollectManager is updated before the caller's callback runs, so
 * its state already matches when the caller is told. Caller callbacks may be null.
 */
package com.belnoro.android.feature.mine.collect.model;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.feature.mine.collect.model.local.CollectItem;
import com.belnoro.android.feature.mine.collect.model.service.CollectServiceImpl;
import com.belnoro.android.feature.mine.collect.presenter.CollectManager;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import rx.Subscription;

/**
 * 收藏 模型
 */
public class CollectModel extends BaseModel<CollectServiceImpl> {

    /**
     * Handle of the latest collect or uncollect call; it is replaced on every call to collect.
     */
    private Call mCallCollect;

    private Subscription mSubGetCollectList;

    public CollectModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(CollectServiceImpl.class);
    }

    /**
     * Page size is fixed at 20. Results and errors are forwarded unchanged, and only when a
     * callback was given.
     */
    public void getCollectList(int page, int type, AjCallback<ArrayList<CollectItem>> callback) {
        cancel(mSubGetCollectList);
        int size = 20;
        mSubGetCollectList = mService.getCollectList(page, type, size, new AjCallback<ArrayList<CollectItem>>() {
            @Override
            public void onResponse(ArrayList<CollectItem> response) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Sends getAudioPhId rather than getPhId, so a voice or review item with attachments is
     * collected by its first attachment's id. A null item is ignored without any callback.
     */
    public void collect(CollectItem item, int action, AjCallback callback) {
        if (item == null) {
            return;
        }
        collect(item.getAudioPhId(), item.getTopicId(), item.getTopicType(), action, callback);
    }

    public void collect(long phId, long topicId, int topicType, int action, AjCallback callback) {
        cancel(mCallCollect);

        HashMap<String, Object> map = new HashMap<>();
        // Negative ids are left out of the request, so a caller can pass -1 to omit phId, topicId
        // or topicType. The action is always sent.
        if (phId >= 0) {
            map.put("phId", phId);
        }
        if (topicId >= 0) {
            map.put("topicId", topicId);
        }
        if (topicType >= 0) {
            map.put("topicType", topicType);
        }
        map.put("action", action);

        mCallCollect = mService.collect(map, new AjCallback() {
            @Override
            public void onResponse(Object response) {
                // action 0 means uncollect
                if (action == 0) {
                    // Local collect state is updated with the same phId and topicId that were
                    // sent, before the caller's callback runs.
                    CollectManager.getInstance().unCollect(phId, topicId);
                } else {
                    CollectManager.getInstance().collect(phId, topicId);
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * The fields are not cleared, so a later request still passes its old handle to cancel first.
     */
    @Override
    public void cancelAll() {
        if (mSubGetCollectList != null) {
            mSubGetCollectList.unsubscribe();
        }
        if (mCallCollect != null) {
            mCallCollect.cancel();
        }
    }
}
