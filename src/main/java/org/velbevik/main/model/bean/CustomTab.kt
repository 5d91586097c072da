/*
 * Models a tab layout as two nullable tab lists, personal and more. clone copies both lists and
 * every tab in them. validAndUpdate drops tabs whose type is not one of the six TYPE_ constants
 * and flags the tabs in the more list. isEqual compares two layouts tab by tab. Tab holds display
 * data, turns its indicator color strings into ints, and reports itself locked for drag reordering
 * when it is fixed or in the more list.
 */
package org.velbevik.main.model.bean

import android.text.TextUtils
import com.belnoro.android.base.extension.toColor
import com.belnoro.android.base.widget.adapter.DragAdapter
import com.belnoro.android.support.frame.utils.ListUtil
import java.io.Serializable

class CustomTab(
    personal: ArrayList<Tab>?,
    more: ArrayList<Tab>?
) : Serializable, Cloneable {
    /**
     * null and an empty list are not the same here: clone keeps a null list as null, and isEqual
     * returns false if the other side has a null list.
     */
    var personal: ArrayList<Tab>? = personal
    var more: ArrayList<Tab>? = more

    /**
     * super.clone copies fields shallowly, so each list is rebuilt with cloned tabs. Tab.clone is
     * also shallow, so the color arrays stay shared between the copy and the original.
     */
    public override fun clone(): CustomTab {
        try {
            val clone = super.clone() as CustomTab
            if (this.personal != null) {
                clone.personal = ArrayList<Tab>()
                this.personal!!.forEach {
                    clone.personal!!.add(it.clone())
                }
            }
            if (this.more != null) {
                clone.more = ArrayList<Tab>()
                this.more!!.forEach {
                    clone.more!!.add(it.clone())
                }
            }
            return clone
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        // Reached only after a CloneNotSupportedException, and returns the shared EMPTY_CUSTOM_TAB
        // instance rather than a new object.
        return EMPTY_CUSTOM_TAB
    }

    fun validAndUpdate() {
        if (ListUtil.exist(this.personal)) {
            // Replaces the list with a new filtered list instead of editing the old one in place.
            this.personal = this.personal!!.filter { obj: Tab -> obj.isValid } as ArrayList<Tab>
        }

        if (ListUtil.exist(this.more)) {
            // The predicate sets more = true on each tab it visits, including invalid tabs that
            // are then dropped, so every tab kept here reports isLocked.
            this.more = this.more!!.filter { obj: Tab ->
                obj.more = true
                obj.isValid
            } as ArrayList<Tab>
        }
    }

    fun isEqual(other: CustomTab?): Boolean {
        // Returns false when the other side has a null list, even if this side's list is also
        // null.
        if (other == null || other.personal == null || other.more == null) {
            return false
        }
        // Tabs match on type, name, url, id and fixed flag
        val compare = { tab: Tab?, tab1: Tab? ->
            tab?.tab_type == tab1?.tab_type
                    && TextUtils.equals(tab?.tab_name, tab1?.tab_name)
                    && TextUtils.equals(tab?.url, tab1?.url)
                    && TextUtils.equals(tab?.tab_id, tab1?.tab_id)
                    && tab?.fixed == tab1?.fixed
        }
        // The flags more and isImageTab, imageTabUrl and the color array play no part in equality.
        return ListUtil.equals(personal, other.personal, compare)
                && ListUtil.equals(more, other.more, compare)
    }


    data class Tab(
        val tab_type: Int = 0,
        val tab_name: String? = "",
        val url: String? = "",
        val tab_id: String? = "",
        var fixed: Int = 0,
        var more: Boolean = false,
        var isImageTab: Boolean = false,
        val imageTabUrl: String? = "",
        var imageIndicatorColorArray: ArrayList<String>? = null
    ) : Serializable, DragAdapter.ILock, Cloneable {

        /**
         * Leaves url and tab_id empty, fixed at 0 and the remaining fields at their defaults.
         */
        constructor(tab_type: Int, tab_name: String?) : this(tab_type, tab_name, "", "", 0)

        public override fun clone(): Tab {
            try {
                return super.clone() as Tab
            } catch (e: CloneNotSupportedException) {
                e.printStackTrace()
            }
            return EMPTY_TAB
        }

        /**
         * @param resArray
         * @return true 相同
         */
        fun isSameColor(resArray: ArrayList<String>?): Boolean {

            // Returns true when neither side has colors according to ListUtil.exist.
            if (!ListUtil.exist(this.imageIndicatorColorArray) && !ListUtil.exist(resArray)) {
                // 都没有
                return true
            }

            // Otherwise both lists must have the same positive size and equal strings at each
            // index. For example, ["a"] against ["A"] gives false, because the comparison is
            // case-sensitive.
            if (ListUtil.size(this.imageIndicatorColorArray) > 0
                    && ListUtil.size(this.imageIndicatorColorArray) == ListUtil.size(resArray)) {
                for (i in this.imageIndicatorColorArray!!.indices) {
                    val colorStr = this.imageIndicatorColorArray!!.get(i)
                    if (colorStr != resArray!!.get(i)) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        /**
         * Converts each color string with toColor. When there are no colors it returns a
         * one-element array holding -0x1.
         */
        fun getIntColorArray(): IntArray {
            var colorArray: IntArray? = null
            val exist = ListUtil.exist(this.imageIndicatorColorArray)
            if (exist == true) {
                colorArray = IntArray(this.imageIndicatorColorArray!!.size)
                for (i in this.imageIndicatorColorArray!!.indices) {
                    val colorStr = this.imageIndicatorColorArray!!.get(i)
                    colorArray[i] = colorStr.toColor()
                }
            }
            if (colorArray == null) {
                colorArray = IntArray(1)
                colorArray[0] = -0x1
            }
            return colorArray
        }

        // 1	推荐
        // 2	电台分类
        // 3	H5
        // 4	网页版信息流
        // 5	视频
        // 6    哈基米广场
        val isValid: Boolean
            get() = (tab_type == TYPE_RECOMMEND
                    || tab_type == TYPE_STATION
                    || tab_type == TYPE_H5
                    || tab_type == TYPE_FEED_LIST
                    || tab_type == TYPE_VIDEO
                    || tab_type == TYPE_HAJIMI)

        /**
         * Fixed tabs (fixed == 1) and tabs in the more list report as locked whatever is assigned
         * through setLocked.
         */
        override fun isLocked(): Boolean = fixed == 1 || more

        override fun setLocked(isLocked: Boolean) {
            // Only forwards to the interface default; isLocked ignores it.
            super.setLocked(isLocked)
        }
    }

    companion object {
        private const val serialVersionUID = 1L
        /**
         * EMPTY_CUSTOM_TAB and EMPTY_TAB are single shared instances that the clone methods return
         * when cloning fails.
         */
        @JvmField
        val EMPTY_CUSTOM_TAB = CustomTab(null, null)
        @JvmField
        val EMPTY_TAB = Tab()

        const val CHOICE_TAB_LIST = "choice_tab_list"

        /** 推荐  */
        const val TYPE_RECOMMEND = 1

        /** 电台分类  */
        const val TYPE_STATION = 2

        /** H5  */
        const val TYPE_H5 = 3

        /** 网页版信息流  */
        const val TYPE_FEED_LIST = 4

        /** 视频  */
        const val TYPE_VIDEO = 5

        /** 哈基米广场  */
        const val TYPE_HAJIMI = 6
    }
}
