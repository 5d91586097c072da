/*
 * Lists the kinds of setting row; SettingItemNone is the value MineItemBean's type property holds
 * until its init block assigns the constructor's type.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.bean

enum class SettingItemType {
    SettingItemNone,
    SettingItemSettingType,
    SettingItemScanType,
    SettingItemLikeType,
    SettingItemCardCaseType,
    SettingItemPurseType,
    SettingItemAudioType,
    SettingItemTeenagerType,
    SettingItemDarkType,
    SettingItemBannedType,
    SettingItemPrivacyType,
    SettingItemPersonalType,
    SettingItemThirdType,
    SettingItemReviewType,
    SettingItemApplyType,
    SettingItemPersonalAuthManageType
}
