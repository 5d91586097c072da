/*
 * Shows a full-screen audience ranking panel for one room, filled from a server call and laid out
 * as three podium slots, a scrolling list and a footer row for the signed-in user. Views are found
 * lazily through small Function0 lookup classes, so none may be touched before init inflates the
 * layout. showView stores the room id and starts getRankList, whose callback splits the reply into
 * headList and dataList and then runs handleData, which draws the podium, feeds the adapter and
 * finally calls setLoginInfo. headList and dataList are shared by the rank lookup, the podium
 * click handlers and the adapter, and each reply replaces both.
 */
package org.velbevik.newliveroom.ui.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.Locale
import org.velbevik.R
import org.velbevik.newliveroom.bean.AwardDetailBean
import org.velbevik.newliveroom.control.server.LiveRoomModel
import org.velbevik.newliveroom.ui.adapter.HajimiViewRankAdapter

/**
 * 竖屏房间观众榜视图
 */
class PhoneViewerRankView : RelativeLayout {
    /**
     * Each delegate runs its lookup on first read and caches the view, so a read before inflation
     * in init would cache a null.
     */
    private val rlContainer: RelativeLayout by lazy(PhoneViewerRankViewRlContainerLookup(this))
    private val rlFirst: RelativeLayout by lazy(PhoneViewerRankViewRlFirstLookup(this))
    private val aivFirst: AImageView by lazy(PhoneViewerRankViewAivFirstLookup(this))
    private val tvFirst: TextView by lazy(PhoneViewerRankViewTvFirstLookup(this))
    private val tvFirstNumber: TextView by lazy(PhoneViewerRankViewTvFirstNumberLookup(this))
    private val rlSecond: RelativeLayout by lazy(PhoneViewerRankViewRlSecondLookup(this))
    private val aivSecond: AImageView by lazy(PhoneViewerRankViewAivSecondLookup(this))
    private val tvSecond: TextView by lazy(PhoneViewerRankViewTvSecondLookup(this))
    private val tvSecondNumber: TextView by lazy(PhoneViewerRankViewTvSecondNumberLookup(this))
    private val rlThird: RelativeLayout by lazy(PhoneViewerRankViewRlThirdLookup(this))
    private val aivThird: AImageView by lazy(PhoneViewerRankViewAivThirdLookup(this))
    private val tvThird: TextView by lazy(PhoneViewerRankViewTvThirdLookup(this))
    private val tvThirdNumber: TextView by lazy(PhoneViewerRankViewTvThirdNumberLookup(this))
    private val recy: RecyclerView by lazy(PhoneViewerRankViewRecyLookup(this))
    private val rlBottom: RelativeLayout by lazy(PhoneViewerRankViewRlBottomLookup(this))
    private val tvNumber: TextView by lazy(PhoneViewerRankViewTvNumberLookup(this))
    private val aImageView: AImageView by lazy(PhoneViewerRankViewAImageViewLookup(this))
    private val ivVip: ImageView by lazy(PhoneViewerRankViewIvVipLookup(this))
    private val tvName: TextView by lazy(PhoneViewerRankViewTvNameLookup(this))
    private val tvCount: TextView by lazy(PhoneViewerRankViewTvCountLookup(this))
    private val rlHintRank: RelativeLayout by lazy(PhoneViewerRankViewRlHintRankLookup(this))
    private val ivHintRank: ImageView by lazy(PhoneViewerRankViewIvHintRankLookup(this))
    private val ivHintInfo: ImageView by lazy(PhoneViewerRankViewIvHintInfoLookup(this))

    /**
     * Created in init and only used through safe calls afterwards.
     */
    private var commonAdapter: HajimiViewRankAdapter? = null
    private var liveroomModel = LiveRoomModel()
    /**
     * Holds at most HEAD_COUNT entries, the top of the reply in server order; drives the three
     * podium slots.
     */
    private var headList = ArrayList<AwardDetailBean>()
    /**
     * Room id sent as the "phId" request parameter; set by showView before each fetch.
     */
    private var phId = 0

    /**
     * Ranks after the podium, so index 0 here is overall rank HEAD_COUNT + 1; may hold a single
     * placeholder entry after handleData.
     */
    private var dataList = ArrayList<AwardDetailBean>()
    companion object {
        // Podium size and the cap on how many server entries are kept; with 25 returned, 20 are
        // kept, 3 go to the podium and 17 to the list.
        private const val HEAD_COUNT = 3
        private const val MAX_COUNT = 20
    }

