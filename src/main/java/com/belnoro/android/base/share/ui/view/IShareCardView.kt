package com.belnoro.android.base.share.ui.view

import android.widget.RelativeLayout
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.support.social.share.ShareMedia

interface IShareCardView {
    fun setLiveType(liveType: Int) { }

    /**
     * 图片加载成功的回调
     */
    fun setResponse(listener: CardLoadImageListener?)

    fun setHint(hintString: String?) { }

    /**
     * 设置数据
     */
    fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) { }

    /**
     * 获取卡片的布局参数
     */
    fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        // Width is MATCH_PARENT and height is WRAP_CONTENT, so the card spans its parent and
        // sizes to its content.
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        return layoutParams
    }
}
