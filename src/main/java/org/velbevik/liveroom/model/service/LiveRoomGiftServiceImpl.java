/*
 * Exposes each gift endpoint of LiveRoomGiftService as a method that builds the Call through the
 * shared AjRetrofit instance for the "api.example" host. It enqueues the Call with a BaseCallback
 * wrapped around the caller's AjCallback and returns it, and Retrofit allows a returned Call to be
 * cancelled. If building the Call throws, the exception goes to callLocalError and the method
 * returns null. If enqueueing throws, the same happens, but the Call already created is returned.
 */
package org.velbevik.liveroom.model.service;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import org.velbevik.liveroom.model.bean.GiftDetail;
import org.velbevik.liveroom.model.bean.GiftGrab;
import org.velbevik.liveroom.model.bean.GiftTotal;

import retrofit2.Call;

public class LiveRoomGiftServiceImpl extends BaseServiceImpl {

    /**
     * Reaches the interface method getWinnerList, whose path is the one that serves the gift
     * listings.
     */
    public Call getGiftsList(long phId, AjCallback<GiftTotal> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("api.example")
                    .create(LiveRoomGiftService.class)
                    .getWinnerList(phId);

            // Enqueueing is asynchronous, so results reach the callback through BaseCallback,
            // never through the return value.
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception exception) {
            // Hands both the exception and the caller's callback to callLocalError, inherited from
            // BaseServiceImpl.
            callLocalError(callback, exception);
        }
        // Null here means the Call was never created, so a caller must check before cancelling it.
        return call;
    }

    public Call getGiftsDetailList(long phId, long listingId, AjCallback<GiftDetail> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("api.example")
                    .create(LiveRoomGiftService.class)
                    .getGiftDetailList(phId, listingId);

            // BaseCallback is built as a raw type here, unlike the diamond form in getGiftsList,
            // so the compiler does not check it against the callback's generic type.
            call.enqueue(new BaseCallback(callback));
        } catch (Exception exception) {
            callLocalError(callback, exception);
        }
        return call;
    }

    public Call getGiftsGrab(String packageId, AjCallback<GiftGrab> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("api.example")
                    .create(LiveRoomGiftService.class)
                    .getGiftgrab(packageId);

            call.enqueue(new BaseCallback(callback));
        } catch (Exception exception) {
            callLocalError(callback, exception);
        }
        return call;
    }


    public Call setPackge(String packageId, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("api.example")
                    .create(LiveRoomGiftService.class)
                    .setPackge(packageId);

            call.enqueue(new BaseCallback(callback));
        } catch (Exception exception) {
            callLocalError(callback, exception);
        }
        return call;
    }

}
