package com.belnoro.android.feature.mine.message.model.bean

import java.io.Serializable

/**
 * Unread counters of the message center, as the server sends them; no caller reads a field yet.
 */
class UnreadCountBean : Serializable
