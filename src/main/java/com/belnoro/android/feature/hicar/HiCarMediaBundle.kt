/*
 * Builds the extras Bundle that HiCarMediaService puts on its MediaSession to style the HiCar
 * media UI. genStyle fills an inner UI_STYLE bundle with fixed style values, two decoded bitmaps
 * and the tab list from genTabItems, then wraps it in an outer bundle flagged FOR_HICAR. Both
 * functions are extensions on the service so they can read its resources.
 */
package com.belnoro.android.feature.hicar

import android.graphics.BitmapFactory
import android.media.MediaDescription
import android.media.session.MediaSession
import android.os.Bundle

import com.belnoro.android.feature.R

/**
 * 华为车控的 Extras 信息，可用来配置一些华为车控的默认样式
 */
fun HiCarMediaService.genStyle(): Bundle {
    // Inner bundle: every style key goes here, and only the finished bundle is nested into the
    // returned one.
    val bundle = Bundle()
    val tabStyle = genTabItems()
    bundle.putParcelableArrayList("hicar.media.bundle.TABS_STYLE", tabStyle)
    // 车机上播放图标的高亮色
    bundle.putInt("hicar.media.bundle.LOGO_HIGH_LIGHT_COLOR", 0xFFFF8400.toInt())
    // 播放器封面样式
    bundle.putInt("hicar.media.bundle.ALBUM_IMAGE_STYLE", 0)
    bundle.putInt("hicar.media.bundle.SUB_TITLE_STYLE", 1)
    bundle.putInt("hicar.media.bundle.THIRD_TITLE_STYLE", 0)
    // 节目单标题是否可点
    bundle.putInt("hicar.media.bundle.TITLE_LINKABLE", 0)
    // 节目列表的每页数
    bundle.putInt("hicar.media.bundle.PAGE_SIZE", 20)
    // Unlike the int style keys around it, this value is stored as a String.
    bundle.putString("hicar.media.bundle.DETAIL_PAGE_STYLE", "1")
    // 默认图标
    val defaultIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_hi_car_default)
    bundle.putParcelable("hicar.media.bundle.DEFAULT_ICON_BITMAP", defaultIcon)
    // 圆形图标
    val circleIcon = BitmapFactory.decodeResource(resources, R.mipmap.app_logo)
    bundle.putParcelable("hicar.media.bundle.APP_CIRCLE_ICON_BITMAP", circleIcon)

    // 最终的 ExtraStyle
    val extraStyle = Bundle()
    extraStyle.putBoolean("hicar.media.bundle.FOR_HICAR", true)
    extraStyle.putBundle("hicar.media.bundle.UI_STYLE", bundle)
    return extraStyle
}

/** 生成默认首页第一级列表
 * */
private fun HiCarMediaService.genTabItems(): ArrayList<MediaSession.QueueItem> {
    // The three lists are read by the same index, so they must keep the same length and order; the
    // loop bound 0..2 assumes exactly three entries.
    val titles = arrayListOf("精选", "听广播", "我的")
    val mediaIds = arrayListOf(
        "AJMD_tab_精选",
        "AJMD_tab_听广播",
        "AJMD_tab_我的"
    )
    val iconIds = arrayListOf(
        R.mipmap.ic_hicar_recommend,
        R.mipmap.ic_hicar_radio,
        R.mipmap.ic_hi_car_mine
    )

    val tabItems: ArrayList<MediaSession.QueueItem> = ArrayList(3)
    // Only the second tab (i == 1) gets HAS_CHILD 0, while tabs 0 and 2 get 1.
    for (i in 0..2) {
        // 区分是否为 tab
        val description = Bundle()
        // 是否为列表
        description.putInt("hicar.media.bundle.IS_MUSIC", 1)
        // 是否有子节目列表
        description.putInt("hicar.media.bundle.HAS_CHILD", if (i == 1) 0 else 1)
        description.putInt("hicar.media.bundle.HAS_CHILD", if (i == 1) 0 else 1)
        // 是否为列表模式
        description.putInt("hicar.media.bundle.GRIDLIST_STYLE", 1)
        // index 样式
        description.putInt("hicar.media.bundle.INDEX_STYLE", 1)
        // 行数样式
        description.putInt("hicar.media.bundle.LINE_STYLE", 0)
        // 样式
        val extraStyle = Bundle()
        extraStyle.putParcelable("hicar.media.bundle.PATTERN_STYLE", description)
        // 生成第一级
        val item1 = MediaDescription.Builder()
            .setMediaId(mediaIds[i])
            .setTitle(titles[i])
            .setIconBitmap(BitmapFactory.decodeResource(resources, iconIds[i]))
            .setExtras(extraStyle)
            .build()
        // The queue id is the tab index, so the tabs get ids 0, 1 and 2.
        tabItems.add(MediaSession.QueueItem(item1, i.toLong()))
    }
    return tabItems
}
