/*
 * Serves a ViewPager from parallel fragment and title lists, which must stay the same length and
 * index-aligned. Pages are matched by fragment identity rather than by position, so after entries
 * are removed, notifyDataSetChanged makes the pager drop the fragments that are gone.
 */
package org.velbevik.player.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class AudioPlayerPagerAdapter constructor(
        private val fm: FragmentManager,
        private val fragments: ArrayList<Fragment>,
        private val titles: ArrayList<String>
) : FragmentPagerAdapter(fm) {

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int) = titles[position]

    /**
     * An identity-based id keeps a new fragment at a reused position from being mistaken for the
     * one stored under the old id.
     */
    override fun getItemId(position: Int) = System.identityHashCode(fragments[position]).toLong()

    override fun getItemPosition(`object`: Any): Int {
        val index = fragments.indexOf(`object`)
        return if (index < 0) PagerAdapter.POSITION_NONE else index
    }

    fun deletePage(index: Int) {
        fragments.removeAt(index)
        titles.removeAt(index)
        notifyDataSetChanged()
    }

    fun clearFragments() {
        kotlin.run loop@{
            (fragments.size - 1 downTo 0).map {
                val fragment: Fragment = fragments[it]
                fragments.remove(fragment)
                removeFragmentInternal(fragment)
            }
            notifyDataSetChanged()
            return@loop
        }
    }

    private fun removeFragmentInternal(fragment: Fragment) {
        fm.beginTransaction().run {
            remove(fragment)
            commitNowAllowingStateLoss()
        }
    }
}
