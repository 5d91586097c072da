/*
 * Shows a bottom sheet listing a subject line followed by the text lines of an AudioTextDetail,
 * with the subject styled as a heading. newInstance sets subject and detail on the instance, and
 * onCreate either flattens them into one string list or restores that list from saved state.
 * onCreateView hands the list to a RecyclerView adapter, and onSaveInstanceState writes the same
 * list back. As a result, a recreated dialog rebuilds its rows without touching subject or detail.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.model.bean.AudioTextDetail

class LiveRoomAudioTextDialog : BaseDialogFragment() {

    companion object {
        private const val KEY_LINES = "audio_text_lines"

        /**
         * Subject and detail are set directly on the instance, not stored in arguments, so they
         * must be set before onCreate reads them; a recreated dialog restores the built lines
         * from saved state instead.
         */
        fun newInstance(subject: String, detail: AudioTextDetail): LiveRoomAudioTextDialog {
            return LiveRoomAudioTextDialog().apply {
                this@apply.subject = subject
                this@apply.detail = detail
            }
        }
    }

    /**
     * Assigned only by newInstance and read in onCreate only when no saved list exists, so a
     * restored instance never reads these fields.
     */
    private lateinit var subject: String
    private lateinit var detail: AudioTextDetail
    /**
     * This is the adapter's backing list: index 0 is the subject and each later entry is one
     * line's text.
     */
    private lateinit var arrayList: ArrayList<String>
    private lateinit var ivClose: ImageView
    private lateinit var recy: AutoRecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val savedLines = savedInstanceState?.getStringArrayList(KEY_LINES)
        arrayList = savedLines ?: ArrayList()
        if (savedLines == null) {
            arrayList.add(subject)
            val len = detail.textLines.size
            // Null entries in textLines are skipped, so the list can be shorter than
            // textLines.size + 1; three lines with one null give a list of three.
            for (i in 0 until len) {
                val item = detail.textLines[i]
                item?.apply {
                    arrayList.add(text)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the built list is what lets onCreate skip subject and detail after recreation,
        // since those fields are not restored.
        outState.putStringArrayList(KEY_LINES, arrayList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_live_room_audio_text, container, false)
        ivClose = mView.findViewById(R.id.iv_close)
        recy = mView.findViewById(R.id.recycle_view)
        initUI()
        return mView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        // Together with the two calls below, this lets the back key or a tap outside the sheet
        // close it.
        val dialog = Dialog(activity!!, R.style.TransBottomSheetDialogStyle)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            if (window != null) {
                val layoutParams: WindowManager.LayoutParams = window!!.attributes
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // The height is the screen height minus the x_120_00 dimension, which leaves a
                // strip of the screen above the sheet uncovered.
                layoutParams.height = ScreenSize.height - resources.getDimensionPixelOffset(R.dimen.x_120_00)
                window!!.attributes = layoutParams
            }
        }
    }


    private fun initUI() {
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        recy.layoutManager = LinearLayoutManager(mContext)
        recy.adapter = object : CommonAdapter<String>(context, R.layout.item_liveroom_audio_text_line, arrayList) {
            // Position 0 is the subject and gets a larger text size, a bigger bottom margin and
            // fake bold. Holders are reused across positions, so every property is set for both
            // cases to reset a recycled subject row.
            override fun convert(holder: ViewHolder, item: String?, position: Int) {
                val textView = holder.getView<TextView>(R.id.tv_audio_text)
                textView.text = StringUtils.getStringData(item)
                val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
                layoutParams.bottomMargin = resources.getDimensionPixelOffset(if (position == 0) R.dimen.x_15_00 else R.dimen.x_12_00)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(if (position == 0) R.dimen.text_size_22 else R.dimen.text_size_17).toFloat())
                textView.paint.isFakeBoldText = position == 0
            }
        }
    }

}
