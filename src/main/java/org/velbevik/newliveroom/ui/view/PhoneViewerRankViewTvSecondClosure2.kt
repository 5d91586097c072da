package org.velbevik.newliveroom.ui.view

import android.widget.TextView
import org.velbevik.R

/**
 * Looks up tv_second on each call; null if absent.
 */
internal class PhoneViewerRankViewTvSecondClosure2(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView = view.findViewById<TextView>(R.id.tv_second)
}
