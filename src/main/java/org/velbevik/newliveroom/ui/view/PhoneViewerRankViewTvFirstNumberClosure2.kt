package org.velbevik.newliveroom.ui.view

import android.widget.TextView
import org.velbevik.R

/**
 * Looks up tv_first_number on each call; findViewById returns null if absent.
 */
internal class PhoneViewerRankViewTvFirstNumberClosure2(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView =
      view.findViewById<TextView>(R.id.tv_first_number)
}
