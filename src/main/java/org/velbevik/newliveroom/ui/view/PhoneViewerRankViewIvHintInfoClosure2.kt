package org.velbevik.newliveroom.ui.view

import android.widget.ImageView
import org.velbevik.R

/**
 * Looks up iv_info_hint on each call; null if absent.
 */
internal class PhoneViewerRankViewIvHintInfoClosure2(
  public val view: PhoneViewerRankView,
):
    Function0<ImageView> {
  public override operator fun invoke(): ImageView = view.findViewById<ImageView>(R.id.iv_info_hint)
}
