/*
 * Shows the user's medals in a three-column grid under a row of category tabs, and lets the user
 * wear or take off a medal. Two requests start when the view is created: badge types build the tab
 * row and badge records fill allData. applyFilter then copies the current tab's slice into data,
 * which the adapter reads. A card tap goes through onWearClick, which may show a VIP dialog
 * instead; otherwise doAction sends the change and, on success, updates the local flags and hands
 * the worn medals to UserCenter.
 */
package org.velbevik.user.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.UserBadgeType
import com.belnoro.android.base.bean.UserMedalInfo
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.MedalVipDialog
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.base.user.UserBadgeTypeManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.widget.recycler.GridSpacingItemDecoration
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R

class UserMedalFragment : BaseFragment2() {

    /**
     * Each access looks the view up again through mView, so these getters only work after
     * onCreateView has assigned mView.
     */
    val recyclerView: RecyclerView get() = mView.findViewById<RecyclerView>(R.id.recycler_view)
    val toolBar: CustomToolBar get() = mView.findViewById<CustomToolBar>(R.id.custom_bar)
    val ivEmpty: ImageView get() = mView.findViewById<ImageView>(R.id.iv_no_result)
    private val llTag: LinearLayout get() = mView.findViewById<LinearLayout>(R.id.ll_tag)

    /**
     * Holds the full server list and is the source for filtering and for the wear-state updates.
     */
    private val allData = ArrayList<UserMedalInfo>()
    /**
     * The adapter is built on this exact list, so it is refilled in place by applyFilter and never
     * replaced.
     */
    private val data = ArrayList<UserMedalInfo>()
    /**
     * Tab i (i > 0) stands for typeList[i - 1], so the order here fixes the tab order.
     */
    private val typeList = ArrayList<UserBadgeType>()
    private val tabViews = ArrayList<TextView>()
    /**
     * 0 selects the all-medals tab.
     */
    private var currentTypeIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This must run before any of the view getters above are used.
        mView = inflater.inflate(R.layout.layout_user_medal, null)

        toolBar.getTitle().getPaint().isFakeBoldText = true
        toolBar.setLeftListener {
            popFragment()
        }

