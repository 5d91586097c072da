package com.belnoro.android.base.oss

/**
 * 上传场景: the first folder of the object key in the bucket.
 */
enum class SceneType(val dir: String) {
    /** 用户上传的素材 (图片、证件照) */
    S4("s4")
}
