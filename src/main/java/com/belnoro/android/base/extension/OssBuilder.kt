/*
 * Builds an image URL by adding processing segments to url one at a time; each method returns the
 * builder so calls can be chained. Segments are added in call order, so the order of calls sets
 * the order of the operations in the URL. When url is null, every method leaves it null.
 */
package com.belnoro.android.base.extension

/**
 * OSS 图片处理参数拼接
 */
data class OssBuilder(
    var originUrl: String? = null,
    var url: String? = null
) {
    /**
     * 缩放到指定大小
     * width:  图片宽度设置
     * height: 图片高度设置
     */
    @JvmOverloads
    fun resize(width: Int = 0, height: Int = 0): OssBuilder {
        // A size is added only when at least one side is set; for example resize(300) gives
        // "/resize,w_300,h_0".
        if (width == 0 && height == 0){
            return this
        }

        url = url?.append("/resize,w_$width,h_$height")

        return this
    }

    /**
     * 从中心点进行裁剪
     */
    @JvmOverloads
    fun resizeFill(width: Int = 0, height: Int = 0): OssBuilder {
        if (width == 0 && height == 0){
            return this
        }

        // Same rule as resize, plus fill mode and limit_0 in the segment.
        url = url?.append("/resize,w_$width,h_$height,m_fill,limit_0")

        return this
    }

    /**
     * 模糊度
     * r: 高斯模糊半径
     * s: 高斯模糊标准差
     */
    @JvmOverloads
    fun blur(blurR: Int = 0, blurS: Int = 0): OssBuilder {
        // Skipped only when both radius and standard deviation are 0.
        if (blurR == 0 && blurS == 0){
            return this
        }

        url = url?.append("/blur,r_$blurR,s_$blurS")

        return this
    }

    /**
     * 格式转换
     */
    fun format(format: String?): OssBuilder {
        if (format != null){
            url = url?.append("/format,$format")
        }

        return this
    }

    /**
     * 圆角
     */
    fun roundedCorners(radius: Int?): OssBuilder {
        if (radius!= null){
            url = url?.append("/rounded-corners,r_$radius")
        }

        return this
    }

    /**
     * 获取图片信息
     */
    fun info(): OssBuilder {
        // Replaces the processing URL with the result of ossInfoUrl() instead of adding a segment.
        url = url?.ossInfoUrl()

        return this
    }
}
