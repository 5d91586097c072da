/*
 * Wraps PayServiceImpl's pay endpoints, building each request's parameter map and handing results
 * to the caller's AjCallback. For each order kind the last returned Call is kept and cancelled
 * before the next one starts, so only the newest request of that kind stays live. cancelAll
 * cancels the placed-album, created and auth order calls; the reward-list request is never stored.
 */
package org.velbevik.module.livepay.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.pay.PayServiceImpl;
import com.example.ajhttp.retrofit.module.pay.bean.PayBean;
import com.example.ajhttp.retrofit.module.pay.bean.PayInfo;
import com.example.ajhttp.retrofit.module.pay.bean.RandomPay;

import java.util.HashMap;

import org.velbevik.base.BaseModel;

import retrofit2.Call;

public class PayModel extends BaseModel {

    private Call mCallCreateOrder;
    private Call mCallCreateAuthorOrder;
    private Call mCallPlaceAlbumOrder;
    private Call mCallRefundAlbumOrder;

    private PayServiceImpl mService;

    public PayModel() {
        mService = new PayServiceImpl();
    }

    public void refundAlbumOrder(long albumId, long orderId, AjCallback<String> ajCallback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Album ids go in as Long objects here, while createOrder and createAuthOrder convert
        // every value to a String.
        hashMap.put("albumId", albumId);
        hashMap.put("orderId", orderId);

        // cancel comes from BaseModel; this field is null before the first refund request.
        cancel(mCallRefundAlbumOrder);
        mCallRefundAlbumOrder = mService.refundAlbumOrder(hashMap, ajCallback);
    }

    public void placeAlbumOrder(long albumId, int payType, AjCallback<PayInfo> ajCallback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("albumId", albumId);
        hashMap.put("payType", payType);

        cancel(mCallPlaceAlbumOrder);
        mCallPlaceAlbumOrder = mService.placeAlbumOrder(hashMap, ajCallback);
    }

    public void getRandRewardList(AjCallback<RandomPay> ajCallback) {
        // The returned call is not kept, so repeated calls run side by side and cancelAll cannot
        // stop them.
        mService.getRandRewardList(ajCallback);
    }

    public void createOrder(long programId, long ftpeId, long anchorId, double amount,
            int paymentType, AjCallback<PayBean> ajCallback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The ftpeId argument is sent under the key phId. Values use String.valueOf, so an amount
        // of 5.0 is sent as "5.0", not "5".
        hashMap.put("phId", String.valueOf(ftpeId));
        hashMap.put("presenterId", String.valueOf(anchorId));
        hashMap.put("orderAmount", String.valueOf(amount));
        hashMap.put("paymentType", String.valueOf(paymentType));
        hashMap.put("programId", String.valueOf(programId));
        cancel(mCallCreateOrder);
        mCallCreateOrder = mService.createOrder(hashMap, ajCallback);
    }

    public void createAuthOrder(int paymentType, AjCallback<PayBean> ajCallback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("paymentType", String.valueOf(paymentType));
        cancel(mCallCreateAuthorOrder);
        mCallCreateAuthorOrder = mService.createAuthOrder(hashMap, ajCallback);
    }

    @Override
    public void cancelAll() {
        cancel(mCallPlaceAlbumOrder);
        cancel(mCallCreateOrder);
        cancel(mCallCreateAuthorOrder);
    }
}
