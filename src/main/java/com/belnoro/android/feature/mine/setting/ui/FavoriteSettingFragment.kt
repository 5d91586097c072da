/*
 * Lets the user pick categories in a two-level list and sends the picks to the server. Once the
 * view exists, getUserTag fetches the categories. It copies them into dataArray and hands the same
 * UserTag objects to the adapter. Taps in UserTagDelegate change the selection flags on those
 * shared objects. finishChoice later reads the flags from dataArray and posts the selected ids
 * through UserModel. The model is created in onCreate and its requests are cancelled in onDestroy.
 */
package com.belnoro.android.feature.mine.setting.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.UserTag
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.UserModel
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.mine.R
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

class FavoriteSettingFragment : BaseFragment2() {

    companion object {
        fun newInstance() = FavoriteSettingFragment()
    }

    private var tvSure: TextView? = null

    private var userModel: UserModel? = null
    private var dataArray: ArrayList<UserTag>? = null
    private var mRecy: RecyclerView? = null
    private var adapter: UserTagAdapter? = null
    private var mCustomToolBar: CustomToolBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userModel = UserModel()
        dataArray = arrayListOf()
        // The adapter starts empty. By the time this listener runs, the delegate has already
        // toggled the flag, so the listener only redraws every row.
        adapter = UserTagAdapter(mContext, arrayListOf(), object : UserTagAdapter.OnClickUserTagListener {
            override fun onClickUserTag(tagId: String?) {
                adapter!!.notifyDataSetChanged()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_favorite_setting, null)
        mCustomToolBar = mView.findViewById(R.id.custom_bar)
        mRecy = mView.findViewById(R.id.recy)
        tvSure = mView.findViewById(R.id.tv_sure)

        // The sure button and tv_finish do the same thing.
        tvSure?.setOnClickListener {
            finishChoice()
        }
        mView.findViewById<View>(R.id.tv_finish).setOnClickListener {
            finishChoice()
        }

        mCustomToolBar?.setLeftListener {
            popFragment()
        }

        mRecy?.layoutManager = LinearLayoutManager(mContext)
        mRecy?.adapter = adapter
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts here, after onCreateView has attached the adapter, so the response always
        // has a list to fill.
        getUserTag()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any request still pending, so its callback does not touch a fragment that is
        // gone.
        userModel!!.cancelAll()
    }

    /**
     * 获取标签
     */
    fun getUserTag() {
        userModel?.getUserCategory(HashMap(), object : AjCallback<ArrayList<UserTag>>() {
            override fun onResponse(response: ArrayList<UserTag>?) {
                super.onResponse(response)
                // A null response leaves the list as it was. A failed request only shows a toast.
                if (response != null) {
                    // Replaces the previous contents, so calling getUserTag again on the same
                    // fragment does not list a category twice.
                    if (dataArray != null){
                        dataArray?.clear()
                        dataArray?.addAll(response)
                    }
                    // The adapter copies these items into its own list. Both lists hold the same
                    // objects, so selections made in the UI show up in dataArray.
                    adapter?.setData(dataArray)
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ToastUtil.showToast(mContext, "获取数据失败")
            }
        })
    }

    private fun finishChoice() {
        var name = ""
        //获取选中的标签
        //第一层
        val tagArray = arrayListOf<String?>()
        // Collects a parent's id when the parent is selected, then the id of each selected
        // sub-category. Both levels count toward the limits below.
        for (index in dataArray!!.indices) {
            val userTag = dataArray!![index]
            if (userTag != null) {
                if (userTag.isSelected) {
                    tagArray.add(userTag.id)
                }
                //第二层
                for (index in userTag.sub_category_list!!.indices) {
                    val userSubTag = userTag.sub_category_list!![index]
                    if (userSubTag.isSelected) {
                        tagArray.add(userSubTag.id)
                    }
                }
            }
        }
        //是否为空
        if (tagArray.size == 0) {
            ToastUtil.showToast(mContext, "请您选择xx的内容哦~")
            return
        }
        if (tagArray.size > 20) {
            ToastUtil.showToast(mContext, "最多可选择20个内容哦~")
            return
        }
        //添加标签
        for (index in tagArray.indices) {
            // For ids "3" and "7", this builds "3,7,".
            name = "$name${tagArray[index]},"
        }
        // Drops the trailing comma ("3,7," becomes "3,7"). The size check above ensures there is
        // at least one comma to drop.
        name = name.substring(0, name.length - 1)
        val params = HashMap<String, Any>()
        params["cate_id"] = name
        userModel!!.updateUserCategory(params, object : AjCallback<String>() {
            override fun onResponse(response: String?) {
                super.onResponse(response)
                ToastUtil.showToast(mContext, "选择成功")
                // Leaves the screen only after the server accepts the choice. On error the user
                // stays and can try again.
                popFragment()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ToastUtil.showToast(mContext, "选择失败")
            }
        })
    }
}
