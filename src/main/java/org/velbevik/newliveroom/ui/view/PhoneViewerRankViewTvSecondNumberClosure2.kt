package org.velbevik.newliveroom.ui.view

import android.widget.TextView
import org.velbevik.R

/**
 * Looks up tv_second_number on each call; findViewById returns null if absent.
 */
internal class PhoneViewerRankViewTvSecondNumberClosure2(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView =
      view.findViewById<TextView>(R.id.tv_second_number)
}
