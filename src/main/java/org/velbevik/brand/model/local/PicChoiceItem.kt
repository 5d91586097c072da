/*
 * Holds one picture-choice entry: an integer type tag from the companion constants plus an
 * optional album file, and the entry is Serializable.
 */
package org.velbevik.brand.model.local

import com.belnoro.android.base.album.AlbumFile

import java.io.Serializable

data class PicChoiceItem @JvmOverloads constructor(var type:Int, var albumFile:AlbumFile? = null) : Serializable{
    companion object {
        const val IMAGE = 0
        const val VIDEO = 1
        const val ADD_PIC = 2
        const val CHOICE_PIC= 3
        const val CREATE_CALENDAR =  4 //创建日历照片
        const val CHOICE_CALENDAR =  5 //添加日历照片
        const val CHOICE_VIDEO =  6
    }
}
