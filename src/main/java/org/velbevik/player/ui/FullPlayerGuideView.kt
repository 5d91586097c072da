/*
 * Shows a full-screen guide overlay over a RelativeLayout at most until its shared-preferences
 * flag is set. `tryShow` checks the flag, builds the view, sizes it for the old or new player and
 * adds it to the parent. Constructing the view sets the flag, and a tap removes the overlay from
 * the parent that `tryShow` recorded.
 */
package org.velbevik.player.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.databinding.LayoutPlayerFullGuideBinding

class FullPlayerGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {
    /**
     * The layout is inflated and attached to this view immediately.
     */
    private val dataBinding: LayoutPlayerFullGuideBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_player_full_guide,
            this,
            true
        )
    /**
     * `middleImgView` and `ivMiddle` refer to the same image view from the binding.
     */
    private val middleImgView: ImageView = dataBinding.ivMiddle
    private var parentView: RelativeLayout? = null
    private val bgTop = dataBinding.bgTop
    private val ivMiddle = dataBinding.ivMiddle

    init {
        val mediaAgent = MediaManager.sharedInstance().mediaContext?.mediaAgent
        val item: PlayListItem? = mediaAgent?.currentMediaInfo as? PlayListItem
        // The top band gets the 64 dimension only when the current item has a non-empty
        // `hotMusicUrl`; otherwise its height is 0.
        bgTop.layoutParams.height =
            if (!TextUtils.isEmpty(item?.hotMusicUrl)) resources.getDimensionPixelOffset(
                R.dimen.x_64_00
            ) else 0

        // The image height scales with screen width by 1343/1125 using integer math. For example,
        // a width of 1080 gives 1450440 / 1125 = 1289 pixels.
        ivMiddle.layoutParams.height = ScreenSize.width * 1343 / 1125

        // If the view was built without `tryShow`, `parentView` is null and a tap only records the
        // click.
        setOnClickListener {
            parentView?.removeView(this@FullPlayerGuideView)
            ClickTracker.trackViewOnClick(it)
        }

        // The flag is written on construction, so creating the view marks the guide as seen even
        // if it is never added to a parent.
        SPUtil.write("FullPlayerGuideView", true)
    }

    companion object {
        fun tryShow(parentView: RelativeLayout, isNewPlayer: Boolean) {
            // The overlay is built only while the preference flag is not set.
            if (!SPUtil.readBoolean("FullPlayerGuideView")) {
                val guideView =
                    FullPlayerGuideView(
                        parentView.context
                    )
                guideView.parentView = parentView
                guideView.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )

                // For the new player, these heights replace the ones set in `init`: the status-bar
                // height for the top band and a fixed dimension for the image.
                if (isNewPlayer) {
                    guideView.bgTop.layoutParams.height =
                        ScreenSize.getStatusHeight()
                    guideView.ivMiddle.layoutParams.height =
                        guideView.getResources().getDimensionPixelOffset(R.dimen.x_445_67)
                }

                // The image resource is picked after sizing, and the view is added to the parent
                // last.
                guideView.middleImgView.setImageResource(if (isNewPlayer) R.mipmap.bg_full_new_player_guide else R.mipmap.bg_full_player_guide)
                parentView.addView(guideView)
            }
        }
    }
}
