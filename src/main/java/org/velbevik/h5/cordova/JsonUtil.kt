/*
 * Reads an int from JSON, falling back to 0 when the array is empty, the key is absent, or the
 * value can't be read as an int.
 */
package org.velbevik.h5.cordova

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun JSONArray.getIntFromJsonArray(key: String): Int {
    if (this.length() > 0) {
        val jsonParam = this.getString(0)
        return JSONObject(jsonParam).getIntFromJsonObject(key)
    }
    return 0
}

fun JSONObject.getIntFromJsonObject(key: String): Int {
    try {
        if (has(key)) {
            return this.getInt(key)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return 0
}
