/*
 * File and path helpers that create a fresh empty file, pick an app storage directory, strip
 * extensions, and save or load objects by Java serialization or a protobuf Parser. Most failures
 * are swallowed, so callers get false or null instead of exceptions.
 */
package com.belnoro.android.base.extension

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.google.protobuf.Parser
import com.yalantis.ucrop.util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Deletes any existing file first, so success means a new empty file; returns false if deletion,
 * directory creation or file creation fails, or if there is no parent.
 */
fun File.createFile(): Boolean {
    if (TextUtils.isEmpty(path)) return false
    try {
        if (exists()) {
            if (!delete()) {
                return false
            }
        }
        parentFile?.let {
            if (it.exists() || it.mkdirs()) {
                return createNewFile()
            }
        }
    } catch (e: Exception) {
    }
    return false
}

fun String.exists(): Boolean {
    return File(this).exists()
}

fun String.getFilePath(): String? {
    return Uri.parse(this).path
}

/**
 * Uses the external app directory named by this string when storage is mounted, otherwise a folder
 * of the same name under filesDir; mkdir creates only one level.
 */
fun String.getDefaultDir(context: Context): File {
    var defaultFile = context.applicationContext.getExternalFilesDir(this)
    if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED || defaultFile == null) {
        defaultFile = File("${context.applicationContext.filesDir.absolutePath}${File.separator}$this")
    }
    if (!defaultFile.exists()) {
        defaultFile.mkdir()
    }
    return defaultFile
}

/**
 * Strips the extension only when the last path segment has a dot: a/b.mp3 becomes a/b, while
 * a/b.c/d stays whole.
 */
fun String.getFileName(): String {
    val lastPart = if (this.substringAfterLast("/").indexOf(".") >= 0) {
        this.substringBeforeLast(".")
    } else {
        this
    }

    return lastPart
}

fun File.saveFile(data: Any) {
    var oos: ObjectOutputStream? = null
    var fos: FileOutputStream? = null
    try {
        fos = FileOutputStream(this)
        oos = ObjectOutputStream(fos)
        oos.writeObject(data)
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        oos?.close()
        fos?.close()
    }
}

fun <T> File.loadFile(): T? {
    var oos: ObjectInputStream? = null
    var fis: FileInputStream? = null
    try {
        fis = FileInputStream(this)
        oos = ObjectInputStream(fis)
        // This unchecked cast is not verified here, so a wrong T fails later, at the caller's use
        // site.
        return oos.readObject() as T
    } catch (e: IOException) {
        e.printStackTrace()
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } finally {
        oos?.close()
        fis?.close()
    }
    return null
}

fun <T> File.loadFile(parserFrom: Parser<T>): T? {
    var fis: FileInputStream? = null
    try {
        fis = FileInputStream(this)
        // Malformed data raises InvalidProtocolBufferException, an IOException, so it also yields
        // null.
        return parserFrom.parseFrom(fis)
    } catch (e: IOException) {
        e.printStackTrace()
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } finally {
        fis?.close()
    }
    return null
}

fun Uri.getPath(context:Context?):String?{
    return FileUtils.getPath(context,this)
}
