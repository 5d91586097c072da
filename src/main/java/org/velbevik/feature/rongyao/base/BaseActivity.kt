/*
 * Sets up an activity's screen from the view a subclass supplies, hides the action bar, keeps any
 * map passed under the "referInfo" extra and then lets the subclass bind. Loading starts later,
 * once the window is attached.
 */
package org.velbevik.feature.rongyao.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    /**
     * 持有根布局
     */
    protected var mView: View? = null

    protected val mContext: Context by lazy { this }

    /**
     * 入口数据
     */
    var referInfo: HashMap<*, *>? = null

    public open fun getLayoutView(): View? {
        return null
    }

    protected open fun binds() {}

    /**
     * 开始加载
     */
    protected open fun startLoad() {}

    /**
     * 初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mView = getLayoutView()
        setContentView(mView)
        supportActionBar?.hide()
        // An extra that is not a HashMap, or no extra at all, leaves referInfo null.
        intent?.getSerializableExtra("referInfo")?.also {
            if (it is HashMap<*, *>) {
                referInfo = it
            }
        }
        binds()
    }

    /**
     * startLoad runs here rather than in onCreate, so it always comes after binds has run.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoad()
    }

    /**
     * loading或toast状态
     */
    protected fun loadingOrToast(state: ViewState) {
        when (state) {
            is ViewState.Loading -> ViewState.loading(state.isLoading)
            is ViewState.Toast -> ViewState.toast(state.message)
            else -> {}

        }
    }
}
