package org.velbevik.test

import com.belnoro.android.support.polling.bean.CmdInfo

internal object TestFragmentTestLiveRoomClosure : () -> Unit {

    override fun invoke() {
        // The CmdInfo is only built locally and is never sent from here.
        val cmdInfo = CmdInfo()
        cmdInfo.reason = "this is test 1"
        cmdInfo.url =
            "https://media.example/audio_text/format/2aa793eb5bd6d316c53c5b48d352cc5c?auth_key=AUTH_KEY_PLACEHOLDER"
    }
    
}
