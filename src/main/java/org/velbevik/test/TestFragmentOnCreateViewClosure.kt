package org.velbevik.test

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.belnoro.android.support.frame.utils.ToastUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R

/**
 * 测试按钮列表：点击后提示名称并执行对应操作
 */
class TestFragmentOnCreateViewClosure internal constructor(activity: FragmentActivity, dataList: ArrayList<Pair<String, () -> Unit>>) :
    CommonAdapter<Pair<String, () -> Unit>>(activity, R.layout.item_test, dataList) {

    /**
     * Each row shows the pair's name. A click shows the name as a toast, runs the paired action,
     * then reports the click to ClickTracker.
     */
    override fun convert(holder: ViewHolder, item: Pair<String, () -> Unit>, position: Int) {
        holder.setText(R.id.btn_name, item.first)
        holder.setOnClickListener(R.id.btn_name, View.OnClickListener { v ->
            ToastUtil.showToast(mContext, item.first)
            // If the action throws, the click is never tracked.
            item.second.invoke()
            ClickTracker.trackViewOnClick(v)
        })
    }

}
