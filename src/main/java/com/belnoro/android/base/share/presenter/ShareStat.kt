/*
 * Sends click statistics for share actions taken outside a dialog. The static entry point creates
 * a throwaway ShareStat to reach the inherited getParam1 and the private map builder. The map
 * builder turns the share bean and media fields into a key-value map, which StatisticManager
 * receives along with the fixed event descriptor.
 */
package com.belnoro.android.base.share.presenter

import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.base.stat.halfauto.BaseStat
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.social.share.PlatformType
import com.belnoro.android.support.social.share.ShareMedia

import java.util.HashMap

class ShareStat : BaseStat() {
    companion object {
        @JvmStatic
        fun statClickNotDialog(shareBean: LocalShareBean, position: Int, shareMedia : ShareMedia) {
            ShareStat().apply {
                // fromUrl is read from the media's extraParams only when that map exists;
                // otherwise an empty string goes through getStringData.
                StatisticManager.getInstance().statClick(getParam1("2.2.6|1.分享弹窗|click|sharepop|add|list|share|sdk|target,pos,shareurl"),
                        getShareValue(shareBean, position, shareMedia.link, StringUtils.getStringData(if (shareMedia.extraParams != null) shareMedia.extraParams["fromUrl"] else ""), shareMedia.imageUrl, shareMedia.shareType))
            }
        }
    }

    private fun getShareValue(shareBean: LocalShareBean,position: Int, shareUrl: String, fromUrl: String, imageUrl: String, shareType: Int): HashMap<String, Any> {
       // Fixes isDialogShare to false, so maps built through this overload never carry an
       // isDialogShare key.
       return getShareValue(shareBean, position, shareUrl, fromUrl, false, imageUrl, shareType)
    }

    private fun getShareValue(shareBean: LocalShareBean, position: Int, shareUrl: String, fromUrl: String, isDialogShare : Boolean, imageUrl: String, shareType: Int): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // Maps the platform to a numeric code string, so QZONE gives "3", for example; any other
        // platform gives an empty target.
        val media = when(shareBean.platformType){
            PlatformType.WEIXIN -> "0"
            PlatformType.WEIXIN_CIRCLE -> "1"
            PlatformType.SINA_WB -> "2"
            PlatformType.QZONE -> "3"
            PlatformType.QQ -> "4"
            else -> ""
        }
        if (isDialogShare){
            map["isDialogShare"] = "1"
        }
        map["target"] = media
        map["pos"] = position
        map["shareUrl"] = shareUrl
        // Blank URLs are stored as empty strings rather than passed through as given.
        map["fromUrl"] = if (StringUtils.isEmptyData(fromUrl)) "" else fromUrl
        map["imageUrl"] = if (StringUtils.isEmptyData(imageUrl)) "" else imageUrl
        map["shareType"] = shareType
        return map
    }
}
