/*
 * Stand-in for the MSA OAID SDK's IdSupplier, written from the app's callers.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
