/*
 * Provides key-value storage on Android SharedPreferences: every operation opens a preferences
 * file by name through the private get, which takes the application from AppManager and opens the
 * file in private mode. Writes pick the matching put method from the runtime type of the value and
 * save with apply, so the disk write happens in the background. Reads catch any exception,
 * including the IllegalStateException that get throws when the application is null, and return the
 * caller's default. write, containsKey and removeKey do not catch, so they throw in that case.
 */
package com.belnoro.android.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.belnoro.android.base.manager.AppManager
import kotlin.jvm.JvmStatic

object SPUtil {
    /**
     * Preferences file used whenever a caller leaves out name.
     */
    private const val DefaultName = "am990"
    // region get edit
    @JvmStatic
    @JvmOverloads
    fun getEditor(name: String = DefaultName): SharedPreferences.Editor = get(name).edit()
    // endregion
    // region write
    @JvmStatic
    @JvmOverloads
    fun write(key: String, value: Any?, name: String = DefaultName) {
        // A null value is ignored, so it never deletes an existing entry; removeKey does that.
        if (value == null) return
        // Any other type, such as Double or a Set, matches no branch and nothing is stored.
        when (value) {
            is String -> getEditor(name).putString(key, value).apply()
            is Int -> getEditor(name).putInt(key, value).apply()
            is Long -> getEditor(name).putLong(key, value).apply()
            is Float -> getEditor(name).putFloat(key, value).apply()
            is Boolean -> getEditor(name).putBoolean(key, value).apply()
        }
    }
    // endregion
    // region read
    @JvmStatic
    @JvmOverloads
    fun readString(key: String, default: String = "", name: String = DefaultName) : String {
        // If the key holds a value of another type, getString throws ClassCastException, which is
        // caught here and gives back the default.
        return try { get(name).getString(key, default) ?: default } catch (e: Exception) { default }
    }

    @JvmStatic
    @JvmOverloads
    fun readInt(key: String, default: Int = 0, name: String = DefaultName): Int {
        // A value stored with write as a Long makes getInt throw, so the default comes back, not a
        // converted number.
        return try { get(name).getInt(key, default) } catch (e: Exception) { default }
    }

    @JvmStatic
    @JvmOverloads
    fun readLong(key: String, default: Long = 0, name: String = DefaultName): Long {
        return try { get(name).getLong(key, default) } catch (e: Exception) { default }
    }

    @JvmStatic
    @JvmOverloads
    fun readFloat(key: String, default: Float = 0f, name: String = DefaultName): Float {
        return try { get(name).getFloat(key, default) } catch (e: Exception) { default }
    }

    @JvmStatic
    @JvmOverloads
    fun readBoolean(key: String, default: Boolean = false, name: String = DefaultName): Boolean {
        return try { get(name).getBoolean(key, default) } catch (e: Exception) { default }
    }
    // endregion
    // region function
    @JvmStatic
    @JvmOverloads
    fun containsKey(key: String, name: String = DefaultName) = get(name).contains(key)
    /**
     * apply returns before the removal reaches disk, but reads in this process see it at once.
     */
    @JvmStatic
    @JvmOverloads
    fun removeKey(key: String, name: String = DefaultName)       = getEditor(name).remove(key).apply()
    // endregion
    private fun get(name: String) = AppManager.getInstance().application?.getSharedPreferences(name, Context.MODE_PRIVATE) ?: throw IllegalStateException("application can not be null.")
}
