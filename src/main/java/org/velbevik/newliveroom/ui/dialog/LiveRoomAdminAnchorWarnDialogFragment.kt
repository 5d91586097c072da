/*
 * Shows a bottom-anchored, full-height and undimmed dialog telling the viewer that a violation
 * reminder was sent to a named user. The wording depends on whether the presenter or an admin sent
 * it. newInstance packs the name and role flag into the arguments, onCreate reads them back into
 * fields, and onCreateView builds the colored message from those fields, so onCreate must run
 * before the view is built. Tapping the transparent root or the close icon dismisses the dialog,
 * while taps on the inner panel are only tracked.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Locale

import org.velbevik.R

class LiveRoomAdminAnchorWarnDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * Stores the name and flag under the same keys onCreate reads, and fragment arguments
         * survive recreation; a null name is stored as given.
         */
        fun newInstance(userName: String?, isPresenter: Boolean): LiveRoomAdminAnchorWarnDialogFragment {
            val args = Bundle()
            args.putBoolean("isPresenter", isPresenter)
            args.putString("userName", userName)
            val fragment = LiveRoomAdminAnchorWarnDialogFragment()
            fragment.arguments = args
            return fragment
        }

    }

    private var rlContainer: RelativeLayout? = null
    private var titleView: TextView? = null
    private var ivClose: ImageView? = null

    private var isPresenter = false
    private var userName: String? = null

    /**
     * Runs once the dialog exists, so these window attributes replace the defaults: the window
     * sits at the bottom, is ScreenSize.width wide and full height, and dimAmount 0 leaves the
     * content behind it undimmed.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.width = ScreenSize.width
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.dimAmount = 0f
                window.setAttributes(layoutParams)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userName = StringUtils.getStringData(arguments?.getString("userName"))
        // A missing arguments bundle leaves isPresenter false, so the admin wording is used.
        isPresenter = arguments?.getBoolean("isPresenter") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestWindowFeature only works before the dialog's content is set, which DialogFragment
        // does after this method returns; the transparent background lets the layout's own root
        // define what is visible.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = inflater.inflate(R.layout.live_room_user_admin_anchor_layout, container, false)
        //点击空白处关闭
        rootView.setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        rlContainer = rootView.findViewById(R.id.rl_container)
        //点击白色空间不关闭
        rlContainer?.setOnClickListener {
            ClickTracker.trackViewOnClick(it)
        }
        titleView = rootView.findViewById(R.id.tv_title)
        ivClose = rootView.findViewById(R.id.iv_close)
        //点击关闭
        ivClose?.setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        // Names longer than seven characters are cut to six plus an ellipsis, so a 10-character
        // name becomes 9 characters; a name of exactly seven stays whole.
        var newName = userName
        if (newName!!.length > 7) {
            newName = newName.substring(0, 6) + "..."
        }
        if (isPresenter!!) {
            val textStr = String.format(Locale.CHINA, "主播已向用户%s发送违规提醒，请协助管理直播间秩序，避免直播间被关停", newName)
            val spannableString = SpannableString(textStr)
            val color1 = Color.parseColor("#101010")
            // Both templates have six characters before %s, so the name starts at index 6 and ends
            // at newName.length + 6; for a 9-character name the highlight covers 6 to 15 and the
            // rest takes the body color.
            spannableString.setSpan(ForegroundColorSpan(color1), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val color = Color.parseColor("#E0A100")
            spannableString.setSpan(ForegroundColorSpan(color), 6, newName.length + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val color2 = Color.parseColor("#101010")
            spannableString.setSpan(ForegroundColorSpan(color2), newName.length + 6, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            titleView?.setText(spannableString)
        } else {
            // Only the sentence differs from the presenter branch; the span offsets match because
            // this prefix is also six characters long.
            val textStr = String.format(Locale.CHINA, "管理员向用户%s发送违规提醒，请留意该用户的发言，避免直播间被关停", newName)
            val spannableString = SpannableString(textStr)
            val color1 = Color.parseColor("#101010")
            spannableString.setSpan(ForegroundColorSpan(color1), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val color = Color.parseColor("#E0A100")
            spannableString.setSpan(ForegroundColorSpan(color), 6, newName.length + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val color2 = Color.parseColor("#101010")
            spannableString.setSpan(ForegroundColorSpan(color2), newName.length + 6, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            titleView?.setText(spannableString)
        }
        return rootView
    }

}
