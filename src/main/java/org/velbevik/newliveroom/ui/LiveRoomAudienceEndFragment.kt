/*
 * Shows what an audience member sees after a live broadcast ends: a blurred backdrop, a follow
 * button, a link into the brand community and a three-column grid of recommended broadcasts. The
 * LiveInfo is passed as a serialized argument through newInstance and read in onCreate;
 * onCreateView then uses it to pick the backdrop and the follow button's state. The recommendation
 * request starts in onViewCreated and fills the grid through setAdapter when it answers. The
 * fragment stays registered with the default EventBus from onCreate to onDestroy so it can
 * re-apply the multi-window visibility.
 */
package org.velbevik.newliveroom.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.newliveroom.bean.RecommendLiveAudios
import org.velbevik.newliveroom.control.server.LiveRoomModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LiveRoomAudienceEndFragment : BaseFragment2() {

    companion object {
        /**
         * Stores liveInfo under the "liveInfo" key that onCreate reads back. A null liveInfo is
         * stored as is, which leaves the screen with no backdrop and with the button in its
         * followed look.
         */
        fun newInstance(liveInfo: LiveInfo?): LiveRoomAudienceEndFragment {
            val fragment = LiveRoomAudienceEndFragment()
            val bundle = Bundle()
            bundle.putSerializable("liveInfo", liveInfo)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Each view is looked up lazily from mView, so none may be touched before onCreateView assigns
     * mView.
     */
    val aImageView: AImageView by lazy { mView.findViewById<AImageView>(R.id.aiv_image) }
    val ivBack: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_back) }
    val tvSubject: TextView by lazy { mView.findViewById<TextView>(R.id.tv_subject) }
    val tvFavorite: TextView by lazy { mView.findViewById<TextView>(R.id.tv_favorite_program) }
    val tvEnterCommunity: TextView by lazy { mView.findViewById<TextView>(R.id.tv_enter_community) }
    val tvRecommend: TextView by lazy { mView.findViewById<TextView>(R.id.tv_recommend) }
    val mRvRecommend: RecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.rv_recommend) }
    private var mLiveInfo: LiveInfo? = null
    private var mFavModel: FavoriteModel? = null
    private val liveRoomModel = LiveRoomModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable cast lets missing arguments give null instead of throwing.
        mLiveInfo = arguments?.getSerializable("liveInfo") as LiveInfo?
        mFavModel = FavoriteModel()
        // Paired with the unregister in onDestroy, so events are received for the fragment's whole
        // life, not only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_audience_live_end, container, false)
        tvSubject.paint.isFakeBoldText = true
        tvEnterCommunity.paint.isFakeBoldText = true
        tvFavorite.paint.isFakeBoldText = true
        tvRecommend.paint.isFakeBoldText = true
        // Phone broadcasts use the presenter image and others use the program image. A null
        // mLiveInfo fails both tests and leaves the image unset.
        if (mLiveInfo?.isPhone == true) {
            aImageView.setBlurImageUrl(mLiveInfo!!.presenterImgPath, 50, 1080, 80, "")
        } else if (mLiveInfo != null) {
            aImageView.setBlurImageUrl(mLiveInfo!!.programimgPath, 50, 1080, 80, "")
        }
        val layoutParams = ivBack.layoutParams as RelativeLayout.LayoutParams
        // Adds the status bar height to the back button's top margin. The cast assumes the
        // button's parent is a RelativeLayout.
        layoutParams.topMargin += ScreenSize.getStatusHeight(mContext)
        ivBack.setOnClickListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
        tvEnterCommunity.setOnClickListener {
            enterCommunity()
            ClickTracker.trackViewOnClick(it)
        }
        // Only an explicit isFav of false gives the clickable follow look. A null mLiveInfo falls
        // to the else branch, which matches favoriteProgram returning early for null.
        if (mLiveInfo?.isFav == false) {
            tvFavorite.isClickable = true
            tvFavorite.text = "关注节目"
            tvFavorite.setTextColor(mContext.resources.getColor(R.color.standard_2))
            tvFavorite.setBackgroundResource(R.drawable.live_room_favorite_bg)
        } else {
            tvFavorite.isClickable = false
            tvFavorite.text = "已关注"
            tvFavorite.setTextColor(mContext.resources.getColor(R.color.white))
            tvFavorite.setBackgroundResource(R.drawable.live_room_enter_community_bg)
        }
        tvFavorite.setOnClickListener {
            favoriteProgram()
            ClickTracker.trackViewOnClick(it)
        }
        mRvRecommend.setHasFixedSize(true)
        // Three columns, matching the division by 3 in setAdapter.
        mRvRecommend.layoutManager = GridLayoutManager(mContext, 3)
        fitMultiScreen()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null response or an empty list leaves the grid empty and shows no message.
        liveRoomModel.getRecommendLiveList(object : AjCallback<RecommendLiveAudios>() {
            override fun onResponse(t: RecommendLiveAudios?) {
                super.onResponse(t)
                t?.let { setAdapter(it.list) }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callbacks of both models write to this view's widgets, which is why they are
        // cancelled when the view goes rather than in onDestroy.
        mFavModel!!.cancelAll()
        liveRoomModel.cancelAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    private fun favoriteProgram() {
        // An already-followed program or missing info returns early, so repeated taps send
        // nothing.
        if (mLiveInfo == null || mLiveInfo!!.isFav()) {
            return
        }
        // Stops without sending a request when checkLogin returns false.
        if (!UserCenter.getInstance().checkLogin()) {

            return
        }
        // Sends brandId, programId and 1. On success it marks the local LiveInfo as followed and
        // gives the button the same non-clickable look onCreateView uses, so later taps return
        // early.
        mFavModel!!.fav(mLiveInfo!!.brandId, mLiveInfo!!.programId, 1, object : AjCallback<String?>() {
            override fun onResponse(brand_prog_id: String?) {
                super.onResponse(brand_prog_id)
                mLiveInfo!!.setIsFav(1)
                tvFavorite.isClickable = false
                tvFavorite.text = "已关注"
                tvFavorite.setTextColor(mContext.resources.getColor(R.color.white))
                tvFavorite.setBackgroundResource(R.drawable.live_room_enter_community_bg)
                ToastUtil.showToast(mContext, "关注成功")
            }

            override fun onError(tErrorInfo: Result<String?>) {
                super.onError(tErrorInfo)
                ToastUtil.showToast(mContext, "关注失败")
            }
        })
    }

    private fun enterCommunity() {
        // Pops this screen before pushing the brand home. When mLiveInfo is null, only the pop
        // happens.
        popFragment()
        mLiveInfo?.let {
            pushFragment(
                ParentBrandHomeFragment.newInstance().setBrandId(it.brandId)
            )
        }
    }


    private fun setAdapter(list: ArrayList<RecommendLiveAudios.Item>?) {
        if (list == null || list.size == 0) {
            return
        }
        // The width left after one x_28_67 inset is split three ways, minus one x_20_00 gap. For
        // example, with a width of 1080, an inset of 86 and a gap of 60: 994/3 is 331 by integer
        // division, and 331 - 60 gives 271 px.
        val itemWidth =
            ((ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_28_67)) / 3 -
                    mContext.resources.getDimensionPixelOffset(R.dimen.x_20_00))
        mRvRecommend.setAdapter(object : CommonAdapter<RecommendLiveAudios.Item>(
            mContext,
            R.layout.item_audience_live_end,
            list
        ) {
            override fun convert(holder: ViewHolder, item: RecommendLiveAudios.Item, pos: Int) {
                val imageView =
                    holder.getView<AImageView>(R.id.aiv_image)
                // Makes each image square, with both sides taken from itemWidth, which is computed
                // once for the whole list.
                var params = imageView.layoutParams
                params.width = itemWidth
                params.height = params.width
                imageView.showMiddleImage(item.programImgPath)
                val textView =
                    holder.getView<TextView>(R.id.tv_title)
                textView.paint.isFakeBoldText = true
                textView.text = item.programName
                // Uses the same pop-then-push order as enterCommunity, replacing this screen with
                // the chosen room by its phId.
                holder.convertView.setOnClickListener {
                    popFragment()
                    pushFragment(LiveRoomParentFragment.newInstance(item.phId))
                    ClickTracker.trackViewOnClick(it)
                }
            }
        })
    }

    private fun fitMultiScreen() {
        // Hides the recommendation title and grid in multi-window mode and shows them otherwise.
        // This runs when the view is built and again on each matching event.
        if (ScreenSize.isInMultiWindowMode) {
            tvRecommend.visibility = View.GONE
            mRvRecommend.visibility = View.GONE
        } else {
            tvRecommend.visibility = View.VISIBLE
            mRvRecommend.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // Only type 43 re-checks the multi-window layout. Every other type is ignored.
        when (event.type) {
            43 -> fitMultiScreen()
            else -> {
            }
        }
    }
}
