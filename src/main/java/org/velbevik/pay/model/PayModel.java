/*
 * Starts payment HTTP requests through PayServiceImpl and hands each result to the caller's
 * AjCallback. Every request kind except the random reward list keeps its latest Call in its own
 * field. Before starting again, it passes the previous Call of that kind to cancel, and cancelAll
 * cancels all five stored Calls together.
 */
package org.velbevik.pay.model;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.support.http.AjCallback;

import java.util.HashMap;

import org.velbevik.pay.model.bean.MiTicketInfo;
import org.velbevik.pay.model.bean.PayBean;
import org.velbevik.pay.model.bean.PayInfo;
import org.velbevik.pay.model.bean.RandomPay;
import org.velbevik.pay.model.bean.RequestPayBody;
import org.velbevik.pay.model.service.PayServiceImpl;

import retrofit2.Call;

public class PayModel extends BaseModel<PayServiceImpl> {

    private Call mCallPlaceAlbumOrder;

    public PayModel() {
        super();
        mService = new PayServiceImpl();
    }

    public void placeAlbumOrder(long albumId, int paytype, AjCallback<PayInfo> callback) {

        // Values go in as a raw long and int, unlike createOrder, which turns each value into a
        // String.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("albumId", albumId);
        hashMap.put("payType", paytype);

        // The field is replaced right after cancel, so a second call supersedes the first and only
        // the newest Call is held.
        cancel(mCallPlaceAlbumOrder);
        mCallPlaceAlbumOrder = mService.placeAlbumOrder(hashMap, callback);
    }


    //礼物打赏随机数数据获取
    public void getRandRewardList(AjCallback<RandomPay> callback) {
        // No Call is kept here, so cancelAll cannot reach this request.
        mService.getRandRewardList(callback);
    }


    private Call mCallCreateOrder;

    public void createOrder(long programId, long phId, long presenterId, double orderAmount, int paymentType, AjCallback<PayBean> callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("phId", String.valueOf(phId));
        params.put("presenterId", String.valueOf(presenterId));
        // String.valueOf on a double keeps a decimal point, so 6 becomes "6.0".
        params.put("orderAmount", String.valueOf(orderAmount));
        params.put("paymentType", String.valueOf(paymentType));
        params.put("programId", String.valueOf(programId));

        cancel(mCallCreateOrder);
        mCallCreateOrder = mService.createOrder(params, callback);
    }

    private Call mCallCreateAuthorOrder;

    public void createAuthOrder(int paymentType, AjCallback<PayBean> callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("paymentType", String.valueOf(paymentType));

        cancel(mCallCreateAuthorOrder);
        mCallCreateAuthorOrder = mService.createAuthOrder(params, callback);
    }

    private Call mCallGetMiTicket;

    public void getMiPiaoInfo(AjCallback<MiTicketInfo> callback) {
        HashMap<String, Object> params = new HashMap<>();
        cancel(mCallGetMiTicket);
        mCallGetMiTicket = mService.getMiPiaoInfo(params, callback);
    }

    private Call mCallCreateMiTicketOrder;

    public void createMiTicketOrder(int paytype, String productId, AjCallback<PayInfo> callback) {
        cancel(mCallCreateMiTicketOrder);
        // The body always sends isAcceptAgreement as "1", and paytype is turned into text, so 2
        // becomes "2".
        mCallCreateMiTicketOrder = mService.createMiPiaoOrder(new RequestPayBody("1", String.valueOf(paytype), productId), callback);
    }

    @Override
    public void cancelAll() {
        // Covers the five stored Calls; any new request kind that keeps a Call needs its field
        // added here too.
        cancel(mCallPlaceAlbumOrder);
        cancel(mCallCreateOrder);
        cancel(mCallCreateAuthorOrder);
        cancel(mCallGetMiTicket);
        cancel(mCallCreateMiTicketOrder);
    }


}
