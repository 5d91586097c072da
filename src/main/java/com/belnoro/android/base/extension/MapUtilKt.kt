/*
 * Map extensions that add request parameters only when a value is present and meaningful. setKV
 * drops zero numbers, non-positive Ints and blank Strings, then hands off to setKV2, which drops
 * null keys and values. setString and setArray do the same kinds of checks directly. The fixed-key
 * setters route every id through setKV, so a zero or blank id never reaches the map.
 */
@file:JvmName("MapUtilKt")

package com.belnoro.android.base.extension

/**
 * HashMap Util
 */
fun <K, V> MutableMap<K, V>.setKV(key: K, value: V?) {
    // Example: setPhId(0L) adds nothing, while setPhId(-5L) stores -5, because only Int values are
    // checked for being negative.
    if (value == 0L || value == 0 || value == 0f || value == 0.0) {
        return
    }
    if (value is Int && value <= 0) {
        return
    }
    if (value is String && value.isBlank()){
        return
    }

    setKV2(key, value)
}

/**
 * Skips the put when the key or value is null, so the map never receives a null.
 */
fun <K, V> MutableMap<K, V>.setKV2(key: K, value: V?) {
    if (key == null || value == null) {
        return
    }

    put(key, value)
}

fun MutableMap<String, Any>.setString(key: String?, value: String?) {
    if (key == null || value == null || value.isBlank()) {
        return
    }

    put(key, value)
}

/**
 * Passes the value through substringIfLongerThan with a limit of 10 and an ellipsis before the
 * same checks that setString makes.
 */
fun MutableMap<String, Any>.setString2(key: String?, value: String?) {
    setString(key, value?.substringIfLongerThan(10, "..."))
}

/**
 * An empty list is skipped just like a null one.
 */
fun MutableMap<String, Any>.setArray(key: String?, value: List<Any?>?) {
    if (key == null || value == null || value.isEmpty()) {
        return
    }

    put(key, value)
}

fun MutableMap<String, Any>.setPhId(value: Long?) {
    setKV("phid", value)
}

fun MutableMap<String, Any>.setTopicId(value: Long?) {
    setKV("topic_id", value)
}

fun MutableMap<String, Any>.setOwnerId(value: Long?) {
    setKV("owner_id", value)
}

fun MutableMap<String, Any>.setChannelId(value: String?) {
    setKV("channel_id", value)
}

fun MutableMap<String, Any>.setProgramId(value: Long?) {
    setKV("program_id", value)
}

fun MutableMap<String, Any>.setVideoId(value: Long?) {
    setKV("video_id", value)
}

fun MutableMap<String, Any>.setKeywordId(value: Long?) {
    setKV("keyword_id", value)
}

fun MutableMap<String, Any>.setAuthorId(value: String?) {
    setKV("author_id", value)
}

fun MutableMap<String, Any>.setCommentId(value: String?) {
    setKV("commentt_id", value)
}

fun MutableMap<String, Any>.setReplyId(value: String?) {
    setKV("replly_id", value)
}

fun MutableMap<String, Any>.setSubjectBoardId(value: String?) {
    setKV("subject_block_id", value)
}

fun MutableMap<String, Any>.setContentSelectionId(value: String?) {
    setKV("content_selection_id", value)
}
