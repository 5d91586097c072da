/*
 * Actions behind live reward payment: load presenters and reward info, then place reward or auth
 * orders.
 */
package org.velbevik.pay.presenter;

public interface ILivePayPresenter {
    void getPresenterList(long channelId, int page, long currentUserId);
    void getPayInfo();
    void createOrder(long firstRewardId, long secondRewardId, long presenterId, double count, int paymentId);
    void createAuthOrder(int paymentId);
}
