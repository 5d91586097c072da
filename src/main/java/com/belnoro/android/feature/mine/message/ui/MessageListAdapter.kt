/*
 * Adapts a list of private messages for a RecyclerView through interchangeable view delegates, so
 * each message row gets a layout chosen by who sent it. Every delegate gets the same listener,
 * which receives long clicks, avatar clicks, image clicks and report clicks. History pages are
 * merged in through addFirst or addLast. Both skip messages whose id is already shown and then
 * rebuild imageList from every message that carries a picture. getFirstMessageId and
 * getLastMessageId give the ids to page from. getImagePosition turns a picture URL into its index
 * in imageList.
 */
package com.belnoro.android.feature.mine.message.ui

import android.content.Context
import com.belnoro.android.base.bean.ContentAttach
import com.belnoro.android.base.bean.ImageOptions
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class MessageListAdapter(
    context: Context,
    data: ArrayList<PrivateMessage>?,
    listener: MessageListAdapter.Listener?
) : MultiItemTypeAdapter<PrivateMessage>(
    context, data
) {
    /**
     * Holds one entry per message with a picture, in message order, so an index here matches a
     * picture's place among all pictures in the conversation.
     */
    private val imageList = arrayListOf<ImageOptions>()
    interface Listener {
        fun onLongClick(message: PrivateMessage)
        fun onClickHead(isSelf: Boolean)
        fun onClickImage(contentAttach: ContentAttach)
        fun onClickReport(message: PrivateMessage)
    }

    companion object {
        @JvmField
        val MAX_WIDTH = (ScreenSize.scale * 480).toInt()
    }

    /**
     * Left matches messages from other senders and right matches the current user's own; a message
     * with from_id of 0 or less matches neither.
     */
    init {
        addItemViewDelegate(MessageListLeftDelegate(listener))
        addItemViewDelegate(MessageListRightDelegate(listener))
        addItemViewDelegate(MessageListDefaultDelegate(listener))
    }

    fun getImageList(): ArrayList<ImageOptions> {
        return imageList
    }


    /**
     * Appends a message with only its content set; imageList is not rebuilt and no notify call is
     * made, so the caller must refresh the view.
     */
    fun add(message: String?) {
        val privateMessage = PrivateMessage()
        privateMessage.content = message
        mDatas.add(privateMessage)
    }

    /**
     * 添加前面
     */
    fun addFirst(list: ArrayList<PrivateMessage>) {
        // Keeps only incoming messages whose id is not already present: with ids 5,6 shown and
        // 3,4,5 passed in, only 3,4 are inserted, giving 3,4,5,6.
        val netList = arrayListOf<PrivateMessage>()
        list.forEach { p->
            val find = mDatas.find {
                it?.message_id == p.message_id
            }
            if (find == null){
                netList.add(p)
            }
        }
        mDatas.addAll(0, netList)
        // The whole list is rescanned because the new messages at the front shift every existing
        // picture's index.
        imageList.clear()
        val images = arrayListOf<ImageOptions>()
        for (i in mDatas.indices) {
            val privateMessage = mDatas[i]
            val contentAttach = privateMessage?.exchangePic()
            if (contentAttach != null && ListUtil.exist(contentAttach.showFiles)) {
                images.add(ImageOptions(contentAttach.firstUrl))
            }
        }

        imageList.addAll(0, images)
    }

    /**
     * 添加后面
     */
    fun addLast(list: ArrayList<PrivateMessage>) {
        val netList = arrayListOf<PrivateMessage>()
        list.forEach { p->
            val find = mDatas.find {
                it?.message_id == p.message_id
            }
            if (find == null){
                netList.add(p)
            }
        }
        mDatas.addAll(netList)
        imageList.clear()
        for (i in mDatas.indices) {
            val privateMessage = mDatas[i]
            val contentAttach = privateMessage?.exchangePic()
            if (contentAttach != null && ListUtil.exist(contentAttach.showFiles)) {
                imageList.add(ImageOptions(contentAttach.firstUrl))
            }
        }

    }

    /**
     * Skips entries with id 0 or below, such as locally added ones, and returns 0 when no real id
     * exists.
     */
    fun getFirstMessageId(): Int {
        val firstOrNull = mDatas.filterNotNull().firstOrNull {
            it.message_id > 0
        }
        return firstOrNull?.message_id ?: 0
    }

    fun getLastMessageId(): Int {
        val lastOrNull = mDatas.filterNotNull().lastOrNull {
            it.message_id > 0
        }
        return lastOrNull?.message_id ?: 0
    }

    /**
     * Matches URLs ignoring case; no match also returns 0, the same as the first picture.
     */
    fun getImagePosition(url: String?): Int {
        try {
            imageList.indices.forEach { index ->
                if (imageList.get(index).url.equals(url, true)) {
                    return index
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return 0
    }

}
