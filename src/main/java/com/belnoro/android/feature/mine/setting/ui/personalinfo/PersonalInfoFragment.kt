/*
 * Lists three fixed personal-information categories and opens a PersonalDetailFragment for the one
 * tapped. The labels are added to data in onCreate. The adapter built in onCreateView both
 * displays them and maps a tapped label back to a PersonalInfoType, requiring login only for the
 * basic user-info category.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.mine.R
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class PersonalInfoFragment : BaseFragment2() {
    companion object {
        /**
         * These labels are both the displayed row text and the keys the click handler matches on,
         * so changing one changes both.
         */
        private const val USER_INFO = "用户基本信息"
        private const val ACTION_INFO = "用户使用过程信息"
        private const val DEVICE_INFO = "设备信息"
        @JvmStatic
        fun newInstance(): PersonalInfoFragment {
            return PersonalInfoFragment()
        }
    }

    //个人资料
    private val data: ArrayList<String> = ArrayList()

    //自定义标题栏
    private var customToolBar: CustomToolBar? = null
    private var recyclerView: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order of these calls is the order of the rows on screen.
        data.add(USER_INFO)
        data.add(ACTION_INFO)
        data.add(DEVICE_INFO)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_personal_info, null)
        customToolBar = mView.findViewById(R.id.custom_bar)
        customToolBar?.setLeftListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
        recyclerView = mView.findViewById(R.id.recy)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = object :
            CommonAdapter<String?>(mContext, R.layout.item_personal_info, data) {
            override fun convert(holder: ViewHolder, s: String?, position: Int) {
                holder.setText(R.id.tv_subject, data[position])
                holder.convertView.setOnClickListener {
                    // Any label other than the first two falls through to DEVICE_INFO, so an added
                    // label would open as device info unless it gets its own branch.
                    val type = when (data[position]) {
                        USER_INFO -> {
                            PersonalInfoType.USER_INFO
                        }
                        ACTION_INFO -> {
                            PersonalInfoType.USER_ACTION_INFO
                        }
                        else -> {
                            PersonalInfoType.DEVICE_INFO
                        }
                    }
                    // Only the basic user-info category needs a signed-in user. A guest tapping it
                    // is sent to the login route instead, while the other two categories open
                    // directly.
                    if (!UserCenter.getInstance().isLogin && type === PersonalInfoType.USER_INFO) {
                        val rep = ARouter.getInstance().build("/login/LoginFragment").navigation()
                        if (rep is Fragment) {
                            pushFragment(rep)
                        }

                    } else {
                        // The tapped label becomes the detail page's title.
                        pushFragment(PersonalDetailFragment.newInstance(type, data[position]))
                    }
                    ClickTracker.trackViewOnClick(it)
                }
            }
        }
        return mView
    }
}
