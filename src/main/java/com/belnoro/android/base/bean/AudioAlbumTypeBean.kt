/*
 * Tells whether an audio album's skin type marks it as a podcast.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

class AudioAlbumTypeBean : Serializable{

    var skinType: Int = 0
    // skinType = 1 为播客类型
    fun isPodcast(): Boolean {
        return skinType == 1
    }
}
