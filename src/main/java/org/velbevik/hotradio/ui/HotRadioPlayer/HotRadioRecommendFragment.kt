/*
 * Shows recommended hot radio items as a three-column grid of square tiles and passes taps on them
 * to a listener. newInstance puts the list into the fragment arguments and attaches the listener.
 * onCreate reads the list back, and onCreateView inflates the layout and builds the grid with an
 * adapter over that list. Each bind picks the tile style from the item's playback_mode; for mode
 * "2" it also picks the play or pause look from HotRadioFlowAgent. updateData re-binds the rows so
 * that playback state is read again.
 */
package org.velbevik.hotradio.ui.HotRadioPlayer

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.hotradio.ui.HotRadioPlayer.model.HotRadioRecommendBean

class HotRadioRecommendFragment : BaseFragment2() {
    /**
     * Looked up from mView on first use and cached after that, so it must not be read before
     * onCreateView has inflated mView.
     */
    private val recyclerViewLazy = lazy {
        mView.findViewById(R.id.hot_radio_recommend_recy) as RecyclerView
    }
    private val recyclerView by recyclerViewLazy
    /**
     * Filled only from the arguments in onCreate; it stays null when the fragment has no
     * arguments.
     */
    private var list: ArrayList<HotRadioRecommendBean>? = null
    private var adapter: CommonAdapter<HotRadioRecommendBean>? = null
    var mListener: HotRadioRecommendListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The arguments are expected to carry recommendList, as newInstance puts it there; the
            // cast is to a non-null list.
            list = arguments?.getSerializable("recommendList") as ArrayList<HotRadioRecommendBean>
        }
    }

    override val isSupportAnalysys get() = false

    fun setListener(listener: HotRadioRecommendListener?) {
        this.mListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This must come before any use of recyclerView, because its lazy lookup reads mView.
        mView = inflater.inflate(R.layout.hot_radio_recommend_fragment_layout, null)
        recyclerView.layoutManager = CustomGridLayoutManager(mContext, 3, true)
        // Tile side in pixels: the screen width minus the x_60_00 offset, split in three and
        // rounded down. For example, a 1080 px screen with a 60 px offset gives 340 px.
        val width =
            (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_60_00)) / 3

        adapter =
            object :
                CommonAdapter<HotRadioRecommendBean>(mContext, R.layout.hot_radio_recommend_item_layout, list) {
                // Rows are recycled, so each bind sets every view's size and visibility again
                // instead of keeping what the previous item left.
                override fun convert(holder: ViewHolder?, t: HotRadioRecommendBean?, position: Int) {
                    var textView = holder?.getView<TextView>(R.id.hot_radio_recommend_text)
                    val imgView = holder?.getView<AImageView>(R.id.hot_radio_recommend_img)
                    var imgBack = holder?.getView<AImageView>(R.id.hot_radio_img)
                    var pausePlayImg = holder?.getView<ImageView>(R.id.iv_play)
                    var viewParas = imgView!!.layoutParams as RelativeLayout.LayoutParams
                    viewParas.width = width
                    viewParas.height = width
                    imgView.layoutParams = viewParas
                    var imgBackParas = imgBack!!.layoutParams as RelativeLayout.LayoutParams
                    imgBackParas.width = width
                    imgBackParas.height = width
                    imgBack.layoutParams = imgBackParas
                    // With a null item, the tile visibility stays as the recycled row left it, and
                    // the title below is cleared.
                    if (t != null) {
                        // Mode "2" shows the small image with a play or pause overlay and its word;
                        // any other mode shows only imgBack.
                        if (StringUtils.equals(t.playback_mode, "2")) {
                            // While this item plays, the pause icon and pause word are shown;
                            // otherwise the play ones are shown.
                            var isPlay = HotRadioFlowAgent.isPlay(t.hot_radio_id)
                            pausePlayImg?.setImageResource(
                                if (isPlay)
                                    R.mipmap.ic_play_pause_new
                                else
                                    R.mipmap.ic_playing_new
                            )
                            holder?.setText(R.id.iv_play_word, mContext.getString(if (isPlay) R.string.tb_pause else R.string.tb_play))
                            imgView.setBackgroundResource(R.mipmap.ic_brand_common_background)
                            imgView.setImageUrl(t.img_path)
                            pausePlayImg?.visibility = View.VISIBLE
                            holder?.setVisible(R.id.iv_play_word, true)
                            imgView.visibility = View.VISIBLE
                            imgBack?.visibility = View.GONE
                        } else {
                            pausePlayImg?.visibility = View.GONE
                            holder?.setVisible(R.id.iv_play_word, false)
                            imgView.visibility = View.GONE
                            imgBack?.visibility = View.VISIBLE
                            imgBack.setImageUrl(t.img_path)
                        }
                    }

                    textView?.text = t?.name
                    // Each bind adds a listener that removes itself after one pass. Returning
                    // false skips that frame, so the next frame uses the new gravity.
                    textView?.viewTreeObserver?.apply {
                        // Left-align titles that wrap, center single-line ones.
                        addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                if (textView?.lineCount!! > 1) {
                                    textView?.gravity = Gravity.LEFT
                                } else {
                                    textView?.gravity = Gravity.CENTER
                                }
                                textView?.viewTreeObserver?.removeOnPreDrawListener(this)
                                return false
                            }
                        })
                    }
                    // The click uses the item from this bind. A null item still records the click
                    // but does not reach the listener.
                    holder?.convertView?.setOnClickListener {
                        var recommendBean = t
                        if (recommendBean != null) {
                            mListener?.hotRadioRecommendDidClick(recommendBean)
                        }
                        ClickTracker.trackViewOnClick(it)
                    }
                }
            }
        recyclerView.adapter = adapter
        return mView
    }

    /**
     * Keeps the same list and re-runs convert on each row, which asks HotRadioFlowAgent again for
     * the play or pause look.
     */
    fun updateData() {
        adapter?.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            list: ArrayList<HotRadioRecommendBean>,
            listener: HotRadioRecommendListener?
        ) =
            HotRadioRecommendFragment().apply {
                isAutoTrackPageLoaded = true
                arguments = Bundle().apply {
                    putSerializable("recommendList", list)
                }
                // Only the list goes into the arguments; the listener is held on this instance
                // alone.
                setListener(listener)
            }
    }

    /**
     * Called with the tapped row's item, never with null.
     */
    interface HotRadioRecommendListener {
        fun hotRadioRecommendDidClick(recommendBean: HotRadioRecommendBean)
    }
}
