/*
 * Declares the two Retrofit endpoints of the robot chat. sendQuestion posts the form fields built
 * by RadioAssistantModel, and getQuestionResult posts with no parameters; both return a Result
 * holding a RadioAssistantChatBean.
 */
package org.velbevik.main.ui.radioAssistant.service

import com.belnoro.android.support.http.bean.Result
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RadioAssistantService{
    /**
     * 发送问题
     */
    @FormUrlEncoded
    @POST("/index.php?r=chat%2Frobot-customer%2Fpost-chat")
    fun sendQuestion(@FieldMap params: HashMap<String,String>): Call<Result<RadioAssistantChatBean>>

    /**
     * 获取问题结果
     */
    @POST("/index.php?r=chat%2Frobot-customer%2Fget-chat")
    fun getQuestionResult(): Call<Result<RadioAssistantChatBean>>
}
