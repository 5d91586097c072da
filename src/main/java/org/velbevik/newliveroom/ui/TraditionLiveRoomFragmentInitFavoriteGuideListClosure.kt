package org.velbevik.newliveroom.ui

import com.google.gson.reflect.TypeToken

/**
 * This subclass keeps the generic type ArrayList<String> at runtime, so Gson can rebuild a typed
 * list of strings.
 */
class TraditionLiveRoomFragmentInitFavoriteGuideListClosure internal constructor() : TypeToken<ArrayList<String>>()
