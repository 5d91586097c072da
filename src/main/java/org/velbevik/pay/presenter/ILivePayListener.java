/*
 * Receives ILivePayPresenterImpl's results: the presenter list and the random reward pay info.
 */
package org.velbevik.pay.presenter;

import com.belnoro.android.base.bean.Presenter;

import java.util.List;

import org.velbevik.pay.model.bean.RandomPay;

public interface ILivePayListener {
    void onGetPresenterList(List<Presenter> list);
    void onGetPayInfo(RandomPay randomPay);
}
