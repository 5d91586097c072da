/*
 * Extensions that add or strip image-processing query suffixes on URLs holding the supported host;
 * other strings pass through unchanged or yield null.
 */
package com.belnoro.android.base.extension

private const val SUPPORT_HOST = "belnoro.com"
private const val OSS_PROCESS_IMAGE = "?x-oss-process=image"

fun String.ossBuilder(): OssBuilder {
    val url = this
    return OssBuilder(url, url)
}

private fun String.isValid(): Boolean {
    // A URL containing '@' counts as invalid, so append leaves such URLs as they are.
    return isNotBlank() && contains(SUPPORT_HOST) && !contains("@")
}

internal fun String.append(action: String): String {
    if (!isValid()) return this
    // An existing process parameter is extended, not repeated: a valid URL already ending in
    // '?x-oss-process=image' plus '/info' gives '...image/info'.
    return if (contains(OSS_PROCESS_IMAGE)) this + action
    else this + OSS_PROCESS_IMAGE + action
}

fun String.ossInfoUrl(): String? {
    val origin = originOssUrl() ?: return null
    // Null for blank strings or those lacking the host; otherwise the cleaned origin plus the info
    // action.
    return origin + "$OSS_PROCESS_IMAGE/info"
}

// Strips "@" style and x-oss-process suffixes and forces https.
private fun String.originOssUrl(): String? {
    if (isBlank() || !contains(SUPPORT_HOST))
        return null

    var origin = this
    if (origin.contains("@"))
        origin = origin.substring(0, origin.indexOf("@"))
    if (origin.contains(OSS_PROCESS_IMAGE))
        origin = origin.substring(0, origin.indexOf(OSS_PROCESS_IMAGE))
    if (!origin.startsWith("https") && origin.startsWith("http"))
        origin = "https" + origin.removePrefix("http")
    return origin
}
