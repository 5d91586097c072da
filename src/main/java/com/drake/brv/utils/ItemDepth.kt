package com.drake.brv.utils

/**
 * Depth counts from the root, which is 0.
 */
interface ItemDepth {

    /** item所在的深度, 根节点为 0 */
    var itemDepth: Int

}
