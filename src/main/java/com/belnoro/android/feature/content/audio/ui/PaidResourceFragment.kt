/*
 * Hosts a paid course page: a header, a 详情 and a 目录 page, and a buy bar. The detail and referrer
 * values arrive in the arguments and are read in onCreate. onCreate also creates a
 * PaidResourceViewModel owned by this fragment. That view model is passed to the header and to
 * both pages, so they share its state. onViewCreated pushes the detail into the view model and
 * tracks completed shares. Buying needs a login and then opens the order page through ARouter.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.viewmodel.PaidResourceViewModel
import com.google.android.material.tabs.TabLayout
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.Locale

/**
 * 付费课程详情页：头部、「详情」「目录」两页和购买栏。由 [PaidResourceParentFragment] 在课程已上架时打开，
 * 它已取到的详情直接带进来。
 */
class PaidResourceFragment : BaseFragment2(), IPageInfo {

    /**
     * Supplies the good id, name, share info, price and paid time used below.
     */
    var detail: PaidResourceDetail? = null

    /** 来源参数（location、location_num_1、location_num_2），随统计和购买一起带走 */
    var referrer_param: HashMap<String, Any?>? = null

    /**
     * Handed on to the 目录 page and to the order page.
     */
    var referrer_scene: String? = null

    /**
     * Must exist before onCreateView, which dereferences it with !!.
     */
    private var vm: PaidResourceViewModel? = null

    companion object {
        /**
         * Everything goes into the arguments, so a recreated fragment reads the same values in
         * onCreate.
         */
        fun newInstance(detail: PaidResourceDetail, referrerParam: HashMap<String, Any?>?, referrerScene: String?): PaidResourceFragment {
            val fragment = PaidResourceFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("detail", detail)
                putSerializable("referrer_param", referrerParam)
                putString("referrer_scene", referrerScene)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing entry leaves detail null; the good id then falls back to "" below.
            detail = it.getSerializable("detail") as PaidResourceDetail?
            @Suppress("UNCHECKED_CAST")
            referrer_param = it.getSerializable("referrer_param") as HashMap<String, Any?>?
            referrer_scene = it.getString("referrer_scene")
        }
        // Scoped to this fragment, so the child fragments that get it all see the same LiveData.
        vm = ViewModelProvider(this).get(PaidResourceViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_paid_resource, container, false)
        val goodId = detail?.good_id ?: ""
        val header = PaidResourceDetailHeaderFragment.newInstance(vm!!, goodId)
        // commitAllowingStateLoss commits even after the state has been saved, at the cost of that
        // transaction not being restored.
        childFragmentManager.beginTransaction().replace(R.id.fl_header, header).commitAllowingStateLoss()

        val locationParam = HashMap<String, Any>()
        // Entries with null values are dropped, because the list page takes a map of non-null
        // values; a referrer map with one null entry passes on only the others.
        referrer_param?.forEach { (k, v) -> if (v != null) locationParam[k] = v }
        val pages = listOf<Fragment>(
            PaidResourceDetailFragment.newInstance(vm, goodId),
            PaidResourceListFragment.newInstance(vm, goodId, locationParam, referrer_scene)
        )
        val titles = listOf("详情", "目录")
        val viewPager = mView.findViewById<ViewPager>(R.id.view_pager)
        // With this behaviour only the visible page reaches RESUMED. getItem hands back the same
        // two instances built above.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
            override fun getPageTitle(position: Int) = titles[position]
        }
        // The tabs take their labels from getPageTitle, so 详情 and 目录 follow the pages' order.
        mView.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)

        mView.findViewById<TextView>(R.id.tv_title).text = detail?.name
        mView.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
        mView.findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            vm?.doShowMore(context, detail?.shareInfo)
            ClickTracker.trackViewOnClick(it)
        }
        val tvBuy = mView.findViewById<TextView>(R.id.tv_buy)
        // A course already bought (it has a paid time) shows no buy bar.
        if (detail?.paidTime.isNullOrBlank()) {
            tvBuy.visibility = View.VISIBLE
            // A price of "99" shows "￥99 购买"; a null price leaves "￥ 购买".
            tvBuy.text = String.format(Locale.CHINA, "￥%s 购买", detail?.resourcePrice ?: "")
            tvBuy.setOnClickListener {
                onClickBuy()
                ClickTracker.trackViewOnClick(it)
            }
        } else {
            tvBuy.visibility = View.GONE
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null map is ignored; otherwise its shareChannel and shareStyle values go to
        // trackShare.
        vm?.shareCompleteLiveData?.observe(viewLifecycleOwner) { map ->
            if (map != null) {
                trackShare(map["shareChannel"]?.toString(), map["shareStyle"]?.toString())
            }
        }
        // The parent already loaded the detail; handing it to the shared view model lets the
        // header and the 详情 page, which observe it, show it without a second request.
        detail?.let { vm?.ldDetailSuccess?.value = it }
    }

    private fun onClickBuy() {
        // Buying needs a login; checkLogin opens the login page otherwise.
        if (!UserCenter.getInstance().checkLogin()) return
        // Tracked only after the login check passes, so taps while logged out are not counted.
        trackBuy()
        val fragment = ARouter.getInstance().build("/content/toPaidResourceOrder")
            .withString("resourceId", detail?.good_id)
            .withString("referrer_scene", referrer_scene)
            .navigation()
        // navigation() returns an Object; only a Fragment result is pushed, and anything else is
        // ignored.
        if (fragment is Fragment) {
            pushFragment(fragment)
        }
    }

    /**
     * Page info comes from the base class's getPageInfo2.
     */
    override fun getPageInfo(): HashMap<String, Any> = getPageInfo2()
}
