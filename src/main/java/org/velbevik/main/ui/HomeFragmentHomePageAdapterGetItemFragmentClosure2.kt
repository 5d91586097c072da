package org.velbevik.main.ui

/**
 * Forwards banner scroll position, offset and fraction unchanged.
 */
class HomeFragmentHomePageAdapterGetItemFragmentClosure2(
    private val fragment: HomeFragment
) : (Int, Int, Float) -> Unit {
    override fun invoke(position: Int, scrollX: Int, float: Float) {
        fragment.onBannerScroll(position, scrollX, float)
    }
}
