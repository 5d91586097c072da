package com.belnoro.android.base.utils

sealed class ConnectType(val value: Int) {

    /** 移动2G/3G/4G/5G */
    object Mobile : ConnectType(0)

    /** wifi */
    object Wifi : ConnectType(1)

    /** 无网络 */
    object None : ConnectType(-1)

    companion object {

        /**
         * value 转 Type
         *
         * @param value [ConnectType.value]
         * @return see [Mobile] [Wifi] [None]
         */
        fun convert2Type(value: Int): ConnectType {
            // Any value other than 0 or 1 falls back to None.
            return when (value) {
                Mobile.value -> Mobile
                Wifi.value -> Wifi
                else -> None
            }
        }
    }
}
