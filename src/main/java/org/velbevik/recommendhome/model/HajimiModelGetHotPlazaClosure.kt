package org.velbevik.recommendhome.model

import com.belnoro.android.support.http.AjCallback
import org.velbevik.recommendhome.model.bean.HajimiHomeBean
import org.velbevik.recommendhome.model.bean.HajimiHotSpeakBean

class HajimiModelGetHotPlazaClosure constructor(private val hajimiHomeBean: HajimiHomeBean, private val model: HajimiModel, private val callback: AjCallback<HajimiHomeBean?>) : AjCallback<ArrayList<HajimiHotSpeakBean>>() {
    override fun onResponse(t: ArrayList<HajimiHotSpeakBean>?) {
        super.onResponse(t)
        hajimiHomeBean.hotSpeakList = t
        // When requestDanmu returns true, the danmu closure later does the decrement; otherwise
        // this request finishes here.
        if (!model.requestDanmu(hajimiHomeBean, callback)) {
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
