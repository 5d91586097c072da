/*
 * Implements RequestMarker with a single no-argument constructor and no state; DeferredRequest
 * takes one in its constructor.
 */
package com.huawei.hicarsdk.request;

public class RequestHolder implements RequestMarker {

    public RequestHolder() {

    }
}
