/*
 * Binds each RecommendCategoryBean of the left-hand category list to the item_left_choiceness row
 * layout. A footer bean hides the row content and gets a taller row that ignores taps. Any other
 * bean shows its name, styled as selected or unselected. Taps on unselected rows pass the bean,
 * its position and a tracking map to the listener, which decides how the selection changes.
 */
package org.velbevik.brand.ui.adapter.delegate.left

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.stat.agent.ClickAgent
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.brand.ui.adapter.ChoicenessLeftAdapter
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean

/**
 * The listener may be null, and then taps are only recorded by ClickTracker.
 */
class RecommendCategoryLeftDelegate(private val listener: ChoicenessLeftAdapter.ChoicenessLeftListener?) : ItemViewDelegate<RecommendCategoryBean> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_left_choiceness
    }

    /**
     * Accepts every bean at every position, so no item is left to another view type.
     */
    override fun isForViewType(item: RecommendCategoryBean, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder, item: RecommendCategoryBean?, position: Int) {
        val leftContentView = holder.getView<RelativeLayout>(R.id.left_contentView)
        val itemTitle = holder.getView<TextView>(R.id.item_choicecness_title)
        val selectIv = holder.getView<ImageView>(R.id.item_choiceness_img)
        val selectBg = holder.getView<ImageView>(R.id.item_choiceness_select_bg)
        val itemBg = holder.getView<RelativeLayout>(R.id.item_choiceness_bg)
        // The same params object is changed and then assigned back to itemBg, so the new height is
        // applied to the view.
        val layoutParams = itemBg.layoutParams as RelativeLayout.LayoutParams
        // The selection background comes from the current skin on every bind, so a skin change
        // shows up once the row is bound again.
        selectBg.setImageResource(DarkModeManager.getInstance().currentSkin.choicenessSelectImgResId)
        // A null item leaves the recycled row as its previous bind left it.
        item?.run {
            if (item.isFooter) {
                leftContentView?.visibility = View.GONE
                // Holders are recycled, so a footer that reuses a category row would otherwise
                // keep that row's tap handler.
                holder.convertView.setOnClickListener(null)
                layoutParams.height = holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_150_00);
                itemBg.layoutParams = layoutParams
            } else {
                leftContentView?.visibility = View.VISIBLE
                layoutParams.height = holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_67_00);
                itemTitle?.text = item.name
                // Both branches set visibility, color, size and boldness, so a recycled row never
                // keeps the previous item's selected look.
                if (item.selected) {
                    selectIv?.visibility = View.VISIBLE
                    selectBg?.visibility = View.VISIBLE
                    itemTitle?.setTextColor(Color.parseColor("#E7A000"))
                    itemTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTitle.resources.getDimensionPixelSize(R.dimen.x_18_00).toFloat())
                    itemTitle?.paint?.isFakeBoldText = true
                } else {
                    selectIv?.visibility = View.GONE
                    selectBg?.visibility = View.GONE
                    itemTitle?.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
                    itemTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTitle.resources.getDimensionPixelSize(R.dimen.x_15_00).toFloat())
                    itemTitle?.paint?.isFakeBoldText = false
                }
                itemBg.layoutParams = layoutParams
                holder.convertView.setOnClickListener() { view ->
                    if (item.selected == true) {
                        ClickTracker.trackViewOnClick(view)
                        return@setOnClickListener
                    }
                    val map = HashMap<String, Any?>()
                    map["btn_name"] = ClickAgent.getViewClickId(holder.convertView)
                    map["location"] = this@RecommendCategoryLeftDelegate.javaClass.simpleName
                    listener?.onClickLeftItem(item, position, map)
                    ClickTracker.trackViewOnClick(view)
                }
            }
        }

    }
}
