/*
 * Drives the live reward payment flow. It loads presenters through LiveRoomCall and reward info
 * through PayModel, passing results to the attached ILivePayListener. It turns created orders into
 * payments through the PayManager singleton. Call setLivePayView and setPayResult before issuing
 * requests, since responses that arrive with no view set are dropped and payment results go to the
 * callback PayManager holds. cancelRequest cancels pending requests on both models and clears that
 * callback.
 */
package org.velbevik.pay.presenter;

import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.pay.PayManager;
import com.belnoro.android.support.social.pay.SimplePayCallback;

import org.velbevik.liveroom.model.LiveRoomCall;
import org.velbevik.newliveroom.bean.PresentList;
import org.velbevik.pay.model.ConvertHelper;
import org.velbevik.pay.model.PayModel;
import org.velbevik.pay.model.bean.PayBean;
import org.velbevik.pay.model.bean.RandomPay;

public class ILivePayPresenterImpl implements ILivePayPresenter {
    private LiveRoomCall mLiveRoomModel = new LiveRoomCall();
    private PayModel mPayModel = new PayModel();
    /**
     * May be null: every callback checks it first, so responses that arrive while it is unset are
     * ignored.
     */
    private ILivePayListener iLivePayView;


    /**
     * Stores the callback on the shared PayManager instance; cancelRequest later sets it back to
     * null.
     */
    public void setPayResult(SimplePayCallback simplePayCallback) {
        PayManager.getInstance().setCallback(simplePayCallback);
    }

    public void setLivePayView(ILivePayListener iLivePayView) {
        this.iLivePayView = iLivePayView;
    }

    @Override
    public void getPresenterList(long mChannelId, int mOrderBy, long currentUserId) {
        mLiveRoomModel.getPresenterList(mChannelId, mOrderBy, currentUserId, new AjCallback<PresentList>() {
            @Override
            public void onResponse(PresentList presentList) {
                super.onResponse(presentList);
                // 主播列表数据
                if (ListUtil.exist(presentList.getPresenter())) {
                    // Reached only when ListUtil.exist accepts the presenter list; otherwise, and
                    // on error, the view gets no call at all.
                    if (iLivePayView != null) {
                        iLivePayView.onGetPresenterList(presentList.getPresenter());
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    @Override
    public void getPayInfo() {
        // Only success is handled here; a failure reaches just AjCallback's default onError and
        // the view is never told.
        mPayModel.getRandRewardList(new AjCallback<RandomPay>() {
            @Override
            public void onResponse(RandomPay randomPay) {
                super.onResponse(randomPay);
                if (iLivePayView != null) {
                    iLivePayView.onGetPayInfo(randomPay);
                }
            }
        });
    }

    @Override
    public void createOrder(long firstRewardId, long secondRewardId, long presenterId, double rewardPrice, final int paymentId) {
        mPayModel.createOrder(firstRewardId, secondRewardId, presenterId, rewardPrice, paymentId, new AjCallback<PayBean>() {
            @Override
            public void onResponse(PayBean payBean) {
                super.onResponse(payBean);
                // paymentId is used twice: to convert the server's PayBean into a payment request
                // and to select the payment in doPay. It is final so the anonymous callback can
                // read it.
                PayManager.getInstance().doPay(ConvertHelper.convert(payBean, paymentId), paymentId);
            }

            @Override
            public void onError(String code, String error) {
                // Order errors go no further than the base callback, and no view method is called.
                super.onError(code, error);
            }
        });
    }

    @Override
    public void createAuthOrder(final int paymentId) {
        mPayModel.createAuthOrder(paymentId, new AjCallback<PayBean>() {
            @Override
            public void onResponse(PayBean payBean) {
                super.onResponse(payBean);
                PayManager.getInstance().doPay(ConvertHelper.convert(payBean, paymentId), paymentId);
            }

            @Override
            public void onError(String code, String error) {
                super.onError(code, error);
            }
        });
    }


    /**
     * Cancels outstanding pay and live-room requests and detaches the payment result callback from
     * PayManager.
     */
    public void cancelRequest() {
        mPayModel.cancelAll();
        mLiveRoomModel.cancelAll();
        PayManager.getInstance().setCallback(null);
    }

}
