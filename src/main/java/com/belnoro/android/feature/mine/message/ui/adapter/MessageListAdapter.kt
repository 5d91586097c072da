/*
 * Shows a private-message conversation in a RecyclerView, with left, right and default delegates
 * sharing one Listener. addFirst and addLast merge pages, dropping any message whose message_id is
 * already held, then rebuild imageList from every row whose attachment has files. imageList
 * therefore holds attachment URLs in row order, and getImagePosition maps a URL back to its index.
 */
package com.belnoro.android.feature.mine.message.ui.adapter

import android.content.Context

import com.belnoro.android.base.bean.ContentAttach
import com.belnoro.android.base.bean.ImageOptions
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage
import com.belnoro.android.feature.mine.message.ui.MessageListDefaultDelegate
import com.belnoro.android.feature.mine.message.ui.delegate.MessageListLeftDelegate
import com.belnoro.android.feature.mine.message.ui.delegate.MessageListRightDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class MessageListAdapter(context: Context, data: ArrayList<PrivateMessage>?, listener: Listener?) : MultiItemTypeAdapter<PrivateMessage>(context, data) {

    companion object {
        /**
         * Computed once when the companion initializes; with ScreenSize.scale 2.0 it is 960.
         */
        @JvmField
        val MAX_WIDTH: Int = (480 * ScreenSize.scale).toInt()
    }

    public interface Listener {
        fun onClickHead(isSelf: Boolean)
        fun onClickImage(contentAttach: ContentAttach)
        fun onClickReport(message: PrivateMessage)
        fun onLongClick(message: PrivateMessage)
    }

    /**
     * Rebuilt from scratch only by addFirst and addLast; add does not touch it.
     */
    val imageList = ArrayList<ImageOptions>()

    init {
        addItemViewDelegate(MessageListLeftDelegate(listener))
        addItemViewDelegate(MessageListRightDelegate(listener))
        addItemViewDelegate(MessageListDefaultDelegate(listener))
    }

    /**
     * Appends a row built from text alone; no message_id is set and imageList is not refreshed.
     */
    fun add(message: String?) {
        val privateMessage = PrivateMessage()
        privateMessage.content = message
        mDatas.add(privateMessage)
    }

    /**
     * Incoming messages are checked against existing rows only. The survivors keep their order and
     * are inserted at index 0, so rows with ids [5,6] plus incoming [3,4,5] become [3,4,5,6].
     */
    fun addFirst(list: ArrayList<PrivateMessage>) {
        var d = ArrayList<PrivateMessage>()
        for (privateMessage in list) {
            var isExsit = false
            for (privateMessage1 in mDatas) {
                if (privateMessage1 != null && privateMessage1.message_id == privateMessage.message_id) {
                    isExsit = true
                    break
                }
            }
            if (!isExsit) {
                d.add(privateMessage)
            }
        }
        mDatas.addAll(0, d)
        imageList.clear()
        for (privateMessage in mDatas) {
            val attach = privateMessage?.exchangePic()
            if (attach != null && ListUtil.exist(attach.showFiles)) {
                imageList.add(ImageOptions(attach.firstUrl))
            }
        }
    }

    /**
     * Uses the same id filtering as addFirst, but the survivors go to the end: rows [3,4] plus
     * [4,5] become [3,4,5].
     */
    fun addLast(list: ArrayList<PrivateMessage>) {
        var d = ArrayList<PrivateMessage>()
        for (privateMessage in list) {
            var isExsit = false
            for (privateMessage1 in mDatas) {
                if (privateMessage1 != null && privateMessage1.message_id == privateMessage.message_id) {
                    isExsit = true
                    break
                }
            }
            if (!isExsit) {
                d.add(privateMessage)
            }
        }
        mDatas.addAll(d)
        imageList.clear()
        for (privateMessage in mDatas) {
            val attach = privateMessage?.exchangePic()
            if (attach != null && ListUtil.exist(attach.showFiles)) {
                imageList.add(ImageOptions(attach.firstUrl))
            }
        }
    }

    // 获取第一个message Id
    fun getFirstMessageId(): Int {
        // Skips null rows and ids of 0 or below; returns 0 when no row qualifies.
        return mDatas.filterNotNull().find { it.message_id > 0 }?.message_id ?: 0
    }

    // 获取最后一个message Id
    fun getLastMessageId(): Int {
        return mDatas.filterNotNull().findLast { it.message_id > 0 }?.message_id ?: 0
    }

    /**
     * Matches the URL case-insensitively. An unknown or null url falls back to position 0, the
     * same result as a match on the first image.
     */
    fun getImagePosition(url: String?): Int {
        var position = 0
        try {
            for (i in imageList.indices) {
                if (imageList[i].url.equals(url, ignoreCase = true)) {
                    position = i
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return position
    }

}
