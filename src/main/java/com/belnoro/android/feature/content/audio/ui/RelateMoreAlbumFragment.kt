/*
 * Shows a fixed list of albums in the related-list screen, with pull to refresh turned off.
 */
package com.belnoro.android.feature.content.audio.ui

import android.view.LayoutInflater
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter

class RelateMoreAlbumFragment : RelateMoreClipFragment(), RecommendListAdapter.Listener {

    companion object {
        fun newInstance(albumList: List<AudioDetail>?): RelateMoreClipFragment {
            val fragment = RelateMoreAlbumFragment()
            if (!albumList.isNullOrEmpty()) {
                // The albums are held in datas until initUI, which gives them to the adapter and
                // hides the footer; an empty or null list leaves the screen empty.
                fragment.datas.addAll(albumList)
            }
            return fragment
        }
    }

    override fun initUI(inflater: LayoutInflater) {
        super.initUI(inflater)
        customToolBar?.setTitle("所属专辑")
        refreshLayout?.setEnabled(false)
        if (!datas.isNullOrEmpty()) {
            adapter?.setData(datas)
            mMultiWrapperHelper?.hideFooter()
            mMultiWrapperHelper?.notifyDataSetChanged()
        }
    }
}
