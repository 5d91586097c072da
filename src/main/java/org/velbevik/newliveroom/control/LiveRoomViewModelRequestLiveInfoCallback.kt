/*
 * Ignores the response body and sends the state manager a create-success event carrying the
 * captured info.
 */
package org.velbevik.newliveroom.control

import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.support.http.AjCallback

import org.velbevik.newliveroom.control.state.LiveRoomStateManager

class LiveRoomViewModelRequestLiveInfoCallback internal constructor(private val viewModel: LiveRoomViewModel, val info: LiveInfo?) : AjCallback<String>() {
    override fun onResponse(t: String) {
        super.onResponse(t)
        // Skipped when the view model has no state manager.
        viewModel.stateManager?.transitionByEvent(LiveRoomStateManager.LiveRoomEvent.OnCreateSuccess.withExtraData(info))
    }
}
