package org.velbevik.newliveroom.ui.view

import android.widget.RelativeLayout
import org.velbevik.R

/**
 * Looks up rl_third on each call; findViewById returns null if absent.
 */
internal class PhoneViewerRankViewRlThirdClosure2(
  public val view: PhoneViewerRankView,
):
    Function0<RelativeLayout> {
  public override operator fun invoke(): RelativeLayout =
      view.findViewById<RelativeLayout>(R.id.rl_third)
}
