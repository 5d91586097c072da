/*
 * Personal-information categories that select which data the detail page loads.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo

enum class PersonalInfoType {
    USER_INFO, USER_ACTION_INFO, DEVICE_INFO
}
