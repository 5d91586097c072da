/*
 * Shows the elder-mode history screen: a row of three tab labels built in code, a container
 * holding one of three child history lists, and a clear button that deletes play or view history
 * on the server. The child fragments are created once in onCreate and kept in list in tab order,
 * so onCreateView depends on onCreate having run. currHistoryTypeIndex is the shared state. Tab
 * clicks, refresh, fragment switching and deletion all read it. A tab click changes it, restyles
 * the labels, swaps the visible child and scrolls it to the top.
 */
package com.belnoro.android.feature.mine.newMine.elderMine

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.index.model.service.MyPageServiceImpl
import com.belnoro.android.feature.mine.newMine.elderMine.history.ElderViewHistoryFragment
import com.belnoro.android.feature.mine.newMine.history.ui.CommentHistoryFragment
import com.belnoro.android.feature.mine.newMine.history.ui.HistoryBaseFragment
import com.belnoro.android.feature.mine.newMine.history.ui.PlayHistoryFragment
import com.belnoro.android.feature.mine.newMine.ui.IMineContentFragment
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

//老年模式-我的-历史记录
class ElderMineHistoryFragment: BaseFragment2(), IMineContentFragment{

    private var playHistoryFragment: PlayHistoryFragment? = null //播放历史列表
    private var viewHistoryFragment: ElderViewHistoryFragment? = null //浏览历史列表
    private var commentHistoryFragment: CommentHistoryFragment? = null //评论历史列表

    /**
     * Order must match list: tab i shows list[i] and labels viewArray[i].
     */
    private val titleArray = arrayOf("播放历史","浏览历史","评论历史")
    private var list = ArrayList<HistoryBaseFragment>()

    private val viewArray = ArrayList<TextView>()
    /**
     * Looked up in the current mView, so a view created again by onCreateView is the one used.
     */
    private val llTag get() = mView.findViewById<LinearLayout>(R.id.ll_tag)
    /**
     * Index into list and titleArray: 0 play, 1 view, 2 comment.
     */
    private var currHistoryTypeIndex = 0
    private val tvClear get() = mView.findViewById<TextView>(R.id.tv_clear)

    /**
     * Held so onDestroy can cancel a delete request that is still pending.
     */
    private var deleteCall : Call<*>? = null

