/*
 * Hosts two history pages in a ViewPager under a sliding tab bar, and clears the history of
 * whichever page is showing. onCreate builds the page list before onCreateView runs, and the
 * adapter built there reads that list. The adapter then stores the instances the FragmentManager
 * actually attaches, so list and the two typed references stay in step. The clear button asks for
 * confirmation, then deletePlayHistory sends one of two delete requests and, on success, tells the
 * matching page to empty its list. Users who are not logged in are sent to the login fragment once
 * the view exists.
 */
package com.belnoro.android.feature.mine.history.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.history.stat.PlayHistoryStat
import com.belnoro.android.feature.mine.index.model.service.MyPageServiceImpl
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingScaleTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class MyHistoryFragment : BaseFragment2() {

    /**
     * Tab titles; their count is also the adapter's page count, so list must hold at least as many
     * pages.
     */
    private val mTitles = listOf("播放历史","浏览历史")

    /**
     * Last delete request sent, kept so onDestroy can cancel it.
     */
    private var deleteCall: Call<*>? = null

    private lateinit var ivLeft: ImageView
    private lateinit var tvRight: TextView
    private lateinit var historyTabs: SlidingScaleTabLayout
    private lateinit var historyResultViewpager: ViewPager
    /**
     * Pages by position: index 0 is the play page and index 1 the browse page, matching mTitles
     * and the casts in instantiateItem.
     */
    private lateinit var list: ArrayList<HistoryBaseFragment>
    private  var playHistoryFragment: PlayHistoryFragment? = null
    private  var viewHistoryFragment: ViewHistoryFragment? = null
    private lateinit var stat: PlayHistoryStat

    override fun isMediaEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pages are created here, before onCreateView, so the adapter built in initViews finds
        // list already filled.
        list = ArrayList()
        stat = PlayHistoryStat()
        playHistoryFragment = PlayHistoryFragment.newInstance()
        viewHistoryFragment = ViewHistoryFragment.newInstance()
        list.add(playHistoryFragment!!)
        list.add(viewHistoryFragment!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_play_history_list, container, false)
        initViews()

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is still built without login; this then pops this fragment and pushes the login
        // page, and does nothing further if the router does not return a Fragment.
        if (!UserCenter.getInstance().isLogin()) {
            this@MyHistoryFragment.popFragment()
            val fragment = ARouter.getInstance().build("/login/LoginFragment").navigation()
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        }
    }


    private fun initViews() {

        ivLeft = mView.findViewById(R.id.left_btn)
        tvRight = mView.findViewById(R.id.right_text)
        historyTabs = mView.findViewById(R.id.tabs)
        historyResultViewpager = mView.findViewById(R.id.history_result_viewpager)

        ivLeft.setOnClickListener {
            StatisticManager.getInstance().statClick(stat.getMaps("2.2.4|1.返回|click|historyplay|nav|block|back|close|ept"))
            popFragment()
        }
        tvRight.setOnClickListener {
            DialogBuilder.create(mContext)
                .setMessageText("是否确认清空历史").setConfirmText("确认")
                .setOnConfirmListener {
                    deletePlayHistory()
                }
                .setCancelText("取消")
                .buildNormal().show()
        }

        //创建适配器
        val adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return list[position]
            }

            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTitles[position]
            }

            // After recreation the FragmentManager may hand back a restored fragment instead of
            // list[position]; storing it here keeps later clearList and scrollToTop calls on the
            // attached instance.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position) as HistoryBaseFragment
                list[position] = fragment
                if (position == 0) {
                    // The casts assume position 0 holds a PlayHistoryFragment and any other
                    // position a ViewHistoryFragment.
                    playHistoryFragment = fragment as PlayHistoryFragment
                } else {
                    viewHistoryFragment = fragment as ViewHistoryFragment
                }
                return fragment
            }
        }
        historyResultViewpager.adapter = adapter
        //将ViewPager关联TabLayout
        historyTabs.setViewPager(historyResultViewpager)
        historyResultViewpager.currentItem = 0
        // With only two pages, a limit of 3 keeps both pages alive, so the page not shown can
        // still be cleared.
        historyResultViewpager.offscreenPageLimit = 3
        //选中监听
        historyTabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

            }

            // Tapping the tab that is already selected scrolls that page back to the top.
            override fun onTabReselect(position: Int) {
                list[position].scrollToTop()
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a delete that is still in flight when the fragment is destroyed.
        deleteCall?.cancel()
        deleteCall = null
    }

    /**
     * Chooses the endpoint from the tab shown when the user confirms; the response handler clears
     * the list of that same tab.
     */
    private fun deletePlayHistory() {
        val isPlayTab = historyResultViewpager.currentItem == 0
        val callback = object : AjCallback<Any?>() {
            override fun onResponse(o: Any?) {
                ToastUtil.showToast(mContext, "删除成功")
                // The list to clear follows the tab shown when the user confirmed
                if (isPlayTab) {
                    EventBus.getDefault().post(MyEventBean(34))
                    playHistoryFragment?.clearList()
                } else {
                    viewHistoryFragment?.clearList()
                }
            }

            override fun onError(code: String?, msg: String?) {
                ToastUtil.showToast(mContext, "删除失败，请稍候再试")
            }
        }
        // Both requests send an empty parameter map; the returned call is kept so onDestroy can
        // cancel it.
        deleteCall = if (isPlayTab) {
            AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java)
                .deletePlayHistory(HashMap<String, Any>(), callback)
        } else {
            AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java)
                .deleteViewHistory(HashMap<String, Any>(), callback)
        }
    }
    companion object{
        @JvmStatic
        fun newInstance(
        ): MyHistoryFragment = MyHistoryFragment().apply {

        }
    }
}
