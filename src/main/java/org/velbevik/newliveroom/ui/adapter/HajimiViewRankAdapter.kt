/*
 * Shows a viewer ranking list with two row kinds: beans flagged empty or more get a fixed
 * placeholder layout with nothing bound, and every other bean gets an avatar, VIP badge, rank
 * number, name and contribution text. The adapter starts with its own empty list and is filled
 * only through setData. Row taps go to the optional listener and are reported to ClickTracker.
 */
package org.velbevik.newliveroom.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.Locale

import org.velbevik.R
import org.velbevik.newliveroom.bean.AwardDetailBean

class HajimiViewRankAdapter(context: Context, listener: AdapterHajimiViewerRankListener?) :
    MultiItemTypeAdapter<AwardDetailBean>(context, ArrayList<AwardDetailBean>()) {

    init {
        addItemViewDelegate(ViewerRankEmptyDelegate())
        addItemViewDelegate(ViewerRankDelegate(listener))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(arrayList: ArrayList<AwardDetailBean>) {
        mDatas.clear()
        mDatas.addAll(arrayList)
        notifyDataSetChanged()
    }

    class ViewerRankEmptyDelegate : ItemViewDelegate<AwardDetailBean> {
        override fun convert(holder: ViewHolder, item: AwardDetailBean?, pos: Int) {
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_phone_viewer_rank_empty
        }

        override fun isForViewType(item: AwardDetailBean?, position: Int): Boolean {
            // Matches exactly the beans the rank delegate rejects, so each non-null bean maps to
            // one layout, while a null bean matches neither delegate.
            return item != null && (item.isEmpty || item.isMore)
        }
    }

    class ViewerRankDelegate(private val listener: AdapterHajimiViewerRankListener?) : ItemViewDelegate<AwardDetailBean> {

        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder, item: AwardDetailBean?, position: Int) {
            // The listener is set again on each bind, so a recycled row reports the bean it shows
            // now.
            holder.convertView?.setOnClickListener {
                listener?.onClickUser(item)
                ClickTracker.trackViewOnClick(it);
            }
            val aiv = holder.getView<AImageView>(R.id.aiv_image)
            aiv.showSmallImage(item?.iconImgPath)
            holder.setVisible(R.id.iv_vip, item != null && item.isVip)
            // Rank text starts at 4, so adapter position 0 shows "4" and position 1 shows "5".
            holder.setText(R.id.tv_number, (position + 4).toString())
            holder.getView<TextView>(R.id.tv_number).paint.isFakeBoldText = true
            holder.setText(R.id.tv_name, item?.name)
            holder.setText(R.id.tv_count, String.format(Locale.CHINA, "贡献%s热度值", item?.mopiaoAmount))
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_phone_viewer_rank
        }

        override fun isForViewType(item: AwardDetailBean?, position: Int): Boolean {
            return item != null && !item.isMore && !item.isEmpty
        }
    }

    interface AdapterHajimiViewerRankListener {
        fun onClickUser(viewer: AwardDetailBean?)
    }
}
