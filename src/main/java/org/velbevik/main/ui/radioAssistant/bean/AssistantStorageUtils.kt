/*
 * Stores a value as JSON in a private app file and reads it back as a list of
 * RadioAssistantChatBean. Both methods build the same file name from the current user id and
 * device UUID, so load returns what save last wrote for that user on this device. Errors are
 * printed and swallowed, and load then returns null.
 */
package org.velbevik.main.ui.radioAssistant.bean

import android.content.Context
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Type

class AssistantStorageUtils {
    companion object {
        @JvmStatic
        val instance = AssistantStorageUtils()
    }

    fun save(value: Serializable?, context: Context) {
        // One file per user and device
        val key: String =
            UserCenter.getInstance().getUser().getUserId().toString() + "_" + AppManager.getInstance().getUUID()
        try {
            val toJson = Gson().toJson(value)
            // MODE_PRIVATE replaces any existing file, so each save overwrites the whole stored
            // value instead of appending to it.
            context.openFileOutput(key, Context.MODE_PRIVATE).bufferedWriter().use {
                it.write(toJson)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun <T : Serializable?> load(context: Context): T? {
        val stringBuilder = StringBuilder()
        try {
            // The type is always a list of chat beans, whatever T is, and the parsed list is
            // returned as T.
            val type: Type = object : TypeToken<ArrayList<RadioAssistantChatBean?>?>() {}.getType()
            val key: String =
                UserCenter.getInstance()
                    .getUser().getUserId().toString() + "_" + AppManager.getInstance().getUUID()
            try {
                // A missing file throws FileNotFoundException, an IOException caught below, which
                // leaves the content empty so that Gson returns null.
                context.openFileInput(key).bufferedReader().useLines { lines ->
                    lines.forEach {
                        stringBuilder.append(it)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val content = stringBuilder.toString()
            return Gson().fromJson(content, type)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
