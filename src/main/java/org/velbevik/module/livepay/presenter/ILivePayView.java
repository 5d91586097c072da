/*
 * Declares the callbacks a live-pay view receives for pay info, presenter-list loading and order
 * creation outcomes.
 */
package org.velbevik.module.livepay.presenter;

import java.util.List;

import org.velbevik.entity.Presenter;
import org.velbevik.module.livepay.bean.RandomPay;

public interface ILivePayView {

	void onGetPayInfo(RandomPay info);

	void getPresenterListSuccess(List<Presenter> presenters);

	void createOrderSuccess();

	void createOrderFailed();

    void getPresenterListFailed();
}
