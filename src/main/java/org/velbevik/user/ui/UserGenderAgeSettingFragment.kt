/*
 * Asks a logged-in user for a gender and an age range, then hands both to UserTagFragment.
 * onCreate builds the age adapter over dataArray before onCreateView attaches it to a three-column
 * grid, and onViewCreated then fills dataArray from UserModel's age config. Taps store the choices
 * in genderString and ageString, and the next button's alpha shows 1.0 only once both are set.
 * nextStep checks both values itself, then either pushes the tag screen, which pops this one
 * through a callback, or shows a toast naming what is missing. The fragment also closes itself
 * whenever it becomes visible without a logged-in user.
 */
package org.velbevik.user.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.user.UserModel
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Locale
import org.velbevik.R

class UserGenderAgeSettingFragment : BaseFragment2() {

    private var customToolBar: CustomToolBar? = null
    private var tvSkip: TextView? = null
    private var tvTitle: TextView? = null
    /**
     * Public because the adapter's click handler dims or brightens it as well as the gender
     * handlers.
     */
    var tvNext: TextView? = null
    private var ivMale: ImageView? = null
    private var ivFemale: ImageView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The adapter is built on this exact list, so later loads must change its contents rather than
     * assign a new list.
     */
    private var dataArray: ArrayList<String>? = null
    var commonAdapter: CommonAdapter<*>? = null
    private var userModel: UserModel? = null
    /**
     * Both choices start null; nextStep treats null or empty as not chosen.
     */
    var genderString: String? = null
    var ageString: String? = null

    companion object {
        fun newInstance(): UserGenderAgeSettingFragment {
            return UserGenderAgeSettingFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userModel = UserModel()
        dataArray = ArrayList()
        // The adapter has to exist here because onCreateView sets it on the RecyclerView.
        commonAdapter = object : CommonAdapter<String>(
            mContext,
            R.layout.item_age_gender_item,
            dataArray
        ) {
            override fun convert(
                holder: ViewHolder,
                s: String,
                position: Int
            ) {
                val tvText = holder.getView<TextView>(R.id.tv_text)
                tvText.text = s
                // The cell whose text matches ageString, ignoring case, gets the chosen background
                // and every other cell gets the plain one.
                tvText.setBackgroundResource(
                    if (StringUtils.getStringData(ageString).equals(s, true)) {
                        R.drawable.bg_age_gender_item_choice
                    } else {
                        R.drawable.bg_age_gender_item
                    }
                )
                // A tap stores the age, and the full refresh redraws every cell, so the previous
                // highlight is cleared.
                holder.convertView.setOnClickListener { v ->
                    ageString = s
                    tvNext!!.alpha = if (!TextUtils.isEmpty(genderString)) 1.0f else 0.5f
                    commonAdapter!!.notifyDataSetChanged()
                    ClickTracker.trackViewOnClick(v)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_user_gender_age, null)
        customToolBar = mView.findViewById<CustomToolBar>(R.id.custom_bar)
        tvSkip = mView.findViewById<TextView>(R.id.tv_skip)
        tvTitle = mView.findViewById<TextView>(R.id.tv_title)
        tvNext = mView.findViewById<TextView>(R.id.tv_next_step)
        ivMale = mView.findViewById<ImageView>(R.id.iv_male)
        ivFemale = mView.findViewById<ImageView>(R.id.iv_female)
        recyclerView = mView.findViewById<RecyclerView>(R.id.recy_data)
        // Three age options per row.
        val layoutManager = CustomGridLayoutManager(mContext, 3)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = commonAdapter
        tvTitle?.paint?.isFakeBoldText = true

        // Skip and the toolbar back button both close the screen without saving anything.
        tvSkip?.setOnClickListener { v ->
            popFragment()
            ClickTracker.trackViewOnClick(v)
        }

        customToolBar?.setLeftListener { v ->
            popFragment()
            ClickTracker.trackViewOnClick(v)
        }

        // Each gender tap swaps both icons so only one shows as chosen; the button reaches full
        // alpha only if an age is already picked.
        ivMale?.setOnClickListener { v ->
            genderString = "男"
            ivMale?.setImageResource(R.mipmap.ic_male_choice)
            ivFemale?.setImageResource(R.mipmap.ic_female_un_choice)
            tvNext?.alpha = if (!TextUtils.isEmpty(ageString)) 1.0f else 0.5f
            ClickTracker.trackViewOnClick(v)
        }

        ivFemale?.setOnClickListener { v ->
            genderString = "女"
            ivMale?.setImageResource(R.mipmap.ic_male_un_choice)
            ivFemale?.setImageResource(R.mipmap.ic_female_choice)
            tvNext?.alpha = if (!TextUtils.isEmpty(ageString)) 1.0f else 0.5f
            ClickTracker.trackViewOnClick(v)
        }

        // The button stays clickable at half alpha, so nextStep must check the choices again.
        tvNext?.setOnClickListener { v ->
            nextStep()
            ClickTracker.trackViewOnClick(v)
        }

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, and each response replaces the contents of dataArray.
        getUserAgeConfig()
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // Each time the screen becomes visible, a logged-out user is sent back out of it.
        if (isVisible) {
            if (!UserCenter.getInstance().isLogin()) {
                popFragment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels work started through userModel, including the age config load.
        userModel!!.cancelAll()
    }

    /**
     * 获取用户年龄配置
     */
    private fun getUserAgeConfig() {
        // The request is sent with no parameters.
        val map = HashMap<String, Any>()
        userModel!!.getUserAgeConfig(map, object : AjCallback<ArrayList<String?>?>() {
            override fun onResponse(response: ArrayList<String?>?) {
                super.onResponse(response)
                val changeData = response!! as ArrayList<String>
                // clear then addAll keeps the list instance the adapter holds while replacing
                // every option.
                dataArray!!.clear()
                dataArray!!.addAll(changeData)
                commonAdapter!!.notifyDataSetChanged()
            }

            override fun onError(result: Result<ArrayList<String?>?>?) {
                super.onError(result)
                // On error the list is left unchanged and only a toast is shown.
                ToastUtil.showToast(mContext, "获取数据失败")
            }
        })
    }

    /**
     * 下一步
     */
    private fun nextStep() {
        // Empty or null strings count as not chosen for both fields.
        val isChoiceAge = !TextUtils.isEmpty(ageString)
        val isChoiceGender = !TextUtils.isEmpty(genderString)
        if (isChoiceAge && isChoiceGender) {
            //两项均已选择，跳转兴趣标签列表页
            pushFragment(
                UserTagFragment.newInstance(
                    ageString,
                    genderString,
                    object : UserTagFragment.PopTagFragmentListener {
                        override fun popTagFragment(success: Boolean) {
                            // Both branches pop this fragment, so it closes after the tag screen
                            // reports back whatever the outcome.
                            if (success) {
                                popFragment()
                            } else {
                                popFragment()
                            }
                        }
                    })
            )
        } else {
            //有项未填提示
            var tip: String? = ""
            // The tip names what is still missing; for example, gender chosen but no age gives
            // "年龄段~", which the format call puts into the prompt.
            if (!isChoiceAge && !isChoiceGender) {
                tip = "性别和年龄段~"
            } else if (!isChoiceAge) {
                tip = "年龄段~"
            } else if (!isChoiceGender) {
                tip = "性别~"
            }
            ToastUtil.showToast(
                mContext,
                String.format(Locale.CHINA, "请选择您的%s", tip)
            )
        }
    }
}
