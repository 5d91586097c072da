package org.velbevik.recommendhome.model

import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.support.http.AjCallback

/**
 * Passes the preview result straight through with no shared counting.
 */
class HajimiModelGetHajimiPreviewDirectClosure constructor(private val callback: AjCallback<ArrayList<HajimiTabPreviewBean>>) : AjCallback<ArrayList<HajimiTabPreviewBean>>() {
    override fun onResponse(t: ArrayList<HajimiTabPreviewBean>?) {
        super.onResponse(t)
        callback.onResponse(t)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        callback.onError(errorCode, errorMessage)
    }
}