        val space7 = mContext.resources.getDimensionPixelOffset(R.dimen.x_7_00)
        val space10 = mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
        val layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.layoutManager = layoutManager
        // Spacing is only added when no decoration is attached, so it is never applied twice.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridSpacingItemDecoration(3, space7, space10, 0, 0, false))
        }

        recyclerView.adapter = object : CommonAdapter<UserMedalInfo>(mContext, R.layout.item_user_medal_grid, data) {
            override fun convert(holder: ViewHolder?, t: UserMedalInfo, position: Int) {
                val rlCard = holder?.getView<RelativeLayout>(R.id.rl_card)
                val ivVipFlag = holder?.getView<ImageView>(R.id.iv_vip_flag)
                val aiImage = holder?.getView<AImageView>(R.id.aiv_image)
                val ivAction = holder?.getView<ImageView>(R.id.iv_action)

                aiImage?.updateMedalLayoutWidth(t.imgPath)
                aiImage?.setMedalImageUrl(t.imgPath)
                holder?.setText(R.id.tv_name, t.name)

                val isNeedVip = t.isNeedVip
                // True only when the medal needs VIP and the current user has no VIP right.
                val isVipCanUse = isNeedVip && !UserCenter.getInstance().getUser().isVipRight
                ivVipFlag?.visibility = if (t.isNeedVip) View.VISIBLE else View.GONE
                // A worn medal always gets the selected card, even if it is VIP-locked; the VIP
                // icon shows only for unworn locked medals.
                if (t.isValidity()) {
                    rlCard?.setBackgroundResource(R.drawable.bg_medal_card_selected)
                    ivAction?.setImageResource(R.mipmap.ic_user_medal_off)
                } else if (isVipCanUse && !UserCenter.getInstance().getUser().isVipRight) {
                    rlCard?.setBackgroundResource(R.drawable.bg_medal_card_normal)
                    ivAction?.setImageResource(R.mipmap.ic_medal_vip)
                } else {
                    rlCard?.setBackgroundResource(R.drawable.bg_medal_card_normal)
                    ivAction?.setImageResource(R.mipmap.ic_user_medal_on)
                }
                ivAction?.visibility = View.VISIBLE

                // The listener is set again on every bind, so a recycled card acts on the item it
                // now shows.
                rlCard?.setOnClickListener {
                    onWearClick(t)
                }
            }
        }
        loadBadgeTypes()
        loadData()
        return mView
    }

    /**
     * A worn medal goes straight to doAction, so taking it off never needs VIP; only putting on a
     * locked medal opens the dialog.
     */
    private fun onWearClick(info: UserMedalInfo) {
        if (info.isValidity()) {
            doAction(info)
            return
        }
        val isNeedVip = info.isNeedVip
        val isCantUse = isNeedVip && !UserCenter.getInstance().getUser().isVipRight
        if (isCantUse) {
            showMedalVipDialog()
        } else {
            doAction(info)
        }
    }

    private fun showMedalVipDialog() {
        MedalVipDialog.newInstance(mContext).setOnConfirmListener {
            // Nothing happens on confirm unless checkLogin returns true; after that the click is
            // tracked before any navigation.
            if (UserCenter.getInstance().checkLogin()) {
                val stringMap = HashMap<String, Any>()
                stringMap.putAll(getDefaultPageInfo())
                stringMap["location"] = "开通VIP佩戴徽章弹窗"
                stringMap["btn_name"] = "去开通"
                AnalyseManager.track("btn_click", stringMap)

                val vipLink = SPUtil.readString("vipCardLink")
                // If no VIP link is stored, the dialog closes without navigating.
                if (!TextUtils.isEmpty(vipLink)) {
                    val fragment = ARouter.getInstance()
                            .build("/app/toLink")
                            .withString("url", vipLink)
                            .withBoolean("isCommon", true)
                            .withBoolean("isVipLink", true)
                            .navigation()
                    // The routed result is pushed only when it is a Fragment; any other result is
                    // ignored.
                    if (fragment is Fragment) {
                        AppManager.getInstance().currentActivity?.pushFragment(fragment)
                    }
                }
            }
        }.show()
    }

    private fun doAction(info: UserMedalInfo) {
        // Read before the request, so the response knows whether this was a wear or a removal.
        val isDo = !info.isValidity()
        UserBadgeTypeManager.changeValidity(info, object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                if (isDo) {
                    // Only one medal can be worn at a time
                    for (item in allData) {
                        // Compared by reference, so only the tapped instance keeps its flag. For
                        // example, with medals A (worn) and B, wearing B clears A and sets B.
                        if (item !== info && item.isValidity()) {
                            item.setIsValidity("0")
                        }
                    }
                    info.setIsValidity("1")
                    ToastUtil.showToast(mContext, "已佩戴「" + info.name.toString() + "」")
                } else {
                    info.setIsValidity("0")
                    ToastUtil.showToast(mContext, "已脱下「" + info.name.toString() + "」")
                }

                // Flags are changed on objects shared by allData and data, so a redraw is enough
                // and no refilter is needed.
                recyclerView.adapter?.notifyDataSetChanged()
                // UserCenter gets a new list holding only the medals now worn, matching what
                // loadData stores.
                UserCenter.getInstance().setMedalList(ArrayList(allData.filter { it.isValidity() }))
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // On failure no flag changes, so the grid keeps its old state.
                ToastUtil.showToast(mContext, msg)
            }
        })
    }

    private fun loadBadgeTypes() {
        UserBadgeTypeManager.getBadgeTypes(object : AjCallback<ArrayList<UserBadgeType>>() {
            override fun onResponse(t: ArrayList<UserBadgeType>?) {
                super.onResponse(t)
                typeList.clear()
                // A null or empty response leaves typeList empty, so only the all-medals tab is
                // built.
                if (ListUtil.exist(t)) typeList.addAll(t!!)
                initHeadScrollView()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                typeList.clear()
                // The tab row is still built after an error, with just the all-medals tab.
                initHeadScrollView()
            }
        })
    }

    private fun loadData() {
        UserBadgeTypeManager.getBadgeRecords(object : AjCallback<ArrayList<UserMedalInfo>>() {
            override fun onResponse(t: ArrayList<UserMedalInfo>?) {
                super.onResponse(t)
                allData.clear()
                if (ListUtil.exist(t)) allData.addAll(t!!)
                // Worn medals are stored in UserCenter as soon as the records arrive, before any
                // tab filtering.
                UserCenter.getInstance().setMedalList(ArrayList(allData.filter { it.isValidity() }))
                // A copy of the full list is passed, so later changes to allData don't change it.
                UserBadgeTypeManager.onMedalListViewed(ArrayList(allData))
                // The grid is refilled for whichever tab is selected when the records arrive.
                applyFilter()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // On error allData and the grid keep their previous contents.
                ToastUtil.showToast(mContext, msg)
            }
        })
    }

    private fun initHeadScrollView() {
        // Clearing first keeps tabViews and the views in llTag in step when the row is rebuilt.
        llTag.removeAllViews()
        tabViews.clear()
        // Every rebuild selects the all-medals tab again.
        currentTypeIndex = 0
        // The fixed first label is for the all-medals tab; type names follow in typeList order.
        val list = arrayListOf("全部")
        for (elem in typeList) {
            list.add(StringUtils.getStringData(elem.name))
        }
        for (index in list.indices) {
            val tvItem = TextView(mContext)
            tvItem.setTextColor(mContext.resources.getColor(R.color.standard_2))
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimensionPixelOffset(R.dimen.x_13_33).toFloat())
            tvItem.paint.isFakeBoldText = index == currentTypeIndex
            tvItem.gravity = Gravity.CENTER
            tvItem.background = mContext.resources.getDrawable(if (index == currentTypeIndex) R.drawable.bg_medal_type_choiced else R.drawable.bg_medal_type_choice)
            tvItem.text = list[index]
            tvItem.setOnClickListener { clickTab(index) }
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mContext.resources.getDimensionPixelOffset(R.dimen.x_30_00))
            // The first tab has no left margin and wider side padding (x_20_00 against x_12_00 for
            // the rest).
            params.leftMargin = if (index == 0) 0 else mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
            val arrow = if (index == 0) mContext.resources.getDimensionPixelOffset(R.dimen.x_20_00) else mContext.resources.getDimensionPixelOffset(R.dimen.x_12_00)
            tvItem.setPadding(arrow, 0, arrow, 0)
            llTag.addView(tvItem, params)
            tabViews.add(tvItem)
        }
    }

    private fun clickTab(index: Int) {
        // Tapping the selected tab again does nothing.
        if (currentTypeIndex == index) return
        currentTypeIndex = index
        for (item in tabViews.indices) {
            // Every tab is restyled, so exactly one is bold with the chosen background.
            tabViews[item].paint.isFakeBoldText = item == currentTypeIndex
            tabViews[item].background = mContext.resources.getDrawable(if (item == currentTypeIndex) R.drawable.bg_medal_type_choiced else R.drawable.bg_medal_type_choice)
        }
        applyFilter()
    }

    private fun applyFilter() {
        data.clear()
        // Tab 0 shows all medals; other tabs map to typeList[index - 1]
        val source = if (currentTypeIndex == 0) {
            allData
        } else {
            // Tab index 2 keeps the medals whose medalType equals typeList[1].id.
            allData.filter { it.medalType == typeList[currentTypeIndex - 1].id }
        }
        data.addAll(source)
        // An empty result hides the grid and shows ivEmpty instead.
        val hasData = data.isNotEmpty()
        recyclerView.visibility = if (hasData) View.VISIBLE else View.GONE
        ivEmpty.visibility = if (hasData) View.GONE else View.VISIBLE
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // All three request kinds this screen starts are cancelled so their callbacks don't run
        // after the fragment is destroyed.
        UserBadgeTypeManager.cancelTypes()
        UserBadgeTypeManager.cancelRecords()
        UserBadgeTypeManager.cancelChange()
    }

}
