package com.belnoro.android.base.mediaplugin

import com.belnoro.android.base.bean.PlayListItem
import com.google.gson.reflect.TypeToken

/**
 * Keeps the full list type at runtime so Gson builds PlayListItem entries, not plain maps.
 */
class RecentPlayPluginGetProgramAgentClosure internal constructor() : TypeToken<ArrayList<PlayListItem?>?>()
