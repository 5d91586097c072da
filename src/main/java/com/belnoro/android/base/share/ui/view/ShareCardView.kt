/*
 * Builds share-card views: the base class is a vertical LinearLayout that keeps a load-image
 * listener, and the companion factory maps a numeric card type to a concrete subclass. Callers
 * pass showCardType and optional ShareInfo to new, then may register a listener through
 * setResponse.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.belnoro.android.base.share.model.bean.ShareInfo

open class ShareCardView : LinearLayout, IShareCardView {

    /**
     * Stays null until setResponse is called, and can be cleared again by passing null.
     */
    var listener: CardLoadImageListener? = null

    /**
     * All three constructors call init, so the vertical orientation holds however the view is
     * created, in code or from XML.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
    }

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * Exposed as a static method so Java callers can use ShareCardView.new directly.
         */
        @JvmStatic
        fun new(context: Context, showCardType: Int, shareInfo: ShareInfo?): IShareCardView? {
            var iShareCardView: IShareCardView? = null

            when (showCardType) {

                // 话题
                1 -> iShareCardView =
                    if (shareInfo?.isNewsShareCard() == true) {
                        // News cards take priority; for example, type 1 with a null shareInfo or a
                        // null official falls through to TopicShareCardView.
                        NewsShareCardView(context)
                    } else if (shareInfo?.official?.let { it == "0" } == true) {
                        // Only the exact string "0" selects this view; "1" or any other value
                        // yields TopicShareCardView.
                        CommonTopicShareCardView(context)
                    } else {
                        TopicShareCardView(context)
                    }

                // 品牌
                2 -> iShareCardView = BrandShareCardView(context)

                // 热点
                3 -> iShareCardView = HotRadioShareCardView(context)

                // H5
                4 -> iShareCardView =
                    if (shareInfo?.isNewsShareCard() == true) {
                        // A null shareInfo makes the check false, so H5ShareCardView is used.
                        NewH5ShareCardView(context)
                    } else
                        H5ShareCardView(context)

                // 音频
                5 -> iShareCardView =
                    if (shareInfo?.isNewsShareCard() == true) {
                        // Outside news cards, audio reuses the topic card with its audio flag set.
                        NewsShareCardView(context)
                    } else
                        TopicShareCardView(context).setIsAudio(true)

                // 直播间
                6 -> iShareCardView = LiveRoomShareCardView(context)

                // 直播前
                7 -> iShareCardView = LivePreviewShareCardView(context)

                // 哈基米直播间
                9 -> iShareCardView = HajimiLiveRoomShareCardView(context)

                // 哈基米直播间 预览
                10 -> iShareCardView = HajimiPreviewShareCardView(context)

                // AI直播间
                11 -> iShareCardView = AILiveRoomShareCardView(context)

                // 播客专辑
                12 -> iShareCardView = PodcastAlbumShareCardView(context)

                else -> {

                }
            }

            // Null for any type without a branch, such as 8 or 0.
            return iShareCardView
        }
    }
}
