package com.belnoro.android.base.utils

/**
 * Oss 图片相关工具类
 */
class ImageOssUtil {

    companion object {

        /**
         * 获取模糊图片 url
         *
         * @param imageUrl: String? 原图url
         * @param r 模糊半径
         * @param s 正态分布的标准差
         * @return 图片 url
         */
        @JvmStatic
        fun getBlurImageUrl(imageUrl: String?, r: Int, s: Int) = if (imageUrl.isNullOrBlank() || !imageUrl.contains("belnoro.com")) {
            // Blank urls and urls outside belnoro.com come back unchanged. With r=10 and s=5, the
            // url gets "?x-oss-process=image/blur,r_10,s_5" appended.
            imageUrl
        } else {
            "${imageUrl}?x-oss-process=image/blur,r_${r},s_${s}"
        }

    }

}
