/*
 * Declares an interface with no methods, implemented by RequestHolder.
 */
package com.huawei.hicarsdk.request;

public interface RequestMarker {
}
