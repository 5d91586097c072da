/*
 * Binds the content-selection row of the elder radio list: after the base binding, it fills a
 * nested two-column grid with the bean's recommend categories. Each cell shows the category name
 * and sizes its image to half the screen width, minus margins, at a 501:225 ratio. It also picks
 * one of eight bundled images by cycling through the cell index. Clicking a cell forwards the
 * category and the outer row position to the listener and reports the click to the tracker.
 */
package org.velbevik.radiostation.ui.adapter.eldradiostation

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.radiostation.model.localbean.ElderLocalRadioBean
import org.velbevik.radiostation.ui.ElderRadioStationListener
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean

class ElderContentSelectionDelegate : ElderZisDefault
{
    // The listener goes to ElderZisDefault and may be null, in which case clicks are only tracked.
    constructor(listener: ElderRadioStationListener?) : super(listener)

    override fun convert(holder: ViewHolder, localRadioBean: ElderLocalRadioBean, position: Int)
    {
        super.convert(holder, localRadioBean, position)

        //内容选择
        val autoRecyView2 = holder.getView<RecyclerView>(R.id.auto_recy)
        // Two columns, which matches the half-width cell sizing below.
        val mLayoutManager2 = CustomGridLayoutManager(mContext, 2, false)
        autoRecyView2.layoutManager = mLayoutManager2
        // A new adapter over recommendCategoryBeanList is created each time this row is bound.
        autoRecyView2.adapter = object :
            CommonAdapter<RecommendCategoryBean>(mContext, R.layout.elder_radio_content_selection_layout, localRadioBean.recommendCategoryBeanList)
        {
            override fun convert(holder: ViewHolder, recommendCategoryBean: RecommendCategoryBean?, subPos: Int)
            {
                // Null entries are skipped, so that cell is left as it was.
                if (recommendCategoryBean == null)
                {
                    return
                }

                holder.convertView.setOnClickListener { v ->
                    if (listener != null)
                    {
                        // This passes the outer row's position, not subPos, so every cell in this
                        // grid reports the same row index.
                        listener.onJumpRecommendCategoryDetail(recommendCategoryBean, position)
                    }
                    ClickTracker.trackViewOnClick(v)
                }

                holder.setText(R.id.tv_name, recommendCategoryBean.name)

                //宽度 高度
                val image: ImageView = holder.getView(R.id.iv_image)
                var lParames = image.layoutParams
                // For example, on a 1080 px wide screen with x_12_00 at 36 px, width = (1080 - 72)
                // / 2 = 504, and height = 504 * 225 / 501 = 226.35, truncated to 226.
                lParames.width = (ScreenSize.width - (mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_00) * 2)) / 2
                lParames.height = (lParames.width * 225.0f / 501.0f).toInt()

                var idRes = 0
                // The images cycle every eight cells: subPos 9 gives 1, which shows the second
                // image.
                when (subPos % 8)
                {
                    0 -> idRes = R.mipmap.ic_content_selection_one
                    1 -> idRes = R.mipmap.ic_content_selection_two
                    2 -> idRes = R.mipmap.ic_content_selection_three
                    3 -> idRes = R.mipmap.ic_content_selection_four
                    4 -> idRes = R.mipmap.ic_content_selection_five
                    5 -> idRes = R.mipmap.ic_content_selection_six
                    6 -> idRes = R.mipmap.ic_content_selection_seven
                    7 -> idRes = R.mipmap.ic_content_selection_eight
                }
                image?.setImageResource(idRes)

            }
        }
    }

    // This is the outer row layout, and the nested grid's recycler is looked up inside it by
    // auto_recy.
    override fun getItemViewLayoutId(): Int
    {
        return R.layout.radio_elder_content_selection_container
    }
}
