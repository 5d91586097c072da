/*
 * Builds the two-row-type list for a publish screen. A PlayListItem row gets the header layout,
 * which holds the cover image, a title editor capped at 60 characters, a category row and a "sync
 * to homepage" toggle. Every other item gets a text row. When the header is bound, its views are
 * stored in public fields, so setCategory and the image picker result can update them later and
 * the host can read imgUrl, edtTitle and isSync2Homepage. Category choice is handed off through
 * onSelectCategory, which the host has to set before the category row is tapped.
 */
package org.velbevik.audioclip.ui.adapter

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.belnoro.android.base.album.Album
import com.belnoro.android.base.album.MediaType
import com.belnoro.android.base.bean.ContentAttach
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.view.LimitContentSizeEditText
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.view.AImageView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.player.model.bean.AudioTextDetail

class AudioClipPubAdapter(context: Context?, list: List<Any>) : MultiItemTypeAdapter<Any>(context, list) {

    /**
     * These view fields are filled each time the header row binds and stay null until then.
     */
    var aivImage: AImageView? = null
    var edtTitle: LimitContentSizeEditText? = null
    /**
     * Starts as the item's showImage and is replaced by the first picked image URL, so it holds
     * the current cover.
     */
    var imgUrl : String ?= null
    var tvCate : TextView? = null
    var ivSync2Homepage: ImageView? = null
    var onSelectCategory : (() -> Unit)? = null
    var isShowSyncChoose = false  //是否显示发送到个人主页的选择框
    /**
     * Defaults to true, and only the header toggle changes it.
     */
    var isSync2Homepage = true
        private set

    init {
        addItemViewDelegate(object : ItemViewDelegate<Any> {
            override fun getItemViewLayoutId(): Int = R.layout.item_audio_clip_pub_header

            override fun isForViewType(item: Any?, position: Int): Boolean = item is PlayListItem

            override fun convert(holder: ViewHolder?, t: Any?, position: Int) {
                val item = t as PlayListItem
                imgUrl = item.showImage
                aivImage = holder?.getView(R.id.aiv_image)
                aivImage?.showMiddleImage(imgUrl, true)
                holder?.setOnClickListener(R.id.rl_image) {
                    startPhotoChoiceFragment()
                }
                edtTitle = holder?.getView(R.id.edt_title)
                // Returns true only for events whose key code is Enter, marking them handled; IME
                // actions arrive with a null event and return false.
                edtTitle?.setOnEditorActionListener { _, _, keyEvent ->
                    keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER
                }
                edtTitle?.setMaxNum(60)
                // The counter is clamped, so a reported num of 63 still shows "60/60".
                edtTitle?.setListener { _, num -> holder?.setText(R.id.tv_num, "${Math.min(num, 60)}/60") }
                tvCate = holder?.getView(R.id.tv_cate)
                holder?.setOnClickListener(R.id.rl_cate) {
                    // The keyboard close is requested first, and the callback is posted so it runs
                    // after this click handling finishes.
                    Keyboard.close(it)
                    it.post {
                        onSelectCategory?.invoke()
                    }
                }

                holder?.setVisible(R.id.llSync2Homepage, isShowSyncChoose)
                ivSync2Homepage = holder?.getView(R.id.ivSync2Homepage)
                ivSync2Homepage?.setSelected(isSync2Homepage)
                holder?.setOnClickListener(R.id.llSync2Homepage) {
                    // Both the selected state and the icon are flipped together, so they stay in
                    // step while the row is on screen.
                    isSync2Homepage = !isSync2Homepage
                    ivSync2Homepage?.setSelected(isSync2Homepage)
                    ivSync2Homepage?.setImageResource(
                        if (isSync2Homepage)
                            R.mipmap.ic_audio_text_selected
                        else
                            R.mipmap.ic_audio_text_unselected
                    )
                }
            }
        })
        addItemViewDelegate(object : ItemViewDelegate<Any> {
            override fun getItemViewLayoutId(): Int = R.layout.item_audio_clip_pub_text

            // Catches every non-PlayListItem, so any object can land here, but only TextLine items
            // get their text set.
            override fun isForViewType(item: Any?, position: Int): Boolean = item !is PlayListItem

            override fun convert(holder: ViewHolder?, t: Any?, position: Int) {
                // Only the row at adapter position 1 shows the tips label.
                holder?.setVisible(R.id.tv_tips, position == 1)
                if (t is AudioTextDetail.TextLine) {
                    holder?.setText(R.id.tv_text, t.text)
                }
            }

        })
    }

    /**
     * Does nothing until the header has bound, because tvCate is null before that.
     */
    fun setCategory(category : String?){
        tvCate?.text = category
    }
    /**
     * 启动照片选择界面
     */
    fun startPhotoChoiceFragment() {
        Album.of(mContext)
            .setResultReceiver(object : ResultReceiver(null) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // Only result code 3 is handled; any other code leaves the cover unchanged.
                    if (resultCode == 3) {
                        val listType = object : TypeToken<ContentAttach>() {}.type
                        val content =
                            GsonBuilder().create()
                                .fromJson<ContentAttach>(resultData?.getString("contentAttach"), listType)

                        // The cover and imgUrl change only when the parsed attachment has
                        // showFiles, so a missing or empty result keeps the old image.
                        if (ListUtil.exist(content?.showFiles)) {
                            aivImage?.showMiddleImage(content.firstUrl, true)
                            imgUrl = content.firstUrl
                        }
                    }
                }
            })
            .setActionType(0)
            .setMediaType(MediaType.IMAGE.value)
            .setCrop(true)
            .start()
    }
}
