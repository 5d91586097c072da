package com.belnoro.android.base.mediaplugin

import com.belnoro.android.base.bean.PlayListItem
import com.google.gson.reflect.TypeToken

/**
 * Subclass that keeps the generic list type for Gson when reading play list items.
 */
class RecentPlayPluginGetAlbumAgentClosure2 internal constructor() : TypeToken<ArrayList<PlayListItem?>?>()
