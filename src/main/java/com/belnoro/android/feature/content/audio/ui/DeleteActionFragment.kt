/*
 * A confirmation dialog for deleting a topic with an eraser prop, which shows one of three states:
 * the user holds an eraser, has enough points to exchange for one, or has too few points. onCreate
 * reads the button text and the PropBean from the arguments. onCreateView then picks the state
 * from eraserHasCount, eraserPoints and userPoints, and getSureText and setDeleteSubject render
 * the OK label and the highlighted message for that state. Pressing OK runs clickOkButton first
 * and then dismisses. The Listener is set only on a field by newInstance, so a dialog that the
 * system recreates has none.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.PropBean
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.feature.content.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker

import android.content.DialogInterface
import java.util.Locale

/**
 * 使用道具（橡皮擦）后主动删除话题
 */
class DeleteActionFragment : BaseDialogFragment() {

    companion object {

        /**
         * The three states are tested in this priority order in onCreateView, and clickOkButton
         * handles the first two the same way.
         */
        private const val STATE_PROP_DELETE = 0 //持有橡皮擦
        private const val STATE_POINT_DELETE = 1 //积分足够
        private const val STATE_NOT_DELETE = 2 //积分不足

        @JvmStatic
        fun newInstance(propBean: PropBean?, text: String?, listener: Listener? = null) =
            DeleteActionFragment().apply {
                // The "text" and "prop" keys are read back in onCreate, while the listener is not
                // put in the bundle.
                arguments = Bundle().apply { putString("text", text); putSerializable("prop", propBean) }
                this.listener = listener
            }
    }

    interface Listener {
        /**
         * This is called for both the eraser state and the points state, so the callee is not told
         * which of the two applied.
         */
        fun onClickDelete()
    } //点击使用橡皮擦

    interface OnDismissListener {
        fun onDismiss()
    }

