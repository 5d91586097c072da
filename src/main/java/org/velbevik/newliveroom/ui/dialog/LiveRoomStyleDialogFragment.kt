/*
 * Shows a full-screen, top-anchored tool popup for a live room with share, skin and font entries.
 * Each entry dismisses the popup before it acts. The constructor flags decide what is shown: the
 * share row and its divider appear only for the anchor, the skin row fades when disabled, and a
 * red dot marks a changed skin unless the skin is disabled. Clicks go to the optional
 * LiveRoomStyleListener. The font entry also opens LiveRoomFontSizeDialogFragment with the stored
 * size and the same listener.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.base.stat.halfauto.IStat
import com.belnoro.android.base.utils.SPUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.newliveroom.stat.LiveRoomStat

class LiveRoomStyleDialogFragment(private val mIsAnchor: Boolean,
                                  private val hasBgSkinChanged: Boolean,
                                  private val bgSkinDisabled: Boolean,
                                  private val mStyleListener: LiveRoomStyleListener?
) : BaseDialogFragment() {
    /**
     * Each lazy lookup reads mView on first access, so it works only after onCreateView has
     * assigned the inflated layout.
     */
    private val tvLiveRoomShare: TextView by lazy {
        mView.findViewById(R.id.tv_live_room_share)
    }
    private val line1: View by lazy {
        mView.findViewById(R.id.line1)
    }
    private val rlShare: RelativeLayout by lazy {
        mView.findViewById(R.id.ll_share)
    }
    private val rlSkin: RelativeLayout by lazy {
        mView.findViewById(R.id.ll_skin)
    }
    private val rlFont: RelativeLayout by lazy {
        mView.findViewById(R.id.ll_font)
    }
    private val tvLiveRoomSkin: TextView by lazy {
        mView.findViewById(R.id.tv_live_room_skin)
    }
    private val tvLiveRoomFont: TextView by lazy {
        mView.findViewById(R.id.tv_live_room_font)
    }
    private val liveRoomToolClick: View by lazy {
        mView.findViewById(R.id.live_room_tools_click)
    }
    private val bgSkinRedDot: View by lazy {
        mView.findViewById(R.id.bg_skin_red_dot)
    }

    /**
     * Builds the statistic map sent when the skin entry is clicked.
     */
    private val stat: IStat = LiveRoomStat()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val dialog = Dialog(activity, R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        // Anchoring the window to the top, together with the full-size window set in onStart, lets
        // the layout place content from the top edge.
        val lp = window!!.attributes
        lp.gravity = Gravity.TOP
        window.attributes = lp
        return dialog
    }

    /**
     * Size and animation are set here rather than in onCreateDialog. The window is made
     * MATCH_PARENT in both directions with dimAmount 0, so the screen behind is not darkened.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog!!.window!!.setWindowAnimations(R.style.BottomIn)
        val params = dialog.window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.dimAmount = 0.0f
        dialog.window!!.attributes = params
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.live_room_style_layout, container, false)
        // For a non-anchor, both the share row and its divider are GONE, so the layout closes the
        // gap.
        rlShare.visibility = if (mIsAnchor) View.VISIBLE else View.GONE
        line1.visibility = if (mIsAnchor) View.VISIBLE else View.GONE
        rlShare.setOnClickListener {
            dismiss()
            mStyleListener?.onShareOperation()
            ClickTracker.trackViewOnClick(it)
        }
        // A tap on this view only dismisses the popup and never calls the listener.
        liveRoomToolClick.setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }
        // Only the opacity changes when disabled; the row keeps its click listener set below.
        rlSkin.alpha = if (bgSkinDisabled) 0.5f else 1.0f
        // The dot needs both flags: hasBgSkinChanged=true with bgSkinDisabled=true leaves it GONE.
        if (hasBgSkinChanged && !bgSkinDisabled) {
            bgSkinRedDot.visibility = View.VISIBLE
            positionBgSkinRedDot()
        } else {
            bgSkinRedDot.visibility = View.GONE
        }
        rlSkin.setOnClickListener {
            dismiss()
            // The statistic click is recorded before the listener is notified.
            StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|3.换肤功能|cli|live|toolpop|list|changeskin|changeskin|phid,tid"))
            mStyleListener?.onClickSkinOperation()
            ClickTracker.trackViewOnClick(it)
        }
        rlFont.setOnClickListener {
            dismiss()
            mStyleListener?.onClickFontSizeOperation()
            // The stored size is read with SPUtil and passed on together with the same listener,
            // so the font dialog reports back through it.
            LiveRoomFontSizeDialogFragment.newInstance(SPUtil.readInt("LIVEROOMFONTSIZEKEY"), mStyleListener).show(requireFragmentManager(), "")
            ClickTracker.trackViewOnClick(it)
        }
        return mView
    }

    /**
     * Runs after layout via post, and returns early while the label has no text layout. It places
     * the dot at the end of the label's first text line, half a dot past it and half a dot above
     * it, in the label's grandparent coordinates. Example: size 16, parent.left 0, label left 40,
     * bounds.right 60 gives leftMargin 0+40+60+8 = 108.
     */
    private fun positionBgSkinRedDot() {
        tvLiveRoomSkin.post {
            if (tvLiveRoomSkin.layout == null) {
                return@post
            }

            val size = resources.getDimensionPixelSize(R.dimen.x_8_00)
            val bounds = Rect()
            tvLiveRoomSkin.getLineBounds(0, bounds)

            val parent = tvLiveRoomSkin.parent as View
            val x = parent.left + tvLiveRoomSkin.left
            val y = parent.top + tvLiveRoomSkin.top

            // If the dot is not inside a RelativeLayout, its position is left unchanged.
            val lp = bgSkinRedDot.layoutParams as? RelativeLayout.LayoutParams ?: return@post
            lp.width = size
            lp.height = size
            lp.leftMargin = x + bounds.right + (size / 2)
            lp.topMargin = y + bounds.top - (size / 2)
            bgSkinRedDot.layoutParams = lp
        }
    }

    companion object {
        /**
         * The flags go straight to the constructor; nothing is put into the arguments bundle.
         */
        fun newInstance(isAnchor: Boolean,
                        hasBgSkinChanged: Boolean,
                        bgSkinDisabled: Boolean,
                        shareListener: LiveRoomStyleListener?): LiveRoomStyleDialogFragment {
            return LiveRoomStyleDialogFragment(isAnchor, hasBgSkinChanged, bgSkinDisabled, shareListener)
        }
    }

    /**
     * This popup calls the first three methods. onClickFontSize is not called here; the listener
     * is handed to the font-size dialog instead.
     */
    interface LiveRoomStyleListener {
        fun onShareOperation()
        fun onClickSkinOperation()
        fun onClickFontSizeOperation()
        fun onClickFontSize(selectFontSize: Int)
    }
}
