/*
 * Static helpers that read, write, check and remove values in private-mode SharedPreferences
 * files, using DefaultName unless a file name is given. init must run before any other call,
 * because every call reaches contextRef through get. If the referenced context has been collected,
 * get returns null: writes and removes do nothing, and reads return their default value. Writes go
 * through apply.
 */
package com.belnoro.android.support.frame.utils

import android.content.Context
import android.content.SharedPreferences

import java.lang.ref.WeakReference

object SPUtil {
    private const val DefaultName = "am990"
    /**
     * Accessing this lateinit field before init throws UninitializedPropertyAccessException.
     */
    private lateinit var contextRef: WeakReference<Context>

    /**
     * 要在Application中调用
     */
    @JvmStatic
    fun init(context: Context) {
        contextRef = WeakReference(context)
    }

    /**
     * Returns a new editor on each call, or null when there is no context.
     */
    @JvmStatic
    @JvmOverloads
    fun getEditor(name: String = DefaultName) = get(name)?.edit()

    @JvmStatic
    @JvmOverloads
    fun write(key: String, value: Any, name: String = DefaultName) {
        // Only String, Int, Long, Float and Boolean values are stored. Any other type, for example
        // Double, is dropped without any error.
        when(value) {
            is String -> getEditor(name)?.putString(key, value)?.apply()
            is Int -> getEditor(name)?.putInt(key, value)?.apply()
            is Long -> getEditor(name)?.putLong(key, value)?.apply()
            is Float -> getEditor(name)?.putFloat(key, value)?.apply()
            is Boolean -> getEditor(name)?.putBoolean(key, value)?.apply()
            else -> return
        }
    }

    /**
     * The elvis fallback also covers a null string returned by getString.
     */
    @JvmStatic
    @JvmOverloads
    fun readString(key: String, defaultValue: String = "", name: String = DefaultName) = get(name)?.getString(key, defaultValue) ?: defaultValue
    @JvmStatic
    @JvmOverloads
    fun readInt(key: String, defaultValue: Int = 0, name: String = DefaultName) = get(name)?.getInt(key, defaultValue) ?: defaultValue
    @JvmStatic
    @JvmOverloads
    fun readLong(key: String, defaultValue: Long = 0, name: String = DefaultName) = get(name)?.getLong(key, defaultValue) ?: defaultValue
    @JvmStatic
    @JvmOverloads
    fun readFloat(key: String, defaultValue: Float = 0f, name: String = DefaultName) = get(name)?.getFloat(key, defaultValue) ?: defaultValue
    @JvmStatic
    @JvmOverloads
    fun readBoolean(key: String, defaultValue: Boolean = false, name: String = DefaultName) = get(name)?.getBoolean(key, defaultValue) ?: defaultValue
    @JvmStatic
    @JvmOverloads
    fun containsKey(key: String, name: String = DefaultName) = get(name)?.contains(key) ?: false
    @JvmStatic
    @JvmOverloads
    fun removeKey(key: String, name: String = DefaultName) {
        getEditor(name)?.remove(key)?.apply()
    }

    private fun get(name: String) : SharedPreferences? {
        // The second get can still return null, and the safe call handles that case.
        return if(contextRef.get() == null) null else contextRef.get()?.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
