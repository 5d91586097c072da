/*
 * Shows recommended categories in a left-side list through a single delegate that reports taps to
 * ChoicenessLeftListener, whose one callback has an empty default body.
 */
package org.velbevik.brand.ui.adapter

import android.content.Context

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import org.velbevik.brand.ui.adapter.delegate.left.RecommendCategoryLeftDelegate
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean

/**
 * 精选左侧的Adapter
 */
class ChoicenessLeftAdapter(context: Context?, listener: ChoicenessLeftListener?) :
    MultiItemTypeAdapter<RecommendCategoryBean>(context, mutableListOf()) {

    init {
        addItemViewDelegate(RecommendCategoryLeftDelegate(listener))
    }


    interface ChoicenessLeftListener {

        /**
         * 左侧推荐栏目的点击
         */
        fun onClickLeftItem(
            bean: RecommendCategoryBean,
            position: Int,
            hashMap: HashMap<String, Any?>
        ) {
        }
    }

    /**
     * Appends to the current list instead of replacing it, so repeated calls keep the old entries.
     * Null or empty input is ignored, and no refresh is triggered here.
     */
    fun setData(data: List<RecommendCategoryBean>?) {
        if (data == null || data.isEmpty()) {
            return
        }
        mDatas.addAll(data)
    }
}
