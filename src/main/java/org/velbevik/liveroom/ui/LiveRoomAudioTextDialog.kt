/*
 * Shows an audio transcript in a bottom dialog as a scrolling list: a heading row followed by one
 * row per transcript line. newInstance stores the heading and detail, onCreate flattens them into
 * one list of strings or takes that list back from saved state, and onSaveInstanceState writes it
 * out again. onCreateDialog builds the dialog and sets mContext, onCreateView inflates the layout
 * and wires the list through initUI, and onStart anchors the window to the bottom at full width.
 */
package org.velbevik.liveroom.ui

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
import com.belnoro.android.stat.agent.InflateAgent
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.model.bean.AudioTextDetail

class LiveRoomAudioTextDialog : BaseDialogFragment() {
    private lateinit var recy: AutoRecyclerView
    private lateinit var ivClose: ImageView
    /**
     * Rows shown by the adapter; index 0 holds the heading and later indexes hold transcript lines
     * in order.
     */
    private lateinit var arrayList: ArrayList<String>
    private lateinit var subject: String
    private lateinit var detail: AudioTextDetail

    companion object {
        private const val KEY_LINES = "audio_text_lines"

        /**
         * Fields are set directly rather than through arguments, so they are lost if the fragment
         * is recreated by the system; onCreate then restores the built lines from saved state.
         */
        fun newInstance(subject: String, detail: AudioTextDetail) = LiveRoomAudioTextDialog().apply {
            this.subject = subject

            this.detail = detail
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved list is reused as is, and subject and detail are not read; otherwise the heading
        // goes first and each non-null entry of textLines adds its text, so three lines with one
        // null give a list of three: the heading plus two lines.
        val savedLines = savedInstanceState?.getStringArrayList(KEY_LINES)
        arrayList = savedLines ?: ArrayList()
        if (savedLines == null) {
            arrayList.add(subject)
            for (i in 0 until detail.textLines.size) {
                val textLine = detail.textLines[i]
                textLine?.apply {
                    arrayList.add(text)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(KEY_LINES, arrayList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        InflateAgent.beginInflate(inflater, R.layout.dialog_live_room_audio_text, container, false)
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()))
        // Both views must be found before initUI runs, because it reads these lateinit fields.
        ivClose = mView.findViewById(R.id.iv_close)
        recy = mView.findViewById(R.id.recycle_view)
        initUI()
        return mView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // mContext is set here and later given by initUI to the list's layout manager.
        mContext = context
        val dialog = Dialog(activity!!, R.style.TransBottomSheetDialogStyle)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            if (null != window) {
                // The window is as tall as the screen minus the x_120_00 dimension; for example, a
                // 2000px screen with a 120px dimension gives a 1880px window.
                val params = window.attributes
                params.gravity = Gravity.BOTTOM
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = ScreenSize.height - resources.getDimensionPixelOffset(R.dimen.x_120_00)
                dialog.window!!.attributes = params
            }
        }
    }

    private fun initUI() {
        // dismissAllowingStateLoss lets the tap close the dialog even after state has been saved.
        ivClose.setOnClickListener {
            dismissAllowingStateLoss();
        }

        //内容
        recy.setLayoutManager(LinearLayoutManager(mContext))
        recy.adapter = object : CommonAdapter<String>(context, R.layout.item_liveroom_audio_text_line, arrayList) {
            override fun convert(holder: ViewHolder, s: String?, position: Int) {
                val tvAudioText = holder.getView<TextView>(R.id.tv_audio_text)
                tvAudioText.text = StringUtils.getStringData(s)
                val layoutParams = tvAudioText.layoutParams as LinearLayout.LayoutParams
                // Every bind sets margin, text size and boldness for both cases, since a recycled
                // view may last have shown the other kind of row; position 0 gets x_15_00,
                // text_size_22 and fake bold, and every other row gets x_12_00 and text_size_17
                // without bold.
                layoutParams.bottomMargin = resources.getDimensionPixelOffset(if (position == 0) R.dimen.x_15_00 else R.dimen.x_12_00)
                tvAudioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(if (position == 0) R.dimen.text_size_22 else R.dimen.text_size_17).toFloat())
                tvAudioText.paint.isFakeBoldText = position == 0
            }
        }
    }
}
