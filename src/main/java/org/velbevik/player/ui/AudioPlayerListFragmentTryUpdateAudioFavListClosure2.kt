package org.velbevik.player.ui

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaInfo
import org.velbevik.player.model.bean.AudioFav

/**
 * Pairs each fetched favourite with the media item at the same index, so the response must be in
 * the same order as the list it was requested for.
 */
class AudioPlayerListFragmentTryUpdateAudioFavListClosure2(
    private val list: List<MediaInfo?>?,
    private val fragment: AudioPlayerListFragment
) : AjCallback<ArrayList<AudioFav>>() {
    override fun onResponse(audioFavs: ArrayList<AudioFav>?) {
        audioFavs?.let {
            val size = it.size
            // A null list or a count mismatch drops the whole response, since index pairing would
            // attach favourites to the wrong items.
            if (list != null && size == list.size) {
                fragment.audioFavList = it
                fragment.audioFavIds = list.joinToString(",") { item -> (item as PlayListItem).getPhId().toString() }
                for ((index, item) in list.withIndex()) {
                    val audioFav = it[index]
                    if (item is PlayListItem) {
                        audioFav?.let { fav ->
                            item.setFav(fav.isLike)
                        }
                    }
                }
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }
}
