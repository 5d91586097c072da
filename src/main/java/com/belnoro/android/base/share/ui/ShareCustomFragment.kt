/*
 * Shows a bottom share dialog that lists share channels and extra operations in horizontal rows
 * and can switch between sharing a link and sharing a rendered card image. Callers configure it
 * through chained setters before it is shown. onCreate builds the default channel list, and
 * onCreateView then binds the views and requests share info by preview id or topic id. Each
 * network response fills shareMedia and cardImageBean, merges in card data supplied locally, and
 * refreshes the card preview. A tap on a channel runs doShare, which may first attach the captured
 * card bitmap and then hands off to ShareManager. This fragment registers itself as the completion
 * listener so it can record rewards and report results.
 */
package com.belnoro.android.base.share.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.R
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.share.model.ShareModel
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.share.model.bean.MoreOperation
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.base.share.presenter.OnShareCompleteListener
import com.belnoro.android.base.share.presenter.OnShareErrorListener
import com.belnoro.android.base.share.presenter.ShareManager
import com.belnoro.android.base.share.presenter.ShareStat
import com.belnoro.android.base.share.ui.view.CardLoadImageListener
import com.belnoro.android.base.share.ui.view.IShareCardView
import com.belnoro.android.base.share.ui.view.PodcastAlbumShareCardView
import com.belnoro.android.base.share.ui.view.ShareCardView
import com.belnoro.android.base.user.RewardManager
import com.belnoro.android.base.utils.HtmlUtil
import com.belnoro.android.base.utils.ImageHelper
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.SystemUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.social.share.PlatformType
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.android.support.social.share.util.BitmapUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 分享弹窗
 */
