/*
 * Sends questions to the radio assistant's chat service and fetches its replies, keeping at most
 * one live request per endpoint. Each method cancels the earlier call of its own kind before
 * making a new one and stores the returned Call, so cancelAll can stop both kinds.
 */
package org.velbevik.main.ui.radioAssistant.service

import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.support.http.AjCallback
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean
import retrofit2.Call

class RadioAssistantModel {

    private var callSendQuestion : Call<*>? = null
    private var callGetQuestionResult : Call<*>? = null

    fun sendQuestion(keyword:String, inputType:String,  callback: AjCallback<RadioAssistantChatBean>){
        callSendQuestion?.cancel()
        val params = hashMapOf<String,String>()
        params["keyword"] = keyword
        params["input_type"] = inputType
        // The position comes from whichever location is selected at the moment of sending.
        params["position"] = LocationInfoManager.getInstance().selectLocation.position
        callSendQuestion = NetUtil.create(RadioAssistantService::class.java).sendQuestion(params).submit(callback)
    }

    fun getQuestionResult(callback:AjCallback<RadioAssistantChatBean>){
        callGetQuestionResult?.cancel()
        callGetQuestionResult = NetUtil.create(RadioAssistantService::class.java).getQuestionResult().submit(callback)
    }

    /**
     * 取消所有请求
     */
    fun cancelAll() {
        // Each field stays null until its request is first made, so ?. skips it.
        callSendQuestion?.cancel()
        callGetQuestionResult?.cancel()
    }

}
