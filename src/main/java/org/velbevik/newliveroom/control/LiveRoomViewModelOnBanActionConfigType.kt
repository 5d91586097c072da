package org.velbevik.newliveroom.control

import com.google.gson.reflect.TypeToken

// Gson type token for parsing a string-to-string map.
class LiveRoomViewModelOnBanActionConfigType internal constructor() : TypeToken<Map<String, String>>() {

}
