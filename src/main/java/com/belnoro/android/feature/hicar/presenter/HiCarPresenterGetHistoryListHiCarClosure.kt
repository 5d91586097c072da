/*
 * Turns one page of play-history records into media queue items, returns them through the
 * presenter's media session and reports the load time for page 1. Each record is classified by its
 * flags in a fixed order: hot radio, then hot radio flow, then audio album, and otherwise a plain
 * radio channel. That class picks the extras, the prefixed media id and the title. Every record in
 * the response is sent, with no duplicate filtering and no size cap. The reply bundle gets the
 * queue, a result code, the parent id, an estimated total and the page index; onError sends the
 * same keys with result 200 and no queue.
 */
package com.belnoro.android.feature.hicar.presenter

import android.media.MediaDescription
import android.media.session.MediaSession
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.belnoro.android.base.bean.MediaData
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.google.gson.Gson

/*
* 获取播放历史列表
* */
class HiCarPresenterGetHistoryListHiCarClosure(
    private val presenter: HiCarPresenter,
    private val bundle: Bundle,
    private val parentId: String?,
    private val pageSize: Int?,
    private val pageIndex: Int?,
    private val action: String?,
    private val pageStartTime: Long
) : AjCallback<ArrayList<PlayHistory>>() {

    override fun onResponse(t: ArrayList<PlayHistory>?) {
        super.onResponse(t)
        val size = ListUtil.size(t)
        val queueItemList: MutableList<MediaSession.QueueItem> = ArrayList(size)
        // The loop body is the single Bundle().let expression, so each record gets its own extras
        // bundle, and its queue id is its position i in the response.
        for (i in 0 until size)
        //独立构建MediaSession item Bundle 传递临时数据
            Bundle().let {
                val model = t?.get(i)
                var isHotRadio = model?.isHotRadio ?: false
                var isHotRadioFlow = model?.isHotRadioFlow ?: false
                val isAudioAlbum = model?.isAudioAlbum ?: false
                // When several flags are set, the first matching branch wins, so a record marked
                // both hot radio and album is handled as hot radio. The id and title below use the
                // same order, so all three stay consistent.
                val img = when {
                    isHotRadio -> {
                        it.putString(
                            "hot_radio_name",
                            StringUtils.getStringData(model?.hotRadioName)
                        )
                        model?.imgPath
                    }
                    isHotRadioFlow -> {
                        it.putString(
                            "hot_radio_name",
                            StringUtils.getStringData(model?.hotRadioName)
                        )
                        it.putString(
                            "hot_radio_img",
                            StringUtils.getStringData(model?.imgPath)
                        )
                        it.putString(
                            "hot_radio_intro",
                            StringUtils.getStringData(model?.intro)
                        )
                        it.putString(
                            "hot_radio_url",
                            StringUtils.getStringData(model?.live_url)
                        )
                        model?.imgPath
                    }
                    isAudioAlbum -> {
                        it.putString(
                            "hot_radio_name",
                            StringUtils.getStringData(model?.subject)
                        )
                        it.putString("album_img", model?.imgPath)
                        model?.imgPath
                    }
                    else -> {
                        // Plain channel records carry a Gson-serialised MediaData with type 1 and
                        // the record's channel id under the mediaData extra.
                        val mediaData = MediaData()
                        mediaData.type = 1
                        mediaData.setChannel_id(model?.channel_id)
                        val jsonMediaData = Gson().toJson(mediaData)
                        it.putString("mediaData", jsonMediaData)
                        model?.imgPath
                    }
                }
                // The media id joins a type prefix and the record's id with a pipe, so an album
                // record with phId 42 gets AJMD_ALBUM|42. A null id becomes whatever
                // StringUtils.getStringData returns for it.
                val id = when {
                    isHotRadio -> "AJMD_HOT_RADIO|${StringUtils.getStringData(model?.hotRadioId)}"
                    isHotRadioFlow -> "AJMD_HOT_FLOW_RADIO|${StringUtils.getStringData(model?.hotRadioId)}"
                    isAudioAlbum -> "AJMD_ALBUM|${StringUtils.getStringData(model?.phId)}"
                    else -> "AJMD_RADIO|${StringUtils.getStringData(model?.channel_id)}"
                }
                val title = when {
                    isHotRadio -> model?.hotRadioName
                    isHotRadioFlow -> model?.hotRadioName
                    isAudioAlbum -> model?.subject
                    else -> model?.programName
                }
                // Records with no image use the fixed default icon URL; others are passed through
                // ossImageChange.
                val imgPath = if (TextUtils.isEmpty(img))
                    "http://img-ossimg.belnoro.com/c_up/f8c8998d27f66f83d873253bdda5a0a7.png"
                else presenter.ossImageChange(img)

                val description = MediaDescription.Builder().setMediaId(id)
                    .setTitle(title)
                    .setIconUri(Uri.parse(imgPath))
                    .setExtras(it).build()
                val queueItem = MediaSession.QueueItem(description, i.toLong())
                queueItemList.add(queueItem)
            }

        //注意：关键点，返回数据给桌面端，回调
        bundle.putString("hicar.media.metadata.PROGRESS_ENABLE", "false")//关闭进度条显示
        bundle.putParcelableArrayList(
            "hicar.media.bundle.QUEUE_RESULT",
            queueItemList as ArrayList
        )
        //需要告知是否调用成功
        bundle.putInt("hicar.media.bundle.RESULT", 0)
        //跟请求的parentId保持一致
        bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
        //当前页码从1开始
        //构建数据总数
        val totalNum =
            if (ListUtil.size(queueItemList) == 0) pageSize!! * pageIndex!!
            else if (pageIndex == 1 && ListUtil.size(queueItemList) < pageSize!!) queueItemList.size
            else pageSize!! * pageIndex!! + queueItemList.size
        // The total uses the same estimate as the album list. With pageSize 10, a first page of 4
        // records gives 4, and a full second page of 10 gives 10*2+10 = 30.
        bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", totalNum)
        bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex!!)
        //通知回调
        presenter.mediaSession?.sendSessionEvent(action, bundle)
        //上报
        if (pageIndex == 1) presenter.trackPageLoaded(
            "hi_car_my_history_page",
            presenter.getTrackPageName(presenter.currentIndexName),
            hashMapOf<String, Any>("load_consuming" to (TimeUtils.now() - pageStartTime))
        )
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // On failure the reply is still sent, with result 200, no queue and pageSize as the total.
        bundle.putInt("hicar.media.bundle.RESULT", 200)
        bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
        bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", pageSize!!)
        bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex!!)
        presenter.mediaSession?.sendSessionEvent(action, bundle)
    }
}
