/*
 * Hosts the two guide pages in a ViewPager with a dot indicator and keeps only the visible page's
 * slide running. On each page change it calls showHide on both fragments, passing true for the
 * selected page and false for the other. It uses the instances the fragment manager holds when
 * there are any, and otherwise the fields. The screen size is refreshed when the content view is
 * set, before the pager creates the fragments that read ScreenSize.width.
 */
package org.velbevik.main.ui

import android.os.Bundle

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.listener.ActivityGroupInterface
import com.belnoro.android.support.frame.utils.ScreenSize

import org.velbevik.R
import org.velbevik.main.ui.view.CirclePageIndicator

class GuidePageActivity : FragmentActivity(),ActivityGroupInterface{
    
    private val pager by lazy { findViewById<ViewPager>(R.id.guide_viewpager) }
    private val indicator by lazy { findViewById<CirclePageIndicator>(R.id.indicator) }

    private val guide1Fragment = Guide1Fragment.newInstance()
    private val guide2Fragment = Guide2Fragment.newInstance()
    /**
     * The adapter hands out these instances; after a restore the pager keeps the restored
     * fragments, which onPageSelected looks up instead.
     */
    private val list = arrayListOf<Fragment>(guide1Fragment, guide2Fragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_page)
        // Lets the layout draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager){
            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(position: Int): Fragment {
                return list[position]
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val fragments = supportFragmentManager.fragments
                (fragments.filterIsInstance<Guide1Fragment>().firstOrNull() ?: guide1Fragment).showHide(position == 0)
                (fragments.filterIsInstance<Guide2Fragment>().firstOrNull() ?: guide2Fragment).showHide(position != 0)
            }
        })
        indicator.setViewPager(pager)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        ScreenSize.updateScreenSize(this)
    }

    /**
     * Fixed tag this activity reports through ActivityGroupInterface.
     */
    override fun getActivityGroupTag(): String {
        return "ACTIVITY_GROUP_PHONE"
    }
}
