/*
 * Binds the recommended-audio row of the review player list and forwards its clicks. Only beans
 * whose type is REVIEW_PLAYER_DETAIL_RECOMMEND are handled. The first convert call builds a
 * RecommendListAdapter and sets up the nested RecyclerView. Later calls keep that adapter and only
 * replace its data. Before data reaches the adapter, the first RELATE_CLIP entry is removed from
 * the bean's list. Both the play click and the item click from the adapter go to the listener's
 * onClickAudioPlay.
 */
package org.velbevik.player.ui.adapter.delegate

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.feature.content.audio.model.entity.SHOW_TYPE
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter

class ReviewAudioPlayerRecommendDelegate(private val mlistener: AudioPlayerReViewAdapter.ReviewAudioListener) :
    ItemViewDelegate<ReviewPlayerDetailBean?>, RecommendListAdapter.Listener {
    /**
     * Shared by every row this delegate instance binds; being non-null is what marks the first
     * setup as done.
     */
    var listAdapter: RecommendListAdapter? = null
    /**
     * The list from the latest bind; it is the bean's own list, not a copy.
     */
    var list: ArrayList<AudioDetail>? = null
    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType == ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_RECOMMEND
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_review_player_detail_recommend
    }

    override fun convert(holder: ViewHolder?, t: ReviewPlayerDetailBean?, position: Int) {


        val mRvRecommend =
            holder?.getView<RecyclerView>(R.id.recy_recommend)
        // Without a holder view there is no context, so nothing is bound or created.
        val context = holder?.convertView?.context ?: return

        // Later binds reuse the existing adapter and only swap data; a RecyclerView that is not yet
        // attached to that adapter gets the same setup as the first one.
        if (listAdapter != null) {
            // The identity check keeps a RecyclerView that already shows this adapter from being
            // reconfigured on every bind.
            if (mRvRecommend != null && mRvRecommend.adapter !== listAdapter) {
                mRvRecommend.layoutManager = LinearLayoutManager(context)
                mRvRecommend.isNestedScrollingEnabled = true
                mRvRecommend.adapter = listAdapter
                mRvRecommend.itemAnimator = null
            }
            list = t?.audioDetail?.recommendAudio?.list
            val relateClip = list?.firstOrNull { it.showType == SHOW_TYPE.RELATE_CLIP }
            // Removal changes the bean's own list, so binding the same bean again finds no
            // RELATE_CLIP left to drop.
            list?.remove(relateClip)
            // If ListUtil.exist rejects the list, setData is skipped and the adapter keeps the
            // data from the previous bind.
            if (ListUtil.exist(list)) {
                listAdapter!!.setData(list!!)
                listAdapter!!.notifyDataSetChanged()
            }
            return
        }
        listAdapter = RecommendListAdapter(
            context,
            ArrayList(),
            this
        )

        mRvRecommend?.layoutManager = LinearLayoutManager(holder?.convertView?.context)
        mRvRecommend?.isNestedScrollingEnabled = true
        mRvRecommend?.adapter = listAdapter

        //解决Item闪烁的问题
        if (mRvRecommend?.itemAnimator is SimpleItemAnimator) {
            (mRvRecommend.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        mRvRecommend?.itemAnimator = null
        if (t != null) {
            list = t.audioDetail.recommendAudio?.list
            val relateClip = list?.firstOrNull { it.showType == SHOW_TYPE.RELATE_CLIP }
            list?.remove(relateClip)
            // A missing recommendAudio or list leaves the adapter empty on the first bind.
            list?.let { listAdapter?.setData(it) }
        }
    }

    /**
     * Clicks are passed straight to the listener given in the constructor.
     */
    override fun onClickAudioPlay(detail: AudioDetail?) {
        mlistener.onClickAudioPlay(detail)
    }

    /**
     * Item clicks use the same listener call as play clicks.
     */
    override fun onClickAudioItem(detail: AudioDetail?) {
        mlistener.onClickAudioPlay(detail)
    }
}
