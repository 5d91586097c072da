/*
 * Connects the pay view to the models and PayManager. Lists come from LiveRoomCall and PayModel
 * and reach the view only if one is set; a created order's PayBean goes straight to PayManager
 * with the same payment type, so payment starts as soon as the server answers. Results go to the
 * listener held by the PayManager singleton rather than this presenter, and cancelRequest clears
 * it along with the pending requests.
 */
package org.velbevik.module.livepay.presenter;

import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.liveroom.bean.PresentList;
import com.example.ajhttp.retrofit.module.pay.bean.PayBean;
import com.example.ajhttp.retrofit.module.pay.bean.RandomPay;

import org.velbevik.module.livepay.model.PayManager;
import org.velbevik.module.livepay.model.PayModel;
import org.velbevik.module.liveroom.model.LiveRoomCall;

public class ILivePayPresenterImpl implements ILivePayPresenter {

    private PayModel mPayModel;
    private LiveRoomCall mLiveRoomModel;
    private ILivePayListener iLivePayView;

    public ILivePayPresenterImpl() {
        mPayModel = new PayModel();
        mLiveRoomModel = new LiveRoomCall();
    }

    /**
     * Stored on the shared singleton, so the last presenter to call this receives every payment
     * result.
     */
    public void setPayResult(PayResultListener payResult) {
        PayManager.getInstance().setPayResult(payResult);
    }

    public void setLivePayView(ILivePayListener iLivePayView){
        this.iLivePayView = iLivePayView;
    }

    @Override
    public void getPresenterList(long phId, int presenterSource, long presenterId) {
        mLiveRoomModel.getPresenterList(phId, presenterSource, presenterId, new AjCallback<PresentList>() {

            @Override
            public void onResponse(PresentList t) {
                super.onResponse(t);
                // When ListUtil.exist rejects the list the view gets no callback; errors are not
                // forwarded to the view either.
                if (ListUtil.exist(t.getPresenter())) {
                    if(iLivePayView != null){
                        iLivePayView.onGetPresenterList(t.getPresenter());
                    }
                }
            }

            @Override
            public void onError(String errcode, String errMsg) {
                super.onError(errcode, errMsg);

            }
        });
    }

    @Override
    public void getPayInfo() {
        mPayModel.getRandRewardList(new AjCallback<RandomPay>() {
            @Override
            public void onResponse(RandomPay randomPay) {
                super.onResponse(randomPay);
                if(iLivePayView != null){
                    iLivePayView.onGetPayInfo(randomPay);
                }
            }
        });
    }

    @Override
    public void createOrder(long programId, long phId, long presenterId, double orderAmount, final int paymentType) {
        // paymentType is final because the anonymous callback reads it; the int overload of
        // payResultHandle treats 1 as WeChat and anything else as Alipay.
        mPayModel.createOrder(programId, phId, presenterId, orderAmount, paymentType, new AjCallback<PayBean>() {
            @Override
            public void onResponse(PayBean payBean) {
                super.onResponse(payBean);
                PayManager.getInstance().payResultHandle(payBean, paymentType);
            }

            @Override
            public void onError(String errcode, String errMsg) {
                super.onError(errcode, errMsg);
            }
        });
    }

    @Override
    public void createAuthOrder(final int paymentType) {
        mPayModel.createAuthOrder(paymentType, new AjCallback<PayBean>() {
            @Override
            public void onResponse(PayBean payBean) {
                super.onResponse(payBean);

                PayManager.getInstance().payResultHandle(payBean, paymentType);
            }

            @Override
            public void onError(String errcode, String errMsg) {
                super.onError(errcode, errMsg);

            }
        });
    }

    @Override
    public void payAction(PayBean payBean, String payType) {
        // Uses the String overload, where only "1", ignoring case, means WeChat.
        PayManager.getInstance().payResultHandle(payBean, payType);
    }

    public void cancelRequest() {
        mPayModel.cancelAll();
        mLiveRoomModel.cancelAll();
        // Clearing the listener drops results of payments still running, e.g. an Alipay call whose
        // thread finishes after this point.
        PayManager.getInstance().setPayResult(null);
    }
}