    private var propBean: PropBean? = null //持有道具数量，操作道具需要多少积分
    private var state: Int = STATE_PROP_DELETE //删除处理：0:删帖、橡皮擦数量>0  1：删帖 橡皮擦数量=0 且 积分足够  2：删帖 橡皮擦数量=0 且 积分不足
    private var text: String = "" //按钮名称，默认 "删帖"
    private var deleteImage: ImageView? = null //图片道具
    private var propNumber: TextView? = null //拥有道具数量
    private var deleteSubject: TextView? = null //删帖描述
    private var btnCancel: TextView? = null //取消按钮
    private var btnOk: TextView? = null //使用按钮
    var listener: Listener? = null
    /**
     * The caller sets this field directly, and onDismiss calls it on every dismissal of the
     * dialog.
     */
    var onDismissListener: OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Bundle.getString returns the default "删帖" when the key is absent and also when
            // newInstance stored a null text.
            text = arguments!!.getString("text", "删帖")
            propBean = arguments!!.getSerializable("prop") as PropBean?
        }
        if (propBean == null) {
            // Every later propBean!! in this class relies on this fallback, so a missing "prop"
            // argument does not throw.
            propBean = PropBean()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_delete_action, container, false)
        deleteImage = mView.findViewById(R.id.delete_image)
        propNumber = mView.findViewById(R.id.prop_number)
        deleteSubject = mView.findViewById(R.id.delete_subject)
        btnCancel = mView.findViewById<TextView>(R.id.btn_cancel)?.apply {
            setOnClickListener {
                dismiss()
                ClickTracker.trackViewOnClick(it)
            }
        }
        btnOk = mView.findViewById<TextView>(R.id.btn_ok)?.apply {
            setOnClickListener {
                // The state action runs before the dialog closes, so in the no-points state the
                // earn page is pushed first and the dialog is dismissed after it.
                clickOkButton()
                dismiss()
                ClickTracker.trackViewOnClick(it)
            }
        }

        // A positive eraser count wins no matter what the points are. With 0 erasers and
        // eraserPoints 50, userPoints 50 gives STATE_POINT_DELETE because equality counts as
        // enough, while 49 gives STATE_NOT_DELETE.
        state = when {
            propBean!!.eraserHasCount > 0 -> STATE_PROP_DELETE
            propBean!!.eraserPoints <= propBean!!.userPoints -> STATE_POINT_DELETE
            else -> STATE_NOT_DELETE
        }
        propNumber?.text = String.format(Locale.CHINA, "持有%d个", propBean!!.eraserHasCount)
        // Both calls read state and the views found above, so they must stay after the state is
        // assigned.
        getSureText()
        setDeleteSubject()
        return mView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        // The width is the screen width minus the x_100_00 dimension, and the dialog is centred.
        // This is done in onStart, when the dialog's window exists.
        dialog?.window?.setLayout(
            ScreenSize.width - resources.getDimensionPixelOffset(com.belnoro.android.base.R.dimen.x_100_00),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }

    /**
     * 设置提示内容
     */
    private fun setDeleteSubject() {
        // Inside the when, the local val text shadows the field, so this.text is the button text.
        // Every span offset is counted from the button text's length, because the message starts
        // with it. Changing any wording means recounting these offsets.
        val eraserPoints = propBean!!.eraserPoints.toString()
        val userPoints = propBean!!.userPoints.toString()
        when (state) {
            STATE_PROP_DELETE -> {
                val text = SpannableString("${text}需要消耗1个橡皮擦道具，请问是否使用？")
                // With the button text "删帖" (length 2), the range [6, 8) skips "需要消耗" and colours
                // "1个".
                text.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.standard_1)),
                    this.text.length + 4, this.text.length + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                deleteSubject!!.text = text
            }
            STATE_POINT_DELETE -> {
                val text = SpannableString("${text}需要消耗1个橡皮擦,您当前持有不足，是否使用${eraserPoints}积分兑换？")
                text.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.standard_1)),
                    this.text.length + 4, this.text.length + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The text "需要消耗1个橡皮擦,您当前持有不足，是否使用" is 22 chars, so the range starts at the points
                // value, and the +2 adds "积分". With eraserPoints "50", the range [24, 28) colours
                // "50积分".
                text.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.standard_1)),
                    this.text.length + 22, this.text.length + 22 + eraserPoints.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                deleteSubject!!.text = text
            }
            STATE_NOT_DELETE -> {
                val text =
                    SpannableString("${text}需要消耗1个橡皮擦(可用${eraserPoints}积分兑换)，您当前积分不足，剩余$userPoints")
                text.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.standard_1)),
                    this.text.length + 4, this.text.length + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Here "需要消耗1个橡皮擦(可用" is 12 chars, so the range covers the points value plus "积分"
                // inside the brackets.
                text.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.standard_1)),
                    this.text.length + 12, this.text.length + 12 + eraserPoints.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The message ends with the user's point balance, so this range colours exactly
                // its digits.
                text.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.standard_1)),
                    text.length - userPoints.length, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                deleteSubject!!.text = text
            }
        }
    }

    /**
     * 获取使用按钮的提示文字
     */
    private fun getSureText() {
        // The label matches the action that clickOkButton takes for the same state.
        when (state) {
            STATE_PROP_DELETE -> {
                btnOk?.text = "使用"
            }
            STATE_POINT_DELETE -> {
                btnOk?.text = "兑换并使用"
            }
            STATE_NOT_DELETE -> {
                btnOk?.text = "去赚积分"
            }
        }
    }

    /**
     * 点击了使用
     */
    private fun clickOkButton() {
        when (state) {
            STATE_PROP_DELETE, STATE_POINT_DELETE -> {
                listener?.onClickDelete()
            }
            // This builds the "/app/toLink" route with the earn URL. It pushes the result only if
            // navigation returns a Fragment, and otherwise nothing opens before the dialog closes.
            STATE_NOT_DELETE -> {
                (ARouter.getInstance().build("/app/toLink")
                    .withString("url", AppConfig.get().getEarnUrl())
                    .navigation() as? Fragment)?.let { pushFragment(it) }
            }
            else -> dismiss()
        }
    }

}
