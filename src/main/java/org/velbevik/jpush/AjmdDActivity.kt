/*
 * Subclasses JPush's DActivity only to log onCreate, onNewIntent and onDestroy at error level
 * through LogUtils; each override calls super first, so the base class behaviour runs before the
 * log line.
 */
package org.velbevik.jpush

import android.content.Intent
import android.os.Bundle
import cn.jpush.android.service.DActivity
import com.belnoro.android.support.frame.utils.LogUtils

class AjmdDActivity : DActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.e("AjmdDActivity onCreate")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.e("AjmdDActivity onNewIntent")

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("AjmdDActivity onDestroy")
    }
}
