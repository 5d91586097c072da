/*
 * Binds one elder-mode radio section: a header tab strip of station categories above a vertical
 * list of stations, each of which can expand into a horizontal row of program cards. convert
 * builds parallel type-code and title lists from the RadioStatBean, wires tab selection to the
 * listener, and attaches a fresh station adapter whose rows are filled by setRadio. setRadio
 * styles each station by its red, yellow or plain skin and its play state, and sizes the expanded
 * or collapsed layout. It then builds the nested program adapter. Clicks on stations, the more
 * button, program cards and play buttons all go back through the shared ElderRadioStationListener.
 */
package org.velbevik.radiostation.ui.adapter.eldradiostation

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.RadioBean
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.CustomSlidingScaleTabLayout
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.radiostation.model.bean.RadioStatBean
import org.velbevik.radiostation.model.localbean.ElderLocalRadioBean
import org.velbevik.radiostation.ui.ElderRadioStationListener

/**
 * 老年模式电台 Delegate
 *
 */
class ElderRadioDelegate(listener: ElderRadioStationListener?) : ElderZisDefault(listener) {

    var adapter: CommonAdapter<*>? = null

    companion object {
        val DEFAULT_COLOR = Color.parseColor("#cccdcdcd")
    }

    /**
     * Runs the base binding first, then fills the tab strip and the station list from the same
     * ElderLocalRadioBean, so tab indices and the type codes in typeList must stay aligned.
     */
    override fun convert(holder: ViewHolder, localRadioBean: ElderLocalRadioBean, position: Int) {
        super.convert(holder, localRadioBean, position)
        // When ListUtil.exist reports no radio beans, neither the tabs nor the station list below
        // are bound.
        if (!ListUtil.exist(localRadioBean.radioBeans)) return
        val context = holder.convertView.context
        val tabLayout = holder.getView<CustomSlidingScaleTabLayout>(R.id.tabs)
        val typeList = getTypeList(localRadioBean.radioStatBean)
        val title = getTypeNameList(localRadioBean.radioStatBean)
        // The titles are copied into an Array<String?> because setTitle takes an array rather than
        // the ArrayList.
        val arrayOfNulls = arrayOfNulls<String>(title.size)
        for (i in title.indices) {
            arrayOfNulls[i] = title[i]
        }
        tabLayout.setTitle(arrayOfNulls)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(i: Int) {
                // Maps the tapped tab index to its type code via typeList[i]. The listener is
                // called only when that code differs from the current choiceType. Example: with
                // only local and province data, typeList is [3, 1]; tapping tab 1 yields type 1,
                // and if choiceType is already 1 nothing is sent.
                for (integer in typeList) {
                    if (integer == typeList[i] && integer == localRadioBean.choiceType) {
                        break
                    } else if (integer == typeList[i]) {
                        listener?.onClickHeaderTab(integer)
                        break
                    }
                }
            }

            override fun onTabReselect(i: Int) {}
        })

        // The current tab is moved only when choiceType is one of the available types; otherwise
        // the strip keeps whatever tab it had.
        if (typeList.contains(localRadioBean.choiceType)) {
            tabLayout.currentTab = typeList.indexOf(localRadioBean.choiceType)
            tabLayout.notifyDataSetChanged()
        }

        // Visibility follows showTabNum from the stat bean, not the size of typeList, so a single
        // computed tab can still be shown if showTabNum says more than one.
        if (localRadioBean.radioStatBean.showTabNum > 1) {
            tabLayout.visibility = View.VISIBLE
        } else {
            tabLayout.visibility = View.GONE
        }
        val autoRecyclerView = holder.getView<RecyclerView>(R.id.auto_recy)
        autoRecyclerView.layoutManager = ScrollForbiddenLinearLayoutManager(context)
        // A new station adapter is attached on every bind, and rows with a null bean are left
        // unbound.
        autoRecyclerView.adapter = object : CommonAdapter<RadioBean>(
            context, R.layout.item_elder_radio, localRadioBean.radioBeans
        ) {
            override fun convert(holder: ViewHolder, radioBean: RadioBean?, subPos: Int) {
                if (radioBean == null) return
                setRadio(holder, radioBean)
            }
        }
    }

    private fun setRadio(holder: ViewHolder, radioBean: RadioBean) {

        holder.convertView.contentDescription = radioBean.name

        // Red takes priority over yellow: a bean flagged both ways gets the red name and intro
        // colors.
        if (radioBean.isRedRadioStation) {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#FF0000"))
            holder.setTextColor(R.id.tv_intro, Color.parseColor("#CA8787"))
        } else if (radioBean.isYellowSkin) {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#E0A100"))
            holder.setTextColor(R.id.tv_intro, Color.parseColor("#E0A100"))
        } else {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#000000"))
            holder.setTextColor(R.id.tv_intro, Color.parseColor("#999999"))
        }

        // The red-station flag drives the image icon, the bold name and the name shadow together.
        val visible = radioBean.isRedRadioStation
        holder.setVisible(R.id.iv_image, visible)

        // 红色电台：假加粗并加阴影
        val tvName = holder.getView<TextView>(R.id.tv_name)
        tvName.paint.isFakeBoldText = visible
        // Non-red rows get a fully transparent shadow, which clears any red shadow left on a
        // recycled view.
        tvName.setShadowLayer(
            2f, 2f, 2f,
            if (visible) Color.parseColor("#33FF0000") else Color.parseColor("#00000000")
        )
        holder.setText(R.id.tv_name, radioBean.name)
        holder.setVisible(R.id.tv_name, !TextUtils.isEmpty(radioBean.name))

        val tvIntro = holder.getView<TextView>(R.id.tv_intro)
        holder.setText(R.id.tv_intro, radioBean.intro)

        val playView = holder.getView<AImageView>(R.id.aiv_play)
        // Hot radios are checked by hotRadioId through HotRadioFlowAgent; all others by their
        // media data through a new BrandAgent.Checker.
        val isPlaying =
            if (radioBean.isHotRadio) HotRadioFlowAgent.isPlay(radioBean.hotRadioId)
            else BrandAgent.Checker().setMediaData(radioBean.mediaData).isPlay()

        val isSame =
            if (radioBean.isHotRadio) HotRadioFlowAgent.isSame(radioBean.hotRadioId)
            else BrandAgent.Checker().setMediaData(radioBean.mediaData).isSame()
        // The current media is also shown bold, and red stations keep the bold flag set above.
        tvName.paint.isFakeBoldText = isSame || visible

        playView.contentDescription = if (isPlaying) "暂停" else "播放"

        playView.setLocalRes(if (isPlaying) R.drawable.gif_audio_split else R.mipmap.ic_play_radio)

        // Padding is applied only while the animated playing drawable is shown; it is reset to 0
        // otherwise, so a recycled view does not keep it.
        val pading = if (isPlaying) holder.convertView.resources.getDimensionPixelOffset(R.dimen.x_12_00) else 0

        playView.setPadding(pading, pading, pading, pading)

        holder.convertView.setOnClickListener {

            listener?.onClickPlayRadio(radioBean)

            ClickTracker.trackViewOnClick(it)
        }

        val elderRadioBg = holder.getView<RelativeLayout>(R.id.elder_radio_bg)
        val aivMore = holder.getView<ImageView>(R.id.aiv_more)
        val llProgram = holder.getView<RelativeLayout>(R.id.ll_program)
        val recyclerView = holder.getView<AutoRecyclerView>(R.id.auto_recy)
        val llRadio = holder.getView<LinearLayout>(R.id.ll_radio)

        // Each program card gets one third of the screen width after subtracting the x_58_67
        // offset, using integer division. Example: a 1080 px screen and a 90 px offset give (1080
        // - 90) / 3 = 330 px.
        val width = (ScreenSize.width - (holder.convertView.resources.getDimensionPixelOffset(R.dimen.x_58_67))) / 3
        // These casts assume each of the three views sits in a RelativeLayout parent; any other
        // parent throws ClassCastException.
        val radioRadioBgLayout = elderRadioBg.layoutParams as RelativeLayout.LayoutParams
        val radioRadioLayout = llRadio.layoutParams as RelativeLayout.LayoutParams
        val btnLayout = playView.layoutParams as RelativeLayout.LayoutParams

        // isCheck selects the expanded form: the more button and program row show, the intro
        // hides, and the background becomes taller with the unfold image. The collapsed branch
        // restores the shorter sizes and margins.
        if (radioBean.isCheck) {
            aivMore.visibility = View.VISIBLE
            llProgram.visibility = View.VISIBLE
            tvIntro.visibility = View.GONE
            radioRadioBgLayout.height = holder.convertView.resources.getDimensionPixelOffset(R.dimen.x_281_00)
            radioRadioLayout.topMargin = holder.convertView.resources.getDimensionPixelOffset(R.dimen.x_31_00)
            btnLayout.topMargin = holder.convertView.resources.getDimensionPixelOffset(R.dimen.x_25_00)
            elderRadioBg.setBackgroundResource(R.mipmap.elder_radio_unfold_bg)
        } else {
            aivMore.visibility = View.GONE
            llProgram.visibility = View.GONE
            radioRadioBgLayout.height = holder.convertView.resources.getDimensionPixelOffset(R.dimen.x_116_00)
            radioRadioLayout.topMargin = holder.convertView.resources.getDimensionPixelOffset(R.dimen.x_27_33)
            btnLayout.topMargin = holder.convertView.resources.getDimensionPixelOffset(R.dimen.x_33_00)
            // In the collapsed form the intro is shown only when it is non-empty.
            holder.setVisible(R.id.tv_intro, !TextUtils.isEmpty(radioBean.intro))
            if (TextUtils.isEmpty(radioBean.intro)) tvIntro.visibility = View.GONE else tvIntro.visibility = View.VISIBLE
            elderRadioBg.setBackgroundResource(R.mipmap.elder_radio_normal_bg)
        }



        // The more button opens the station's own schema, while a program card opens the program's
        // schema.
        aivMore.setOnClickListener {
            listener?.onClickSchema(radioBean.schema)
            ClickTracker.trackViewOnClick(it)
        }

        if (recyclerView.adapter == null || recyclerView.adapter != null) {
            recyclerView.layoutManager = ScrollForbiddenLinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            // The program row gets a horizontal layout manager and a new adapter over
            // radioBean.program each time the station is bound.
            recyclerView.adapter = object : CommonAdapter<RadioBean.Program>(
                recyclerView.context, R.layout.item_elder_radio_sub_layout, radioBean.program
            ) {
                override fun convert(holder: ViewHolder, program: RadioBean.Program?, subPos: Int) {
                    if (program == null) return

                    val convertView = holder.convertView
                    convertView.setOnClickListener {
                        listener?.onClickSchema(program.schema)
                        ClickTracker.trackViewOnClick(it)
                    }

                    val rlLayout = holder.getView<RelativeLayout>(R.id.elder_radio_sub_bg)
                    val radioAdapterLayout = holder.getView<RelativeLayout>(R.id.rl_radio)
                    // Every card is given the shared width computed above, so three cards span the
                    // row.
                    rlLayout.layoutParams.width = width

                    val imageView = holder.getView<AImageView>(R.id.mine_aiv_image)
                    imageView.setPlaceholderImage(R.mipmap.pic_default_face)

                    holder.setText(R.id.tv_name, program.name)
                    holder.setTextColor(R.id.tv_name, Color.BLACK)
                    // For hot-radio programs the play icon shows only when liveUrl is non-empty;
                    // other programs always show it.
                    holder.setVisible(
                        R.id.iv_play, if (program.isHotRadio) {
                            TextUtils.isEmpty(program.liveUrl).not()
                        } else {
                            true
                        }
                    )

                    // Play state uses the same split as stations, but non-hot programs are checked
                    // by brandId instead of media data.
                    val isPlaying: Boolean = if (program.isHotRadio) {
                        HotRadioFlowAgent.isPlay(program.hotRadioId)
                    } else {
                        BrandAgent.Checker().setBrandId(program.brandId)
                            .isPlay()
                    }
                    imageView.showSmallImage(program.img)
                    holder.getView<ImageView>(R.id.iv_play)
                        .contentDescription = mContext.resources.getString(R.string.tb_play)
                    // While playing, the pause icon is shown; otherwise the play icon is shown.
                    holder.setImageResource(
                        R.id.iv_play,
                        if (isPlaying) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new
                    )

                    // Hot-radio programs start through onClickPlayHotRadioFlow; all others go to
                    // onClickPlayProgram with their brandId.
                    holder.setOnClickListener(R.id.iv_play) {
                        listener?.run {
                            if (program.isHotRadio) {
                                onClickPlayHotRadioFlow(program)
                            } else {
                                onClickPlayProgram(program.brandId, program)
                            }
                        }
                        ClickTracker.trackViewOnClick(it)
                    }

                    // Live programs get the live background and the live badge, and both are reset
                    // for non-live programs.
                    if (program.isLive) {
                        radioAdapterLayout.setBackgroundResource(R.mipmap.elder_brand_live_background)
                        holder.setVisible(R.id.mine_attention_live, true)
                    } else {
                        radioAdapterLayout.setBackgroundResource(R.mipmap.elder_brand_common_background)
                        holder.setVisible(R.id.mine_attention_live, false)
                    }
                }
            }
        }
    }

    override fun getItemViewLayoutId() = R.layout.item_elder_radio_container

    /**
     * The titles are added in the order local, city, province, center, which must match
     * getTypeList so that tab index i names type typeList[i].
     */
    private fun getTypeNameList(radioStatBean: RadioStatBean): ArrayList<String> {
        val typeNameList: ArrayList<String> = ArrayList()
        if (ListUtil.exist(radioStatBean.local)) {
            typeNameList.add("本地")
        }
        if (ListUtil.exist(radioStatBean.city)) {
            typeNameList.add("市台")
        }
        if (ListUtil.exist(radioStatBean.province)) {
            typeNameList.add("省台")
        }
        if (ListUtil.exist(radioStatBean.center)) {
            typeNameList.add("中央台")
        }

        return typeNameList
    }

    /**
     * The type codes are 3 for local, 0 for city, 1 for province and 2 for center, added under the
     * same ListUtil.exist checks and in the same order as getTypeNameList.
     */
    private fun getTypeList(radioStatBean: RadioStatBean): ArrayList<Int> {
        val typeList: ArrayList<Int> = ArrayList()
        if (ListUtil.exist(radioStatBean.local)) {
            typeList.add(3)
        }
        if (ListUtil.exist(radioStatBean.city)) {
            typeList.add(0)
        }
        if (ListUtil.exist(radioStatBean.province)) {
            typeList.add(1)
        }
        if (ListUtil.exist(radioStatBean.center)) {
            typeList.add(2)
        }

        return typeList
    }

    /**
     * Uses the same code-to-name pairs as the two list builders; any other code gives an empty
     * name.
     */
    private fun getTypeName(type: Int): String {
        return when (type) {
            0 -> "市台"
            1 -> "省台"
            2 -> "中央台"
            3 -> "本地"
            else -> ""
        }
    }
}
