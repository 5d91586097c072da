/*
 * Fits an action label plus a curly-quoted snippet onto one TextView line by measuring with the
 * view's paint and shortening only the quoted text. The JvmName keeps the class name
 * CommentReplyDelegateKt for Java callers. bindQuotedActionText defers the work with post until
 * the view has a width, and formatChineseQuotedActionByWidth does the measuring.
 */
@file:JvmName("CommentReplyDelegateKt")

package com.belnoro.android.feature.mine.message.ui.delegate

import android.text.TextPaint
import android.text.TextUtils
import android.widget.TextView

import com.belnoro.android.feature.mine.R

private const val MSG_QUOTE_OPEN = "\u201c"

private const val MSG_QUOTE_CLOSE = "\u201d"

private fun buildChineseQuotedFull(label: String, inner: String?): String =
    "$label$MSG_QUOTE_OPEN${inner ?: ""}$MSG_QUOTE_CLOSE"

/**
 * 仅对 [inner] 做末尾省略，使其宽度不超过 [innerMax] 像素。
 */
private fun ellipsizeQuotedInnerForActionLine(
    paint: TextPaint,
    inner: String,
    innerMax: Float
): String {
    if (inner.isEmpty()) {
        return ""
    }
    if (paint.measureText(inner) <= innerMax) {
        return inner
    }
    return TextUtils.ellipsize(
        inner,
        paint,
        innerMax,
        TextUtils.TruncateAt.END
    ).toString()
}

fun formatChineseQuotedActionByWidth(
    paint: TextPaint,
    maxWidthPx: Float,
    label: String,
    inner: String?
): String {
    // With a width of 0 or less there is nothing to fit, so the unshortened text is returned.
    if (maxWidthPx <= 0f) {
        return buildChineseQuotedFull(label, inner)
    }
    val body = inner ?: ""
    val prefix = "$label$MSG_QUOTE_OPEN"
    // Width left for the snippet: for example, 300px minus 120px for the label and open quote,
    // minus 10px for the close quote, leaves 170px.
    val innerMax = maxWidthPx - paint.measureText(prefix) -
            paint.measureText(MSG_QUOTE_CLOSE)
    if (innerMax <= 0f) {
        // 前缀与右引号已超宽：对完整句做中间省略
        return TextUtils.ellipsize(
            buildChineseQuotedFull(label, inner),
            paint,
            maxWidthPx.coerceAtLeast(1f),
            TextUtils.TruncateAt.MIDDLE
        ).toString()
    }
    if (body.isEmpty()) {
        return prefix + MSG_QUOTE_CLOSE
    }
    // 正文一行内全显示
    if (paint.measureText(body) <= innerMax) {
        return prefix + body + MSG_QUOTE_CLOSE
    }
    // 必省略时：仅正文末端 ellipsize，不用 MIDDLE 吃掉左引号
    return prefix + ellipsizeQuotedInnerForActionLine(
        paint, body, innerMax
    ) + MSG_QUOTE_CLOSE
}

/**
 * 绑定「动作 + 引号」文案：关闭 TextView 自身省略，待布局后按可用宽度只省略引号内正文；宽度不可用时显示完整文案。
 */
fun TextView.bindQuotedActionText(label: String, inner: String?) {
    setEllipsize(null)
    val body = inner ?: ""
    // A fresh object compared by identity (!==). Only the latest bind on this view can have its
    // posted block write text, and none can once the tag is cleared. Until the block runs, the
    // view keeps its previous text.
    val token = Any()
    setTag(R.id.tag_message_action_quoted_bind, token)
    post {
        if (getTag(R.id.tag_message_action_quoted_bind) !== token) {
            return@post
        }
        val available = (width - paddingLeft - paddingRight).toFloat()
        val t = if (available > 0f) {
            formatChineseQuotedActionByWidth(
                paint,
                available,
                label,
                body
            )
        } else {
            buildChineseQuotedFull(label, body)
        }
        text = t
    }
}
