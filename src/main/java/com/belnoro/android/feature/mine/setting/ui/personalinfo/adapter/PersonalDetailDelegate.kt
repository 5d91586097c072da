/*
 * Binds one detail row of personal-info text. Each of the purpose, scene and situation lines is
 * built as a SpannableString with a gray label and a colored value, and a line is hidden when its
 * value is empty. pageType decides which part is clickable. THIRD_ACCOUNT rows make the detail
 * value highlighted and clickable, while other non-null types make the situation value clickable.
 * Both click paths call listener.onClickJumpPage and then ClickTracker.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.setting.ui.personalinfo.PersonalPageType
import com.belnoro.android.feature.mine.setting.ui.personalinfo.model.PersonalDetailBean
import com.alibaba.android.arouter.utils.TextUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class PersonalDetailDelegate(val listener: PersonalDetailAdapter.PersonalAdapterListener?): ItemViewDelegate<PersonalDetailBean>  {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_personal_detail_info
    }

    /**
     * The isHeader getter turns null into false, so a bean whose flag is unset counts as a detail
     * row. A null item matches neither this delegate nor the header delegate.
     */
    override fun isForViewType(item: PersonalDetailBean?, position: Int): Boolean {
        return item?.isHeader == false
    }

    override fun convert(holder: ViewHolder, personalDetailBean: PersonalDetailBean?, position: Int) {
        // The bean getters return an empty string for null fields, so an unset field hides its
        // view.
        holder.setVisible(R.id.tv_title, !TextUtils.isEmpty(personalDetailBean?.title)) //标题
        holder.setVisible(R.id.tv_purpose, !TextUtils.isEmpty(personalDetailBean?.purpose)) //使用目的
        holder.setVisible(R.id.tv_scene, !TextUtils.isEmpty(personalDetailBean?.scene)) //使用场景
        holder.setVisible(R.id.tv_situation, !TextUtils.isEmpty(personalDetailBean?.situation)) //收集情况
        holder.setVisible(R.id.ll_detail, !TextUtils.isEmpty(personalDetailBean?.detail)) //内容
        holder.setText(R.id.tv_title, personalDetailBean?.title)
        // Indices 0 to 5 cover the four label characters plus the first space, so only the label
        // turns gray. For a purpose of "定位", the length is 4 + 5 + 2 = 11, so indices 5 to 11 are
        // black.
        val spannPurpose = SpannableString("使用目的     ${personalDetailBean?.purpose}")
        spannPurpose.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannPurpose.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), 5, spannPurpose.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.getView<TextView>(R.id.tv_purpose).text = spannPurpose
        val spannScene = SpannableString("使用场景     ${personalDetailBean?.scene}")
        spannScene.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannScene.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), 5, spannScene.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.getView<TextView>(R.id.tv_scene).text = spannScene
        val spanSituation = SpannableString("收集情况     ${personalDetailBean?.situation}")
        // A null pageType, or THIRD_ACCOUNT, leaves the situation value as plain black text.
        val isSituationClick = personalDetailBean?.pageType != null && personalDetailBean.pageType != PersonalPageType.THIRD_ACCOUNT
        spanSituation.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanSituation.setSpan(ForegroundColorSpan(Color.parseColor(if(isSituationClick) "#E0A100" else "#000000")), 5, spanSituation.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanSituation.setSpan(if (isSituationClick) StyleSpan(Typeface.BOLD) else StyleSpan(Typeface.NORMAL), 5, spanSituation.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The ClickableSpan is added on every row, but it forwards to the listener only when
        // isSituationClick is true. The click is tracked in every case.
        spanSituation.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if(isSituationClick){
                    personalDetailBean?.let {
                        listener?.onClickJumpPage(it)
                    }
                }
                ClickTracker.trackViewOnClick(widget)
            }

            // Sets the paint color again and turns off the underline, so the span does not take
            // the default link style and keeps the colors chosen above.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //设置文字的颜色
                ds.color = Color.parseColor(if (isSituationClick) "#E0A100" else "#000000")
                ds.isUnderlineText = false
            }
        }, 5, spanSituation.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the TextView would not send touches to the ClickableSpan.
        holder.getView<TextView>(R.id.tv_situation).movementMethod = LinkMovementMethod.getInstance()
        holder.getView<TextView>(R.id.tv_situation).text = spanSituation
        //第三方账号的详情可点击跳转
        if(personalDetailBean?.pageType == PersonalPageType.THIRD_ACCOUNT){
            holder.getView<TextView>(R.id.tv_detail_value).setTextColor(Color.parseColor("#E0A100"))
            holder.getView<TextView>(R.id.tv_detail_value).isClickable = true
            holder.getView<TextView>(R.id.tv_detail_value).paint.isFakeBoldText = true
        }else {
            holder.getView<TextView>(R.id.tv_detail_value).setTextColor(Color.parseColor("#000000"))
            holder.getView<TextView>(R.id.tv_detail_value).isClickable = false
            holder.getView<TextView>(R.id.tv_detail_value).paint.isFakeBoldText = false
        }
        holder.getView<TextView>(R.id.tv_detail_value).text = personalDetailBean?.detail
        // The listener is replaced on every bind so that it refers to the current bean, not the
        // one from an earlier recycled binding.
        holder.setOnClickListener(R.id.tv_detail_value) { view ->
            if(personalDetailBean?.pageType == PersonalPageType.THIRD_ACCOUNT){
                listener?.onClickJumpPage(personalDetailBean)
            }
            ClickTracker.trackViewOnClick(view)
        }

    }

}
