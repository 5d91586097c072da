/*
 * Contract through which collectors save records and StatSender takes a pending package and
 * reports it as sent.
 */
package com.belnoro.android.stat.data;

public interface IStorage {
    void saveData(StatData statData);
    DataPackage getAvailableDataPackage();
    void completeDataPackage(DataPackage dataPackage);
}
