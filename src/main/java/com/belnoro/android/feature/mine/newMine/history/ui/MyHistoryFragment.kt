/*
 * Shows the user's history as two tabs, one for play history and one for view history, each a
 * HistoryBaseFragment page in a ViewPager under a sliding tab bar. onCreate builds the page list,
 * and onCreateView inflates the layout and wires the views. If no user is logged in, onViewCreated
 * removes this screen and opens login. The clear button confirms through a dialog, then
 * deletePlayHistory calls the delete endpoint for the visible tab and empties that tab's list on
 * success. The pending request is kept in deleteCall so that onDestroy can cancel it.
 */
package com.belnoro.android.feature.mine.newMine.history.ui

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
import com.belnoro.android.feature.mine.index.model.service.MyPageServiceImpl
import com.belnoro.android.feature.mine.newMine.history.stat.PlayHistoryStat
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingScaleTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

import org.greenrobot.eventbus.EventBus

import retrofit2.Call

class MyHistoryFragment : BaseFragment2() {
    private var stat: PlayHistoryStat? = null
    private var historyTabs: SlidingScaleTabLayout? = null
    private var historyResultViewpager: ViewPager? = null

    /**
     * The count of titles is what getCount returns, so the pages in list must follow the same
     * order and number.
     */
    private val mTitles = listOf("\u64ad\u653e\u5386\u53f2", "\u6d4f\u89c8\u5386\u53f2")

    private var ivLeft: ImageView? = null
    private var tvRight: TextView? = null
    private var playHistoryFragment:PlayHistoryFragment?=null

    /**
     * Holds the pages in tab order; instantiateItem later replaces each entry with the instance
     * the pager actually attached.
     */
    private var list: ArrayList<HistoryBaseFragment>? = null
    private var viewHistoryFragment:ViewHistoryFragment?=null
    /**
     * Holds the last delete request sent, so that onDestroy can cancel it.
     */
    private var deleteCall:Call<*>?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = ArrayList()
        stat = PlayHistoryStat()
        playHistoryFragment=PlayHistoryFragment.newInstance(false)
        viewHistoryFragment=ViewHistoryFragment.newInstance()
        // Order matters: instantiateItem casts position 0 to PlayHistoryFragment and every other
        // position to ViewHistoryFragment.
        list!!.add(playHistoryFragment as HistoryBaseFragment)
        list!!.add(viewHistoryFragment as HistoryBaseFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initViews reads mView, so the layout must be inflated before it is called.
        mView = inflater.inflate(R.layout.fragment_play_history_list, container, false)
        initViews()

        return mView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a login this screen pops itself and pushes the fragment built for the login
        // route; if navigation returns anything other than a Fragment, only the pop happens.
        if (!UserCenter.getInstance().isLogin) {
            popFragment()
            val loginFragment =
                ARouter.getInstance().build("/login/LoginFragment").navigation()
            if (loginFragment is Fragment) {
                pushFragment(loginFragment)
            }
        }
    }

    private fun initViews() {
        ivLeft = mView!!.findViewById(R.id.left_btn) as ImageView
        tvRight = mView!!.findViewById(R.id.right_text) as TextView
        historyTabs = mView!!.findViewById(R.id.tabs) as SlidingScaleTabLayout
        historyResultViewpager = mView!!.findViewById(R.id.history_result_viewpager) as ViewPager

        // Records a click statistic before leaving, because popFragment removes this screen.
        ivLeft!!.setOnClickListener {
            StatisticManager.getInstance().statClick(stat!!.getMaps("2.2.4|1.\u8fd4\u56de|click|historyplay|nav|block|back|close|ept"))
            popFragment()
        }

        // Deleting needs a confirmation: only the confirm listener calls deletePlayHistory, and
        // cancelling does nothing.
        tvRight!!.setOnClickListener {
            DialogBuilder.create(mContext)
                .setMessageText("\u662f\u5426\u786e\u8ba4\u6e05\u7a7a\u5386\u53f2")
                .setConfirmText("\u786e\u8ba4")
                .setOnConfirmListener {
                    deletePlayHistory()
                }
                .setCancelText("\u53d6\u6d88")
                .buildNormal()
                .show()
        }
        historyResultViewpager!!.adapter=object:FragmentPagerAdapter(childFragmentManager){
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getItem(position: Int): Fragment {
                return  list!![position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTitles[position]
            }

            // FragmentPagerAdapter may hand back a fragment that already exists in
            // childFragmentManager, for example after recreation, without calling getItem. Storing
            // it here keeps list and both references pointing at the attached pages, so clearList
            // and scrollToTop reach what is on screen.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position) as HistoryBaseFragment
                list!![position] = fragment
                if (position == 0) {
                    playHistoryFragment = fragment as PlayHistoryFragment
                } else {
                    viewHistoryFragment = fragment as ViewHistoryFragment
                }
                return fragment
            }
        }
        // The tab bar is bound after the adapter is set, because it reads the page count and
        // titles from it.
        historyTabs!!.setViewPager(historyResultViewpager)
        historyResultViewpager!!.currentItem=0
        // With a limit of 3 and only two pages, neither page is destroyed when the user switches
        // tabs.
        historyResultViewpager!!.offscreenPageLimit=3
        historyTabs!!.setOnTabSelectListener(object : OnTabSelectListener {
            // Tapping the already selected tab scrolls that page back to its top.
            override fun onTabReselect(position: Int) {
                (list!![position] as HistoryBaseFragment).scrollToTop()
            }

            override fun onTabSelect(position: Int) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a delete request that may still be pending when this fragment is destroyed.
        if(deleteCall!=null){
            deleteCall!!.cancel()
            deleteCall=null
        }
    }

    /**
     * Deletes the history of the visible tab, for example position 0 calls the play history
     * endpoint and position 1 the view history one, both with an empty parameter map and the same
     * callback.
     */
    private fun deletePlayHistory(){
        val targetItem=historyResultViewpager!!.currentItem
        val call=object : AjCallback<Any>() {
            override fun onResponse(response: Any?) {
                ToastUtil.showToast(mContext,"\u5220\u9664\u6210\u529f")
                // The page is taken when the request is sent, so the list cleared matches the
                // history the request deleted, even if the tab changes meanwhile.
                if(targetItem==0){
                    // Only a play history delete also posts a MyEventBean on the default EventBus
                    // for other subscribers.
                    EventBus.getDefault().post(MyEventBean(34))
                    playHistoryFragment?.clearList()
                }else{
                    viewHistoryFragment?.clearList()
                }
            }

            // On failure only a toast is shown, and neither list is cleared.
            override fun onError(code: String?, msg: String?) {
                ToastUtil.showToast(mContext,"\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5")
            }
        }
        // The endpoint is chosen here from currentItem in the same call that set targetItem, so
        // the endpoint called and the list cleared always belong to the same tab.
        if(historyResultViewpager!!.currentItem==0){
            deleteCall=AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java).deletePlayHistory(HashMap<String, Any>(),call)
        }else{
            deleteCall=AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java).deleteViewHistory(HashMap<String, Any>(),call)
        }
    }

    override fun isMediaEnabled(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(
        ) = MyHistoryFragment()
    }
}
