/*
 * Callback taking a success flag, params JSON with version info, and messages.
 */
package com.meltera.doraemon.service;

public interface MobileExtendParamsService {

    void success(boolean success);

    void invoke(String paramsJson,String versionInfo);

    void message(String msg);
}
