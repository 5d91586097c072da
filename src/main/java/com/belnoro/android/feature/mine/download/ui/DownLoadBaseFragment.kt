/*
 * Base fragment for download screens that tracks dark mode. It reads the initial value from
 * AppConfig in onCreate, then listens on EventBus for updates and calls darkModeUI. The hooks
 * darkModeUI, refresh and scrollToTop are empty here, for subclasses to override.
 */
package com.belnoro.android.feature.mine.download.ui

import android.os.Bundle

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter
import com.belnoro.android.base.event.MyEventBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class DownLoadBaseFragment : BaseFragment<IAudioDownloadPresenter>() {

    protected var isDarkMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isDarkMode = AppConfig.get().isDarkMode
        // Registering in onCreate is paired with unregistering in onDestroy, so the bus keeps no
        // reference after the fragment is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean?) {
        event ?: return
        when (event.type) {
            //通知页面刷新夜间模式
            47 -> {
                // Senders of type 47 must put a non-null Boolean in data, because this unchecked
                // cast throws otherwise.
                isDarkMode = event.data as Boolean
                darkModeUI()
            }
        }
    }

    /**
     * Called after isDarkMode is updated, so overrides can read the new value.
     */
    open fun darkModeUI() {

    }

    open fun refresh() {

    }

    open fun scrollToTop() {

    }

}
