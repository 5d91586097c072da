/*
 * Shows one category of personal information as a list and opens related pages when an entry is
 * tapped. The fragment is built through newInstance with a PersonalInfoType and a title, hands
 * both to a PersonalInfoModel in onCreate, and asks that model for data each time the fragment
 * becomes visible. The model answers through the UserInfoDataCallBack methods. A successful load
 * hides the loading and error views and feeds the rows to PersonalDetailAdapter, while a failure
 * shows an error view that retries when tapped. Row taps come back from the adapter through
 * onClickJumpPage, which maps the row's PersonalPageType to a destination fragment.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.UserInfo
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.view.WebErrorView
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.elderMine.ElderMineFragment
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment
import com.belnoro.android.feature.mine.setting.ui.personalinfo.adapter.PersonalDetailAdapter
import com.belnoro.android.feature.mine.setting.ui.personalinfo.model.PersonalDetailBean
import com.belnoro.android.feature.mine.setting.ui.personalinfo.model.PersonalInfoModel
import com.belnoro.android.support.frame.view.AImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker

class PersonalDetailFragment : BaseFragment2(), PersonalInfoModel.UserInfoDataCallBack,
    PersonalDetailAdapter.PersonalAdapterListener {

    companion object {
        @JvmStatic
        fun newInstance(type: PersonalInfoType, title: String): PersonalDetailFragment {
            val args = Bundle()
            val fragment = PersonalDetailFragment()
            args.putSerializable("type", type)
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }

    private var type: PersonalInfoType? = null
    var title: String? = null
    private var data: ArrayList<PersonalDetailBean>? = null
    private var mWebErrorView: WebErrorView? = null
    private var recyclerView: RecyclerView? = null

    //自定义标题栏
    private var customToolBar: CustomToolBar? = null
    private var adapter: PersonalDetailAdapter? = null

    //个人信息数据模型
    private var model: PersonalInfoModel? = null

    //自定义个人中心界面等待动画
    private var aivLoading: AImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        data = ArrayList<PersonalDetailBean>()
        adapter = PersonalDetailAdapter(mContext, this)
        val arguments = arguments
        if (arguments != null) {
            if (arguments.getSerializable("type") is PersonalInfoType) {
                type = arguments.getSerializable("type") as PersonalInfoType
            }
            title = arguments.getString("title")
        }
        // Both values are asserted non-null here, so a fragment created without both newInstance
        // arguments throws before any view exists. Setting callback routes the model's results to
        // onGetInfoData and onGetInfoDataError.
        model = PersonalInfoModel(type!!, title!!)
        model?.callback = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_personal_detail, container, false)
        mView = view
        customToolBar = mView.findViewById(R.id.custom_bar)
        customToolBar?.setLeftListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
        mWebErrorView = mView.findViewById(R.id.web_error_view)
        aivLoading = mView.findViewById(R.id.aiv_loading)
        // The loading animation is shown only for the basic user-info category; the other
        // categories start without it.
        if (type === PersonalInfoType.USER_INFO) {
            aivLoading?.setLocalRes(R.mipmap.ic_loading)
            aivLoading?.visibility = View.VISIBLE
        }
        recyclerView = mView.findViewById(R.id.recy)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = adapter
        return mView
    }

    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        // Reloads every time the fragment becomes visible, not just the first time, so returning
        // from a pushed page refreshes the list.
        if (visible) {
            model?.initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.destroy()
    }

    /**
     * Called on load failure: hides the spinner, shows the error image, and turns the error view
     * into a retry button that restores the spinner, hides itself and asks the model to load
     * again. The result arrives through the same two callbacks.
     */
    private fun tryShowErrorView() {
        aivLoading?.visibility = View.GONE
        mWebErrorView?.showErrorImage()
        mWebErrorView?.setOnClickListener {
            aivLoading?.visibility = View.VISIBLE
            mWebErrorView?.visibility = View.GONE
            model?.initData()
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * Success path: both overlay views are hidden before the new rows are handed to the adapter.
     */
    override fun onGetInfoData(arrayList: ArrayList<PersonalDetailBean>) {
        aivLoading?.visibility = View.GONE
        mWebErrorView?.visibility = View.GONE
        adapter?.setData(arrayList)
    }

    override fun onGetInfoDataError() {
        tryShowErrorView()
    }

    /**
     * A null bean or a page type without its own branch does nothing. The stored boolean flag
     * chooses between two page sets. In elder mode the favorite, play history, publish and collect
     * entries all open the same ElderMineFragment, while standard mode opens NewMineFragment with
     * a tab label.
     */
    override fun onClickJumpPage(bean: PersonalDetailBean?) {
        val isElder = SPUtil.readBoolean("ELDER_VERSION_FLAG")
        when (bean?.pageType) {
            PersonalPageType.THIRD_ACCOUNT -> {
                // The binding page receives a UserInfo whose three third-party flags are filled
                // from the wx, qq and weibo strings of the model's privacy data.
                val info = UserInfo()
                info.setIsWeixin(NumberUtil.stringToInt(model?.userPrivacyBean?.thirdPart?.wx))
                info.setIsQq(NumberUtil.stringToInt(model?.userPrivacyBean?.thirdPart?.qq))
                info.setIsWeibo(NumberUtil.stringToInt(model?.userPrivacyBean?.thirdPart?.weibo))
                val jumpUrl = "/app/toBindUnion"
                val rep = ARouter.getInstance().build(jumpUrl).withSerializable(
                    "mUserInfo", info
                ).navigation()
                // ARouter navigation returns an untyped object, and only a Fragment result is
                // pushed, so a route that resolves to anything else, or to nothing, is silently
                // ignored.
                if (rep is Fragment) {
                    pushFragment(rep)
                }
            }

            PersonalPageType.MY_FAVORITE -> {
                if (isElder) {
                    pushFragment(ElderMineFragment.newInstance())
                } else {
                    pushFragment(NewMineFragment.newInstance("关注"))
                }
            }

            PersonalPageType.PLAY_HISTORY -> {
                if (isElder) {
                    pushFragment(ElderMineFragment.newInstance())
                } else {
                    pushFragment(NewMineFragment.newInstance("历史"))
                }
            }

            PersonalPageType.SEARCH_HISTORY -> {
                if (isElder) {
                    val rep = ARouter.getInstance().build("/app/toElderSearch").navigation()
                    if (rep is Fragment) {
                        pushFragment(rep)
                    }
                } else {
                    val rep = ARouter.getInstance().build("/app/toSearch").navigation()
                    if (rep is Fragment) {
                        pushFragment(rep)
                    }
                }
            }

            PersonalPageType.PUBLISH_HISTORY -> {
                if (isElder) {
                    pushFragment(ElderMineFragment.newInstance())
                } else {
                    pushFragment(NewMineFragment.newInstance("创作"))
                }
            }

            PersonalPageType.MESSAGE_HISTORY -> {
                val jumpUrl = "/mine/toMessageGroup"
                val rep = ARouter.getInstance().build(jumpUrl).navigation()
                if (rep is Fragment) {
                    pushFragment(rep)
                }
            }

            PersonalPageType.COLLECT_HISTORY -> {
                if (isElder) {
                    pushFragment(ElderMineFragment.newInstance())
                } else {
                    pushFragment(NewMineFragment.newInstance("收藏"))
                }

            }

            PersonalPageType.MY_PROPERTY -> {
                // The wallet page opens as a web page through the link route and is pushed under
                // the same Fragment check.
                val rep = ARouter.getInstance()
                    .build("/app/toLink")
                    .withString("url", "https://m.belnoro.com/wireless/member/wallet/index.htm")
                    .navigation()
                if (rep is Fragment) {
                    pushFragment(rep)
                }
            }

            else -> {}
        }
    }
}
