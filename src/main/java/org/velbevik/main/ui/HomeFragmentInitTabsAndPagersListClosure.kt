package org.velbevik.main.ui

import com.google.gson.reflect.TypeToken
import org.velbevik.main.model.bean.CustomTab

/**
 * Subclassed so Gson keeps the generic list element type at runtime.
 */
class HomeFragmentInitTabsAndPagersListClosure : TypeToken<ArrayList<CustomTab.Tab?>?>()
