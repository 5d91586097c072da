/*
 * Open fragment base that adds a shared scroll listener slot and empty sort hooks which album-list
 * subclasses may override.
 */
package com.belnoro.android.feature.content.base

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.common.BaseFragment2

/**
 * desc   : 简化[BaseFragment2]。
 */
open class IAlbumListFragment : BaseFragment2() {
    var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Empty by default, so a sort value passed here is ignored unless a subclass overrides it.
     */
    open fun setSort(sort: Int) {}

    /**
     * 专辑列表区分 升序/降序
     */
    open fun setAlbumListSort(sort: Int) {}
}
