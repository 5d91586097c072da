package com.belnoro.android.base.share.presenter

import android.app.Activity
import android.text.TextUtils
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.share.model.ShareModel
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.social.share.PlatformType
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.android.support.social.share.SocialApi
import com.belnoro.android.support.social.share.listener.ShareListener
import java.lang.ref.WeakReference

/**
 * 分享: hands a [ShareMedia] to the platform through [SocialApi] and reports the platform's
 * answer to the listener set by [setCustomShareCompleteListener] (its onError/onCancel too when
 * it also is an [OnShareErrorListener]).
 */
class ShareManager private constructor() {

    companion object {
        private val sharedInstance: ShareManager by lazy { ShareManager() }

        @JvmStatic
        fun getInstance(): ShareManager = sharedInstance
    }

    private var activityRef: WeakReference<Activity>? = null
    private var customShareCompleteListener: OnShareCompleteListener? = null
    private val shareModel = ShareModel()

    /**
     * The activity the platforms are started from. Without one the current activity is used.
     */
    fun setActivity(activity: Activity?) {
        activityRef = if (activity == null) null else WeakReference(activity)
    }

    fun setCustomShareCompleteListener(listener: OnShareCompleteListener?) {
        customShareCompleteListener = listener
    }

    /**
     * 分享话题: the share info of the topic is fetched first, then shared to the chosen platform.
     */
    fun doShare(localShareBean: LocalShareBean, topicId: Long) {
        shareModel.getShareInfo(topicId, false, object : AjCallback<ShareInfo?>() {
            override fun onResponse(t: ShareInfo?) {
                super.onResponse(t)
                if (t == null) {
                    ToastUtil.showToast(AppManager.getInstance().application, "暂时无法分享")
                    return
                }
                doShare(localShareBean, t.getShareMedia(0))
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ToastUtil.showToast(AppManager.getInstance().application, msg)
            }
        })
    }

    fun doShare(localShareBean: LocalShareBean, shareMedia: ShareMedia?) {
        val platform = localShareBean.platformType
        val listener = customShareCompleteListener
        if (platform == null || shareMedia == null) {
            (listener as? OnShareErrorListener)?.onError(platform, "no share content")
            return
        }
        // Weibo posts a text: it is built here when the caller has not given one.
        if (platform == PlatformType.SINA_WB && TextUtils.isEmpty(shareMedia.shareWeiboContent)) {
            shareMedia.shareWeiboContent = getWbContent(shareMedia, true)
        }
        val activity = activityRef?.get() ?: AppManager.getInstance().currentActivity
        SocialApi.get().doShare(activity, platform, shareMedia, object : ShareListener {
            override fun onComplete(type: PlatformType?) {
                listener?.onComplete(type, shareMedia)
            }

            override fun onError(type: PlatformType?, error: String?) {
                (listener as? OnShareErrorListener)?.onError(type, error)
            }

            override fun onCancel(type: PlatformType?) {
                (listener as? OnShareErrorListener)?.onCancel(type)
            }
        })
    }

    /**
     * 微博分享的文字: title, then the description when it differs from the title, then the link
     * when [withLink].
     */
    fun getWbContent(shareMedia: ShareMedia, withLink: Boolean): String {
        val sb = StringBuilder()
        sb.append(shareMedia.title ?: "")
        val content = shareMedia.content
        if (!TextUtils.isEmpty(content) && content != shareMedia.title) {
            if (sb.isNotEmpty()) sb.append(" ")
            sb.append(content)
        }
        if (withLink && !TextUtils.isEmpty(shareMedia.link)) {
            if (sb.isNotEmpty()) sb.append(" ")
            sb.append(shareMedia.link)
        }
        return sb.toString()
    }

    /**
     * Drops the activity, the listener and pending requests.
     */
    fun release() {
        shareModel.cancelAll()
        activityRef = null
        customShareCompleteListener = null
    }
}
