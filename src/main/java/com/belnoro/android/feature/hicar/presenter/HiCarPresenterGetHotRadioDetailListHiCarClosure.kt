/*
 * Turns one page of topics for a hot radio into media queue items, returns them through the
 * presenter's media session and reports the load time for page 1. A topic is skipped if it is
 * already in the presenter's shared topicArray or has neither an audio attachment nor a speech
 * attachment. At most 20 items are built per page. Page 1 clears topicArray first, and after the
 * queue is built the whole response is appended to it, so later pages are checked against it.
 * onError sends result 200 without a queue.
 */
package com.belnoro.android.feature.hicar.presenter

import android.media.MediaDescription
import android.media.session.MediaSession
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback

class HiCarPresenterGetHotRadioDetailListHiCarClosure(
    private val pageIndex: Int?,
    private val presenter: HiCarPresenter,
    private val hotRadioId: String?,
    private val bundle: Bundle,
    private val parentId: String?,
    private val pageSize: Int?,
    private val action: String?,
    private val extraParam: HashMap<String, Any>,
    private val pageStartTime: Long
) : AjCallback<ArrayList<BrandTopic>>() {

    override fun onResponse(t: ArrayList<BrandTopic>?) {
        super.onResponse(t)
        val size = ListUtil.size(t)
        //重新加载数据，清空话题数据
        if (pageIndex == 1) {
            presenter.topicArray.clear()
        }
        val queueItemList: MutableList<MediaSession.QueueItem> = ArrayList()
        for (i in 0 until size) {
            val item = t!![i]
            val mediaId = item.topicId.toString()
            //过滤已添加过的音频
            if (!presenter.containsTopic(
                    item.topicId,
                    presenter.topicArray
                ) && (ListUtil.exist(item.audioAttach) || item.hasSpeechAttach())
            ) {
                //独立构建MediaSession item Bundle 传递临时数据
                bundleOf(
                    "hotRadio_index" to (presenter.topicArray.size + i).toString(),
                    "hotRadioId" to hotRadioId
                ).let {
                    // Duration and image come from the first audio attachment when there is one,
                    // then from the speech attachment. Failing both, the duration is 0 and the
                    // image is empty, which falls back to the default icon.
                    val time = when {
                        ListUtil.exist(item.audioAttach) -> item.audioAttach[0].time
                        item.speechAttach != null -> item.speechAttach.time
                        else -> 0L
                    }
                    val img = when {
                        ListUtil.exist(item.audioAttach) -> item.audioAttach[0].imgPath
                        item.speechAttach != null -> item.speechAttach.imgPath
                        else -> ""
                    }
                    var imgPath = img
                    if (TextUtils.isEmpty(imgPath)) {
                        imgPath =
                            "http://img-ossimg.belnoro.com/c_up/f8c8998d27f66f83d873253bdda5a0a7.png"
                    } else {
                        imgPath = presenter.ossImageChange(StringUtils.getStringData(imgPath))
                    }
                    // time is treated as seconds: the hour pattern applies from 3600 up, and the
                    // value is scaled by 1000 before formatting.
                    val description = MediaDescription.Builder().setMediaId(mediaId)
                        .setTitle(item.subject)
                        .setSubtitle(
                            TimeUtils.parseTime(
                                if (time >= 3600) "HH:mm:ss" else "mm:ss",
                                time * 1000
                            )
                        )
                        .setIconUri(Uri.parse(imgPath))
                        .setExtras(it).build()
                    // The queue id is the topic's position i in the raw response, so skipped
                    // topics leave gaps in the ids.
                    val queueItem = MediaSession.QueueItem(description, i.toLong())
                    queueItemList.add(queueItem)
                }
                //只返回最大值
                if (queueItemList.size >= 20) break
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
        //保存当前数据
        if (ListUtil.exist(t)) {
            val currentTopic = t!!.last()
            // Every topic in the response is appended here, including those skipped above, not
            // only the queued ones.
            presenter.topicArray.addAll(t)
        }
        //构建数据总数
        val totalNum =
            if (ListUtil.size(queueItemList) == 0) pageSize!! * pageIndex!!
            else if (pageIndex == 1 && ListUtil.size(queueItemList) < pageSize!!) queueItemList.size
            else pageSize!! * pageIndex!! + queueItemList.size
        // Same estimate as the other lists: pageSize 20 on page 2 with no queued items reports 40.
        bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", totalNum)
        bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex!!)
        //通知回调
        presenter.mediaSession?.sendSessionEvent(action, bundle)
        //上报
        if (pageIndex == 1) {
            // extraParam is the caller's map and is changed in place: load_consuming is set to
            // TimeUtils.now() minus pageStartTime before the report.
            extraParam["load_consuming"] = TimeUtils.now() - pageStartTime
            presenter.trackPageLoaded(
                "hi_car_hot_radio_detail_page",
                presenter.getTrackPageName(presenter.currentIndexName),
                extraParam
            )
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Failure still answers the requester, with result 200, no queue and pageSize as the
        // total.
        bundle.putInt("hicar.media.bundle.RESULT", 200)
        bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
        bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", pageSize!!)
        bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex!!)
        presenter.mediaSession?.sendSessionEvent(action, bundle)
    }
}
