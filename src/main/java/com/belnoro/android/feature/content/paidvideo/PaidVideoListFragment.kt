/*
 * Shows the media agent's current playlist in a bottom dialog that slides in and, on close, slides
 * out before dismissing. onCreate fills videoList and builds the adapter, which onCreateView then
 * attaches and scrolls to index, so index must be set before the view is created. Row clicks
 * arrive through PaidVideoListAdapter.Listener. Items that cannot be previewed close the dialog at
 * once and go to onPaidVideoNotFree. All others play the exit animation and go to onClickVideoItem
 * of VideoListPlayListener.
 */
package com.belnoro.android.feature.content.paidvideo

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.feature.content.R
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

class PaidVideoListFragment : BaseDialogFragment(), PaidVideoListAdapter.Listener {
    private val recy by lazy { mView.findViewById<RecyclerView>(R.id.recy) }
    private val ivClose by lazy { mView.findViewById<ImageView>(R.id.iv_close) }
    private val topView by lazy { mView.findViewById<View>(R.id.top_view) }
    /**
     * Set by the first outAni call and never cleared, so the exit animation and dismiss run only
     * once.
     */
    private var aniStart = false

    var videoListAdapter: PaidVideoListAdapter? = null
    var videoListPlayListener: VideoListPlayListener? = null

    companion object {
        fun newInstance(): PaidVideoListFragment {
            return PaidVideoListFragment()
        }
    }

    /**
     * Handed to the adapter by reference in onCreate, so the adapter reads this same list.
     */
    var videoList = arrayListOf<PlayListItem>()
    /**
     * Read only in onCreateView, and only when videoList has rows, so it must be set before then
     * to take effect.
     */
    var index = -1
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        val dialog = Dialog(mContext, R.style.Translucent_NoTitle)
        // Outside taps do not close the dialog; the close button and the top view close it through
        // outAni instead.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog == null || dialog.window == null) {
            return
        }
        val window = dialog.window
        val attributes = window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.dimAmount = 0.0f
        // Height covers the screen plus the status bar, so the dialog spans the whole display
        // behind the list panel.
        attributes.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext)
        attributes.flags = (0x20 //FLAG_NOT_TOUCH_MODAL
                or 0x100 //FLAG_LAYOUT_IN_SCREEN
                or 0x200 //FLAG_LAYOUT_NO_LIMITS
                or 0x400) //FLAG_FULLSCREEN
        dialog.window!!.attributes = attributes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ListUtil.exist(MediaManager.sharedInstance().mediaContext?.mediaAgent?.playList)) {
            videoList.addAll(MediaManager.sharedInstance().mediaContext?.mediaAgent?.playList!! as Collection<PlayListItem>)
            // The adapter exists only in this branch; on an empty playlist popFragment runs and
            // videoListAdapter stays null.
            videoListAdapter = PaidVideoListAdapter(mContext, videoList, this)
        } else {
            popFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_layout_paid_video_list, null)
        initView()
        val animation = AnimationUtils.loadAnimation(context, R.anim.spot_dialog_enter)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        mView.animation = animation
        recy.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recy.isNestedScrollingEnabled = true
        recy.adapter = videoListAdapter
        if (ListUtil.exist(videoList)) {
            recy.scrollToPosition(index)
        }
        val params = topView.layoutParams as RelativeLayout.LayoutParams
        // The top view fills what is left above the list panel. For example, a 2000 px screen with
        // an 80 px status bar and offsets summing to 500 px gives 1580 px. Tapping it closes the
        // dialog.
        params.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext) - resources.getDimensionPixelOffset(R.dimen.x_400_00) - resources.getDimensionPixelOffset(R.dimen.x_42_00)
        topView.layoutParams = params
        return mView
    }

    private fun initView() {
        ivClose.setOnClickListener {
            outAni()
            ClickTracker.trackViewOnClick(it)
        }
        topView.setOnClickListener {
            outAni()
            ClickTracker.trackViewOnClick(it)
        }
    }

    override fun onClickVideoItem(playListItem: PlayListItem?) {
        if (playListItem != null) {
            if (!playListItem.isSecret) {
                // Only a non-secret item with canAudition "0" is blocked: the dialog closes
                // without the exit animation, a toast shows, and onPaidVideoNotFree gets the item.
                if (playListItem.canAudition == "0") {
                    dismissAllowingStateLoss()
                    ToastUtil.showToast(mContext, "该视频不支持试看")
                    videoListPlayListener?.onPaidVideoNotFree(playListItem)
                    return
                }
            }
        }
        // Every other case, a null item included, plays the exit animation and forwards the item.
        outAni()
        videoListPlayListener?.onClickVideoItem(playListItem)
    }

    private fun outAni() {
        if (aniStart) return
        aniStart = true
        val animation = AnimationUtils.loadAnimation(context, R.anim.spot_dialog_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                dismiss()
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        // Clears the enter animation before the exit animation replaces it; dismiss runs from
        // onAnimationEnd.
        mView.clearAnimation()
        mView.animation = animation
    }

    interface VideoListPlayListener {
        fun onClickVideoItem(playListItem: PlayListItem?)

        fun onPaidVideoNotFree(playListItem: PlayListItem?)
    }
}
