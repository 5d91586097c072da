/*
 * Base class for data-loading models, with null-tolerant helpers that cancel Retrofit calls,
 * result tokens and Rx subscriptions. Subclasses implement cancelAll, typically with these
 * helpers. The hasData and hasListData checks validate Result responses before use.
 */
package org.velbevik.base;

import java.util.ArrayList;

import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;

import retrofit2.Call;

import rx.Subscription;

public abstract class BaseModel {

    /**
     * 取消所有异步任务
     */
    public abstract void cancelAll();

    /**
     * A null call or one that is already cancelled is left alone, so calling this twice is
     * harmless.
     */
    protected void cancel(Call call){
        if(call != null && !call.isCanceled()){
            call.cancel();
        }
    }

    /**
     * A null call counts as not cancelled.
     */
    protected boolean isCanceled(Call call){
        if(call != null){
            return call.isCanceled();
        }
        return false;
    }

    /**
     * A null call counts as not executed.
     */
    protected boolean isExecuted(Call call){
        if(call != null){
            return call.isExecuted();
        }
        return false;
    }

    protected void cancel(ResultToken token){
        if(token != null){
            token.cancel();
        }
    }

    /**
     * Requires a non-null result that reports success and carries non-null data.
     */
    protected boolean hasData(Result<?> result){
        return result != null && result.getSuccess() && result.getData() != null;
    }

    /**
     * Passes only for a non-empty ArrayList payload: an empty ArrayList gives false, and so does a
     * List of another class even when it holds items.
     */
    protected boolean hasListData(Result<?> result){
        return hasData(result) && result.getData() instanceof ArrayList && ((ArrayList) result.getData()).size() > 0;
    }

    /**
     * Unsubscribes only while the subscription is still active; null is ignored.
     */
    protected void cancel(Subscription subscription){
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
