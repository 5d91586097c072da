/*
 * Shows the user's play, view and comment history as three child fragments inside one tab page. A
 * row of tag views is built in code, and a click on a tag switches which child is shown. onCreate
 * builds the children into `list` in tab order and registers for EventBus events. onCreateView
 * inflates the layout, builds the tags, attaches the current child and applies day or night
 * colours. currHistoryTypeIndex is the shared state that tag clicks, refresh, dark-mode events and
 * the clear button all read to choose which child to act on.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.index.model.service.MyPageServiceImpl
import com.belnoro.android.feature.mine.newMine.history.ui.CommentHistoryFragment
import com.belnoro.android.feature.mine.newMine.history.ui.HistoryBaseFragment
import com.belnoro.android.feature.mine.newMine.history.ui.PlayHistoryFragment
import com.belnoro.android.feature.mine.newMine.history.ui.ViewHistoryFragment
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call

class MineHistoryFragment : BaseFragment2(), IMineContentFragment {

    /**
     * Tag order must match the order of `list`, so tag i selects child i.
     */
    private val titleArray = arrayOf("播放历史", "浏览历史", "评论历史")
    /**
     * Filled by initHeadScrollView in the same order as titleArray; darkModeUI and clickTab
     * repaint the tag backgrounds through it.
     */
    private val viewArray = java.util.ArrayList<TextView>()
    private var isDarkMode: Boolean = false

    /**
     * Each access runs findViewById on mView, so this and the similar getters below only work
     * after onCreateView has set mView.
     */
    private val llTag : LinearLayout get() = run {
        mView.findViewById<LinearLayout>(R.id.ll_tag)
    }

    /**
     * Index into both `list` and viewArray (0 to 2); it starts at 0, so play history is shown
     * first.
     */
    private var currHistoryTypeIndex: Int = 0
    private val rlLogin : RelativeLayout get() = run {
        mView.findViewById<RelativeLayout>(R.id.rl_login)
    }
    private val rlNotLogin : NestedScrollView get() = run {
        mView.findViewById<NestedScrollView>(R.id.rl_not_login)
    }
    private val tvNotLogin : TextView get() = run {
        mView.findViewById<TextView>(R.id.tv_not_login)
    }

    private val tvClear : TextView get() = run {
        mView.findViewById<TextView>(R.id.tv_clear)
    }

    private val historyBg : RelativeLayout get() = run {
        mView.findViewById<RelativeLayout>(R.id.mine_history_bg)
    }
    /**
     * Kept so that onDestroy can cancel a delete request that is still running.
     */
    private var deleteCall: Call<*>? = null
    /**
     * Order is 0 play, 1 view, 2 comment; deleteHistory and clickTab rely on these fixed
     * positions.
     */
    private val list: ArrayList<HistoryBaseFragment> = ArrayList()
    private lateinit var playHistoryFragment: PlayHistoryFragment
    private lateinit var viewHistoryFragment: ViewHistoryFragment
    private lateinit var commentHistoryFragment: CommentHistoryFragment
    companion object {
        fun newInstance() : MineHistoryFragment {
            return MineHistoryFragment()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playHistoryFragment = PlayHistoryFragment.newInstance(false)
        viewHistoryFragment = ViewHistoryFragment.newInstance()
        commentHistoryFragment = CommentHistoryFragment.newInstance(false)
        list.add(playHistoryFragment)
        list.add(viewHistoryFragment)
        list.add(commentHistoryFragment)
        // Paired with the unregister call in onDestroy, so events reach this fragment for its
        // whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_mine_history_layout,container,false)
        // mView must be assigned before hintText and the view getters run below.
        mView = view
        // Read before hintText and initHeadScrollView so that both pick the right colours on first
        // draw.
        isDarkMode = AppConfig.get().isDarkMode
        hintText()

        tvNotLogin.setOnClickListener {
            mContext.pushRouter("/login/LoginFragment")
        }
        tvClear.setOnClickListener {
            deleteHistory()
        }
        initHeadScrollView()
        setCurrentFragment()
        historyBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        tvClear.setTextColor(Color.parseColor(if (isDarkMode) "#999999" else "#333333"))
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps the delete callback from showing toasts or clearing lists after the
        // fragment is gone.
        deleteCall?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Events with a null bean or any type other than 47 are ignored; for type 47 the data is cast
     * to Boolean as the new dark-mode flag.
     */
    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean?) {
        // 47: dark mode switched
        if (myEventBean?.type == 47) {
            isDarkMode = myEventBean.data as Boolean
            darkModeUI()
        }
    }

    /**
     * Repaints this fragment for the current isDarkMode value and passes the change only to the
     * visible child; the other children are not told here.
     */
    private fun darkModeUI() {
        historyBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)//背景色
        tvClear.setTextColor(Color.parseColor(if (isDarkMode) "#999999" else "#333333"))//清空历史记录
        hintText()

        val drawable : Int = if (isDarkMode) R.drawable.bg_dark_collect_tag_choice
        else R.drawable.bg_collect_tag_choice//区分日间、夜间模式

        for (i in viewArray.indices) {
            // The selected tag gets the day or night "choice" drawable, and every other tag gets
            // the common drawable.
            viewArray[i].background = mContext.resources.getDrawable((if (i == currHistoryTypeIndex) drawable
            else R.drawable.bg_collect_tag_common))
        }
        if (ListUtil.exist(list,currHistoryTypeIndex)) {
            val historyBaseFragment = list[currHistoryTypeIndex]
            historyBaseFragment.darkModeUI(isDarkMode)
        }
    }

    private fun hintText() {
        val color = if (isDarkMode) Color.WHITE else Color.BLACK
        tvNotLogin.setTextColor(color)//未登录hint
        val lableLoginText = "查看内容\n请  登录账号"
        val spannableString = SpannableString(lableLoginText)
        // The string is 12 characters long, so the span from 8 to 12 colours its last four
        // characters in the accent colour.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#E0A100")),
            8,
            12,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvNotLogin.text = spannableString
    }

    override fun refresh() {
        // Runs the interface's own refresh first, then reloads only the child of the current tab.
        super<IMineContentFragment>.refresh()
        if (ListUtil.exist(list,currHistoryTypeIndex)) {
            val historyBaseFragment = list[currHistoryTypeIndex]
            historyBaseFragment.refresh()
        }
    }

    private fun deleteHistory() {
        // Captured now so that the callback clears the list of the tab the request was made for,
        // even if the user switches tabs before the response arrives.
        val deleteIndex = currHistoryTypeIndex
        val callback: AjCallback<Any> = object : AjCallback<Any>() {
            override fun onResponse(bean: Any?) {
                ToastUtil.showToast(mContext, "删除成功")

                // Index 0 posts event 34 and clears the play list, and index 1 clears the view
                // list; any other index only shows the toast.
                if (deleteIndex == 0) {
                    // 34: play history cleared
                    EventBus.getDefault().post(MyEventBean(34))
                    playHistoryFragment.clearList()
                } else if (deleteIndex == 1) {
                    viewHistoryFragment.clearList()
                }

            }

            override fun onError(code: String?, msg: String?) {
                ToastUtil.showToast(mContext, "删除失败，请稍候再试")
            }
        }

        // Index 0 calls deletePlayHistory and every other index calls deleteViewHistory, each with
        // an empty parameter map.
        deleteCall = if (currHistoryTypeIndex == 0) {
            AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java).deletePlayHistory(HashMap<String, String>(), callback)
        } else {
            AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java).deleteViewHistory(HashMap<String, String>(), callback)
        }
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // The login and not-login containers are swapped only when the page becomes visible, so a
        // login that happens meanwhile shows up on the next visible event.
        if (isVisible) {
            if (UserCenter.getInstance().isLogin) {
                rlNotLogin.visibility = GONE
                rlLogin.visibility = VISIBLE
            } else {
                rlNotLogin.visibility = VISIBLE
                rlLogin.visibility = GONE
            }
        }
    }

    /**
     * Removes any attached instance with the same tag, adds the child to rl_container again, hides
     * every fragment already in the child manager, then shows the chosen child.
     * commitAllowingStateLoss lets this run after the state has been saved without throwing.
     */
    private fun setCurrentFragment() {
        if (ListUtil.exist(list,currHistoryTypeIndex)) {
            val fragment = list[currHistoryTypeIndex]
            val beginTransaction = childFragmentManager.beginTransaction()
            // The tag is the class simple name, so for example the ViewHistoryFragment child is
            // found under "ViewHistoryFragment".
            if (childFragmentManager.findFragmentByTag(fragment.javaClass.simpleName) != null) {
                beginTransaction.remove(fragment)
            }
            beginTransaction.add(R.id.rl_container, fragment, fragment.javaClass.simpleName)

            val fragments = childFragmentManager.fragments
            for (mf in fragments) {
                beginTransaction.hide(mf)
            }
            beginTransaction.show(fragment)
            beginTransaction.commitAllowingStateLoss()
        }

    }

    private fun clickTab(index: Int) {
        // Clicking the tag that is already selected does nothing: no re-attach and no scroll.
        if (currHistoryTypeIndex == index) {
            return
        }
        currHistoryTypeIndex = index
        // The clear button is hidden only on the comment tab (index 2); INVISIBLE keeps its space,
        // so the layout does not shift.
        tvClear.visibility = if (currHistoryTypeIndex == 2) INVISIBLE else VISIBLE
        val drawable = if (isDarkMode) R.drawable.bg_dark_collect_tag_choice
        else R.drawable.bg_collect_tag_choice
        for (i in viewArray.indices) {
            viewArray[i].background = mContext.resources.getDrawable((if (i == currHistoryTypeIndex) drawable
            else R.drawable.bg_collect_tag_common))
        }
        setCurrentFragment()
        // After switching, the newly shown child is scrolled back to its top.
        if (ListUtil.exist(list,currHistoryTypeIndex)) {
            val historyBaseFragment = list[currHistoryTypeIndex]
            historyBaseFragment.scrollToTop()
        }

    }

    private fun initHeadScrollView() {
        // Emptied so that a new inflation does not keep tag views from an earlier layout.
        viewArray.clear()

        val drawable = if (isDarkMode) R.drawable.bg_dark_collect_tag_choice
        else R.drawable.bg_collect_tag_choice
        for (i in titleArray.indices) {
            val view = TextView(mContext)
            view.setTextColor(mContext.resources.getColor(R.color.standard_2))
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimensionPixelOffset(R.dimen.x_13_33).toFloat())
            view.gravity = Gravity.CENTER
            view.background = mContext.resources.getDrawable((if (i == currHistoryTypeIndex) drawable else R.drawable.bg_collect_tag_common))
            view.text = titleArray[i]
            // Each listener captures its own i, which is passed to clickTab as the tab index.
            view.setOnClickListener {
                clickTab(i)
            }
            val params = LinearLayout.LayoutParams(mContext.resources.getDimensionPixelOffset(R.dimen.x_76_67), mContext.resources.getDimensionPixelOffset(R.dimen.x_30_00))
            // Only the first tag has no left margin, so the spacing appears between tags and not
            // before the first one.
            params.leftMargin = if (i == 0) 0 else mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
            llTag.addView(view, params)
            viewArray.add(view)

        }
    }
}
