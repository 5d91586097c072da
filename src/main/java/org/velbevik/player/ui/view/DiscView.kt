/*
 * Shows one disc page sized from the screen width: at construction the rotation view becomes a
 * square of rotationSize and the portrait a square 276/870 of that. setData then loads the
 * portrait image when given a PlayListItem.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.widget.rotate.RotationView
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaInfo

import org.velbevik.R
import org.velbevik.databinding.ItemPlayerRotationBinding

class DiscView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val dataBinding: ItemPlayerRotationBinding = DataBindingUtil.inflate(
        LayoutInflater.from(
            context
        ), R.layout.item_player_rotation, this, true
    )

    val rotationView: RotationView = dataBinding.rotationView
    val ibLivePlay: ImageButton = dataBinding.ibLivePlay

    init {
        // On a 1080-pixel-wide screen rotationSize is 870, and the portrait below becomes 870 *
        // 276 / 870 = 276.
        dataBinding.rotationView.layoutParams.width = rotationSize
        dataBinding.rotationView.layoutParams.height = rotationSize
        // Multiplying before dividing keeps integer precision; despite its name, the value sets
        // the portrait's width and height.
        val padding = rotationSize * 276 / 870
        dataBinding.aivPortrait.layoutParams.width = padding
        dataBinding.aivPortrait.layoutParams.height = padding
    }

    /**
     * A null or non-PlayListItem argument changes nothing.
     */
    fun setData(mediaInfo: MediaInfo?) {
        if(mediaInfo is PlayListItem) {
            val item = mediaInfo
            dataBinding.aivPortrait.showSmallImage(item.showImage)
        }
    }

    companion object {
        /**
         * Computed once, when the companion is first used, from ScreenSize.width at that moment.
         */
        val rotationSize: Int = (ScreenSize.width * 80.56 / 100).toInt()
    }

}
