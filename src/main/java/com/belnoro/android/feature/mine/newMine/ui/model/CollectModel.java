/*
 * Wraps the collect service: it fetches pages of collected items and sends collect or uncollect
 * requests. When a collect request succeeds, the result is written into CollectManager before the
 * caller's callback runs, so the shared state is already updated when the UI reacts. Each kind of
 * request keeps only its latest call: a new request first cancels the pending one of the same
 * kind. cancelAll stops both.
 */
package com.belnoro.android.feature.mine.newMine.ui.model;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.android.feature.mine.newMine.ui.model.service.CollectServiceImpl;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import rx.Subscription;

public class CollectModel extends BaseModel<CollectServiceImpl> {
    /**
     * Latest list request; it is replaced on every getCollectList call.
     */
    private Subscription mSubGetCollectList;
    /**
     * Latest collect or uncollect call; it is replaced on every collect call.
     */
    private Call mCallCollect;

    public CollectModel(){
        this.mService = AjRetrofit.getInstance().getServiceImpl(CollectServiceImpl.class);
    }

    /**
     * Cancels any earlier list request, so a slow older page cannot call back after a newer one.
     * Before each item reaches the caller, isVipUser is set from the current user's VIP right.
     */
    public void getCollectList(int pageIndex,int maxItem,final AjCallback<ArrayList<CollectItem>> callback) {
        cancel(mSubGetCollectList);
        mSubGetCollectList = mService.getCollectList(pageIndex,maxItem, 20, new AjCallback<ArrayList<CollectItem>>() {
            @Override
            public void onResponse(ArrayList<CollectItem> value) {
                // Skips the marking when the list is empty, but the caller is still notified with
                // the same value.
                if (ListUtil.exist(value)) {
                    for (int i = 0; i < value.size(); i++) {
                        value.get(i).isVipUser = UserCenter.getInstance().getUser().isVipRight();
                    }
                }
                if (callback != null) {
                    callback.onResponse(value);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Takes the ids and type from an existing item; a null target sends nothing and never calls
     * the callback.
     */
    public void collect(CollectItem target, int action, final AjCallback callback) {
        if(target == null){
            return;
        }
        collect(target.getAudioPhId(),target.getTopicId(),target.getTopicType(),action,callback);
    }

    /**
     * action 0 means uncollect; any other value means collect. Only the cache update after success
     * uses this distinction.
     */
    public void collect(final long phId,final long topicId,final int topicType,final int action, final AjCallback callback) {
        cancel(mCallCollect);
        HashMap<String, Object> params = new HashMap<>();
        // Negative ids or types are left out of the request, so -1 can mean "not given". A value
        // of 0 is still sent.
        if(phId >= 0){
            params.put("phId",phId);
        }
        if(topicId >= 0){
            params.put("topicId",topicId);
        }
        if(topicType >= 0){
            params.put("topicType",topicType);
        }
        params.put("action",action);
        mCallCollect = mService.collect(params, new AjCallback() {
            @Override
            public void onResponse(Object value) {
                // The cache is updated only on success; on error, CollectManager is left
                // unchanged.
                if (action == 0) {
                    CollectManager.getInstance().unCollect(phId, topicId);
                } else {
                    CollectManager.getInstance().collect(phId, topicId);
                }
                if (callback != null) {
                    callback.onResponse(value);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void cancelAll() {
        if(mSubGetCollectList != null){
            mSubGetCollectList.unsubscribe();
        }
        if(mCallCollect != null){
            mCallCollect.cancel();
        }
    }
}
