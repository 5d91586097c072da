/*
 * Binds one ElderLocalRadioBean to the picture-live section of the elder radio station list. After
 * the parent delegate's binding runs, it sizes the top and bottom background strips to the screen
 * width. It then shows either a hint row, when there are no topics, or a title row with a nested
 * topic list. Every click, whether on the hint, the right arrow or a topic row, goes to the
 * optional listener and is then reported to ClickTracker.
 */
package org.velbevik.radiostation.ui.adapter.eldradiostation

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.radiostation.model.localbean.ElderLocalRadioBean
import org.velbevik.radiostation.ui.ElderRadioStationListener

class ElderPicLiveDelegate(listener: ElderRadioStationListener?) :
    ElderZisDefault(listener) {


    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_elder_pic_live_container
    }

    /**
     * The parent's convert runs first, so the changes below are applied on top of whatever it
     * binds.
     */
    override fun convert(holder: ViewHolder, localRadioBean: ElderLocalRadioBean, position: Int) {
        super.convert(holder, localRadioBean, position)
        holder.getView<View>(R.id.view_bg_top).layoutParams.width = ScreenSize.width
        // The height keeps a 63:1080 ratio to the width. For example, a 1080 px wide screen gives
        // 63 px, and a 720 px screen gives 42 px after truncation.
        holder.getView<View>(R.id.view_bg_top).layoutParams.height =
            (holder.getView<View>(R.id.view_bg_top).layoutParams.width * 63f / 1080f).toInt()

        holder.getView<View>(R.id.view_bg_bottom).layoutParams.width = ScreenSize.width
        holder.getView<View>(R.id.view_bg_bottom).layoutParams.height =
            (holder.getView<View>(R.id.view_bg_bottom).layoutParams.width * 63f / 1080f).toInt()

        holder.getView<TextView>(R.id.tv_hint).paint.isFakeBoldText = true
        holder.getView<TextView>(R.id.title).paint.isFakeBoldText = true

        // When ListUtil.exist reports no topics, only the hint is shown, and the hint itself opens
        // the "more" action.
        if (!ListUtil.exist(localRadioBean.topics)) {
            holder.setVisible(R.id.rl_title, false)
            holder.setVisible(R.id.auto_recy, false)
            holder.setVisible(R.id.tv_hint, true)
            holder.getView<TextView>(R.id.tv_hint).paint.isFakeBoldText = true
            holder.setOnClickListener(R.id.tv_hint) {
                listener?.onClickPicLiveMore()
                ClickTracker.trackViewOnClick(it)
            }
        } else {
            val context = holder.convertView.context
            holder.setVisible(R.id.rl_title, true)
            holder.setVisible(R.id.auto_recy, true)
            holder.setVisible(R.id.tv_hint, false)
            holder.setOnClickListener(R.id.iv_right) {
                listener?.onClickPicLiveMore()
                ClickTracker.trackViewOnClick(it)
            }


            val recyclerView = holder.getView<RecyclerView>(R.id.auto_recy)
            // A new layout manager and a new adapter over localRadioBean.topics are created on
            // every bind of this row.
            recyclerView.layoutManager = ScrollForbiddenLinearLayoutManager(context)

            recyclerView.adapter = object : CommonAdapter<Topic>(
                context, R.layout.elder_radio_pic_live_layout, localRadioBean.topics
            ) {


                override fun convert(holder: ViewHolder, t: Topic?, pos: Int) {
                    // A null topic binds nothing and registers no click.
                    if (t == null) return


                    // Every row except the last gets x_20_00 bottom padding, and the last row gets
                    // x_13_00. With 3 topics, positions 0 and 1 use x_20_00 and position 2 uses
                    // x_13_00.
                    if (pos < localRadioBean.topics.size - 1) {
                        holder.convertView.setPadding(
                            0,
                            0,
                            0,
                            mContext.resources.getDimensionPixelSize(R.dimen.x_20_00)
                        );
                    } else {
                        holder.convertView.setPadding(
                            0,
                            0,
                            0,
                            mContext.resources.getDimensionPixelSize(R.dimen.x_13_00)
                        );
                    }

                    holder.convertView.setOnClickListener {
                        listener?.onClickPicLive(t)
                        ClickTracker.trackViewOnClick(it)
                    }

                    val iv = holder.getView<AImageView>(R.id.iv_image)
                    iv.showBigImage(t.imgPath)
                    holder.setText(R.id.tv_subject, t.subject)
                    // The live badge is shown only when isLive equals 1, and any other value hides
                    // it.
                    holder.setVisible(R.id.iv_living, t.isLive == 1)
                }
            }


        }
    }

}
