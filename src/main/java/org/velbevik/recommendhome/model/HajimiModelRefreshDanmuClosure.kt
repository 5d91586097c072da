package org.velbevik.recommendhome.model

import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.http.AjCallback
import org.velbevik.recommendhome.model.bean.HajimiHotSpeakBean
import org.velbevik.recommendhome.model.bean.LiveDanmuContainerBean

/**
 * Refreshes danmu in place. The existing list objects are kept, so views holding them see the new
 * items.
 */
class HajimiModelRefreshDanmuClosure constructor(private val hotSpeakList: ArrayList<HajimiHotSpeakBean>, private val callback: AjCallback<String>) : AjCallback<ArrayList<LiveDanmuContainerBean>>() {
    override fun onResponse(t: ArrayList<LiveDanmuContainerBean>?) {
        super.onResponse(t)
        if (ListUtil.exist<LiveDanmuContainerBean>(t)) {

            for (hotSpeakBean in hotSpeakList) {
                if (hotSpeakBean.isLiving) {
                    for (danmuBean in t!!) {
                        if (hotSpeakBean.phId == danmuBean.phId) {
                            // A speaker without a list is skipped rather than given a new one.
                            if (hotSpeakBean.danmuArray != null) {
                                hotSpeakBean.danmuArray?.clear()
                            }

                            if (hotSpeakBean.danmuArray == null) {
                                break
                            }

                            hotSpeakBean.danmuArray?.addAll(danmuBean.list)
                            break
                        }
                    }
                }
            }
            // The callback only fires for a non-empty result; an empty result and errors give no
            // reply.
            callback.onResponse("true")
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
    }
}
