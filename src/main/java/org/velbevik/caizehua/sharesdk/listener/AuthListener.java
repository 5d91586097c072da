/*
 * Callbacks for the result of a login with a social platform, tagged with the platform type.
 */
package org.velbevik.caizehua.sharesdk.listener;

import java.util.Map;

import org.velbevik.caizehua.sharesdk.PlatformType;

public interface AuthListener {

    /**
     * 授权成功
     * @param platformType 平台类型
     * @param map 用户信息
     */
    void onComplete(PlatformType platformType, Map<String, String> map);
    /**
     * error is a readable message built by the handler.
     */
    void onError(PlatformType platformType, String error);
    /**
     * Called when the user backs out of the login.
     */
    void onCancel(PlatformType platformType);
}
