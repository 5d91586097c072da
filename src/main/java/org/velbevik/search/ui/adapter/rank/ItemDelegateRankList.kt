/*
 * Binds search groups of type 11 into a row holding a tab strip and a ViewPager of ranking pages.
 * On each bind it colours the divider and tabs from the current DarkModeManager skin, then builds
 * a new RankPageAdapter over the fixed title list using the hosting activity's fragment manager.
 * Finally it links the tab layout to that pager. RankPageAdapter keeps one fragment per position
 * in a SparseArray, so repeated getItem calls for a position return the same fragment.
 */
package org.velbevik.search.ui.adapter.rank

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belnoro.android.base.darkMode.DarkModeManager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.search.model.local.LocalSearchGroup

class ItemDelegateRankList() : ItemViewDelegate<LocalSearchGroup> {

    /**
     * The order of these titles sets the page positions, and each title is passed to the fragment
     * of the page it labels.
     */
    private val rankNames = arrayListOf("热播节目榜", "主播星光榜", "伙伴荣耀榜", "热播歌曲榜", "人气声音榜")


    override fun isForViewType(item: LocalSearchGroup, position: Int): Boolean {
        return item.isThis(11)
    }

    override fun convert(holder: ViewHolder, item: LocalSearchGroup, position: Int) {
        holder.setBackgroundColor(R.id.line_view, DarkModeManager.getInstance().currentSkin.lineColor);
        val context = holder.convertView.context

        val rankTabLayout = holder.getView<SlidingScaleTabLayout>(R.id.navRankName)
        val rankViewPager = holder.getView<ViewPager>(R.id.vpRankPage)

        rankTabLayout.setTextSelectColor(DarkModeManager.getInstance().currentSkin.tabTextSelectColor)
        rankTabLayout.setTextUnselectColor(DarkModeManager.getInstance().currentSkin.tabTextUnselectColor)

        rankViewPager.offscreenPageLimit = 0
        // The cast requires the row's context to be a FragmentActivity, otherwise it throws
        // ClassCastException; a fresh adapter replaces the old one on every bind.
        rankViewPager.adapter = RankPageAdapter(rankNames, (context as FragmentActivity).supportFragmentManager)
        // This is called after the adapter is set because the tab layout builds its tabs from the
        // pager's adapter titles.
        rankTabLayout.setViewPager(rankViewPager)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_search_home_rank_list
    }

    class RankPageAdapter : FragmentStatePagerAdapter {

        /**
         * With this behaviour only the visible page reaches RESUMED, while other pages are held at
         * STARTED.
         */
        constructor(list: List<String>, fm: FragmentManager) : super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            this.list = list
        }

        private val list: List<String>
        /**
         * Fragments are cached by page position; entries are never removed for the adapter's
         * lifetime.
         */
        private val fragmentSparseArray = SparseArray<Fragment>()

        override fun getItem(position: Int): Fragment {
            var fragment = fragmentSparseArray[position]
            if (fragment == null) {
                fragment = RankFragmentPage.newInstance(list[position])
            }
            // This also runs on a cache hit, where it rewrites the same entry unchanged.
            fragmentSparseArray.put(position, fragment)
            return fragment
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return list[position]
        }
    }
}
