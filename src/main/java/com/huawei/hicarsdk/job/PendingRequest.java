package com.huawei.hicarsdk.job;

/**
 * A request held until the HiCar card service is bound: run then, or told that the service is not
 * running.
 */
public abstract class PendingRequest {
    public abstract void execute();

    public abstract void remoteServiceNotRunning();
}
