/*
 * Shows a list of danmu bubbles that repeats endlessly once it has data. Every adapter position is
 * wrapped onto the real list with a modulo. A single delegate styles each bubble from six parallel
 * text-colour and background lists. These lists are reversed when isFirst is false, so two
 * adapters fed the same data start their colour cycles from opposite ends. setDatas passes the new
 * data size on to the delegate after the base class stores the list.
 */
package org.velbevik.recommendhome.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.LiveDanmuBean

class HajimiInnerDanmuAdapter(context: Context, data: ArrayList<LiveDanmuBean>, val isFirst:Boolean) :
    MultiItemTypeListAsycAdapter<LiveDanmuBean>(context, data) {

    /**
     * Kept parallel to bgList: the same index pairs a text colour with its background drawable, so
     * both lists must keep the same length and order.
     */
    private val textColorList = ArrayList<Int>()
    private val bgList = ArrayList<Int>()

    private var delegate: LiveDanmuDelegate? = null
    init {
        textColorList.add(Color.parseColor("#453201"))
        textColorList.add(Color.parseColor("#453201"))
        textColorList.add(Color.parseColor("#3A4501"))
        textColorList.add(Color.parseColor("#012845"))
        textColorList.add(Color.parseColor("#210145"))
        textColorList.add(Color.parseColor("#5F4F28"))

        bgList.add(R.drawable.bg_feed_live_danmi_1)
        bgList.add(R.drawable.bg_feed_live_danmi_2)
        bgList.add(R.drawable.bg_feed_live_danmi_3)
        bgList.add(R.drawable.bg_feed_live_danmi_4)
        bgList.add(R.drawable.bg_feed_live_danmi_5)
        bgList.add(R.drawable.bg_feed_live_danmi_6)

        // Both lists are reversed together so that their pairing by index is kept.
        if (!isFirst){
            textColorList.reverse()
            bgList.reverse()
        }

        delegate = LiveDanmuDelegate(textColorList, bgList)
        // The delegate is kept in a field so setDatas can update its size later.
        addItemViewDelegate(delegate!!)
    }

    // The list repeats endlessly, so positions wrap around the data size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty data set reports no items, so binding never divides by zero.
        convert(holder, mDatas[position % mDatas.size])
    }

    /**
     * Wraps the position in the same way as binding; for example, position 13 over 5 items
     * resolves to item 3.
     */
    override fun getItemViewType(position: Int): Int {
        val truePos = position % mDatas.size
        return mItemViewDelegateManager.getItemViewType(mDatas[truePos], truePos)
    }

    /**
     * The base class stores the list first, so the size read from mDatas here is the new one.
     */
    override fun setDatas(datas: MutableList<LiveDanmuBean>?) {
        super.setDatas(datas)
        delegate?.size = mDatas.size
    }

    override fun getItemCount(): Int {
        // Reports an effectively endless count once data exists; the real items repeat through
        // the modulo in binding.
        return if (mDatas.isEmpty()) 0 else Int.MAX_VALUE
    }

    class LiveDanmuDelegate(private val textColorList: ArrayList<Int>, private val bgList: ArrayList<Int>) : ItemViewDelegate<LiveDanmuBean> {

        var size = 0

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_hajimi_danmu
        }

        override fun isForViewType(item: LiveDanmuBean?, position: Int): Boolean {
            return true
        }

        override fun convert(holder: ViewHolder?, t: LiveDanmuBean?, position: Int) {
            val rlDanmu = holder?.getView<RelativeLayout>(R.id.rl_danmu)
            val aivDanmu = holder?.getView<AImageView>(R.id.aiv_danmu)
            val tvDanmu = holder?.getView<TextView>(R.id.tv_danmu)

            // The style index cycles through the six entries by position; for example, position 8
            // gives index 2, the third colour and background, counted from the reversed end when
            // isFirst is false.
            val pos = position % bgList.size

            tvDanmu?.setTextColor(textColorList[pos])
            rlDanmu?.setBackgroundResource(bgList[pos])
            tvDanmu?.text = t?.reply
            // A null or empty avatar path falls back to the default face resource; otherwise the
            // avatar is loaded as a small image from the path.
            if (TextUtils.isEmpty(t?.getuImgPath())){
                aivDanmu?.setActualImageResource(R.mipmap.pic_default_face)
            }else{
                aivDanmu?.showSmallImage(t?.getuImgPath())
            }
        }
    }
}
