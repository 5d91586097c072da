/*
 * Recursively sets itemDepth on a list: top items get initDepth, and each expanded sublist goes
 * one level deeper.
 */
package com.drake.brv.utils

import com.drake.brv.item.ItemExpand

/** 刷新item的所在深度
 * @param initDepth 初始化深度, 默认为根节点0
 */
fun <T> List<T>.refreshItemDepth(initDepth: Int = 0): List<T> {
    forEach {
        if (it is ItemDepth) it.itemDepth = initDepth
        if (it is ItemExpand) it.itemSublist?.refreshItemDepth(initDepth + 1)
    }
    return this
}
