/*
 * Fetches advertisements and reports what happens to them. It first requests an ad slot, then
 * combines the slot's pid with device parameters to request the ad content, and the caller later
 * reports exposures and clicks through the same service. Exposure and click reports go out at most
 * once per ad b_id, tracked in two in-memory maps that clearAdvStat resets. A click opens the
 * deeplink, a download dialog or a landing page, in that order of preference. Closing an ad stores
 * a timestamp per slot type, and isClosed treats that slot as closed for the next 24 hours.
 */
package org.velbevik.advertisement.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.lifecycle.AndroidViewModel
import com.belnoro.android.base.collector.network.NetworkUtil
import com.belnoro.android.base.h5.AdvHtmlFragment
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.MD5
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.utils.UUIDs
import com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.support.http.util.StringUtils
import org.velbevik.advertisement.model.AdvContent
import org.velbevik.advertisement.model.AdvPlace
import org.velbevik.advertisement.model.service.AdvServiceImpl
import org.velbevik.advertisement.ui.AdvDownloadDialog
import retrofit2.Call

class AdvViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "AdvViewModel"

        //点击参数 renderView是一个广告
        @JvmStatic
        fun getClickParams(renderView: View?, downX: Int, downY: Int, upX: Int, upY: Int): HashMap<String, String> {
            val clickParams = HashMap<String, String>()
            clickParams["__JYCLICKTIME__"] = TimeUtils.now().toString()//毫秒 时间戳
            // A null renderView reports a width and height of 0.
            clickParams["__JYWIDTH__"] = (renderView?.width ?: 0).toString()//渲染宽度
            clickParams["__JYHEIGHT__"] = (renderView?.height ?: 0).toString()//渲染高度
            clickParams["__JYDOWNX__"] = downX.toString()//按下时 x 坐标
            clickParams["__JYDOWNY__"] = downY.toString()//按下时 y 坐标
            clickParams["__JYUPX__"] = upX.toString()//抬起时 x 坐标
            clickParams["__JYUPY__"] = upY.toString()//抬起时 y 坐标
            return clickParams
        }

        //请求参数
        @JvmStatic
        fun getDeviceParams(pid: String): Map<String, String> {
            val userAgent = AppManager.getInstance().originUserAgent
            val context = AppManager.getInstance().application
            // Latitude and longitude come from two separate getRealLocation calls, and oaid and
            // imei are always sent as empty values.
            return mapOf(
                "pid" to pid,
                "apitype" to "native",
                "ua" to StringUtils.getString(userAgent),
                "platform" to "ANDROID",
                "appid" to context.packageName,
                "oaid" to "",
                "isapp" to "Y",
                "mac" to UUIDs.getMac(context),
                "imei" to "",
                "androidid" to UUIDs.getAndroidID(context),
                "carrier" to NetworkUtil.getSimOperatorName(context),
                "lat" to LocationInfoManager.getInstance().getRealLocation().latitude.toString(),
                "lng" to LocationInfoManager.getInstance().getRealLocation().longitude.toString(),
                "appver" to StringUtils.getString(AppManager.getInstance().version),
                "brand" to Build.BRAND,
                "model" to Build.MODEL,
                "ver" to Build.VERSION.RELEASE,
                "networktype" to NetworkUtil.getNetWordStateName(context)
            )
        }

        @JvmStatic
        fun isClosed(placeType: Int): Boolean {
            // The slot counts as closed while less than 86,400,000 ms have passed since the stored
            // close time. For example, closed at 1,000,000 and checked at 50,000,000 gives
            // 49,000,000, which is below the limit, so the slot is still closed.
            return (TimeUtils.now() - SPUtil.readLong("AdvPlace$placeType")) < 24 * 60 * 60 * 1000
        }
    }

    /**
     * Keyed by StringUtils.getString(b_id). It records which ads already had their exposure
     * reported, so sendExposure reports each one once until clearAdvStat runs.
     */
    private var viewIds = HashMap<String, String>()
    /**
     * Same bookkeeping as viewIds, but for clicks, checked in clickJump.
     */
    private var clickIds = HashMap<String, String>()
    /**
     * These hold the latest in-flight calls only so onCleared can cancel them. A new request
     * overwrites the reference, so only the most recent call of each kind gets cancelled.
     */
    private var callAdvContent: Call<AdvContent>? = null
    private var callAdvPlace: Call<Result<AdvPlace>>? = null
    private val service = AjRetrofit.getInstance().getServiceImpl(AdvServiceImpl::class.java)

    override fun onCleared() {
        super.onCleared()
        callAdvPlace?.cancel()
        callAdvContent?.cancel()
    }

    /**
     * After this, an ad whose b_id was already reported is reported again on its next exposure or
     * click.
     */
    fun clearAdvStat() {
        viewIds.clear()
        clickIds.clear()
    }

    //获取广告
    fun getAdvContent(placeType: Int, callback: AjCallback<AdvContent>?) {
        // This is a two-step chain: the slot response supplies place_type and pid, which the
        // three-argument overload turns into the content request. A null slot body ends the chain
        // without calling callback at all.
        callAdvPlace = service.advPlace(
            placeType,
            ScreenSize.width,
            ScreenSize.height,
            object : AjCallback<AdvPlace>() {
                override fun onError(code: String?, msg: String?) {
                    callback?.onError(code, msg)
                }

                //每次请求广告内容时，都需要先请求广告位
                override fun onResponse(t: AdvPlace?) {
                    t?.let {
                        getAdvContent(it.place_type, it.pid, callback)
                    }
                }
            })
    }

    /**
     * Skips the slot request when the caller already holds an AdvPlace.
     */
    fun getAdvContent(advPlace: AdvPlace, callback: AjCallback<AdvContent>?) {
        this.getAdvContent(advPlace.place_type, advPlace.pid, callback)
    }

    /**
     * Without a pid, no content request is made and callback receives error code -1.
     */
    fun getAdvContent(placeType: Int, pid: String?, callback: AjCallback<AdvContent>?) {
        if (pid != null) {
            val deviceParams = getDeviceParams(pid)
            callAdvContent = service.dspAdr(placeType, deviceParams, callback)
        } else {
            callback?.onError("-1", "无内容")
        }
    }

    /**
     * Navigation runs on every call, but the cm tracking URLs and the action_type 1 sync are sent
     * only for the first click of each b_id.
     */
    fun clickJump(params: Map<String, String>, advContent: AdvContent?) {
        val currentActivity = AppManager.getInstance().currentActivity
        //跳转唤端或跳转落地页
        if (advContent?.deeplink.isNullOrBlank().not()) {
            //尝试唤端
            try {
                // If parsing or startActivity throws, the dpcm URLs are not hit, and the landing
                // page opens instead when one exists.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(advContent?.deeplink))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                currentActivity?.startActivity(intent)
                advContent?.dpcm?.let {
                    for (url in it) {
                        service.dspStat(url, params)
                    }
                }
            } catch (e: Exception) {
                if (advContent?.landingpage_url.isNullOrBlank().not()) {
                    NavigationStack.getInstance(currentActivity).pushFragment(AdvHtmlFragment.newInstance(advContent?.landingpage_url))
                }
            }
        } else if (advContent?.app_download_url.isNullOrBlank().not()) {
            //app下载
            val info = UpdateInfo()
            // Reuses the update-info model so the download dialog can show the ad's title,
            // advertiser and download link.
            info.title = advContent?.title
            info.intro = advContent?.adveristiser
            info.link = advContent?.app_download_url
            AdvDownloadDialog.show(currentActivity!!, info)
        } else if (advContent?.landingpage_url.isNullOrBlank().not()) {
            //跳转落地页
            NavigationStack.getInstance(currentActivity).pushFragment(AdvHtmlFragment.newInstance(advContent?.landingpage_url))
        }
        if (clickIds.containsKey(StringUtils.getString(advContent?.b_id))) {
            return
        }
        clickIds[StringUtils.getString(advContent?.b_id)] = "1"

        advContent?.cm?.let {
            for (url in it) {
                service.dspStat(url, params)
            }
        }

        val advStatParams = HashMap<String, String>()
        // On a null ad, toString yields the text "null" for both pid and b_id. The b_id is sent
        // MD5-encoded rather than raw.
        advStatParams["p_id"] = advContent?.pid.toString()
        advStatParams["action_type"] = "1"
        advStatParams["b_id"] = MD5.md5Encode(advContent?.b_id.toString())
        service.advViewSync(advStatParams, null)
    }

    fun sendExposure(advContent: AdvContent?) {
        if (advContent == null) {
            return
        }
        if (viewIds.containsKey(StringUtils.getString(advContent?.b_id))) {
            return
        }
        // The whole AdvContent is uploaded as a field-name map built by reflect. The b_id is then
        // marked so later calls return early.
        service.uploadAdvRecord(reflect(advContent), null)
        viewIds[StringUtils.getString(advContent?.b_id)] = "1"

        advContent.pm?.let {
            for (url in it) {
                // Exposure tracking URLs get an empty parameter map, unlike click URLs, which
                // receive the caller's click params.
                service.dspStat(url, mapOf())
            }
        }

        val advStatParams = HashMap<String, String>()
        advStatParams["p_id"] = advContent?.pid.toString()
        advStatParams["action_type"] = "0"
        advStatParams["b_id"] = MD5.md5Encode(advContent?.b_id.toString())
        service.advViewSync(advStatParams, null)
    }

    /**
     * Copies every field declared on the object's own class into a map, excluding superclass
     * fields, and leaves out null values. If any access throws, the fields read so far are still
     * returned.
     */
    fun reflect(obj: Any): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        try {
            val fields = obj.javaClass.declaredFields
            for (field in fields) {
                field.isAccessible = true
                field.get(obj)?.let { map[field.name] = it }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    fun clickClose(advContent: AdvContent?) {
        // Stores the close time under "AdvPlace" plus the slot type, the same key the companion
        // isClosed reads.
        SPUtil.write("AdvPlace${advContent?.place_type}", TimeUtils.now())
    }

    fun isClosed(advPlace: AdvPlace?): Boolean {
        return isClosed(advPlace?.place_type!!)
    }

}
