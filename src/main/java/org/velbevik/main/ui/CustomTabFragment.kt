/*
 * Shows the user's tabs in a CustomTabAdapter grid under a city selector and reacts to location
 * changes. newInstance stores the city and tab list on fields; onCreate registers with EventBus
 * and creates the presenter and ViewModel, and onCreateView binds views before initUI wires them.
 * A city-change event refreshes the label and asks the presenter for tabs, which updateCustomTab
 * pushes into the adapter and ViewModel together. Clicking a tab closes the fragment, moves that
 * tab to the front of the stored recent list and posts an event carrying it.
 */
package org.velbevik.main.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.utils.StorageUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.ATextView
import com.belnoro.android.support.http.AjCallback
import com.google.gson.reflect.TypeToken
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.main.model.bean.CustomTab
import org.velbevik.main.presenter.CustomTabViewModel
import org.velbevik.main.presenter.MainPresenter
import org.velbevik.radiostation.ui.ChoiceLocationFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CustomTabFragment : BaseFragment2(), CustomTabAdapter.Listener {

    private lateinit var atvCity: ATextView
    private lateinit var ivClose: ImageView
    private lateinit var rlBar: RelativeLayout
    private lateinit var recy: RecyclerView

    var viewModel: CustomTabViewModel? = null

    var city: String = ""
    var tabs = ArrayList<CustomTab.Tab>()

    var mPresenter: MainPresenter? = null

    companion object {
        @JvmStatic
        fun newInstance(city: CharSequence?, tabs: ArrayList<CustomTab.Tab>): CustomTabFragment {
            val fragment = CustomTabFragment()
            fragment.city = city?.toString() ?: ""
            fragment.tabs = tabs
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this)
        mPresenter = MainPresenter(mContext)
        viewModel = ViewModelProvider(this).get(CustomTabViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_custom_tab, null)
        atvCity = mView.findViewById(R.id.atv_city)
        ivClose = mView.findViewById(R.id.iv_close)
        rlBar = mView.findViewById(R.id.rl_bar)
        recy = mView.findViewById(R.id.recy)

        initUI()
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initUI() {
        atvCity.setRightDrawable(
                R.mipmap.ic_triangle, 0,
                resources.getDimensionPixelOffset(R.dimen.x_2_00),
                resources.getDimensionPixelOffset(R.dimen.x_7_00),
                resources.getDimensionPixelOffset(R.dimen.x_7_67))

        atvCity.setOnClickListener {
            ChoiceLocationFragment.newInstance().show(childFragmentManager, "ChoiceLocationFragment")
            ClickTracker.trackViewOnClick(it)
        }

        ivClose.setOnClickListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }

        setCityText(city)

        // The adapter must be attached before updateCustomTab, which reads it back from
        // recy.adapter with a cast.
        val adapter = CustomTabAdapter(context, recy, mutableListOf())
        adapter.listener = this
        recy.adapter = adapter

        updateCustomTab(tabs)

        // The cast requires rlBar's parent to be a LinearLayout; using the status bar height as
        // top margin pushes the bar below the status bar.
        val layoutParams = rlBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = ScreenSize.getStatusHeight(mContext)
    }

    fun setCityText(position: String?) {
        // A null position keeps the previous city but still shows "N/A"; an empty one stores "" as
        // city and also shows "N/A".
        if (position != null) {
            city = position
        }
        atvCity.text = if (TextUtils.isEmpty(position)) "N/A" else position
    }

    fun updateCustomTab(tabs: ArrayList<CustomTab.Tab>) {
        // Keeps the fragment field, the adapter rows and the ViewModel parameters in step; the
        // adapter copies the list into its own mTabs.
        this.tabs = tabs
        val adapter = recy.adapter as CustomTabAdapter
        adapter.setCustomTab(tabs)
        viewModel?.updateLastParams(tabs)
    }

    @Subscribe
    fun onEventMainThread(bean: MyEventBean) {
        // 18: 选择的城市已改变
        if (bean.type == 18) {
            setCityText(LocationInfoManager.getInstance().selectLocation.position)
            requestHomeTabs()
        }
    }

    private fun requestHomeTabs() {
        mPresenter?.requestHomeTabs(true, object : AjCallback<ArrayList<CustomTab.Tab>>() {
            override fun onResponse(t: ArrayList<CustomTab.Tab>?) {
                super.onResponse(t)
                // The presenter's parseChoiceTab sees the response before the grid shows it.
                mPresenter?.parseChoiceTab(t!!)
                updateCustomTab(t!!)
            }
        })
    }

    override fun onClickItem(t: CustomTab.Tab) {
        popFragment()

        val type = object : TypeToken<ArrayList<CustomTab.Tab>>() {}.type
        val choiceTabs = StorageUtils.load("choice_tab_list", type) as ArrayList<CustomTab.Tab?>?
        val list = if (ListUtil.exist(choiceTabs)) choiceTabs!! else ArrayList()

        // 将点击的版块移到最近选择列表的首位
        val index = list.indexOfFirst { it?.tab_id == t.tab_id }
        // Matched by tab_id, so the clicked tab ends up listed once at the front: stored [A, B, C]
        // and a click on B give [B, A, C], while a new tab D gives [D, A, B, C].
        if (index >= 0) {
            list.removeAt(index)
        }
        list.add(0, t)
        StorageUtils.save("choice_tab_list", list)

        // Type 23 carries the clicked tab to other subscribers once the recent list has been
        // saved.
        EventBus.getDefault().post(MyEventBean(23, t))
    }

    override fun onClickFinish(ct: CustomTab) {

    }
}
