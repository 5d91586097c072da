package org.velbevik.newliveroom.ui.view

import android.widget.RelativeLayout
import org.velbevik.R

/**
 * Looks up rl_bottom on each call; findViewById returns null if absent.
 */
internal class PhoneViewerRankViewRlBottomClosure2(
  public val view: PhoneViewerRankView,
):
    Function0<RelativeLayout> {
  public override operator fun invoke(): RelativeLayout =
      view.findViewById<RelativeLayout>(R.id.rl_bottom)
}
