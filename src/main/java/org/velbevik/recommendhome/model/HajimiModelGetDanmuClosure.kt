package org.velbevik.recommendhome.model

import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.http.AjCallback
import org.velbevik.recommendhome.model.bean.HajimiHomeBean
import org.velbevik.recommendhome.model.bean.LiveDanmuContainerBean

/**
 * One of several parallel home requests sharing model.requestCount; the last one to finish without
 * error delivers the combined bean.
 */
class HajimiModelGetDanmuClosure constructor(private val hajimiHomeBean: HajimiHomeBean, private val model: HajimiModel, private val callback: AjCallback<HajimiHomeBean?>) : AjCallback<ArrayList<LiveDanmuContainerBean>>() {
    override fun onResponse(t: ArrayList<LiveDanmuContainerBean>?) {
        super.onResponse(t)
        if (ListUtil.exist<LiveDanmuContainerBean>(t)) {
            // Only living speakers get danmu, and each takes the list of the first container with
            // a matching phId. The hotSpeakList!! throws if the plaza result was null.
            for (hotSpeakBean in hajimiHomeBean.hotSpeakList!!) {
                if (hotSpeakBean.isLiving) {
                    for (danmuBean in t!!) {
                        if (hotSpeakBean.phId == danmuBean.phId) {
                            hotSpeakBean.danmuArray = danmuBean.list
                            break
                        }
                    }
                }
            }

            model.requestCount--
            if (model.requestCount <= 0 && !model.isRequestError) {
                callback.onResponse(hajimiHomeBean)
            }
        } else {
            // An empty or null danmu result still counts as done, so the home bean is delivered
            // without danmu.
            model.requestCount--
            if (model.requestCount <= 0 && !model.isRequestError) {
                callback.onResponse(hajimiHomeBean)
            }
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        model.requestCount--
        if (!model.isRequestError) {
            callback.onError(errorCode, errorMessage)
        }
        model.isRequestError = true
    }
}
