/*
 * Turns a click on a pushed popup notification into in-app navigation. The Alibaba push helper
 * parses each intent and calls back here, and a parsed notice's extra map becomes push data that
 * PushManager routes before the activity closes.
 */
package org.velbevik.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.sdk.android.push.popup.OnPushParseFailedListener
import com.alibaba.sdk.android.push.popup.PopupNotifyClick
import com.alibaba.sdk.android.push.popup.PopupNotifyClickListener
import org.velbevik.push.bean.AliPushData

/**
 * 点击弹窗消息跳转的Activity
 *
 */
class PopupPushActivity : Activity(), PopupNotifyClickListener, OnPushParseFailedListener {

    /**
     * Takes this activity as its listener, so parse results come back through the callbacks below.
     */
    private val mPopupNotifyClick = PopupNotifyClick(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPopupNotifyClick.onCreate(this, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Covers intents delivered to an instance that is already running.
        mPopupNotifyClick.onNewIntent(intent)
    }

    override fun onSysNoticeOpened(title: String, summary: String, extMap: MutableMap<String, String>) {
        //根据透传数据实现页面跳转
        PushManager.getInstance().disposePushResult(applicationContext,
                AliPushData.newInstance(extMap), true)
        finish()
    }

    /**
     * 解析点击失败回调
     * @param intent
     */
    override fun onParseFailed(intent: Intent) {

    }

    /**
     * 未携带推送数据
     */
    override fun onNotPushData(intent: Intent) {

    }
}
