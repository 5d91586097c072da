/*
 * Collects album options through chained setters, each of which writes into one AlbumConfig and
 * returns the same Album, then start() opens a single screen built from that config. When isIdCard
 * is set, start() pushes TakeIdCardFragment; otherwise it creates and pushes AlbumFragment.
 * Setters are meant to be called before start(), because start() is the point where the config is
 * handed to the chosen fragment's newInstance. The companion object also holds static filters and
 * a visibility flag that every Album instance shares.
 */
package com.belnoro.android.base.album

import android.content.Context
import android.os.ResultReceiver

import com.belnoro.android.base.album.ui.AlbumFragment
import com.belnoro.android.base.camera.TakeIdCardFragment
import com.belnoro.android.base.extension.pushFragment

/**
 * 相册入口 构建配置后打开相册或证件照拍摄页面
 */
class Album(val context: Context) {
    /**
     * Every setter writes into this one object, and the setters called before start() are the ones
     * that reach the chosen fragment.
     */
    private val config = AlbumConfig()
    /**
     * Only the album path sets this field; the id-card path leaves it null.
     */
    private var albumFragment: AlbumFragment? = null

    /**
     * 开始操作
     */
    fun start() {
        // isIdCard overrides every other option here. When it is true, AlbumFragment is never
        // created, and options such as maxNum or isCrop reach only TakeIdCardFragment, through the
        // same config.
        if (config.isIdCard) {
            showTakeIdCard()
        } else {
            showAlbum()
        }
    }

    private fun showAlbum() {
        albumFragment = AlbumFragment.newInstance(config)
        // The !! cannot fail, because the field was assigned on the line before.
        context.pushFragment(albumFragment!!)
    }

    private fun showTakeIdCard() {
        context.pushFragment(TakeIdCardFragment.newInstance(config))
    }

    /**
     * 最大数目
     */
    fun setMaxNum(maxNum: Int): Album {
        config.maxNum = maxNum
        return this
    }

    /**
     * 默认选中
     */
    fun setChoiceNum(choiceNum: Int): Album {
        config.choiceNum = choiceNum
        return this
    }

    /**
     * 剪裁 尺寸
     */
    fun setCropWidth(cropWidth: Int): Album {
        config.cropWidth = cropWidth
        return this
    }

    fun setCropHeight(cropHeight: Int): Album {
        config.cropHeight = cropHeight
        return this
    }

    /**
     * 选择 后 操作 详情见常量 ACTION
     */
    fun setActionType(actionType: Int): Album {
        config.actionType = actionType
        return this
    }

    /**
     * 媒体类型
     */
    fun setMediaType(mediaType: Int): Album {
        config.mediaType = mediaType
        return this
    }

    /**
     * 上传地址 选择上传有效
     */
    fun setUploadUrl(uploadUrl: String?): Album {
        config.uploadUrl = uploadUrl
        return this
    }

    /**
     * 剪裁
     */
    fun setCrop(crop: Boolean): Album {
        config.isCrop = crop
        return this
    }

    /**
     * 是否能跳转到照相页面
     */
    fun setJumpCamera(jumpCamera: Boolean): Album {
        config.isJumpCamera = jumpCamera
        return this
    }

    /**
     * 是否隐藏
     * 默认 false 不隐藏
     */
    fun setSecret(isSecret: Boolean): Album {
        config.isSecret = isSecret
        return this
    }

    /**
     * 是否是证件照
     */
    fun setIdCard(isIdCard: Boolean): Album {
        config.isIdCard = isIdCard
        return this
    }

    /**
     * 是否是身份证正面
     */
    fun setIdCardFront(isIdCardFront: Boolean): Album {
        config.isIdCardFront = isIdCardFront
        return this
    }

    /**
     * 数据回执
     */
    fun setResultReceiver(resultReceiver: ResultReceiver): Album {
        config.resultReceiver = resultReceiver
        return this
    }

    companion object {
        /**
         * The RESULT_CODE_* values are numeric result codes. The ACTION_* values are for
         * actionType, and ACTION_SELECT_UPLOAD (0) is the AlbumConfig default.
         */
        const val RESULT_CODE_SELECT_CAMERA = 1
        const val RESULT_CODE_SELECT_GALLERY = 2
        const val RESULT_CODE_UPLOAD_SUCCESS = 3
        const val RESULT_CODE_UPLOAD_NOTHING = 4
        const val ACTION_SELECT_UPLOAD = 0
        const val ACTION_SELECT_ONLY = 1

        /**
         * These fields are static state for the whole process, kept apart from AlbumConfig. They
         * are not written to the Parcel, and changing them affects every Album.
         */
        @JvmField
        var filterVisibility = false
        @JvmField
        var sDurationFilter: Filter<Long>? = null
        @JvmField
        var sMimeFilter: Filter<String>? = null
        @JvmField
        var sSizeFilter: Filter<Long>? = null

        /**
         * Gives Java callers a static entry point, so they can write Album.of(context) and then
         * chain setters.
         */
        @JvmStatic
        fun of(context: Context): Album {
            return Album(context)
        }
    }
}
