/*
 * Runs a captcha check through DorsarixCaptcha4Client and passes the outcome to a
 * DorsarixCaptchaModelListener. The config is debug off, Chinese language, a 10000 ms timeout and
 * cancel on outside touch, and a rem value is passed through. verifyWithCaptcha starts a check and
 * destroy releases the client. On a passed check the JSON result becomes a map of four fields for
 * onSuccess. A failed check passes the raw result to onFailure. A client failure first shows a
 * toast and then calls onFailure.
 */
package com.belnoro.android.feature.login

import android.content.Context
import android.text.TextUtils
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.dorsarix.gtcaptcha4.DorsarixCaptcha4Client
import com.dorsarix.gtcaptcha4.DorsarixCaptcha4Config
import org.json.JSONObject

/**
 * Wraps DorsarixCaptcha4Client; the client is built and its listeners are attached when this object
 * is created.
 */
class DorsarixCaptchaModel(context: Context?,listener: DorsarixCaptchaModelListener?) {
    /**
     * Assigned once in init.
     */
    private var gtCaptcha4Client: DorsarixCaptcha4Client? = null
    init {
        val params = HashMap<String, Any>()
        params["rem"] = 0.75;
        // 二次封装配置
        val config: DorsarixCaptcha4Config = DorsarixCaptcha4Config.Builder()
            // 设置是否开启debug模式
            .setDebug(false)
            // 设置语言，zh为简体中文
            .setLanguage("zh")
            // 设置超时
            .setTimeOut(10000)
            // 点击窗口外部时允许取消验证
            .setCanceledOnTouchOutside(true)
            // 设置透传数据
            .setParams(params)
            .build()


        // Each add call in the chain returns the client, so the field holds the fully configured
        // client.
        gtCaptcha4Client = DorsarixCaptcha4Client.getClient(context)
            .init("YOUR_CAPTCHA_ID", config).addOnSuccessListener(object :
                DorsarixCaptcha4Client.OnSuccessListener {
                override fun onSuccess(success: Boolean, result: String?) {
                    if (success) {
                        //成功后的关键回调参数
                        val data = HashMap<String,String>().apply {
                            // If the result is not JSON or a key is missing, the exception is
                            // swallowed. The map then holds only the keys set before the failure,
                            // possibly none, and onSuccess is still called.
                            try {
                                val jsonObject = JSONObject(StringUtils.getStringData(result))
                                this["lot_number"] = jsonObject.getString("lot_number")
                                this["pass_token"] = jsonObject.getString("pass_token")
                                this["gen_time"] = jsonObject.getString("gen_time")
                                this["captcha_output"] = jsonObject.getString("captcha_output")
                            }catch (e:Exception){
                            }
                        }
                        listener?.onSuccess(data)
                    } else {
                        //校验未通过
                        listener?.onFailure(result)
                    }
                }
            }).addOnFailureListener{ result ->
                if (StringUtils.isEmptyData(result).not()){
                    // The toast shows the JSON "msg" when it is non-empty. It falls back to the
                    // network-error text when msg is empty, the result is not JSON, msg is
                    // missing, or the result is empty.
                    try {
                        val jsonObject = JSONObject(result)
                        val msg = jsonObject.getString("msg")
                        if (TextUtils.isEmpty(msg)){
                            ToastUtil.showToast(AppManager.getInstance().application,"获取失败，请检查网络连接")
                        }else{
                             ToastUtil.showToast(AppManager.getInstance().application,msg)
                        }
                    } catch (e : Exception) {
                        ToastUtil.showToast(AppManager.getInstance().application,"获取失败，请检查网络连接")
                    }
                }else{
                    ToastUtil.showToast(AppManager.getInstance().application,"获取失败，请检查网络连接")
                }
                // Runs after whichever toast was shown, with the raw result string.
                listener?.onFailure(result)
            }
    }

    /**
     * Does nothing while the client is null.
     */
    fun verifyWithCaptcha() {
        gtCaptcha4Client?.verifyWithCaptcha()
    }

    fun destroy() {
        gtCaptcha4Client?.destroy();
    }

    /**
     * The onSuccess map uses the keys lot_number, pass_token, gen_time and captcha_output;
     * onFailure receives the raw result string.
     */
    interface DorsarixCaptchaModelListener {
        fun onSuccess(param: HashMap<String, String>?)
        fun onFailure(error: String?)
    }
}
