package org.velbevik.newliveroom.ui.view

import android.content.Context
import androidx.fragment.app.Fragment
import com.belnoro.android.base.extension.pushFragment
import com.alibaba.android.arouter.launcher.ARouter
import org.velbevik.newliveroom.bean.AwardDetailBean
import org.velbevik.newliveroom.ui.adapter.HajimiViewRankAdapter

/**
 * Click listener for rank rows that opens the clicked user's brand home.
 */
class PhoneViewerRankViewInitClosure4(
    private val context: Context
) : HajimiViewRankAdapter.AdapterHajimiViewerRankListener {
    override fun onClickUser(awardDetailBean: AwardDetailBean?) {
        // A null awardDetailBean passes a null brandId to the route rather than skipping
        // navigation.
        val obj = ARouter.getInstance().build("/app/toBrandHome")
            .withString("brandId", awardDetailBean?.userId)
            .navigation()
        // navigation() may return a non-Fragment or null, in which case the click does nothing.
        if (obj is Fragment) context.pushFragment(obj)
    }
}
