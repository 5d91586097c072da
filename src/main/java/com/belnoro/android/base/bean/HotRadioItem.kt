/*
 * Holds one hot radio station entry and turns its string flags into booleans. Most constructor
 * values are copied into read-only properties by the init block, while playback_mode and live_url
 * stay mutable constructor properties. isTop and is24HourHotRadio read the top and playback_mode
 * strings. getSerializableBusiness, required by IBusiness, packs the id, name and schema into a
 * Business record for the stat layer.
 */
package com.belnoro.android.base.bean

import com.belnoro.android.base.stat.StatUtil
import com.belnoro.android.stat.business.Business
import com.belnoro.android.stat.business.IBusiness
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils

import java.io.Serializable

/**
 * 热门电台bean
 */
class HotRadioItem(
    hot_radio_id: String? = null,
    name: String? = null,
    intro: String? = null,
    img_path: String? = null,
    schema: String? = null,
    top: String? = null,
    // 24小时电台的模式(0-录播 1-直播 2-24小时)
    var playback_mode: String? = null,
    // 24小时电台直播流地址
    var live_url: String? = null,
    content_list: ArrayList<String>? = null
) : Serializable, IBusiness {
    //线上电台 id
    val hot_radio_id: String?
    // 24小时电台名称
    val name: String?
    // 电台描述
    val intro: String?
    // 24小时电台的logo
    val img_path: String?
    val schema: String?
    // 是否置顶
    val top: String?
    // 节目内容
    val content_list: ArrayList<String>?
    fun isTop(): Boolean {
        // True only when NumberUtil.stoi turns top into 1, so "1" counts as pinned and "0" does
        // not.
        return NumberUtil.stoi(top) == 1
    }

    // 24小时电台 tag 标记
    fun is24HourHotRadio(): Boolean {
        // The comparison is case-sensitive against "2", which the constructor comment names as the
        // 24-hour mode, so "0" (recorded) and "1" (live) give false.
        return StringUtils.getStringData(playback_mode).equals("2", false)
    }

    override fun getSerializableBusiness(position: Int, extras: IntArray): Business {
        val business = Business()
        business.modelName = javaClass.simpleName
        val map: MutableMap<String, Any> = HashMap()
        StatUtil.tryAddId(map, "hot_radio_id", hot_radio_id)
        StatUtil.tryAddId(map, "name", name)
        StatUtil.tryAddValue(map, "schema", schema)
        business.modelValue = map
        business.position = position
        return business
    }

    companion object {
        /**
         *  序列化版本
         */
        private const val serialVersionUID = 1L
    }

    /**
     * These properties are declared without initializers, so they must be assigned here. Removing
     * a line leaves that property unset and will not compile.
     */
    init {
        this.hot_radio_id = hot_radio_id
        this.name = name
        this.intro = intro
        this.img_path = img_path
        this.schema = schema
        this.top = top
        this.content_list = content_list
    }
}
