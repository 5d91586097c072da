/*
 * Callbacks the pay presenter uses to hand its view a presenter list and the result of the
 * reward-list request.
 */
package org.velbevik.module.livepay.presenter;

import com.example.ajhttp.retrofit.module.pay.bean.RandomPay;
import com.example.ajhttp.retrofit.module.topic.bean.Presenter;

import java.util.List;

public interface ILivePayListener {

    public void onGetPresenterList(List<Presenter> list);

    public void onGetPayInfo(RandomPay randomPay);

}
