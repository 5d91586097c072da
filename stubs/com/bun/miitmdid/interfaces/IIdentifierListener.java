/*
 * Stand-in for the MSA OAID SDK's IIdentifierListener, written from the app's callers.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
