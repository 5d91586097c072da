/*
 * Model contract for a forced app-update check and a cache-package update; each returns an Rx
 * Subscription the caller can cancel.
 */
package org.velbevik.module.setting.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;

import org.velbevik.module.setting.model.bean.CacheUpdateInfo;

import rx.Subscription;

public interface IUpdate {

    Subscription requestForceUpdate(AjCallback<UpdateInfo> callback);

    Subscription requestCacheUpdate(ICacheImpl cache, AjCallback<CacheUpdateInfo> callback);
}
