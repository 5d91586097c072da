package org.velbevik.player.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over fixed lists. Titles must have at least as many entries as there are
 * fragments, or getPageTitle throws.
 */
class AudioFullPlayerFragmentInitUIClosure(
    private val fragments: ArrayList<Fragment>,
    private val titles: Array<String>,
    fm: FragmentManager
) :
    FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
