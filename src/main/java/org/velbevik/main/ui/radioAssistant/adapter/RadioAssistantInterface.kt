/*
 * Declares the callbacks that the assistant's item delegates send to the shared listener: example
 * taps, resend, the radio, album, audio and hot radio play buttons, schema jumps, phone and
 * complaints.
 */
package org.velbevik.main.ui.radioAssistant.adapter

import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

interface RadioAssistantInterface {
     fun radioAssistantDidClickedExample(title: String)
     fun radioAssistantDidClickedResend(position: Int)
     fun radioAssistantDidClickRadioPlay(bean: RadioAssistantResultBean, position: Int)
     fun radioAssistantDidClickAlbumPlay(bean: RadioAssistantResultBean, position: Int)
     fun radioAssistantDidClickAudioPlay(bean: RadioAssistantResultBean, position: Int)
     fun radioAssistantDidClickHotRadioPlay(bean: RadioAssistantResultBean, position: Int)
     /**
      * Only this callback carries an entryType string alongside the result bean and position.
      */
     fun radioAssistantJumpToSchema(resultBean: RadioAssistantResultBean, entryType: String, position: Int)
     fun radioAssistantDidClickedPhone()
     fun radioAssistantDidClickedComplain(position : Int) //点击投诉
}
