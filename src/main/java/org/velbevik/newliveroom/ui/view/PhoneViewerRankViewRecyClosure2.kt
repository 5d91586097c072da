package org.velbevik.newliveroom.ui.view

import androidx.recyclerview.widget.RecyclerView
import org.velbevik.R

/**
 * Looks up recy on each call; findViewById returns null if absent.
 */
internal class PhoneViewerRankViewRecyClosure2(
  public val view: PhoneViewerRankView,
):
    Function0<RecyclerView> {
  public override operator fun invoke(): RecyclerView = view.findViewById<RecyclerView>(R.id.recy)
}
