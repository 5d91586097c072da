package com.belnoro.android.base.mediaplugin

import com.belnoro.android.base.share.model.bean.ShareInfo
import com.google.gson.reflect.TypeToken

/**
 * Subclass that keeps the generic type for Gson when reading a ShareInfo.
 */
class RecentPlayPluginGetAlbumAgentClosure internal constructor() : TypeToken<ShareInfo?>()
