/*
 * Describes one entry of a share or more-operations list: either a social platform target with a
 * name and icon resource, or a local action built from a MoreOperation whose type picks the icon.
 * Callers read the label through name(), check isLegalValue before offering WeChat targets, and
 * convert the platform to an integer code with getPlatformType_2(). Equality and hashing cover all
 * five constructor fields, and several of them are mutable vars.
 */
package com.belnoro.android.base.share.model.bean

import com.belnoro.android.base.R
import com.belnoro.android.support.social.share.PlatformType
import com.belnoro.android.support.social.share.SocialApi

data class LocalShareBean @JvmOverloads constructor(
    val platformType: PlatformType?,
    var mName: String? = null,
    var mResId: Int,
    var actionType: ActionType = ActionType.SHARE,
    var mop: MoreOperation? = null
) {

    companion object {
        const val DELETE_AUDIO = "音频删除"//直接引用就好。。。。。
    }

    enum class ActionType {
        SHARE,//分享
        SPECIAL_SHARE,//分享，逻辑不同
        OTHER//其它
    }

    /**
     * A plain labelled item with no platform, so isLegalValue is true and getPlatformType_2()
     * returns -1.
     */
    constructor(name: String?, resId: Int) : this(null, name, resId, ActionType.OTHER, null)

    /**
     * The icon starts at 0 and is replaced only when op.type matches one of the listed constants;
     * a null or unknown type leaves mResId at 0, and mop is assigned again here even though the
     * primary constructor left it null.
     */
    constructor(op: MoreOperation) : this(null, op.name, 0, ActionType.OTHER) {
        mop = op
        when (op.type) {
            MoreOperation.TYPE_TO_NORMAL -> //转为普通音频
                mResId = R.mipmap.ic_more_operation_to_normal
            MoreOperation.TYPE_DEL -> //删除
                mResId = R.mipmap.ic_more_operation_delete
            MoreOperation.TYPE_CANCEL_TOP -> //取消置顶
                mResId = R.mipmap.ic_more_operation_cancel_top
            MoreOperation.TYPE_CANCEL_FAVORITE -> //取消收藏
                mResId = R.mipmap.ic_more_operation_cancel_favorite
            MoreOperation.TYPE_REPORT -> //举报
                mResId = R.mipmap.ic_more_operation_report
            MoreOperation.TYPE_TO_LIVE -> //转直播
                mResId = R.mipmap.ic_more_operation_to_live
            MoreOperation.TYPE_TOP -> //置顶
                mResId = R.mipmap.ic_more_operation_to_top
            MoreOperation.TYPE_CLIP -> //剪辑
                mResId = R.mipmap.ic_more_operation_audio_clip
            MoreOperation.TYPE_FAVORITE -> //收藏
                mResId = R.mipmap.ic_more_operation_favorite
        }
    }

    /**
     * Turns a null mName into an empty string, so callers never get null.
     */
    fun name(): String {
        return if (mName == null) "" else mName!!
    }

    fun setName(name: String?) {
        mName = name
    }

    fun setResId(resId: Int) {
        mResId = resId
    }

    //微信相关平台需要已安装客户端才可用
    val isLegalValue: Boolean
        get() {
            // Only the two WeChat targets depend on an installed client; every other platform,
            // including a null one, counts as legal.
            if (platformType == PlatformType.WEIXIN || platformType == PlatformType.WEIXIN_CIRCLE) {
                return SocialApi.get().isInstalled(platformType)
            }
            return true
        }

    /**
     * Leaves out actionType and mop, so two unequal beans can print the same text.
     */
    override fun toString(): String {
        return "LocalShareBean{" +
                "mResId=" + mResId +
                ", mName='" + mName + '\'' +
                ", mPlatformType=" + platformType +
                '}'
    }

    fun getRealPlatFormType(): PlatformType? {
        return platformType
    }

    /**
     * Maps the platform to a fixed integer code, for example SINA_WB gives 5 and QZONE gives 6;
     * any other platform, or null, gives -1.
     */
    fun getPlatformType_2() =
        when (platformType) {
            PlatformType.WEIXIN -> {
                2//微信好友==>微信
            }
            PlatformType.WEIXIN_CIRCLE -> {
                3//微信朋友圈=》微信朋友圈
            }
            PlatformType.SINA_WB -> {
                5//新浪微博=》微博
            }
            PlatformType.QZONE -> {
                6//QQ空间==》QQ空间
            }
            PlatformType.QQ -> {
                7//QQ好友==》QQ
            }
            else -> {
                -1
            }
        }

    /**
     * Compares the same five fields the data class declares, and mop is compared through
     * MoreOperation.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalShareBean) return false

        if (platformType != other.platformType) return false
        if (mName != other.mName) return false
        if (mResId != other.mResId) return false
        if (actionType != other.actionType) return false
        if (mop != other.mop) return false

        return true
    }

    /**
     * Folds each field with the factor 31 and treats a null as 0; since mName, mResId, actionType
     * and mop are vars, setting them changes the hash of a bean that has already been stored.
     */
    override fun hashCode(): Int {
        var result = platformType?.hashCode() ?: 0
        result = 31 * result + (mName?.hashCode() ?: 0)
        result = 31 * result + mResId
        result = 31 * result + actionType.hashCode()
        result = 31 * result + (mop?.hashCode() ?: 0)
        return result
    }

}