    /**
     * All three constructors end in init, so XML and code creation set the view up the same way.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * 登录回调
     */
    fun onLoginComplete() {
        // A hidden panel is refreshed on its next showView, so only the visible one is redrawn
        // here.
        if (visibility == View.VISIBLE) setLoginInfo()
    }

    /**
     * 初始化登录信息
     */
    private fun setLoginInfo() {
        // Fills the footer row with the current user's rank, avatar, name and contributed amount,
        // or with sign-in prompts when no one is signed in.
        if (UserCenter.getInstance().isLogin) {
            val user = UserCenter.getInstance().user
            ivVip.visibility = if(user.isVipRight) View.VISIBLE else View.GONE
            var rank = -1
            var info: AwardDetailBean? = null
            // Matches by numeric user id; if several entries match, the last one wins because the
            // loop never stops early.
            headList.forEachIndexed { index, awardDetailBean ->
                if (NumberUtil.stol(awardDetailBean.userId) == UserCenter.getInstance().user.userId) {
                    rank = index + 1
                    info = awardDetailBean
                }
            }
            // The list is only searched when the user is not on the podium; list index 2 gives
            // rank 2 + 3 + 1 = 6.
            if (rank == -1) {
                dataList.forEachIndexed { index, awardDetailBean ->
                    if (NumberUtil.stol(awardDetailBean.userId) == UserCenter.getInstance().user.userId) {
                        rank = index + HEAD_COUNT + 1
                        info = awardDetailBean
                    }
                }
            }
            aImageView.setImageUrl(user.imgPath)
            tvName.text = user.nick
            tvNumber.paint.isFakeBoldText = true
            // A rank of -1 means the user is in neither list, either off the board or beyond the
            // MAX_COUNT cut.
            if (rank == -1) {
                tvNumber.text = "-"
                tvCount.text = "贡献--热度值\n暂未上榜"
            } else {
                tvNumber.text = "$rank"
                tvCount.text = String.format(Locale.CHINA, "贡献%s热度值", info?.mopiaoAmount)
            }
        } else {
            // Signed-out state shows a default avatar and no VIP mark, whatever the lists hold.
            ivVip.visibility = View.GONE
            aImageView.setActualImageResource(R.mipmap.pic_default)
            tvNumber.text = "-"
            tvName.text = "登录查看排名"
            tvCount.text = "贡献- -热度值\n暂未上榜"
        }
    }

    /**
     * Public entry point: shows the panel and refetches every time, so reopening always reloads
     * the ranking.
     */
    fun showView(phId: Int) {
        this.phId = phId
        visibility = View.VISIBLE
        getRankList()
    }

