/*
 * Binds the intro row of the open-live form, which is a photo grid plus a text field, to an
 * OpenLiveBean and sends every user action to OpenLiveListener. On each convert, a string list is
 * built from the bean's photo URLs, with an "addPhoto" entry appended when there are fewer than 9
 * photos, and a new CommonAdapter is installed on the inner RecyclerView. That adapter draws the
 * last cell as the add button and every other cell as a photo with a delete icon. The EditText
 * gets one TextWatcher per bind; it reports the text and updates a length counter, and is kept in
 * the view's tag so the next bind can remove it.
 */
package org.velbevik.newliveroom.ui.adapter.delegate.openlive

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.OpenLiveBean
import org.velbevik.newliveroom.ui.adapter.delegate.OpenLiveListener

/**
 * Holds no photo or text state of its own: adding, deleting and storing the intro are all left to
 * mListener, and the grid changes only when the row is bound again.
 */
class ItemDelegateOpenLiveIntro(private val mListener: OpenLiveListener) : ItemViewDelegate<OpenLiveBean> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.open_live_intro_item_layout
    }

    /**
     * Chosen only for items whose openliveItemIndex is 6; a null item never matches.
     */
    override fun isForViewType(item: OpenLiveBean?, position: Int): Boolean {
        return item?.openliveItemIndex == 6
    }

    override fun convert(holder: ViewHolder?, t: OpenLiveBean?, position: Int) {
        holder?.getView<RecyclerView>(R.id.open_live_intro_recyclerView)?.let {
            // A new layout manager is created on every bind, replacing whatever the recycled
            // holder had.
            it.layoutManager = CustomGridLayoutManager(holder?.convertView?.context, 4, false)
        }
        var openliveIntroPhotos = ArrayList<String>()
        // isAdd tells the inner adapter whether the last list entry is the add button. Example: 3
        // photos give a list of 4 with the add cell at position 3; 9 or more photos give no add
        // cell; a null bean gives an empty grid.
        var isAdd = false
        if (t!= null) {
            if(t.openliveIntroPhotos.size < 9) {
                isAdd = true
                openliveIntroPhotos.addAll(t.openliveIntroPhotos)
                // trailing placeholder entry shown as the add-photo button
                openliveIntroPhotos.add("addPhoto")
            } else {
                openliveIntroPhotos.addAll(t.openliveIntroPhotos)
            }
        }
        holder?.getView<RecyclerView>(R.id.open_live_intro_recyclerView)?.let {
            // The adapter is rebuilt over this bind's list, so a photo added or removed in the
            // bean shows up only after the parent rebinds this row.
            it.adapter = object : CommonAdapter<String>(holder?.convertView?.context, R.layout.open_live_intro_photo_item_layout, openliveIntroPhotos){
                override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                    // With isAdd true the add entry is always last, so comparing against size - 1
                    // picks it out.
                    if(isAdd && position == openliveIntroPhotos.size - 1) {
                        holder?.getView<AImageView>(R.id.open_live_intro_imgView)?.let {aImgView ->
                            aImgView.setImageResource(R.mipmap.open_live_add_photo)
                        }
                        holder?.getView<ImageView>(R.id.open_live_delete_imgView)?.let {delImgView ->
                            delImgView.visibility = View.INVISIBLE
                        }
                        // Only the image area starts the add flow; the delete icon is hidden for
                        // this cell.
                        holder?.setOnClickListener(R.id.open_live_intro_imgView) {
                            mListener.OnClickOpenLiveAddPhoto()
                        }
                    } else {
                        t?.let {string ->
                            holder?.getView<AImageView>(R.id.open_live_intro_imgView)?.let {aImgView ->
                                aImgView.setImageUrl(string)
                            }
                            // Set visible again because a recycled cell may last have been the add
                            // cell, where it was hidden.
                            holder?.getView<ImageView>(R.id.open_live_delete_imgView)?.let {delImgView ->
                                delImgView.visibility = View.VISIBLE
                            }
                            // position indexes openliveIntroPhotos, which matches the bean's photo
                            // list because the add entry is only ever appended after the photos.
                            holder?.setOnClickListener(R.id.open_live_delete_imgView) {
                                mListener.OnClickOpenLiveDeletePhoto(position)
                            }
                        }
                    }
                }

            }
        }
        // The TextWatcher from an earlier convert is removed before a new one is added, so a
        // recycled holder keeps only one watcher.
        holder?.getView<EditText>(R.id.open_live_editText)?.let { editText ->
            (editText.getTag(R.id.open_live_editText) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
            // Stored in the tag via also below, so the next convert of this holder can find and
            // remove it.
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {

                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    // Fires on every change with the full text, so the listener always holds the
                    // latest intro.
                    mListener.OnGetOpenLiveIntro(charSequence.toString())
                    holder?.getView<TextView>(R.id.open_live_text_num)?.let {
                        // For example, 12 characters show "12/300"; the count is the raw String
                        // length.
                        it.text = String.format("%d/300", charSequence.toString().length)
                    }
                }

            }.also { editText.setTag(R.id.open_live_editText, it) })
        }
    }
}
