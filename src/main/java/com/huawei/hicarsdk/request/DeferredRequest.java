/*
 * Extends PendingRequest with a constructor taking a RequestHolder and overrides of execute and
 * remoteServiceNotRunning, all three with empty bodies.
 */
package com.huawei.hicarsdk.request;

import com.huawei.hicarsdk.job.PendingRequest;

public class DeferredRequest extends PendingRequest {

    public DeferredRequest(RequestHolder holder) {

    }

    @Override
    public void execute() {

    }

    @Override
    public void remoteServiceNotRunning() {

    }
}
