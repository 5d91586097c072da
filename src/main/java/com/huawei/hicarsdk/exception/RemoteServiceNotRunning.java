package com.huawei.hicarsdk.exception;

/**
 * Thrown when a card request is made while the HiCar service is not running.
 */
public class RemoteServiceNotRunning extends Exception {
    public RemoteServiceNotRunning() {
        super("HiCar remote service is not running");
    }
}
