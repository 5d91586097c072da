/*
 * Shows a top-anchored, full-screen, undimmed dialog with a four-column grid of choice beans, lets
 * the user move a single selection among entries whose isLive and isNetLive are both 0, and hands
 * the selection to a listener on confirm. newInstance packs the initial selection and the list
 * into the arguments Bundle, and onCreate reads them back before onCreateView builds the grid.
 * choiceBean is the shared state: a tap on an openable item replaces it and rebinds the whole
 * grid, and each bind compares brandId strings against it to decide the highlight. Cancel and the
 * outer view only dismiss.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.OpenLiveChoicePageBean
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R

/**
 * The default listener has an empty body, so confirming on a fragment built without a listener
 * just dismisses.
 */
class OpenLiveHomePageDialogFragment(private val listener: OnHomePageSelectedListener = object : OnHomePageSelectedListener {
    override fun onHomePageSelected(model: OpenLiveChoicePageBean) {}
}): BaseDialogFragment() {
    private var brandArray = ArrayList<OpenLiveChoicePageBean>()
    // The current selection: set from the arguments, replaced by item taps, and passed to the
    // listener on confirm; while null, confirm passes nothing.
    private var choiceBean: OpenLiveChoicePageBean?=null

    companion object {
        private const val ARG_CHOICE_BEAN = "choice_bean"
        private const val ARG_BRAND_ARRAY = "brand_array"

        fun newInstance(choiceBean: OpenLiveChoicePageBean,
                        brandArray: ArrayList<OpenLiveChoicePageBean>,
                        listener: OnHomePageSelectedListener
        ): OpenLiveHomePageDialogFragment {
            val fragment = OpenLiveHomePageDialogFragment(listener)
            val args = Bundle()
            args.putSerializable(ARG_CHOICE_BEAN, choiceBean)
            args.putSerializable(ARG_BRAND_ARRAY,brandArray)
            fragment.arguments = args
            return fragment
        }
    }
    interface OnHomePageSelectedListener{
        fun onHomePageSelected(model:OpenLiveChoicePageBean)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            choiceBean = it.getSerializable(ARG_CHOICE_BEAN) as? OpenLiveChoicePageBean
            // A missing or non-list argument falls back to an empty list, which leaves the grid
            // empty at the shorter height.
            brandArray = it.getSerializable(ARG_BRAND_ARRAY) as? ArrayList<OpenLiveChoicePageBean> ?: ArrayList()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true) // Set whether to cancel when touched outside. 设置弹出框点击外部是否能够关闭该弹出框
        val window = dialog.window
        val wl = window?.attributes
        // Only the gravity is set here; onStart later stretches the window to full size, because
        // the width and height are applied once the dialog exists.
        wl?.gravity = Gravity.TOP
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                val lp = dialogWindow.attributes
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                // A dim amount of 0 leaves the screen behind the dialog undarkened, so view_click
                // can act as a transparent tap-to-close area.
                lp.dimAmount = 0f
                dialogWindow.attributes = lp
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mContext = context
        mView = inflater.inflate(R.layout.hajimi_preivew_brand_layout, container, false)
        val tvTitle = mView.findViewById<TextView>(R.id.tv_title)
        val rcv = mView.findViewById<RecyclerView>(R.id.rcv)
        tvTitle.paint.isFakeBoldText = true
        // view_click closes the dialog like cancel; dismissAllowingStateLoss avoids the exception
        // a plain dismiss throws after state is saved.
        mView.findViewById<View>(R.id.view_click).setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        mView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        mView.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Sends whichever bean is selected at confirm time, which may differ from the one
            // passed in, then dismisses.
            choiceBean?.let { it1 -> listener.onHomePageSelected(it1) }
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        val manager = GridLayoutManager(mContext, 4)
        // One quarter of the screen width minus a side inset; e.g. a 1080 px screen with a 40 px
        // inset gives (1080 - 40) / 4 = 260 px per column.
        val rcvItemSize = (ScreenSize.width - mContext.resources.getDimensionPixelOffset(
            R.dimen.x_40_00
        )) / 4
        // More than four items need a second grid row, so 5 items get the taller x_250_00 height
        // and 1 to 4 items the x_130_00 one.
        rcv.layoutParams.height = if (brandArray.size > 4) {
            mContext.resources.getDimensionPixelOffset(R.dimen.x_250_00)
        } else {
            mContext.resources.getDimensionPixelOffset(R.dimen.x_130_00)
        }
        rcv.layoutManager = manager
        rcv.adapter = object : CommonAdapter<OpenLiveChoicePageBean>(mContext, R.layout.hajimi_preivew_brand_item_layout, brandArray) {
            override fun convert(
                holder: ViewHolder,
                bean: OpenLiveChoicePageBean,
                position: Int
            ) {
                // Only entries with both live flags at 0 can be selected; any other value greys
                // out the name and blocks selection.
                val canOpenLive = bean.isLive == 0 && bean.isNetLive == 0
                // Computed at bind time; after a tap, notifyDataSetChanged rebinds every row so
                // the old and new items update their highlight together.
                val brandIsChoice = StringUtils.getStringData(bean.brandId) == StringUtils.getStringData(choiceBean?.brandId)
                holder.convertView.setOnClickListener {
                    if (canOpenLive){
                        // Tapping the item that is already selected changes nothing and skips the
                        // rebind.
                        if (StringUtils.getStringData(bean.brandId) != StringUtils.getStringData(choiceBean?.brandId)){
                            choiceBean = bean
                            rcv.adapter?.notifyDataSetChanged()
                        }
                    }else{
                        // A tap on a live entry shows a toast and leaves the selection unchanged.
                        ToastUtil.showToast(AppManager.getInstance().currentActivity, "该社区已在直播中")

                    }
                    ClickTracker.trackViewOnClick(it)
                }
                val rlHeader = holder.getView<RelativeLayout>(R.id.rl_header)
                // The header is a square a little smaller than the column, e.g. 260 - 8 = 252 px.
                val headerSize = rcvItemSize - mContext.resources.getDimensionPixelOffset(R.dimen.x_8_00)
                rlHeader.layoutParams.width = headerSize
                rlHeader.layoutParams.height = headerSize
                val choiceBg = holder.getView<View>(R.id.choice_bg)
                // A corner radius of half the side turns the square background into a circle, e.g.
                // 126 px on a 252 px header.
                choiceBg.background = createChoiceDrawable(headerSize/2)
                choiceBg.visibility = if (brandIsChoice) View.VISIBLE else View.GONE
                holder.getView<ImageView>(R.id.iv_choice).visibility = if (brandIsChoice)  View.VISIBLE else View.GONE
                holder.getView<AImageView>(R.id.aiv_image).setImageUrl(bean.imgPath)
                val tvName = holder.getView<TextView>(R.id.tv_name)
                tvName.paint.isFakeBoldText = true
                tvName.text = bean.name
                tvName.alpha = if (canOpenLive) 1.0f else 0.4f
            }
        }
        return mView
    }
    private fun createChoiceDrawable(radios: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE // 矩形
        drawable.cornerRadius = radios.toFloat() // 矩形圆角
        drawable.setStroke(mContext.resources.getDimensionPixelOffset(R.dimen.x_2_00), 0xFFE7A000.toInt()) // 线性的宽度和颜色
        drawable.setColor(0xFFFFFFFF.toInt()) // 背景颜色
        return drawable
    }
}