    /**
     * Draws the three podium slots from headList, each either filled from its entry or reset to a
     * placeholder image and text, then hands dataList to the adapter and refreshes the footer.
     */
    private fun handleData() {
        if (ListUtil.exist(headList, 0)) {
            val info = headList[0]
            aivFirst.setImageUrl(info.iconImgPath)
            tvFirst.text = info.name
            // The whole string is the amount, so the first span covers all of it in the larger
            // size and the second starts at its end.
            val text = String.format(Locale.CHINA,"%s",info.mopiaoAmount)
            val spannableString = SpannableString(text)
            var textSize =  context.resources.getDimensionPixelSize(R.dimen.x_15_00)
            spannableString.setSpan(AbsoluteSizeSpan(textSize, false), 0, info.mopiaoAmount.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            textSize =  context.resources.getDimensionPixelSize(R.dimen.x_10_00)
            spannableString.setSpan(AbsoluteSizeSpan(textSize,false),info.mopiaoAmount.length,spannableString.length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvFirstNumber.text = spannableString
            // Reads headList again at click time because the list may have been replaced by a
            // later fetch; the brand page is opened with the entry's user id.
            aivFirst.setOnClickListener {
                if (ListUtil.exist(headList,0)) {
                    // The route result is only pushed when ARouter returns a Fragment; any other
                    // result is dropped.
                    val fragment = ARouter.getInstance().build("/app/toBrandHome")
                        .withString("brandId", headList[0].userId)
                        .navigation()
                    if (fragment is Fragment) {
                        context.pushFragment(fragment)
                    }
                }
                ClickTracker.trackViewOnClick(it)
            }
        } else {
            // Placeholder slot: a fixed rank icon and the smaller text size set directly, since no
            // span is applied.
            aivFirst.setActualImageResource(R.mipmap.ic_rank_viewer_icon_1)
            tvFirst.text = "虚位以待"
            tvFirstNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelOffset(R.dimen.x_10_00).toFloat())
            tvFirstNumber.text = "-- "
        }
        if (ListUtil.exist(headList, 1)) {
            val info = headList[1]
            aivSecond.setImageUrl(info.iconImgPath)
            tvSecond.text = info.name
            val text = String.format(Locale.CHINA,"%s",info.mopiaoAmount)
            val spannableString = SpannableString(text)
            var textSize =  context.resources.getDimensionPixelSize(R.dimen.x_15_00)
            spannableString.setSpan(AbsoluteSizeSpan(textSize, false), 0, info.mopiaoAmount.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            textSize =  context.resources.getDimensionPixelSize(R.dimen.x_10_00)
            spannableString.setSpan(AbsoluteSizeSpan(textSize,false),info.mopiaoAmount.length,spannableString.length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvSecondNumber.text = spannableString
            aivSecond.setOnClickListener {
                if (ListUtil.exist(headList,1)) {
                    val fragment = ARouter.getInstance().build("/app/toBrandHome")
                        .withString("brandId", headList[1].userId)
                        .navigation()
                    if (fragment is Fragment) {
                        context.pushFragment(fragment)
                    }
                }
                ClickTracker.trackViewOnClick(it)
            }
        } else {
            aivSecond.setActualImageResource(R.mipmap.ic_rank_viewer_icon_2)
            tvSecond.text = "虚位以待"
            tvSecondNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelOffset(R.dimen.x_10_00).toFloat())
            tvSecondNumber.text = "-- "
        }
        if (ListUtil.exist(headList, 2)) {
            val info = headList[2]
            aivThird.setImageUrl(info.iconImgPath)
            tvThird.text = info.name
            val text = String.format(Locale.CHINA,"%s",info.mopiaoAmount)
            val spannableString = SpannableString(text)
            var textSize =  context.resources.getDimensionPixelSize(R.dimen.x_15_00)
            spannableString.setSpan(AbsoluteSizeSpan(textSize, false), 0, info.mopiaoAmount.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            textSize =  context.resources.getDimensionPixelSize(R.dimen.x_10_00)
            spannableString.setSpan(AbsoluteSizeSpan(textSize,false),info.mopiaoAmount.length,spannableString.length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvThirdNumber.text = spannableString
            aivThird.setOnClickListener {
                if (ListUtil.exist(headList,2)) {
                    val fragment = ARouter.getInstance().build("/app/toBrandHome")
                        .withString("brandId", headList[2].userId)
                        .navigation()
                    if (fragment is Fragment) {
                        context.pushFragment(fragment)
                    }
                }
                ClickTracker.trackViewOnClick(it)
            }
        } else {
            aivThird.setActualImageResource(R.mipmap.ic_rank_viewer_icon_3)
            tvThird.text = "虚位以待"
            tvThirdNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelOffset(R.dimen.x_10_00).toFloat())
            tvThirdNumber.text = "--"
        }
        // An empty list gets one entry flagged isMore and isEmpty, so the adapter always has a row
        // to show.
        if (!ListUtil.exist(dataList)) {
            val info = AwardDetailBean().apply {
                isMore = true
                isEmpty = true
            }
            dataList.add(info)
        }
        // The adapter receives the same list instance this view keeps filling, followed by a full
        // refresh.
        commonAdapter?.setData(dataList)
        commonAdapter?.notifyDataSetChanged()
        // Runs last because the footer rank is searched in the lists just rebuilt.
        setLoginInfo()
    }

    /**
     * Requests the ranking for phId and rebuilds both lists from the reply; a null reply leaves
     * both empty and still redraws.
     */
    private fun getRankList() {
        val map = HashMap<String, Any>()
        map["phId"] = phId
        liveroomModel.getUserRank(map, object : AjCallback<ArrayList<AwardDetailBean>>() {
            override fun onResponse(t: ArrayList<AwardDetailBean>?) {
                super.onResponse(t)
                val result = ArrayList<AwardDetailBean>()
                // Keeps only the first MAX_COUNT entries; a reply of 20 or fewer is copied whole.
                if (ListUtil.size(t) > MAX_COUNT) {
                    result.addAll(t!!.subList(0, MAX_COUNT))
                } else {
                    t?.let { result.addAll(it) }
                }

                // Both lists are cleared before refilling, so nothing from an earlier room or
                // fetch survives.
                headList.clear()
                dataList.clear()
                if (ListUtil.exist(result)) {
                    // With 2 results, count is 2: both go to the podium, dataList stays empty and
                    // the third slot shows its placeholder.
                    val count = if (result.size > HEAD_COUNT) HEAD_COUNT else result.size
                    headList.addAll(result.subList(0, count))
                    dataList.addAll(result.subList(count, result.size))
                }

                handleData()
            }

            // On failure the lists and views are left as they were; only a toast is shown, with a
            // default text when msg is empty.
            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ToastUtil.showToast(context, if (TextUtils.isEmpty(msg)) "获取数据失败" else msg)
            }
        })
    }


    /**
     * Inflates the layout into this view first, since every lazy lookup below reads from it.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.rl_phone_viewer_header_rank, this, true)
        val lp = rlContainer.layoutParams as LayoutParams
        // Container height follows screen width; a 1080 px wide screen gives (1080 *
        // 1.564).toInt() = 1689 px.
        lp.height = (ScreenSize.width * 1.564).toInt()
        // The container has its own listener, so taps inside it stay there and do not reach the
        // outer listener that hides the panel.
        rlContainer.setOnClickListener { ClickTracker.trackViewOnClick(it) }
        // Tapping outside the container hides the whole panel.
        setOnClickListener { visibility = View.GONE; ClickTracker.trackViewOnClick(it) }
        // The footer only starts sign-in for signed-out users; after sign-in the host is expected
        // to call onLoginComplete.
        rlBottom.setOnClickListener {
            if (!UserCenter.getInstance().isLogin) {
                UserCenter.getInstance().jumpLogin()
            }
            ClickTracker.trackViewOnClick(it)
        }
        tvFirst.paint.isFakeBoldText = true
        tvSecond.paint.isFakeBoldText = true
        tvThird.paint.isFakeBoldText = true
        // The three podium slots share the screen width minus a margin; if x_50_00 resolves to 100
        // px on a 1080 px screen, each is 980 / 3 = 326 px.
        rlFirst.layoutParams.width = (ScreenSize.width - context.resources.getDimensionPixelOffset(R.dimen.x_50_00)) / 3
        rlSecond.layoutParams.width = (ScreenSize.width - context.resources.getDimensionPixelOffset(R.dimen.x_50_00)) / 3
        rlThird.layoutParams.width = (ScreenSize.width - context.resources.getDimensionPixelOffset(R.dimen.x_50_00)) / 3
        recy.layoutManager = LinearLayoutManager(context)
        // List rows open the brand page through the listener class defined below.
        commonAdapter = HajimiViewRankAdapter(context, PhoneViewerRankViewUserClickListener(context))
        recy.adapter = commonAdapter
        ivHintInfo.setOnClickListener { showHint(); ClickTracker.trackViewOnClick(it) }
        // The hint overlay closes itself when tapped.
        rlHintRank.setOnClickListener { rlHintRank.visibility = View.GONE; ClickTracker.trackViewOnClick(it) }
    }

    /**
     * 展示功能提示礼物排行榜
     */
    private fun showHint() {
        // Shows the hint overlay and places its image just under the info icon.
        rlHintRank.visibility = View.VISIBLE
        // Posted so the positions are read after the overlay has been laid out.
        ivHintRank.post {
            val parentLocation = IntArray(2).apply { ivHintInfo.getLocationOnScreen(this) }
            val rootLocation = IntArray(2).apply { getLocationOnScreen(this) }
            val location = ivHintRank.layoutParams as LayoutParams
            // Converts the info icon's bottom edge to this view's coordinates: icon top 600,
            // height 40 and this view at 100 give 540, less the x_5_00 offset.
            location.topMargin = parentLocation[1] + ivHintInfo.height - rootLocation[1] - context.resources.getDimensionPixelOffset(R.dimen.x_5_00)
            ivHintRank.layoutParams = location
        }
    }

}

/**
 * Each lookup class below is a Function0 used as a lazy initializer, calling findViewById on the
 * panel for one id.
 */
internal class PhoneViewerRankViewRlContainerLookup(
  public val view: PhoneViewerRankView,
):
    Function0<RelativeLayout> {
  public override operator fun invoke(): RelativeLayout =
      view.findViewById<RelativeLayout>(R.id.rl_container)
}

internal class PhoneViewerRankViewRlFirstLookup(
  public val view: PhoneViewerRankView,
):
    Function0<RelativeLayout> {
  public override operator fun invoke(): RelativeLayout =
      view.findViewById<RelativeLayout>(R.id.rl_first)
}

internal class PhoneViewerRankViewAivFirstLookup(
  public val view: PhoneViewerRankView,
):
    Function0<AImageView> {
  public override operator fun invoke(): AImageView = view.findViewById<AImageView>(R.id.aiv_first)
}

internal class PhoneViewerRankViewTvFirstLookup(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView = view.findViewById<TextView>(R.id.tv_first)
}

internal class PhoneViewerRankViewTvFirstNumberLookup(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView =
      view.findViewById<TextView>(R.id.tv_first_number)
}

internal class PhoneViewerRankViewRlSecondLookup(
  public val view: PhoneViewerRankView,
):
    Function0<RelativeLayout> {
  public override operator fun invoke(): RelativeLayout =
      view.findViewById<RelativeLayout>(R.id.rl_second)
}

internal class PhoneViewerRankViewAivSecondLookup(
  public val view: PhoneViewerRankView,
):
    Function0<AImageView> {
  public override operator fun invoke(): AImageView = view.findViewById<AImageView>(R.id.aiv_second)
}

internal class PhoneViewerRankViewTvSecondLookup(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView = view.findViewById<TextView>(R.id.tv_second)
}

internal class PhoneViewerRankViewTvSecondNumberLookup(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView =
      view.findViewById<TextView>(R.id.tv_second_number)
}

internal class PhoneViewerRankViewRlThirdLookup(
  public val view: PhoneViewerRankView,
):
    Function0<RelativeLayout> {
  public override operator fun invoke(): RelativeLayout =
      view.findViewById<RelativeLayout>(R.id.rl_third)
}

internal class PhoneViewerRankViewAivThirdLookup(
  public val view: PhoneViewerRankView,
):
    Function0<AImageView> {
  public override operator fun invoke(): AImageView = view.findViewById<AImageView>(R.id.aiv_third)
}

internal class PhoneViewerRankViewTvThirdLookup(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView = view.findViewById<TextView>(R.id.tv_third)
}

internal class PhoneViewerRankViewTvThirdNumberLookup(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView =
      view.findViewById<TextView>(R.id.tv_third_number)
}

/**
 * Supplies the list the adapter is attached to in init.
 */
internal class PhoneViewerRankViewRecyLookup(
  public val view: PhoneViewerRankView,
):
    Function0<RecyclerView> {
  public override operator fun invoke(): RecyclerView = view.findViewById<RecyclerView>(R.id.recy)
}

internal class PhoneViewerRankViewRlBottomLookup(
  public val view: PhoneViewerRankView,
):
    Function0<RelativeLayout> {
  public override operator fun invoke(): RelativeLayout =
      view.findViewById<RelativeLayout>(R.id.rl_bottom)
}

internal class PhoneViewerRankViewTvNumberLookup(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView = view.findViewById<TextView>(R.id.tv_number)
}

internal class PhoneViewerRankViewAImageViewLookup(
  public val view: PhoneViewerRankView,
):
    Function0<AImageView> {
  public override operator fun invoke(): AImageView = view.findViewById<AImageView>(R.id.aiv_image)
}

internal class PhoneViewerRankViewIvVipLookup(
  public val view: PhoneViewerRankView,
):
    Function0<ImageView> {
  public override operator fun invoke(): ImageView = view.findViewById<ImageView>(R.id.iv_vip)
}

internal class PhoneViewerRankViewTvNameLookup(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView = view.findViewById<TextView>(R.id.tv_name)
}

internal class PhoneViewerRankViewTvCountLookup(
  public val view: PhoneViewerRankView,
):
    Function0<TextView> {
  public override operator fun invoke(): TextView = view.findViewById<TextView>(R.id.tv_count)
}

internal class PhoneViewerRankViewRlHintRankLookup(
  public val view: PhoneViewerRankView,
):
    Function0<RelativeLayout> {
  public override operator fun invoke(): RelativeLayout =
      view.findViewById<RelativeLayout>(R.id.rl_hint_rank)
}

internal class PhoneViewerRankViewIvHintRankLookup(
  public val view: PhoneViewerRankView,
):
    Function0<ImageView> {
  public override operator fun invoke(): ImageView = view.findViewById<ImageView>(R.id.iv_hint_rank)
}

/**
 * Bound to the field ivHintInfo, the icon that opens the hint.
 */
internal class PhoneViewerRankViewIvHintInfoLookup(
  public val view: PhoneViewerRankView,
):
    Function0<ImageView> {
  public override operator fun invoke(): ImageView = view.findViewById<ImageView>(R.id.iv_info_hint)
}

/**
 * Handles row taps from the ranking list adapter by opening the brand page for the tapped entry.
 */
class PhoneViewerRankViewUserClickListener(
    private val context: Context
) : HajimiViewRankAdapter.AdapterHajimiViewerRankListener {
    /**
     * A null entry passes a null brandId to the route; the result is pushed only if it is a
     * Fragment.
     */
    override fun onClickUser(awardDetailBean: AwardDetailBean?) {
        val obj = ARouter.getInstance().build("/app/toBrandHome")
            .withString("brandId", awardDetailBean?.userId)
            .navigation()
        if (obj is Fragment) context.pushFragment(obj)
    }
}
