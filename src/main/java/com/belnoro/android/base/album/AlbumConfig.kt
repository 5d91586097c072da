/*
 * Holds the album options with their defaults and makes them Parcelable, so they can be passed
 * between components. The secondary constructor reads the fields back in exactly the order
 * writeToParcel writes them: six ints, the nullable uploadUrl string, five booleans stored as 1 or
 * 0 ints, then the ResultReceiver. Reordering, adding or removing a field on one side without the
 * other shifts every later read. CREATOR is the hook the Parcelable framework uses to rebuild an
 * instance.
 */
package com.belnoro.android.base.album

import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver

class AlbumConfig(
    var maxNum: Int = 1,    //最大的数量
    var choiceNum: Int = 0, //默认选中的数量
    var cropWidth: Int = 1,
    var cropHeight: Int = 1,
    var actionType: Int = Album.ACTION_SELECT_UPLOAD,
    var mediaType: Int = 0,
    var uploadUrl: String? = null,
    var isCrop: Boolean = false,
    var isJumpCamera: Boolean = false,
    var isSecret: Boolean = false,    //是否隐藏
    var isIdCard: Boolean = false,
    var isIdCardFront: Boolean = false,
    var resultReceiver: ResultReceiver? = null
) : Parcelable {
    /**
     * The reads map by position onto the primary constructor's parameters, so this order must
     * match both the parameter list and writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readInt() == 1,
        source.readInt() == 1,
        source.readInt() == 1,
        source.readInt() == 1,
        source.readInt() == 1,
        source.readParcelable<ResultReceiver>(ResultReceiver::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(maxNum)
        dest.writeInt(choiceNum)
        dest.writeInt(cropWidth)
        dest.writeInt(cropHeight)
        dest.writeInt(actionType)
        dest.writeInt(mediaType)
        dest.writeString(uploadUrl)
        dest.writeInt((if (isCrop) 1 else 0))
        dest.writeInt((if (isJumpCamera) 1 else 0))
        dest.writeInt((if (isSecret) 1 else 0))
        dest.writeInt((if (isIdCard) 1 else 0))
        dest.writeInt((if (isIdCardFront) 1 else 0))
        // resultReceiver may be null. It is read back with ResultReceiver's class loader.
        dest.writeParcelable(resultReceiver, 0)
    }

    override fun describeContents(): Int {
        // A return of 0 reports that the parcel holds no file descriptors needing special
        // handling.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumConfig> = object : Parcelable.Creator<AlbumConfig> {
            // The framework calls this, and it simply delegates to the Parcel constructor.
            override fun createFromParcel(source: Parcel): AlbumConfig {
                return AlbumConfig(
                    source
                )
            }

            override fun newArray(size: Int): Array<AlbumConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
