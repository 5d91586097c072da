/*
 * Bound service that gives the system a JPush account authenticator: onBind wraps this service in
 * an AjmdJPushAuthenticator and returns that authenticator's binder. Every other lifecycle
 * callback only logs and defers to Service.
 */
package org.velbevik.jpush

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.belnoro.android.support.frame.utils.LogUtils

class AjmdJPushAccountService : Service() {

    override fun onCreate() {
        super.onCreate()
        LogUtils.e("AjmdJPushAccountService onCreate")
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        LogUtils.e("AjmdJPushAccountService attachBaseContext")
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each call to onBind builds a new authenticator, and none is kept in a field, so no
        // authenticator state carries over between binds.
        LogUtils.e("AjmdJPushAccountService onBind")
        //返回账户认证器的 Binder
        return AjmdJPushAuthenticator(this).iBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.e("AjmdJPushAccountService onUnbind")
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("AjmdJPushAccountService onDestroy")
    }
}
