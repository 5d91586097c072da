/*
 * Ignores the response body and copies the captured guest list into the current live info.
 */
package org.velbevik.newliveroom.control

import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.support.http.AjCallback

class LiveRoomViewModelReloadLiveInfoExtraCallback internal constructor(private val viewModel: LiveRoomViewModel, private val info: LiveInfo?) : AjCallback<String>() {
    override fun onResponse(t: String) {
        super.onResponse(t)
        // Skipped when mLiveInfo has no value; a null info sets the list to null and passes null
        // on.
        viewModel.mLiveInfo.value?.apply {
            this.guestList = info?.guestList
            viewModel.liveRoomListener?.onRefreshGuestList(info?.guestList)
        }
    }
}
