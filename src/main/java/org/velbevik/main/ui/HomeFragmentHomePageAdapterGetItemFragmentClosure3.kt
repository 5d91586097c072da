package org.velbevik.main.ui

/**
 * Forwards the recommend scroll value to the fragment.
 */
class HomeFragmentHomePageAdapterGetItemFragmentClosure3(
    private val fragment: HomeFragment
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        fragment.onRecommendScroll(value)
    }
}
