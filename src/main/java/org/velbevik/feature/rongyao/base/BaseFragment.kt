/*
 * Builds the fragment's view from getLayoutView or, when that returns null, by inflating
 * getLayoutResId, then calls binds and startLoad in that order once the view exists. show and pop
 * add or remove the fragment in a host activity, keyed by its class simple name, and getPageInfo
 * supplies fixed page fields for analytics.
 */
package org.velbevik.feature.rongyao.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.stat.analyse.IPageInfo
import org.velbevik.feature.rongyao.ext.toast

abstract class BaseFragment : BaseFragment2(), IPageInfo {

    /**
     * 布局id
     */
    protected abstract fun getLayoutResId(): Int

    public open fun getLayoutView(): View? {
        return null
    }

    protected open fun binds() {}

    /**
     * 开始加载
     */
    open fun startLoad() {}

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = if (getLayoutView() != null) {
            getLayoutView()!!
        } else {
            // The inflated view is not attached to the container here; the fragment manager
            // attaches the returned view.
            inflater.inflate(getLayoutResId(), container, false)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binds()
        startLoad()
    }

    /**
     * 展示
     */
    open fun show(fa: FragmentActivity, id: Int) {
        val mgr = fa.supportFragmentManager
        val trans = mgr.beginTransaction()
        // Removing an earlier fragment under the same tag keeps only one fragment with this class
        // name in the manager.
        mgr.findFragmentByTag(this::class.java.simpleName)?.also {
            trans.remove(it)
        }
        trans.add(id, this, this::class.java.simpleName)
        // Every fragment the manager already holds is hidden before this one is shown, so only
        // this one stays visible.
        mgr.fragments.forEach {
            trans.hide(it)
        }
        trans.show(this)
        trans.commitNow()
    }

    /**
     * 移除自己
     */
    open fun pop(fa: FragmentActivity) {
        val mgr = fa.supportFragmentManager
        val trans = mgr.beginTransaction()
        mgr.findFragmentByTag(this::class.java.simpleName)?.also {
            trans.remove(this)
        }
        trans.commitNow()
    }

    /**
     * toast状态
     */
    open fun toast(state: ViewState.Toast) {
        // isAction is a one-shot flag: it is cleared before the message is shown, so delivering
        // the same state object again shows nothing.
        if (state.isAction) {
            state.isAction = false
            toast(state.message)
        }
    }

    /**
     * loading状态
     */
    protected open fun loading(state: ViewState.Loading) {}

    override fun getPageInfo(): HashMap<String, Any> {
        return HashMap<String, Any>().also {
            it["\$url"] = this::class.java.name
            it["page_level"] = 0
            it["screen"] = "car"
            it["screen_name"] = "honor_car"
            it["device_type"] = "car"
        }
    }
}