class ShareCustomFragment : BaseDialogFragment(), View.OnClickListener, OnShareCompleteListener,
    OnShareErrorListener {
    /**
     * Holds the factory and the key strings this dialog exposes to callers.
     */
    companion object {
        @JvmStatic
        fun newInstance(): ShareCustomFragment {
            return ShareCustomFragment()
        }

        const val SHARE_CHANNEL = "shareChannel"
        const val SHARE_STYLE = "shareStyle"
        const val SHARE_SUCCESS = "shareSuccess"
        const val BRAND_TOPIC = "brandTopic"
    }

    /**
     * Read by the adapter below when an item in the second (non-share) row is tapped; internal so
     * the adapter can reach it.
     */
    internal var mListener: OnClickShareListener? = null

    /**
     * Items for the second row; replaced by the operations returned from getTopicMoreOperations
     * when needGetMoreOperation is set.
     */
    private var mOtherList: ArrayList<LocalShareBean>? = null
    /**
     * Built by resetShareList in onCreate, so it reflects shareMedia only if setShareMedia was
     * called before the fragment was created.
     */
    private var mShareList: ArrayList<LocalShareBean>? = null
    private var hintString: String? = null
    private var liveType = 0
    private var localListenedList: ArrayList<String>? = null
    private var localRecommendWord: String? = null
    /**
     * Becomes true only when setRecommendWord receives a non-null value, and never resets
     * afterwards.
     */
    private var hasRecommendWordOverride = false
    private var needGetMoreOperation = false
    private var videoBitmap: Bitmap? = null
    private var shareChannelClickListener: OnShareChannelClickListener? = null
    private var sharePlatformResultListener: OnSharePlatformResultListener? = null
    private var customShareCompleteListener: OnShareCompleteEventListener? = null
    private var eventListener: OnShareEventListener? = null
    private var mShareInfo: ShareInfo? = null

    private var topicId: Long = 0
    private var isLive = false
    private var shareUrl: String? = null
    private var programId: Long = 0
    private var previewId: Long = 0
    private var brandId: Long = 0
    /**
     * Card content can come from setCardImageBean, from the extraParams of setShareMedia, or from
     * the network response; the last one to arrive wins.
     */
    private var cardImageBean: CardImageBean? = null
    private var shareMedia: ShareMedia? = null
    /**
     * Any value above zero turns on the link/card chooser and the card preview; the value is also
     * passed to ShareCardView.new to pick the card view.
     */
    private var showCardType = 0
    private var videoTop = 0
    /**
     * Selected share form: 0 while the link is chosen and 2 while the card image is chosen. It is
     * mirrored into shareMedia.shareType.
     */
    private var mShareType = 0

    /**
     * Keeps the context in mContext for all later view and toast calls, and lets a tap outside or
     * the back key close the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        val dialog = Dialog(mContext, R.style.Translucent_NoTitle)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    /**
     * The window attributes are applied in onStart because the dialog window exists by then.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog && null != dialog.window) {
            val window = dialog.window
            val wlp = window!!.attributes
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            // Adds the status bar height to the screen height so the translucent window also
            // covers the status bar area.
            wlp.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext)
            wlp.flags =
                WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            dialog.window!!.attributes = wlp
        }
    }

    /**
     * The image helper is created here because doShare uses it for the local save action.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        downLoadHelper = ImageHelper(mContext)
        // Must run before onCreateView, because initView decides from mShareList whether to show
        // the channel row.
        resetShareList()
    }

    /**
     * initView has to run before requestData, because the operations callback clears and refills
     * the placeholder list that initView creates.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_share_custom, null)
        this.initView()
        requestData()
        return mView
    }

    /**
     * Cancels pending share requests so their callbacks no longer touch the destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        shareModel.cancelAll()
        // The captured card bitmap is recycled here; preview fragments receive copies, so
        // recycling this one does not affect them.
        if (null != bmCard) {
            bmCard!!.recycle()
            bmCard = null
        }
    }

    /**
     * Views are looked up lazily from mView, so they are valid only after onCreateView has
     * inflated it.
     */
    private val topView: View by lazy { mView.findViewById<View>(R.id.top_view) }
    private val ivClose: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_close) }
    private val ivCloseV2: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_close_v2) }
    private val rlSubTitle: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.rl_sub_title) }
    private val aivImage: AImageView by lazy { mView.findViewById<AImageView>(R.id.aiv_image) }
    private val tvSubject: TextView by lazy { mView.findViewById<TextView>(R.id.tv_subject) }
    private val ivShareLinkChoose: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_share_link_choose) }
    private val rlShareLink: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.rl_share_link) }
    private val ivImageScreen: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_image_screen) }
    private val ivShareImageChoose: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_share_image_choose) }
    private val rlShareImage: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.rl_share_image) }
    private val rlImageLinkShare: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.rl_image_link_share) }
    private val rcShare: RecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.rc_share) }
    private val rcCustom: RecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.rc_custom) }
    /**
     * Created once in updateUI and added to the root layout; later responses only call setData on
     * it.
     */
    private var shareCardView: IShareCardView? = null

    /**
     * Wires the click targets and builds the rows, then shows the link/card chooser only when
     * showCardType is above zero.
     */
    private fun initView() {
        topView.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        ivCloseV2.setOnClickListener(this)
        rlShareLink.setOnClickListener(this)
        rlShareImage.setOnClickListener(this)
        // setOnClickListener makes a view clickable, so this reset must come after it. The card
        // option stays disabled until onLoadImageCorrect reports that the card image has loaded.
        rlShareImage.isClickable = false


        if (ListUtil.exist(mShareList)) {
            createRecycleUI(true)
            rlSubTitle.visibility = View.VISIBLE
        } else {
            rlSubTitle.visibility = View.GONE
        }
        // Puts a single MoreOperation placeholder in the second row; requestData replaces it when
        // the topic operations arrive.
        if (needGetMoreOperation) {
            mOtherList = arrayListOf(LocalShareBean(MoreOperation()))
        }
        if (ListUtil.exist(mOtherList)) {
            createRecycleUI(false)
        }
        // Link sharing is selected by default. The second close button and its label are hidden
        // while the chooser is shown.
        if (showCardType > 0) {
            chooseLink()
            rlImageLinkShare.visibility = View.VISIBLE
            ivCloseV2.visibility = View.INVISIBLE
            mView.findViewById<View>(R.id.tv_close_v2).visibility = View.INVISIBLE
            updateUI(shareMedia, cardImageBean)
        } else {
            ivCloseV2.visibility = View.VISIBLE
            mView.findViewById<View>(R.id.tv_close_v2).visibility = View.VISIBLE
            rlImageLinkShare.visibility = View.GONE
        }
    }

    /**
     * The top area and both close icons dismiss the dialog. The link and image areas either switch
     * the share form or preview the card.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.top_view || v.id == R.id.iv_close || v.id == R.id.iv_close_v2) {
            dismissAllowingStateLoss()
        } else if (v.id == R.id.rl_share_link) {
            // Choosing the link again while it is already selected does nothing.
            if (mShareType != 0) {
                chooseLink()
            }
        } else if (v.id == R.id.rl_share_image) {
            // The first tap on the image area selects card mode. A second tap while card mode is
            // active opens a full-screen preview of the card.
            if (mShareType == 2) {
                if (shareMedia != null && cardImageBean != null) {
                    // shareCardType "1" selects the news-style preview; any other value, or no
                    // share info at all, uses the standard preview with the video bitmap and its
                    // top offset.
                    val isNewsCard = if (mShareInfo == null) false else "1" == mShareInfo!!.shareCardType
                    if (isNewsCard) {
                        // A copy is passed so the preview does not depend on bmCard, which
                        // drawBitmap and onDestroyView may recycle.
                        ShareFullNewsImageFragment.newInstance(bmCard?.copy(Bitmap.Config.ARGB_8888, false))
                            .showAllowingStateLoss(mContext)
                    } else {
                        ShareFullImageFragment.newInstance(
                            bmCard?.copy(Bitmap.Config.ARGB_8888, false),
                            videoBitmap,
                            videoTop
                        )
                            .showAllowingStateLoss(mContext)
                    }
                }
            } else {
                chooseCard()
            }
        }
        ClickTracker.trackViewOnClick(v)
    }

    /**
     * Resets the form to link (0) on both the fragment and shareMedia and swaps the selection icon
     * and background to the link option.
     */
    private fun chooseLink() {
        mShareType = 0
        if (shareMedia != null) shareMedia!!.shareType = 0
        ivShareLinkChoose.setImageResource(R.mipmap.ic_share_type_choose)
        rlShareLink.setBackgroundResource(R.drawable.share_type_back)
        ivShareImageChoose.setImageResource(R.mipmap.ic_share_type_common)
        rlShareImage.background = null
    }

    /**
     * Sets the form to card (2) and moves the selection highlight to the image option; doShare
     * checks this value before sharing.
     */
    private fun chooseCard() {
        mShareType = 2
        if (shareMedia != null) shareMedia!!.shareType = 2 // 设置卡片形式
        ivShareLinkChoose.setImageResource(R.mipmap.ic_share_type_common)
        rlShareLink.background = null
        ivShareImageChoose.setImageResource(R.mipmap.ic_share_type_choose)
        rlShareImage.setBackgroundResource(R.drawable.share_type_back)
    }

    /**
     * Screenshot of the card view. It is replaced on every image load and recycled on view
     * destruction.
     */
    private var bmCard: Bitmap? = null
    /**
     * Fills the header image and title from shareMedia, falling back to the app logo when imageUrl
     * is empty. When a card bean exists, it creates the card view on the first call and pushes the
     * data into it.
     */
    private fun updateUI(shareMedia: ShareMedia?, cardImageBean: CardImageBean?) {
        if (shareMedia != null) {
            if (TextUtils.isEmpty(shareMedia.imageUrl)) {
                aivImage.setActualImageResource(R.mipmap.app_logo)
            } else {
                aivImage.showSmallImage(shareMedia.imageUrl)
            }
            tvSubject.text = shareMedia.title.trim()
        }
        if (cardImageBean != null) {
            if (shareCardView == null) {
                shareCardView = ShareCardView.new(mContext, showCardType, mShareInfo)
                // The card is added to the root, which must be a RelativeLayout, and kept
                // INVISIBLE. That way it is laid out and can be drawn to a bitmap without being
                // seen.
                if (shareCardView as? View != null) {
                    // 填充卡片数据
                    (mView as RelativeLayout).addView(shareCardView as View, shareCardView?.getRelativeLayoutParams())
                    (shareCardView as View).visibility = View.INVISIBLE
                    shareCardView?.setHint(StringUtils.getStringData(hintString))
                    shareCardView?.setLiveType(liveType)
                    // For podcast album cards, the listened list from the bean is used when
                    // present; otherwise the list passed through setListenedList is used.
                    if(shareCardView is PodcastAlbumShareCardView){
                        val likedUserList = if(cardImageBean==null) null else cardImageBean.listenedList
                        (shareCardView as PodcastAlbumShareCardView).setListenedList(likedUserList?:localListenedList)
                    }
                    // 监听图片加载回调
                    shareCardView?.setResponse(object : CardLoadImageListener {
                        // Fires once the card's images are loaded. It then enables the image
                        // option and captures the card into bmCard.
                        override fun onLoadImageCorrect() {
                            // Skips the capture while the app is in the background, so the image
                            // option stays unclickable until a later load succeeds.
                            if (AppManager.getInstance().isBackground) {
                                return
                            }
                            rlShareImage.isClickable = true
                            LogUtils.e("onLoadImageCorrect")
                            drawBitmap()
                        }

                        override fun onLoadImageCorrectFinal() {}
                        override fun onLoadFailure() {}
                    })
                }
            }
            // Tags the card link with ajmdShareChannel=1 only when the parameter is absent, so
            // repeated updateUI calls do not append it twice.
            cardImageBean.link?.let {
                if (!it.contains("ajmdShareChannel")) {
                    val map = HashMap<String, Any>()
                    map["ajmdShareChannel"] = 1
                    cardImageBean.link = StringUtils.appendUrlParam(cardImageBean.link, map)
                }
            }
            // Runs on every updateUI call, so later network data reaches the existing card view.
            shareCardView?.setData(cardImageBean, shareMedia)
        }
    }

    /**
     * Captures the card view into bmCard and shows it in the image preview slot.
     */
    private fun drawBitmap() {
        val view: View? = shareCardView as? View
        // Posting delays the capture until the view has been through layout with its new data.
        view?.post {
            // The previous capture is recycled before it is replaced, so only one card bitmap is
            // held at a time.
            if (null != bmCard) {
                bmCard!!.recycle()
                bmCard = null
            }
            bmCard = BitmapUtils.loadBitmapFromView(view, true)
            if (null != bmCard) {
                if (!bmCard!!.isRecycled) {
                    ivImageScreen.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    ivImageScreen.setImageBitmap(bmCard)
                }
            }
        }

    }

    /**
     * Sets up either the channel row (isShare) or the operations row; an empty or null list hides
     * that row and stops there.
     */
    private fun createRecycleUI(isShare: Boolean) {
        val list = if (isShare) mShareList else mOtherList
        val recycleView = if (isShare) rcShare else rcCustom
        if (list != null && list.size > 0) {
            recycleView.visibility = View.VISIBLE
        } else {
            recycleView.visibility = View.GONE
            return
        }
        var itemWidth: Float
        // Fits about 5.4 items across the screen after subtracting two side margins. For example,
        // with a width of 1080 and a margin of 50: (1080 - 100) / 5.4 = 181.48, which truncates to
        // 181.
        itemWidth = ((ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_5_00) * 2) / 5.4f).toInt().toFloat()
        recycleView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // Each item gets 92% of that width for the icon and 8% as right margin. With 181 this
        // gives an icon of 166 and a margin of 14.
        val customShareAdapter = ShareCustomFragmentCreateRecycleUIClosure(
            list, (itemWidth * 0.92f).toInt(), (itemWidth * 0.08f).toInt(),
            isShare, this, mContext, R.layout.custom_share_item
        )
        recycleView.adapter = customShareAdapter
    }

    /**
     * 点击分享
     */
    fun shareClick(item: LocalShareBean, position: Int) {
        // For WEIXIN_CIRCLE shares of a topic, the text content is cleared before sharing, and
        // shareMedia stays changed for any later share.
        if (item.platformType == PlatformType.WEIXIN_CIRCLE) {
            if (topicId > 0) {
                if (shareMedia != null) shareMedia?.content = ""
            }
        }
        doShare(item, position)
    }

    /**
     * Loads share info for the card and link preview.
     */
    private fun requestData() {
        // previewId takes priority; topicId is used only when there is no preview id. Extra
        // operations are fetched only on the topic path.
        if (previewId > 0) {
            shareModel.getHajimiPreviewShareInfo(previewId, object : AjCallback<ShareInfo?>() {
                override fun onResponse(t: ShareInfo?) {
                    super.onResponse(t)
                    mShareInfo = t
                    shareMedia = t?.getShareMedia(0)
                    cardImageBean = t?.cardImgBean
                    mergeLocalCardExtras()
                    if (showCardType > 0) {
                        updateUI(shareMedia, cardImageBean)
                    }
                }
            })
        } else if (topicId > 0) {
            shareModel.getShareInfo(topicId, isLive, object : AjCallback<ShareInfo?>() {
                override fun onResponse(t: ShareInfo?) {
                    super.onResponse(t)
                    mShareInfo = t
                    shareMedia = t?.getShareMedia(0)
                    cardImageBean = t?.cardImgBean
                    mergeLocalCardExtras()
                    if (showCardType > 0) {
                        updateUI(shareMedia, cardImageBean)
                    }
                }
            })
            // Asks for the topic's extra operations, scoped by brandId as well.
            if (needGetMoreOperation) {
                shareModel.getTopicMoreOperations(topicId, brandId,
                    object : AjCallback<ArrayList<MoreOperation>?>() {
                        override fun onResponse(t: ArrayList<MoreOperation>?) {
                            super.onResponse(t)
                            // A null result leaves the placeholder row in place. A non-null
                            // result, even an empty one, clears the row and rebuilds it from the
                            // operations.
                            if (t != null) {
                                if (null != mOtherList) {
                                    mOtherList!!.clear()
                                }
                                for (operation in t) {
                                    mOtherList?.add(LocalShareBean(operation))
                                }
                                createRecycleUI(false)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Performs a tapped channel's action and then dismisses the dialog. The only exception is the
     * early return when a special action has no link.
     */
    private fun doShare(localShareBean: LocalShareBean, position: Int) {
        // In card mode the captured card is compressed into shareMedia before any listener or
        // ShareManager sees it. If no capture exists, only a toast is shown and the share still
        // goes ahead.
        if (mShareType == 2) {
            initShareCardBitmap(localShareBean)
        }
        if (null != eventListener) {
            eventListener!!.onShare(localShareBean.platformType, shareMedia)
        }
        // SHARE items go through ShareManager. SPECIAL_SHARE items are told apart by their display
        // name, either local save or copy link.
        if (localShareBean.actionType == LocalShareBean.ActionType.SHARE) {
            val shareChannel = getShareType(localShareBean.platformType)
            if (!TextUtils.isEmpty(shareChannel) && shareChannelClickListener != null) {
                shareChannelClickListener!!.onShareChannelClick(shareChannel)
            }
            if (localShareBean.isLegalValue) {
                if (shareMedia != null) {
                    ShareStat.statClickNotDialog(localShareBean, position, shareMedia!!)
                }
                // Registers this fragment so that onComplete, onError and onCancel below receive
                // the platform result.
                ShareManager.getInstance().setCustomShareCompleteListener(this)
                ShareManager.getInstance().doShare(localShareBean, shareMedia)
                // Called right after ShareManager.doShare returns, with "share_link" when
                // shareType is 0 and "share_image" for any other form.
                if (!TextUtils.isEmpty(shareChannel) && customShareCompleteListener != null) {
                    val shareStyle = if (shareMedia != null && shareMedia!!.shareType == 0) "share_link" else "share_image"
                    customShareCompleteListener?.onShareComplete(shareChannel, shareStyle, shareMedia)
                }
            } else {
                // Shown for every item whose isLegalValue is false; the failure is also reported
                // with its channel name.
                ToastUtil.showToast(mContext, "未安装微信")
                if (!TextUtils.isEmpty(shareChannel) && null != sharePlatformResultListener) {
                    sharePlatformResultListener?.onSharePlatformResult(shareChannel, false)
                }
            }
        } else if (localShareBean.actionType == LocalShareBean.ActionType.SPECIAL_SHARE) {
            // Both special actions need a link. Without one the method returns before dismiss, so
            // the dialog stays open.
            if (TextUtils.isEmpty(shareMedia?.link)) {
                ToastUtil.showToast(mContext, "暂时无法分享")
                return
            }
            // Local save downloads the big image through the helper created in onCreate.
            if (localShareBean.name().equals("本地保存", ignoreCase = true)) {
                if (null != downLoadHelper) {
                    downLoadHelper?.downLoadImage(shareMedia?.getBigImgPath())
                }
            } else if (localShareBean.name().equals("复制链接", ignoreCase = true)) {
                if (shareChannelClickListener != null) {
                    shareChannelClickListener!!.onShareChannelClick("link") //复制链接渠道
                }
                // The copied link carries ajmdShareChannel=8. Image markup is stripped by
                // HtmlUtil.deleteImg before it is copied, and the copy is then reported as a
                // successful "link" share.
                val map = HashMap<String, Any>()
                map["ajmdShareChannel"] = "8"
                val url = StringUtils.appendUrlParam(shareMedia?.link, map)
                SystemUtils.systemCopy(HtmlUtil.deleteImg(url), mContext)
                if (customShareCompleteListener != null) {
                    customShareCompleteListener!!.onShareComplete("link", "share_link", shareMedia)
                }
                if (sharePlatformResultListener != null) {
                    sharePlatformResultListener!!.onSharePlatformResult("link", true)
                }
                ToastUtil.showToast(mContext, "链接复制成功")
            }
        }
        // dismiss (not the state-loss variant) runs after the share has been handed off.
        dismiss()
    }

    /**
     * Writes the compressed card bytes into shareMedia as its image. Nothing is written when the
     * capture is missing or recycled, or when shareMedia is null.
     */
    private fun initShareCardBitmap(localShareBean: LocalShareBean) {
        if (bmCard == null || bmCard!!.isRecycled) {
            ToastUtil.showToast(mContext, "生成图片失败")
            return
        }
        // SINA_WB gets 32 * 1024 as the compressBitmap argument; all other platforms get 96 *
        // 1024.
        if (localShareBean.platformType == PlatformType.SINA_WB) {
            if (shareMedia == null) {
                return
            }
            shareMedia!!.setImage(
                BitmapUtils.compressBitmap(
                    BitmapUtils.bitmap2Bytes(
                        bmCard
                    ), 32 * 1024
                )
            )
        } else {
            if (shareMedia == null) {
                return
            }
            shareMedia!!.setImage(
                BitmapUtils.compressBitmap(
                    BitmapUtils.bitmap2Bytes(
                        bmCard
                    ), 96 * 1024
                )
            )
        }
    }

    /**
     * Each setter returns this so callers can chain the configuration before showing the dialog.
     */
    fun setEventListener(listener: OnShareEventListener?): ShareCustomFragment {
        eventListener = listener
        return this
    }

    fun setShareCompleteEventListener(listener: OnShareCompleteEventListener?): ShareCustomFragment {
        customShareCompleteListener = listener
        return this
    }

    /**
     * Receives the channel name, the share style ("share_link" or "share_image") and the media for
     * each share started from this dialog.
     */
    fun interface OnShareCompleteEventListener {
        fun onShareComplete(shareChannel: String?, shareStyle: String?, shareMedia: ShareMedia?)
    }

    fun setSharePlatformResultListener(sharePlatformResultListener: OnSharePlatformResultListener?): ShareCustomFragment {
        this.sharePlatformResultListener = sharePlatformResultListener
        return this
    }

    /**
     * Receives true or false per channel. The channel can be empty on error or cancel from an
     * unmapped platform.
     */
    interface OnSharePlatformResultListener {
        fun onSharePlatformResult(shareChannel: String?, shareSuccess: Boolean)
    }

    fun setShareChannelClickListener(listener: OnShareChannelClickListener?): ShareCustomFragment {
        shareChannelClickListener = listener
        return this
    }

    interface OnShareChannelClickListener {
        fun onShareChannelClick(shareChannel: String?)
    }

    interface OnShareEventListener {
        fun onShare(type: PlatformType?, shareMedia: ShareMedia?)
    }

    /**
     * Handles taps in the operations row; the adapter dismisses the dialog right after calling it.
     */
    fun interface OnClickShareListener {
        fun onClick(item: LocalShareBean?, position: Int)
    }

    fun setOtherList(otherList: ArrayList<LocalShareBean>?): ShareCustomFragment {
        mOtherList = otherList
        return this
    }

    fun setListener(listener: OnClickShareListener?): ShareCustomFragment {
        mListener = listener
        return this
    }

    fun setTopicId(topicId: Long): ShareCustomFragment {
        this.topicId = topicId
        return this
    }

    fun setIsLive(isLive: Boolean): ShareCustomFragment {
        this.isLive = isLive
        return this
    }

    fun setShareUrl(shareUrl: String): ShareCustomFragment {
        this.shareUrl = shareUrl
        return this
    }

    fun setProgramId(programId: Long): ShareCustomFragment {
        this.programId = programId
        return this
    }

    fun setPreviewId(previewId: Long): ShareCustomFragment {
        this.previewId = previewId
        return this
    }

    fun setBrandId(brandId: Long): ShareCustomFragment {
        this.brandId = brandId
        return this
    }

    /**
     * Must be called before the fragment is created so that resetShareList sees its shareType.
     */
    fun setShareMedia(shareMedia: ShareMedia?): ShareCustomFragment {
        this.shareMedia = shareMedia
        // A CardImageBean stored in extraParams under its simple class name also becomes the card
        // bean. It replaces a bean set earlier and is replaced by a later setCardImageBean.
        if (shareMedia != null && shareMedia.extraParams != null && shareMedia.extraParams[CardImageBean::class.java.simpleName] is CardImageBean) {
            setCardImageBean(shareMedia.extraParams[CardImageBean::class.java.simpleName] as CardImageBean)
        }
        return this
    }

    fun setHintString(hintString: String?): ShareCustomFragment {
        this.hintString = hintString
        return this
    }

    /**
     * Must be set before the view is created, because initView reads it once.
     */
    fun setShowCardType(cardType: Int): ShareCustomFragment {
        showCardType = cardType
        return this
    }

    fun setVideoBitmap(bitmap: Bitmap?): ShareCustomFragment {
        videoBitmap = bitmap
        return this
    }

    fun setVideoTop(top: Int): ShareCustomFragment {
        videoTop = top
        return this
    }

    fun setLiveType(liveType: Int): ShareCustomFragment {
        this.liveType = liveType
        return this
    }

    fun setCardImageBean(cardImageBean: CardImageBean?): ShareCustomFragment {
        this.cardImageBean = cardImageBean
        return this
    }

    /** 本地传入听过自己的大图用户ID列表，用于在网络返回的cardImgBean为空或无现有字段时生成分享卡片。 */
    fun setListenedList(listenedList: ArrayList<String>?): ShareCustomFragment {
        localListenedList = listenedList
        return this
    }

    /**
     * 覆盖分享卡推荐语。
     */
    fun setRecommendWord(recommendWord: String?): ShareCustomFragment {
        // A null value is ignored and leaves any earlier override in place.
        if (recommendWord != null) {
            localRecommendWord = recommendWord
            hasRecommendWordOverride = true
        }
        return this
    }

    /**
     * 网络请求完成后补齐听过自己的大图列表。
     * 当 cardImgBean 为空或无现有字段时，避免丢弃本地已构造好的列表。
     */
    private fun mergeLocalCardExtras() {
        // Runs after each share-info response. It returns early when there is no local listened
        // list and no recommend word override.
        val hasListened = !localListenedList.isNullOrEmpty()
        if (!hasListened && !hasRecommendWordOverride) return
        // Creates an empty bean so that local-only data can still build a card when the response
        // has no cardImgBean.
        if (null == cardImageBean) cardImageBean = CardImageBean()
        // The local list fills the bean only when the response brought no listened list; a
        // non-empty list from the server is kept.
        if (hasListened && null != cardImageBean && cardImageBean?.listenedList.isNullOrEmpty()) cardImageBean?.listenedList = localListenedList
        if (hasRecommendWordOverride && null != cardImageBean) {
            // The override always replaces the server's content, trimmed. For example, "  Nice  "
            // becomes "Nice".
            cardImageBean?.content = localRecommendWord?.trim() ?: ""
        }
    }

    fun setNeedGetMoreOperation(needGetMoreOperation: Boolean): ShareCustomFragment {
        this.needGetMoreOperation = needGetMoreOperation
        return this
    }

    /**
     * 重设默认分享渠道列表。
     */
    private fun resetShareList() {
        // shareType 1 puts local save at the front and ends with QQ. Any other value ends with
        // QZONE, QQ and copy link. WEIXIN, WEIXIN_CIRCLE and SINA_WB are always in the list.
        val shareType = shareMedia?.shareType
        mShareList = ArrayList()
        mShareList?.add(LocalShareBean(PlatformType.WEIXIN, "微信", R.mipmap.ic_social_wx))
        mShareList?.add(LocalShareBean(PlatformType.WEIXIN_CIRCLE, "朋友圈", R.mipmap.ic_social_circle))
        mShareList?.add(LocalShareBean(PlatformType.SINA_WB, "微博", R.mipmap.ic_social_wb))
        if (shareType != null && shareType == 1) {
            mShareList?.add(0, LocalShareBean(PlatformType.WEIXIN, "本地保存", R.mipmap.ic_share_save_local, LocalShareBean.ActionType.SPECIAL_SHARE))
            mShareList?.add(LocalShareBean(PlatformType.QQ, "QQ", R.mipmap.ic_social_qq))
        } else {
            mShareList?.add(LocalShareBean(PlatformType.QZONE, "QQ空间", R.mipmap.ic_social_qzone))
            mShareList?.add(LocalShareBean(PlatformType.QQ, "QQ", R.mipmap.ic_social_qq))
            mShareList?.add(LocalShareBean(PlatformType.WEIXIN, "复制链接", R.mipmap.ic_copy_link, LocalShareBean.ActionType.SPECIAL_SHARE))
        }
    }

    /**
     * Created with the fragment; onDestroyView cancels all of its requests.
     */
    private val shareModel = ShareModel()
    private var downLoadHelper: ImageHelper? = null

    /**
     * 平台类型对应的分享渠道名，未知平台返回空串
     */
    private fun getShareType(platformType: PlatformType?): String {
        // Maps a platform to the channel name used by listeners and reward recording. Any other
        // platform, including null, gives an empty string.
        var shareType = ""
        when (platformType) {
            PlatformType.WEIXIN -> shareType = "weixin"
            PlatformType.WEIXIN_CIRCLE -> shareType = "wechat_moments"
            PlatformType.SINA_WB -> shareType = "weibo"
            PlatformType.QZONE -> shareType = "qq_space"
            PlatformType.QQ -> shareType = "qq"
            else -> {}
        }
        return shareType
    }

    /**
     * Called by ShareManager after a successful share. Shares on unmapped platforms are neither
     * recorded nor reported.
     */
    override fun onComplete(type: PlatformType?, shareMedia: ShareMedia?) {
        val shareChannel = getShareType(type)
        if (TextUtils.isEmpty(shareChannel)) {
            return
        }
        // 记录分享
        val requestParam: MutableMap<String, Any> = HashMap()
        requestParam["programId"] = programId
        requestParam["topicId"] = topicId
        requestParam["url"] = StringUtils.getStringData(shareMedia?.link)
        requestParam["shareUrl"] = StringUtils.getStringData(shareUrl)
        // Record type priority is topic "t", then program "p", then "html" when a share URL is
        // set. If none applies, no type key is sent.
        if (topicId > 0) {
            requestParam["type"] = "t"
        } else if (programId > 0) {
            requestParam["type"] = "p"
        } else if (!TextUtils.isEmpty(shareUrl)) {
            requestParam["type"] = "html"
        }

        // The platform type is passed along with the params to record the share for rewards.
        RewardManager.getInstance().recordShare(requestParam, type)
        if (null != sharePlatformResultListener) {
            sharePlatformResultListener?.onSharePlatformResult(shareChannel, true)
        }
    }

    /**
     * Reports failure even when the channel name is empty.
     */
    override fun onError(platform: PlatformType?, error: String?) {
        val shareChannel = getShareType(platform)
        if (null != sharePlatformResultListener) {
            sharePlatformResultListener?.onSharePlatformResult(shareChannel, false)
        }
    }

    /**
     * A cancel is reported as a failed result, the same as an error.
     */
    override fun onCancel(type: PlatformType?) {
        val shareChannel = getShareType(type)
        if (null != sharePlatformResultListener) {
            sharePlatformResultListener?.onSharePlatformResult(shareChannel, false)
        }
    }
}

/**
 * Binds share or operation items into icon-and-name cells of fixed width. It routes each tap back
 * to the owning fragment according to isShare.
 */
class ShareCustomFragmentCreateRecycleUIClosure(
    private val list: ArrayList<LocalShareBean>, private val itemSize: Int,
    private val paddingSize: Int, private val isShare: Boolean, private val fragment: ShareCustomFragment,
    context: Context?, layoutId: Int
) : CommonAdapter<LocalShareBean>(context, layoutId, list) {

    /**
     * Sizes each cell on every bind. The icon is a square of itemSize, and both icon and name get
     * paddingSize as right margin.
     */
    override fun convert(holder: ViewHolder, item: LocalShareBean, position: Int) {
        val imageView = holder.getView<ImageView>(R.id.iv_icon)
        imageView.setImageResource(item.mResId)

        // The custom_share_item layout must place the icon and the name inside a LinearLayout, or
        // these casts fail.
        val iconParams = imageView.layoutParams as LinearLayout.LayoutParams
        iconParams.width = itemSize
        iconParams.height = itemSize
        iconParams.rightMargin = paddingSize

        val textView = holder.getView<TextView>(R.id.tv_name)
        textView.text = item.name()

        val namePs = textView.layoutParams as LinearLayout.LayoutParams
        namePs.width = itemSize
        namePs.rightMargin = paddingSize

        // Share row taps go to shareClick, which dismisses on its own. Operation row taps go to
        // mListener and then dismiss the dialog.
        holder.convertView.setOnClickListener {
            if (isShare) {
                fragment.shareClick(item, position)
            } else {
                fragment.mListener?.onClick(item, position)
                fragment.dismiss()
            }
        }
    }
}