    companion object {
        fun newInstance(): ElderMineHistoryFragment {
            return ElderMineHistoryFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playHistoryFragment = PlayHistoryFragment.newInstance(true)
        viewHistoryFragment = ElderViewHistoryFragment.newInstance()
        commentHistoryFragment = CommentHistoryFragment.newInstance(true)
        // The order of these adds fixes which index each child gets.
        list.add(playHistoryFragment!!)
        list.add(viewHistoryFragment!!)
        list.add(commentHistoryFragment!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_elder_mine_history_layout,container,false)
        // The listener is attached again whenever the view is inflated again.
        tvClear.setOnClickListener {
            deleteHistory()
        }
        // The index outlives view recreation, so a rebuilt view restores the tab that was selected
        // before.
        initHeadScrollView()
        setCurrentFragment()
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending delete request when the fragment is destroyed.
        deleteCall?.cancel()
    }

    override fun refresh() {
        // Only the visible child is refreshed, after ListUtil.exist is checked for the index.
        if (ListUtil.exist(list,currHistoryTypeIndex)){
            (list.get(currHistoryTypeIndex)).refresh()
        }
    }

    private fun deleteHistory() {
        // Captured now so the callback acts on the tab the request was made for.
        val typeIndex = currHistoryTypeIndex
        val callBack = object : AjCallback<Any?>() {
            override fun onResponse(t: Any?) {
                ToastUtil.showToast(mContext, "删除成功")
                // Only the tab active when the request was made is cleared, even if the user
                // switches tabs mid-request.
                if (typeIndex == 0) {
                    // Only a play-history deletion posts this event on the default EventBus.
                    EventBus.getDefault().post(MyEventBean(34))
                    playHistoryFragment?.clearList()
                } else if (typeIndex == 1) {
                    viewHistoryFragment?.clearList()
                }
            }
            override fun onError(code: String?, msg: String?) {
                ToastUtil.showToast(mContext, "删除失败，请稍候再试")
            }
        }
        // Index 0 calls deletePlayHistory and any other index calls deleteViewHistory, both with
        // an empty parameter map.
        deleteCall = if (currHistoryTypeIndex == 0) {
            AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java)
                    .deletePlayHistory<Any>(HashMap<String, Any>(), callBack)
        } else {
            AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java)
                    .deleteViewHistory<Any>(HashMap<String, Any>(), callBack)
        }
    }

    private fun setCurrentFragment() {
        if (ListUtil.exist(list,currHistoryTypeIndex)) {
            val fragmentItem = list.get(currHistoryTypeIndex)
            val beginTransaction = childFragmentManager.beginTransaction()
            // The simple class name is the tag, and each child has its own class.
            val tag = fragmentItem.javaClass.simpleName
            // A fragment already registered under the tag is removed and added again in the same
            // transaction, so it is never present twice.
            if (childFragmentManager.findFragmentByTag(tag) != null) {
                beginTransaction.remove(fragmentItem) //避免重复添加
            }
            beginTransaction.add(R.id.rl_container, fragmentItem as Fragment, tag)
            // This list reflects committed state and does not yet contain the pending add. The
            // explicit show below is what makes the chosen child visible.
            val fragments = childFragmentManager.fragments
            for (f in fragments) {
                beginTransaction.hide(f)
            }
            beginTransaction.show(fragmentItem)
            // commitAllowingStateLoss avoids an exception if this runs after the state has been
            // saved.
            beginTransaction.commitAllowingStateLoss()
        }
    }

    private fun clickTab(i: Int) {
        // Tapping the selected tab does nothing: there is no transaction and no scroll.
        if (currHistoryTypeIndex == i) {
            return
        }
        currHistoryTypeIndex = i
        // The comment tab hides the clear button but keeps its space. Example: i = 2 gives
        // INVISIBLE, while 0 or 1 gives VISIBLE.
        tvClear.visibility = if (currHistoryTypeIndex == 2) View.INVISIBLE else View.VISIBLE
        for (i in viewArray.indices) {
            val tv = viewArray[i]
            tv.background = mContext.resources.getDrawable(if (i == currHistoryTypeIndex)
                R.drawable.bg_collect_tag_choice else R.drawable.bg_collect_tag_common)
        }
        setCurrentFragment()
        if (ListUtil.exist(list,currHistoryTypeIndex)){
            list[currHistoryTypeIndex].scrollToTop()
        }
    }

    private fun initHeadScrollView() {
        // Cleared because this runs on every onCreateView and fills a freshly inflated llTag.
        viewArray.clear()
        for (i in titleArray.indices) {
            val tv = TextView(mContext)
            tv.setTextColor(mContext.resources.getColor(R.color.standard_2))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimensionPixelOffset(R.dimen.x_13_33).toFloat())
            tv.gravity = Gravity.CENTER

            tv.background = mContext.resources.getDrawable(if (i == currHistoryTypeIndex)
                R.drawable.bg_collect_tag_choice else R.drawable.bg_collect_tag_common)

            tv.text = titleArray[i]
            tv.setOnClickListener {
                clickTab(i)
            }
            val layoutParams = LinearLayout.LayoutParams(mContext.resources.getDimensionPixelOffset(R.dimen.x_76_67), mContext.resources.getDimensionPixelOffset(R.dimen.x_30_00))
            // Only the first tab has no left margin; each later tab is spaced by x_10_00.
            layoutParams.leftMargin = if (i == 0) 0 else mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
            llTag.addView(tv, layoutParams)
            viewArray.add(tv)
        }
    }

}
