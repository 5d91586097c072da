/*
 * Callbacks for open-live interactions. The OnClick methods report taps, with an index for
 * deleting a photo and a flag for more. The OnGet methods pass back the headline, intro or
 * choice-page data.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import com.belnoro.android.base.bean.OpenLiveChoicePageBean

interface OpenLiveListener {
    fun OnClickOpenLiveAddPhoto()
    fun OnClickOpenLiveChangeCover()
    fun OnClickOpenLiveDeletePhoto(index: Int)
    fun OnClickOpenLiveHomePage()
    fun OnClickOpenLiveMore(isMore: Boolean)
    fun OnClickOpenLiveAha()
    fun OnClickOpenLiveOnDemand()
    fun OnClickOpenLiveRoomBg()

    fun OnGetOpenLiveHeadLine(headLine: String)
    fun OnGetOpenLiveIntro(intro: String)
    fun OnGetOpenLiveChoicePage(bean: OpenLiveChoicePageBean)

}
