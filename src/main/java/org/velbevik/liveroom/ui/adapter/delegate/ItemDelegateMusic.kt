/*
 * Binds a played-song row for items whose type equals 4. The title is drawn in two colors from
 * item.music, an optional subtitle is shown below it, and a tap on the row sends the song's schema
 * to the listener's onClickJump.
 */
package org.velbevik.liveroom.ui.adapter.delegate

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.liveroom.model.localbean.LcMsgInfo
import java.util.Locale

class ItemDelegateMusic(private val mListener: OnChatClickListener?) : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.type == 4
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {
        super.convert(holder, item, position)
        val skin = liveRoomSkin
        holder.convertView.setBackgroundResource(skin.cellBgResId)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(tvTitle.context).toFloat())
        // The fixed label is the first four characters of the result; title "A" and artist "B"
        // give the label followed by " A - B".
        val title = String.format(Locale.CHINA, "已播歌曲 %s - %s", item.music.title, item.music.artist)
        val span = SpannableString(title)
        val subColor = skin.cellSubContentColor
        // Indices 0 to 4 cover only the label, in the sub-content color; from index 4 to the end
        // (the space, title and artist) uses the content color.
        span.setSpan(ForegroundColorSpan(subColor), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val mainColor = skin.cellContentColor
        span.setSpan(ForegroundColorSpan(mainColor), 4, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTitle.text = span
        holder.setText(R.id.tv_subtitle, item.music.subTitle)
        // TextUtils.isEmpty treats both null and "" as empty, so the subtitle view is hidden in
        // either case.
        holder.setVisible(R.id.tv_subtitle, !TextUtils.isEmpty(item.music.subTitle))
        holder.convertView.setOnClickListener { mListener?.onClickJump(item.music.schema) }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_music
    }
}
