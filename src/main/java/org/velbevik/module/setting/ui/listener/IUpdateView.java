/*
 * Callbacks a view gets about updates: an app update with a tip flag, a forced app update, and a
 * finished cache update.
 */
package org.velbevik.module.setting.ui.listener;

import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;

import org.velbevik.base.BaseViewListener;
import org.velbevik.module.setting.model.bean.CacheUpdateInfo;

public interface IUpdateView extends BaseViewListener {
	public void onNeedAppUpdate(UpdateInfo info, boolean isTip);

	public void onNeedForceUpdate(UpdateInfo info);

	public void onCacheUpdateSuccess(CacheUpdateInfo info);
}
