/*
 * Operations the pay screen asks of its presenter: loading presenters and reward options, creating
 * a reward or authentication order, and paying for an order bean it already holds.
 */
package org.velbevik.module.livepay.presenter;

import com.example.ajhttp.retrofit.module.pay.bean.PayBean;

public interface ILivePayPresenter {

    public void getPresenterList(long phId, int presenterSource, long presenterId);

    public void getPayInfo();

    public void createOrder(long programId, long phId, long presenterId, double orderAmount, int paymentType);

    public void createAuthOrder(int paymentType);

    public void payAction(PayBean payBean, String payType);

}
