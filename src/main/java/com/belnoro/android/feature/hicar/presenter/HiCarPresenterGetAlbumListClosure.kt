/*
 * Handles one page of an album's audio list and turns it into media queue items, which are sent
 * back through the presenter's media session as a session event. onResponse clears the presenter's
 * shared albumAudioArray when page 1 arrives, skips items already in that array and builds at most
 * 20 queue items. It then appends the items it sent to the array, so later pages are checked
 * against them. onError fills the same reply keys with result 200 and no queue.
 */
package com.belnoro.android.feature.hicar.presenter

import android.media.MediaDescription
import android.media.session.MediaSession
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf

import com.belnoro.android.base.bean.AudioLibraryItem
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback

/*
* 获取音频节目列表
* */
class HiCarPresenterGetAlbumListClosure(
    private val pageIndex: Int?,
    private val presenter: HiCarPresenter,
    private val albumId: String?,
    private val name: String?,
    private val img: String?,
    private val bundle: Bundle,
    private val parentId: String?,
    private val pageSize: Int?,
    private val action: String?
) : AjCallback<ArrayList<AudioLibraryItem>>() {

    override fun onResponse(t: ArrayList<AudioLibraryItem>?) {
        super.onResponse(t)
        val size = ListUtil.size(t)
        //单次最多返回的条数
        val maxSize = 20
        //重新加载数据，清空专辑数据
        if (pageIndex == 1) {
            // Page 1 is a fresh load, so items from earlier pages are removed before the duplicate
            // checks below run against the array.
            presenter.albumAudioArray.clear()
        }
        val queueItemList: MutableList<MediaSession.QueueItem> = ArrayList()
        // Items sent on this page are kept here and added to albumAudioArray only after the loop,
        // so the check inside the loop compares against earlier pages only.
        val sentItems = ArrayList<AudioLibraryItem>()
        // The index i counts raw response items, so when items are skipped as duplicates the queue
        // ids have gaps; album_index is the item's position in albumAudioArray once sent.
        for (i in 0 until size) {
            val item = t!![i]
            val mediaId = item.topicId.toString()
            //过滤已添加过的音频
            if (!presenter.containsAlbumAudio(item.topicId, presenter.albumAudioArray)) {
                //独立构建MediaSession item Bundle 传递临时数据
                bundleOf(
                    "album_index" to (presenter.albumAudioArray.size + sentItems.size).toString(),
                    "albumId" to albumId,
                    "hot_radio_name" to name,
                    "album_img" to img
                ).let {
                    val time = item.audioTime
                    var imgPath = item.imgPath
                    // An empty image path falls back to a fixed default icon URL; any other path
                    // goes through the presenter's ossImageChange before it is parsed.
                    if (TextUtils.isEmpty(imgPath)) {
                        imgPath =
                            "http://img-ossimg.belnoro.com/c_up/f8c8998d27f66f83d873253bdda5a0a7.png"
                    } else {
                        imgPath = presenter.ossImageChange(StringUtils.getStringData(imgPath))
                    }
                    // audioTime is treated as seconds and scaled to milliseconds; the hour pattern
                    // is chosen only from 3600 up, so 59 uses mm:ss and 3725 uses HH:mm:ss.
                    val description = MediaDescription.Builder().setMediaId(mediaId)
                        .setTitle(item.subject)
                        .setSubtitle(
                            TimeUtils.parseTime(
                                if (time >= 3600) "HH:mm:ss" else "mm:ss",
                                time * 1000L
                            )
                        )
                        .setIconUri(Uri.parse(imgPath))
                        .setExtras(it).build()
                    queueItemList.add(MediaSession.QueueItem(description, i.toLong()))
                    sentItems.add(item)
                }
                //只返回最大值
                if (queueItemList.size >= maxSize) break
            }
        }
        //注意：关键点，返回数据给桌面端，回调
        bundle.putParcelableArrayList(
            "hicar.media.bundle.QUEUE_RESULT",
            queueItemList as ArrayList
        )
        //需要告知是否调用成功
        bundle.putInt("hicar.media.bundle.RESULT", 0)
        //跟请求的parentId保持一致
        bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
        //当前页码从1开始
        //保存当前节目列表
        presenter.albumAudioArray.addAll(sentItems)
        //构建数据总数
        val totalNum =
            if (ListUtil.size(queueItemList) == 0) pageSize!! * pageIndex!!
            else if (pageIndex == 1 && ListUtil.size(queueItemList) < pageSize!!) queueItemList.size
            else pageSize!! * pageIndex!! + queueItemList.size
        // The total is estimated from the page values. An empty page reports pageSize*pageIndex
        // (20 and 3 give 60), and a short first page reports its own count (7 items give 7).
        // Otherwise the count is added to pageSize*pageIndex (pageSize 20, page 2 and 20 items
        // give 60).
        bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", totalNum)
        bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex!!)
        //通知回调
        presenter.mediaSession?.sendSessionEvent(action, bundle)
    }

    override fun onError(code: String?, message: String?) {
        super.onError(code, message)
        // On failure the requester still gets a reply, with result 200, no queue list and pageSize
        // as the total.
        bundle.putInt("hicar.media.bundle.RESULT", 200)
        bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
        bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", pageSize!!)
        bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex!!)
        presenter.mediaSession?.sendSessionEvent(action, bundle)
    }
}
