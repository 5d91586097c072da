/*
 * A shared Android ViewModel for topic detail screens that turns user actions (share sheet,
 * delete, follow, pin, collect, report) into requests on two Retrofit-backed services and
 * publishes the outcomes as LiveData for observing screens. Screens open the share sheet through
 * showMore or showMoreExtra, and the sheet's callbacks feed the share LiveData fields. When a
 * "more" option is picked, doMoreOperation dispatches on the bean's mop type to the matching
 * action method. Delete and pin requests are sent only after the user confirms in
 * showConfirmDialog. Results are reported through integer or map LiveData plus toasts, and
 * onCleared cancels both services' pending calls.
 */
package com.belnoro.android.feature.content.base.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.report.ReportDialog
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.content.common.model.CommonServiceImpl
import com.belnoro.android.feature.content.topic.model.service.TopicServiceImpl
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.social.share.ShareMedia
import com.quick.qt.analytics.autotrack.ClickTracker
import org.greenrobot.eventbus.EventBus

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val ldDetailSuccess = MutableLiveData<Any>()   // 详情数据获取成功
    val refreshDetailSuccess = MutableLiveData<Any>()   // 详情数据刷新成功
    val ldDetailFailure = MutableLiveData<Any>()   // 详情数据获取失败
    /**
     * Only ever set to 1, both on a successful follow and on the "already followed" error code.
     */
    val ldFavoriteUser = MutableLiveData<Int>()   // 关注用户
    val ldFavoriteTopic = MutableLiveData<Int>()   // 收藏主题
    /**
     * Receives the action that succeeded: 1 after pinning, 0 after unpinning.
     */
    val ldTopTopic = MutableLiveData<Int>()   // 置顶主题
    val ldLikeTopic = MutableLiveData<HashMap<String, Int>>()   // 点赞主题
    /**
     * Keys are "collectCount" (the server's new count) and "isCollect" (the action sent, 0 or 1).
     */
    val ldCollectData = MutableLiveData<HashMap<String, Int>>()   // 收藏数据
    val collectFailure = MutableLiveData<Boolean>()   // 收藏失败
    /**
     * Set to 1 when a delete succeeds, and to 0 when it fails or the topic id is blank.
     */
    val ldTopicDelete = MutableLiveData<Int>()   // 删除主题
    /**
     * Map keys are "shareChannel" and "shareStyle", copied from the share sheet's completion
     * callback.
     */
    val shareCompleteLiveData = MutableLiveData<
            HashMap<String, Any?>
            >()   // 分享完成（点击了分享平台）
    /**
     * Map keys are "shareChannel" and "shareSuccess", one value per platform result.
     */
    val sharePlatformResultLiveData = MutableLiveData<
            HashMap<String, Any?>
            >()   // 分平台分享结果
    val shareChannelClickLiveData = MutableLiveData<String>()   // 分享点击
    val collectTopicLiveData = MutableLiveData<Int>()   // 收藏主题
    val ldOnClickContentCollapsed = MutableLiveData<Any>()   // 内容折叠
    val ldOnClickScrollToComment = MutableLiveData<Any>()   // 滚动到评论

    /**
     * Both services are fetched once per ViewModel from the AjRetrofit singleton, and onCleared
     * cancels their pending calls.
     */
    protected val commonService: CommonServiceImpl =
        AjRetrofit.getInstance().getServiceImpl(CommonServiceImpl::class.java)
    protected val topicService: TopicServiceImpl =
        AjRetrofit.getInstance().getServiceImpl(TopicServiceImpl::class.java)


    @JvmOverloads
    fun showMore(
        context: Context?,
        showCardType: Int,
        listener: ShareCustomFragment.OnClickShareListener?,
        // 要转发的主题id
        topicId: String? = null,
        brandId: String? = null,
        listenedList: ArrayList<String>? = null,
        recommendWord: String? = null
    ) {
        showMoreExtra(
            context,
            showCardType, listener, topicId, brandId, null,
            0,
            listenedList, recommendWord
        )
    }

    fun showMoreExtra(
        context: Context?,
        showCardType: Int,
        listener: ShareCustomFragment.OnClickShareListener?,
        // 要转发的主题id
        topicId: String? = null,
        brandId: String? = null,
        videoBitmap: Bitmap? = null,
        videoTop: Int,
        listenedList: ArrayList<String>? = null,
        recommendWord: String? = null
    ) {
        // A null context returns silently, so no sheet is shown and no share LiveData fires.
        if (context == null) return
        // The string ids are converted to Long through NumberUtil.stol before the sheet gets them;
        // the three listeners below relay sheet events into this ViewModel's LiveData.
        ShareCustomFragment.newInstance()
            .setShareMedia(ShareMedia())
            .setShowCardType(showCardType)
            .setNeedGetMoreOperation(true)
            .setHintString("长按识别图中二维码收听")
            .setTopicId(NumberUtil.stol(topicId))
            .setBrandId(NumberUtil.stol(brandId))
            .setListenedList(listenedList)
            .setRecommendWord(recommendWord)
            .setVideoBitmap(videoBitmap)
            .setVideoTop(videoTop)
            .setListener(listener)
            .setShareCompleteEventListener(object : ShareCustomFragment.OnShareCompleteEventListener {
                override fun onShareComplete(shareChannel: String?, shareStyle: String?, shareMedia: ShareMedia?) {
                    // LiveData.setValue is allowed only on the main thread, so this callback must
                    // arrive there.
                    shareCompleteLiveData.setValue(
                        hashMapOf(
                            "shareChannel" to shareChannel,
                            "shareStyle" to shareStyle
                        )
                    )
                }
            })
            .setSharePlatformResultListener(object : ShareCustomFragment.OnSharePlatformResultListener { override fun onSharePlatformResult(shareChannel: String?, shareSuccess: Boolean) {
                sharePlatformResultLiveData.setValue(
                    hashMapOf(
                        "shareChannel" to shareChannel,
                        "shareSuccess" to shareSuccess
                    )
                )
            } })
            .setShareChannelClickListener(object : ShareCustomFragment.OnShareChannelClickListener { override fun onShareChannelClick(shareChannel: String?) {
                shareChannelClickLiveData.setValue(
                    shareChannel
                )
            } })
            .showAllowingStateLoss(context)
    }

    fun doMoreOperation(
        context: Context,
        currentShareBean: LocalShareBean?,
        topicId: String?,
        topicType: String?,
        phId: String?,
        programId: String?,
        topSubject: String?,
        userNick: String?
    ) {
        // A null bean, null mop or null type does nothing; a type string matching none of the
        // branches is also ignored.
        val mop = currentShareBean?.mop
        val type = mop?.type
        if (type != null) {
            // The "top"/"favorite" branches pass action 1 and their "cancel" counterparts pass 0.
            // "report" sends the fixed type "发帖", and "del" goes through the confirmation dialog
            // in topicDelete.
            when (type) {
                "top" -> clickTopTopic(context, 1, NumberUtil.stol(topicId))

                "cancelTop" -> clickTopTopic(
                    context,
                    0,
                    NumberUtil.stol(topicId)
                )

                "favorite" -> clickCollectTopic(
                    context, 1,
                    phId,
                    topicId, topicType
                )

                "cancelFavorite" -> clickCollectTopic(
                    context, 0,
                    phId,
                    topicId, topicType
                )

                "report" -> clickReport(
                    context,
                    programId,
                    topicId,
                    userNick,
                    "发帖"
                )

                "del" -> topicDelete(context, topicId)
            }
        }
    }

    /**
     * 删除主题
     */
    fun topicDelete(context: Context, topicId: String?) {
        // A blank or null id fails at once, with no dialog and no request, and reports 0. This
        // toast uses the application context, while the callbacks below use the caller's context.
        if (topicId.isNullOrBlank()) {
            ToastUtil.showToast(getApplication<Application>(), "删除失败")
            ldTopicDelete.value = 0
            return
        }
        // The request is sent only from the confirm button. Cancelling the dialog leaves
        // ldTopicDelete untouched.
        showConfirmDialog("确定要删除吗？") { v: View? ->
            topicService.topicDelete(topicId, object : AjCallback<String?>() {
                override fun onResponse(response: String?) {
                    super.onResponse(response)
                    ToastUtil.showToast(context, "删除成功")
                    ldTopicDelete.value = 1
                }

                override fun onError(code: String?, error: String?) {
                    super.onError(code, error)
                    ToastUtil.showToast(context, "删除失败")
                    ldTopicDelete.value = 0
                }
            })
            ClickTracker.trackViewOnClick(v)
        }

    }

    /**
     * 关注用户
     */
    fun favoriteUser(context: Context, userId: String?) {
        // When not logged in, the method returns without a toast or LiveData update.
        if (!UserCenter.getInstance().checkLogin()) return
        if (userId.isNullOrBlank()) {
            ToastUtil.showToast(getApplication<Application>(), "关注失败")
            return
        }
        // The second argument is 1, the same value sent as favAction in the event below.
        commonService.favoriteUser(userId, 1, object : AjCallback<String>() {
            override fun onResponse(response: String?) {
                super.onResponse(response)
                ldFavoriteUser.value = 1

                val hashMap = HashMap<String, Any?>()
                hashMap["userId"] = userId
                hashMap["favAction"] = 1
                // Posts a MyEventBean with code 40 and a map of userId and favAction, so EventBus
                // subscribers outside this ViewModel can react to the follow.
                EventBus.getDefault().post(MyEventBean(40, hashMap))
                ToastUtil.showToast(context, "关注成功")
            }

            override fun onError(code: String?, error: String?) {
                super.onError(code, error)
                // This code is handled like a success: the LiveData and event match onResponse.
                // The toast below still shows the server's error text.
                if (code == "100022") {
                    //已关注
                    ldFavoriteUser.value = 1

                    val hashMap = HashMap<String, Any?>()
                    hashMap["userId"] = userId
                    hashMap["favAction"] = 1
                    EventBus.getDefault().post(MyEventBean(40, hashMap))
                }
                // Falls back to the fixed failure text only when the server message is null or
                // empty.
                ToastUtil.showToast(context, if (TextUtils.isEmpty(error)) "关注失败" else error)
            }
        })
    }

    /**
     * 置顶于取消置顶
     */
    private fun clickTopTopic(context: Context, action: Int, mainTopicId: Long) {
        // Any action other than 0 is treated as pinning when the message is chosen, and again in
        // the toasts below.
        showConfirmDialog(if (action == 0) "确定要取消置顶吗？" else "确定要置顶吗？") { v: View? ->
            commonService.setBrandTopicTop(
                mainTopicId,
                action,
                object : AjCallback<String>() {
                    override fun onResponse(response: String?) {
                        super.onResponse(response)
                        ldTopTopic.value = action
                        ToastUtil.showToast(
                            context,
                            if (action == 0) "取消置顶成功" else "置顶成功"
                        )
                    }

                    override fun onError(code: String?, error: String?) {
                        super.onError(code, error)
                        // Only the "-1" code gets the fixed failure text; for every other code the
                        // server's message is shown as is.
                        if ("-1" == code) {
                            ToastUtil.showToast(
                                context,
                                if (action == 0) "取消置顶失败" else "置顶失败"
                            )
                        } else {
                            ToastUtil.showToast(context, error)
                        }
                    }
                })
            ClickTracker.trackViewOnClick(v)
        }

    }

    /**
     * Open so subclasses can replace the collect flow. Without login nothing happens, not even
     * collectFailure.
     */
    open fun clickCollectTopic(
        context: Context,
        action: Int,
        phId: String?,
        topicId: String?,
        topicType: String?
    ) {
        if (UserCenter.getInstance().checkLogin()) {
            // Null arguments are left out of the request map. The action is sent as text, e.g. 1
            // becomes "1".
            val params = hashMapOf<String, String>()
            params["action"] = action.toString()
            if (phId != null) {
                params["phId"] = phId
            }
            if (topicId != null) {
                params["topicId"] = topicId
            }
            if (topicType != null) {
                params["topicType"] = topicType
            }
            commonService.collect(params, object : AjCallback<Any>() {
                override fun onResponse(response: Any?) {
                    // On success, ldFavoriteTopic, ldCollectData and collectTopicLiveData all
                    // receive the action, in that order around the toast.
                    ldFavoriteTopic.value = action

                    // The response is cast to Double and turned into text before parsing, e.g.
                    // 12.0 is passed to NumberUtil.stoi as "12.0".
                    ldCollectData.value = hashMapOf(
                        "collectCount" to NumberUtil.stoi((response as Double).toString()),
                        "isCollect" to action
                    )
                    ToastUtil.showToast(
                        context,
                        if (action == 0) "取消收藏成功" else "收藏成功"
                    )
                    collectTopicLiveData.setValue(action)
                }

                override fun onError(code: String?, error: String?) {
                    // Failure carries no code or action: observers only get true, while the toast
                    // still tells collect and uncollect apart.
                    collectFailure.setValue(true)
                    ToastUtil.showToast(
                        context,
                        if (action == 0) "取消收藏失败" else "收藏失败"
                    )
                }
            })
        }
    }

    /**
     * 举报
     */
    private fun clickReport(
        context: Context,
        programId: String?,
        topicId: String?,
        name: String?,
        type: String?
    ) {
        // When not logged in, no dialog is shown.
        if (UserCenter.getInstance().checkLogin()) {
            // Precondition: context must be a FragmentActivity, because its supportFragmentManager
            // hosts the dialog; the program and topic ids are converted with NumberUtil.stol.
            ReportDialog.newInstance(
                NumberUtil.stol(programId),
                NumberUtil.stol(topicId),
                type
            )
                .showAllowingStateLoss((context as FragmentActivity).supportFragmentManager, "ReportDialog")
        }
    }

    /**
     * The dialog is built on AppManager's current activity, not on a passed context. Confirm runs
     * the given listener first and then records the click; cancel has no action.
     */
    private fun showConfirmDialog(text: String?, onClickListener: View.OnClickListener?) {
        DialogBuilder.create(AppManager.getInstance().currentActivity)
            .setMessageText(text)
            .setConfirmText("确定").setOnConfirmListener { v: View? ->
                onClickListener?.onClick(v)
                ClickTracker.trackViewOnClick(v)
            }.setCancelText("取消")
            .buildNormal().show()
    }

    /**
     * Cancels all pending requests of both services when the ViewModel is destroyed.
     */
    override fun onCleared() {
        commonService.cancelAll()
        topicService.cancelAll()
    }
}
