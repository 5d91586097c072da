/*
 * Looks up each of the eight child views of a BrandUserInfoView by resource id in the given source
 * and stores them in the target's matching fields, and unbind clears those same fields. Every
 * lookup is optional, so an id missing from the layout leaves its field null instead of failing.
 * The text passed with each id names the field in the error raised when the found view has the
 * wrong type.
 */
package org.velbevik.brand.ui.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.belnoro.android.base.view.AnimationImageView
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView

import org.velbevik.R

class `BrandUserInfoView$$ViewBinder`<T : BrandUserInfoView> : ButterKnife.ViewBinder<T> {
    /**
     * Runs after the layout is inflated into source. Each field is assigned independently, so one
     * absent id does not stop the others from being bound.
     */
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any?) {
        target.aivPortrait = finder.castView<AImageView>(finder.findOptionalView<View>(source, R.id.aiv_portrait, null),
            R.id.aiv_portrait,
            "field 'aivPortrait'")
        target.atvName = finder.castView<ATextView>(finder.findOptionalView<View>(source, R.id.atv_name, null),
            R.id.atv_name,
            "field 'atvName'")
        target.aivImageView = finder.castView<AImageView>(finder.findOptionalView<View>(source, R.id.aiv_medal, null),
            R.id.aiv_medal,
            "field 'aivImageView'")
        target.tvTime =
            finder.castView<TextView>(finder.findOptionalView<View>(source, R.id.tv_time, null), R.id.tv_time, "field 'tvTime'")
        target.llUserName =
            finder.castView<LinearLayout>(finder.findOptionalView<View>(source, R.id.ll_user_name, null), R.id.ll_user_name, "field 'llUserName'")
        target.ivSpeechBack =
            finder.castView<ImageView>(finder.findOptionalView<View>(source, R.id.iv_speech_back, null), R.id.iv_speech_back, "field 'ivSpeechBack'")
        target.ivSpeech =
            finder.castView<AnimationImageView>(finder.findOptionalView<View>(source, R.id.iv_speech, null), R.id.iv_speech, "field 'ivSpeech'")
        target.rlSpeech =
            finder.castView<RelativeLayout>(finder.findOptionalView<View>(source, R.id.rl_speech, null), R.id.rl_speech, "field 'rlSpeech'")
    }

    /**
     * Sets all eight fields to null so the target stops holding references to its child views.
     */
    override fun unbind(target: T) {
        target.aivPortrait = null
        target.atvName = null
        target.aivImageView = null
        target.tvTime = null
        target.llUserName = null
        target.ivSpeechBack = null
        target.ivSpeech = null
        target.rlSpeech = null
    }
}
