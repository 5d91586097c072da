package org.velbevik.newliveroom.ui.view

import com.belnoro.android.support.frame.view.AImageView
import org.velbevik.R

/**
 * Looks up aiv_second on each call; findViewById returns null if absent.
 */
internal class PhoneViewerRankViewAivSecondClosure2(
  public val view: PhoneViewerRankView,
):
    Function0<AImageView> {
  public override operator fun invoke(): AImageView = view.findViewById<AImageView>(R.id.aiv_second)
}
