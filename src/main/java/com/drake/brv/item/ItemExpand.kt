package com.drake.brv.item

/**
 * An item that can expand into a sublist of child items.
 */
interface ItemExpand {

    /** 展开后显示的子列表, null when the item has no children */
    val itemSublist: List<Any?>?
}
