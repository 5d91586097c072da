package com.huawei.hicarsdk.job;

/**
 * Result of CardMgr.createCard: the id of the new card, or that HiCar is not running.
 */
public interface CreateCardBack {
    void callBack(int cardId);

    void remoteServiceNotRunning();
}
