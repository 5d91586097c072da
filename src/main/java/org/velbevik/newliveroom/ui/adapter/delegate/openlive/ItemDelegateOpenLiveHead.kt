/*
 * Binds the header row for item index 1. The row holds a cover button, an editable live title, a
 * button that swaps in a random preset title, a clear/edit button and the maximum co-host count
 * from app config. The focus listener and the text watcher both show the side button only when
 * there is text, with a close icon while the box is focused and a write icon otherwise. Every text
 * change, including ones made by code, is passed to the listener as the headline. A preset title
 * on the bean is applied once at the end of binding and then cleared.
 */
package org.velbevik.newliveroom.ui.adapter.delegate.openlive

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.newliveroom.bean.OpenLiveBean
import org.velbevik.newliveroom.ui.adapter.delegate.OpenLiveListener
import java.util.Locale
import java.util.Random

/**
 * 封面栏目标题
 *
 */
class ItemDelegateOpenLiveHead(private val mListener: OpenLiveListener) : ItemViewDelegate<OpenLiveBean> {
    /**
     * The swap button picks one of these three titles at random, using index 0 to 2.
     */
    private val titleArray: Array<out String> = arrayOf(
            "哈基米热聊中，等你来连麦~",
            "快来加入我的哈基米群聊吧！",
            "哈基米连麦进行时，速来加入！"
    )

    override fun isForViewType(item: OpenLiveBean?, position: Int): Boolean =
            item?.openliveItemIndex == 1

    override fun convert(holder: ViewHolder?, openLiveBean: OpenLiveBean?, position: Int) {
        holder?.setOnClickListener(R.id.open_live_cover_imgView) {
            mListener.OnClickOpenLiveChangeCover()
            ClickTracker.trackViewOnClick(it)
        }
        openLiveBean?.let {
            holder?.getView<AImageView>(R.id.open_live_head_imgView)?.setImageUrl(it.coverImgPath)
        }
        val deleteImageView = holder?.getView<ImageView>(R.id.iv_hajimi_write_delete)
        val openLiveEditText: EditText? = holder?.getView<EditText>(R.id.open_live_editText)
        // Setting the text fires the watcher below, so a swapped title also reaches the listener.
        holder?.getView<ImageView>(R.id.iv_hajimi_exchange_title)?.setOnClickListener {
            // 随机换一个标题
            openLiveEditText?.setText(titleArray[Random().nextInt(3)])
            // 有焦点时把光标移到末尾
            if (openLiveEditText != null && openLiveEditText.hasFocus()) {
                openLiveEditText.text?.let {
                    openLiveEditText.setSelection(it.length)
                }
            }
            ClickTracker.trackViewOnClick(it)
        }
        // While the box is focused this clears it, and the watcher then hides the button and
        // reports an empty title; otherwise it opens the keyboard with the cursor at the end.
        deleteImageView?.setOnClickListener {
            // 输入框有焦点时清空内容，否则弹出键盘
            if (openLiveEditText != null && openLiveEditText.hasFocus()) {
                openLiveEditText.setText("")
            } else {
                Keyboard.open(openLiveEditText)
                // 光标移到末尾
                openLiveEditText?.text?.let { openLiveEditText.setSelection(it.length) }
            }
            ClickTracker.trackViewOnClick(it)
        }
        holder?.getView<TextView>(R.id.tv_lm_max_count)?.apply {
            // Locale.CHINA fixes the number format, so a config value of 6 gives "6人".
            text = String.format(Locale.CHINA, "%d人", AppConfig.get().getLmMaxCount_2())
        }
        // Assigning replaces any focus listener from an earlier bind, so unlike the watcher it
        // needs no removal.
        openLiveEditText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) { // 点击获取焦点
                val songListName = openLiveEditText.text
                if (songListName.isNotEmpty()) { // 非空
                    deleteImageView?.visibility = View.VISIBLE
                    deleteImageView?.setImageResource(R.mipmap.ic_hajimi_exchange_close)
                } else { // 空
                    deleteImageView?.visibility = View.GONE
                }
            } else { // 失去焦点
                val songListName = openLiveEditText.text
                if (songListName.isNotEmpty()) { // 非空
                    deleteImageView?.visibility = View.VISIBLE
                    deleteImageView?.setImageResource(R.mipmap.ic_hajimi_exchange_write)
                } else { // 空
                    deleteImageView?.visibility = View.GONE
                }
            }
        }
        // The watcher from an earlier bind is removed before a new one is added, so a recycled
        // row reports each edit once.
        (openLiveEditText?.getTag(R.id.open_live_editText) as? TextWatcher)?.let { openLiveEditText?.removeTextChangedListener(it) }
        openLiveEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                //当EditText内容不为空时，显示清空图片，否则不显示图片
                if (charSequence.toString().isNotEmpty()) {
                    deleteImageView?.visibility = View.VISIBLE
                    // Focus is checked at each edit, so text set while unfocused, such as a
                    // swapped title, gets the write icon.
                    if (openLiveEditText.hasFocus()) {
                        deleteImageView?.setImageResource(R.mipmap.ic_hajimi_exchange_close)
                    } else {
                        deleteImageView?.setImageResource(R.mipmap.ic_hajimi_exchange_write)
                    }
                } else {
                    deleteImageView?.visibility = View.GONE
                }
                //监听并以字符串类型的结果返回给订阅者
                mListener.OnGetOpenLiveHeadLine(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable) {}
        }.also { openLiveEditText.setTag(R.id.open_live_editText, it) })

        // This runs after the watcher is attached, so the preset title is reported to the
        // listener. Clearing it on the bean stops a later rebind from overwriting what the user
        // has typed since.
        if (!TextUtils.isEmpty(openLiveBean?.title)) {
            openLiveEditText?.setText(openLiveBean?.title)
            openLiveBean?.title = ""
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.open_live_head_item_layout
    }
}
