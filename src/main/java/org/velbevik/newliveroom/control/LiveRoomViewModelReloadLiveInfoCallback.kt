package org.velbevik.newliveroom.control

import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.support.http.AjCallback

/**
 * Ignores the response body and publishes the captured info, which may be null, to mLiveInfo,
 * then, when the info is not null, tells the listener to refresh applicants and guests.
 */
class LiveRoomViewModelReloadLiveInfoCallback internal constructor(private val viewModel: LiveRoomViewModel, private val info: LiveInfo?) : AjCallback<String>() {
    override fun onResponse(t: String) {
        super.onResponse(t)
        viewModel.mLiveInfo.value = info
        info?.let { viewModel.liveRoomListener?.onRefreshApplyAndGuest(it) }
    }
}
