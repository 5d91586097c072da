/*
 * Renders the chat row for type-4 messages, which announce a played song. It builds a two-colour
 * title from the song's title and artist and shows an optional subtitle. A tap anywhere on the row
 * hands the song's schema to the listener. Text sizes come from the base class's helpers at bind
 * time.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView

import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.Locale

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateMusic(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == 4
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)

        // 已播歌曲
        val mTitle = holder.getView(R.id.live_room_music_title) as TextView
        val str = String.format(Locale.CHINA, "已播歌曲 %s - %s", item.music.title, item.music.artist)
        // Index 4 is the length of the four-character prefix. For title A and artist B the string
        // is 已播歌曲 A - B, so characters 0–3 get #C0DEFF and the space onward is white.
        val start = 4
        val spannableString = SpannableString(str)
        val textColor = Color.parseColor("#C0DEFF")
        spannableString.setSpan(ForegroundColorSpan(textColor), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.WHITE), start, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mTitle.text = spannableString
        mTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getFontSize(mTitle.context).toFloat()
        )

        // 副标题
        val mSubTitle = holder.getView(R.id.live_room_music_subtitle) as TextView
        mSubTitle.text = item.music.subTitle
        mSubTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, getSubFontSize(
                mSubTitle.context
            ).toFloat()
        )
        // TextUtils.isEmpty treats null and empty alike, so either one hides the subtitle.
        holder.setVisible(R.id.live_room_music_subtitle, !TextUtils.isEmpty(item.music.subTitle))

        // With a null listener the tap is still passed to ClickTracker.
        holder.getConvertView().setOnClickListener { v ->
            mListener?.onClickJump(item.music.schema)
            com.quick.qt.analytics.autotrack.ClickTracker.trackViewOnClick(v)
        }

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_music
    }
}
