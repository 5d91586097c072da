/*
 * Shows the previews passed to newInstance in a full-window, undimmed dialog pinned to the top.
 * Each row and the bottom button close this dialog and then open
 * HajimiCreatePreviewDialogFragment: a row opens it in edit mode with that row's bean, the button
 * in create mode with none. The close icon and view_click only dismiss. The list travels as a
 * Serializable argument, is read back in onCreate and handed to the adapter in onCreateView.
 */
package com.belnoro.android.base.hajimi

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.R
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.hajimi.bean.HajimiPreviewBean
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 已有的直播预告列表: tapping a preview opens it for editing, the bottom button creates a new one.
 */
class HajimiPreviewListDialogFragment : BaseDialogFragment() {

    /**
     * All views are found lazily through mView, so none may be touched before onCreateView assigns
     * mView.
     */
    private val viewClick by lazy { mView.findViewById<View>(R.id.view_click) }
    private val ivClose by lazy { mView.findViewById<ImageView>(R.id.iv_close) }
    private val tvTitle by lazy { mView.findViewById<TextView>(R.id.tv_title) }
    private val tvSure by lazy { mView.findViewById<TextView>(R.id.tv_sure) }
    internal val rcv by lazy { mView.findViewById<RecyclerView>(R.id.rcv) }

    /**
     * Starts empty, so the adapter still gets a list when the argument is missing or of another
     * type.
     */
    private var previewArray = ArrayList<HajimiPreviewBean>()

    companion object {
        fun newInstance(previews: ArrayList<HajimiPreviewBean>): HajimiPreviewListDialogFragment {
            return HajimiPreviewListDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("previewArray", previews)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Only the container type can be checked at runtime.
            if (getSerializable("previewArray") is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                previewArray = getSerializable("previewArray") as ArrayList<HajimiPreviewBean>
            }
        }
    }

    /**
     * Here the title bar is dropped, outside touches are set to cancel, and the window is pinned
     * to the top; size and dim are set later, in onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.apply {
            val lp = attributes
            lp.gravity = Gravity.TOP
            attributes = lp
        }
        return dialog
    }

    /**
     * Runs each time the dialog starts. If there is no dialog or window, the safe calls skip
     * everything. Writing attributes back is what makes the window apply the changed width, height
     * and dim.
     */
    override fun onStart() {
        super.onStart()
        val attributes = dialog?.window?.attributes
        attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            dimAmount = 0f
        }
        dialog?.window?.attributes = attributes
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.hajimi_preview_list_layout, container, false)
        tvTitle.paint.isFakeBoldText = true

        viewClick.setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }
        ivClose.setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }
        // 创建新的预告
        tvSure.setOnClickListener {
            dismiss()
            // The arguments false and null ask for a new preview; rows pass true and their bean so
            // that preview is edited.
            HajimiCreatePreviewDialogFragment.newInstance(false, null).showAllowingStateLoss(mContext)
            ClickTracker.trackViewOnClick(it)
        }

        rcv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rcv.adapter = object : CommonAdapter<HajimiPreviewBean>(mContext, R.layout.hajimi_preview_list_item_layout, previewArray) {
            // Binding title, brand and start time and setting the click listener on every bind
            // means a recycled row always edits the bean it currently shows.
            override fun convert(holder: ViewHolder, bean: HajimiPreviewBean, position: Int) {
                holder.getView<TextView>(R.id.tv_title).text = bean.title
                holder.getView<TextView>(R.id.tv_brand).text = bean.brand_name
                holder.getView<TextView>(R.id.tv_time).text = bean.start_time
                // 编辑预告
                holder.convertView.setOnClickListener {
                    // The list closes first, so only the edit dialog stays on screen.
                    dismiss()
                    HajimiCreatePreviewDialogFragment.newInstance(true, bean).showAllowingStateLoss(mContext)
                    ClickTracker.trackViewOnClick(it)
                }
            }
        }
        return mView
    }
}
