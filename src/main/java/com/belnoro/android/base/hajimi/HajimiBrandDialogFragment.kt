/*
 * Shows a full-screen, top-anchored dialog where the user picks one brand from a four-column grid
 * and confirms it. The starting selection and the brand list come in through the fragment
 * arguments set by newInstance and are read back in onCreate. onCreateView builds the grid from
 * that list. Tapping a cell changes choiceBean and redraws every cell so that only the matching
 * brandId shows the highlight and check mark. The sure button passes the current choice to the
 * listener before the dialog closes.
 */
package com.belnoro.android.base.hajimi

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.R
import com.belnoro.android.base.bean.OpenLiveChoicePageBean
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.hajimi.model.HajimiModel
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class HajimiBrandDialogFragment(private val listener: HajimiPreViewBrandListener) :
    BaseDialogFragment() {

    /**
     * No-argument constructor with a listener that does nothing, so a fragment built this way
     * shows the grid but reports no choice on confirm.
     */
    constructor() : this(object : HajimiPreViewBrandListener {
        override fun clickHajimiPreviewBrand(model: OpenLiveChoicePageBean) {}
    })


    private val viewClick by lazy {
        mView.findViewById<View>(R.id.view_click)
    }
    /**
     * Looked up from mView on first access, so it can only be read after onCreateView has assigned
     * mView.
     */
    internal val rcv by lazy {
        mView.findViewById<RecyclerView>(R.id.rcv)
    }

    private val tvSure by lazy {
        mView.findViewById<TextView>(R.id.tv_sure)
    }

    private val tvCancel by lazy {
        mView.findViewById<TextView>(R.id.tv_cancel)
    }


    private val tvTitle by lazy {
        mView.findViewById<TextView>(R.id.tv_title)
    }

    private val hajimiModel = HajimiModel()

    /**
     * Empty until onCreate replaces it from the arguments; onCreateView reads it both for the list
     * height and for the adapter data.
     */
    private var brandArray = ArrayList<OpenLiveChoicePageBean>()

    /**
     * Current selection. It starts from the arguments, item taps overwrite it, and the sure button
     * sends it to the listener.
     */
    var choiceBean: OpenLiveChoicePageBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Each argument is type-checked before the cast, so a missing or wrongly typed entry
        // leaves the default (null choice, empty list); the list's element type is not checked.
        arguments?.apply {
            if (getSerializable("choiceBean") is OpenLiveChoicePageBean) {
                choiceBean = getSerializable("choiceBean") as OpenLiveChoicePageBean
            }
            if (getSerializable("brandArray") is ArrayList<*>) {
                brandArray = getSerializable("brandArray") as ArrayList<OpenLiveChoicePageBean>
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) //设置无标题
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window!!
        val params = window.attributes
        // Anchors the dialog window to the top of the screen.
        params.gravity = Gravity.TOP // 可设置dialog的位置

        window.attributes = params

        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog window exists: it stretches the window to full width and height and
        // sets dim to zero, so the screen behind is not darkened and view_click can cover the area
        // meant for tap-to-dismiss.
        dialog?.window?.attributes?.let { layoutParams ->
            dialog?.window?.let {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT //宽度为屏宽
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT//高度填充父布局
                layoutParams.dimAmount = 0.toFloat()//设置背景透明度
                dialog?.window?.attributes = layoutParams
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView must be set before any lazy view field is touched, because each of them calls
        // findViewById on it.
        mView = inflater.inflate(R.layout.hajimi_preivew_brand_layout, container, false)
        tvTitle.paint.isFakeBoldText = true

        viewClick.setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }

        tvCancel.setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }

        // Confirming with no selection only closes the dialog; the listener is called only for a
        // non-null choiceBean.
        tvSure.setOnClickListener { view ->
            choiceBean?.let {
                listener.clickHajimiPreviewBrand(it)
            }
            dismiss()
            ClickTracker.trackViewOnClick(view)
        }

        // Four columns; each cell is a quarter of the screen width left after x_40_00, e.g. (1080
        // − 40) / 4 = 260 if the dimension were 40px.
        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = LinearLayoutManager.VERTICAL
        val size = (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_40_00)) / 4
        //超过一行时使用较大的列表高度
        rcv.layoutParams.height = if (brandArray.size > 4) mContext.resources.getDimensionPixelOffset(R.dimen.x_250_00) else mContext.resources.getDimensionPixelOffset(
            R.dimen.x_130_00
        )
        rcv.layoutManager = manager
        rcv.adapter =
            object : CommonAdapter<OpenLiveChoicePageBean>(mContext, R.layout.hajimi_preivew_brand_item_layout, brandArray) {
                override fun convert(holder: ViewHolder, openLiveChoicePageBean: OpenLiveChoicePageBean, position: Int) {
                    // Moves the selection and refreshes the whole list, so the previously chosen
                    // cell loses its highlight and check mark.
                    holder.convertView.setOnClickListener {
                        choiceBean = openLiveChoicePageBean
                        rcv.adapter?.notifyDataSetChanged()
                        ClickTracker.trackViewOnClick(it)
                    }
                    val rlHeader = holder.getView<RelativeLayout>(R.id.rl_header)
                    // The header is square, a cell minus x_8_00 on each side, e.g. 260 − 8 = 252.
                    rlHeader.layoutParams.width = size - mContext.resources.getDimensionPixelOffset(
                        R.dimen.x_8_00
                    )
                    rlHeader.layoutParams.height = size - mContext.resources.getDimensionPixelOffset(
                        R.dimen.x_8_00
                    )

                    val choiceBg = holder.getView<View>(R.id.choice_bg)
                    // Passing half the header side as corner radius turns the rounded rectangle
                    // into a circle, e.g. radius 126 for a 252 side.
                    choiceBg.setBackgroundDrawable(
                        createCustomDrawable(
                            (size - mContext.resources.getDimensionPixelOffset(R.dimen.x_8_00)) / 2
                        )
                    )

                    // Matching is by brandId after StringUtils.getStringData on both sides, not by
                    // object identity, so a different bean instance with the same id still counts
                    // as selected.
                    choiceBg.isVisible =
                        StringUtils.getStringData(openLiveChoicePageBean.brandId) == StringUtils.getStringData(choiceBean?.brandId)

                    val iv = holder.getView<ImageView>(R.id.iv_choice)
                    val aiv = holder.getView<AImageView>(R.id.aiv_image)
                    val tv = holder.getView<TextView>(R.id.tv_name)
                    tv.paint.isFakeBoldText = true
                    tv.text = openLiveChoicePageBean.name
                    aiv.setImageUrl(openLiveChoicePageBean.imgPath)
                    // Uses the same brandId test as the highlight, so the check icon and the ring
                    // always appear together.
                    iv.isVisible = StringUtils.getStringData(openLiveChoicePageBean.brandId) == StringUtils.getStringData(choiceBean?.brandId)
                }
            }
        return mView
    }

    /**
     * Builds a white-filled rectangle with an x_2_00-wide stroke in a fixed ARGB colour; the given
     * size becomes the corner radius.
     */
    fun createCustomDrawable(size: Int): GradientDrawable {
        val djq = GradientDrawable()
        djq.shape = GradientDrawable.RECTANGLE
        djq.cornerRadius = size.toFloat()
        djq.setStroke(
            mContext.resources.getDimensionPixelOffset(R.dimen.x_2_00),
            -1597440
        )
        djq.setColor(Color.WHITE)
        return djq
    }

    companion object {

        /**
         * Puts the choice and the list into the arguments, while the listener goes only to the
         * constructor and is not stored in the Bundle.
         */
        @JvmStatic
        fun newInstance(
            choiceBean: OpenLiveChoicePageBean,
            brandArray: ArrayList<OpenLiveChoicePageBean>,
            listener: HajimiPreViewBrandListener
        ): HajimiBrandDialogFragment {
            val args = Bundle()
            args.apply {
                putSerializable("choiceBean", choiceBean)
                putSerializable("brandArray", brandArray)
            }

            val fragment = HajimiBrandDialogFragment(listener)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Callback that receives the confirmed brand when the sure button is pressed.
     */
    interface HajimiPreViewBrandListener {
        fun clickHajimiPreviewBrand(model: OpenLiveChoicePageBean)
    }
}
