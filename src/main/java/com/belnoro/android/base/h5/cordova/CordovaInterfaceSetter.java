/*
 * Lets a host receive the current Cordova interface, and receive null again once it is released.
 */
package com.belnoro.android.base.h5.cordova;

import org.apache.cordova.CordovaInterfaceImpl;

public interface CordovaInterfaceSetter {
    void setCordovaInterface(CordovaInterfaceImpl cordovaInterface);
}
