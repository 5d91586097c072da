/*
 * Holds a setting row's name, SettingItemType and line flag, copied from the constructor into
 * mutable properties.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.bean

class MineItemBean(name: String,type:SettingItemType,isLine:Boolean) {
    var name = ""
    var type: SettingItemType = SettingItemType.SettingItemNone
    var isLine = false

    init {
        this.name = name
        this.type = type
        this.isLine = isLine
    }
}
