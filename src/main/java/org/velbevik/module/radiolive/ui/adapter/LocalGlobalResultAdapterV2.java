/*
 * List view adapter for program search results. It inflates a row per CateBigSearch, fills in its
 * text and image, and starts or stops the row's play animation from the item's isPlaying flag.
 * getView tags each row with its position and records that row in a map of weak references.
 * refreshItem uses this map to update the animation of one visible row without rebinding the list.
 * Row clicks open the community page, long clicks send an onOpen event to the registered listener,
 * and taps on the play control toggle playback through RadioManager.
 */
package org.velbevik.module.radiolive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.entity.CateBigSearch;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.anim.PlayAniLayout;

/**
 * 本地主播节目搜索结果
 *
 */

public class LocalGlobalResultAdapterV2 extends BaseAdapter {

    /**
     * Held weakly so the adapter does not keep the context alive. Once the context is collected,
     * contextRef.get() returns null, and that null is what a row click passes on.
     */
    public WeakReference<Context> contextRef;

    /**
     * Dispatcher for long-click events; setEventListener leaves at most one listener in it.
     */
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    private ArrayList<CateBigSearch> data;

    private LayoutInflater inflater = null;

    /**
     * Maps a list position to the row view last bound to it. getView drops a recycled view's old
     * position before rebinding it, so each entry points to the view currently showing that
     * position, as long as the view is still reachable.
     */
    private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<Integer, WeakReference<View>>();

    /**
     * The inflater is taken once here, while the caller still holds the context strongly.
     */
    public LocalGlobalResultAdapterV2(Context context) {
        this.contextRef = new WeakReference<Context>(context);
        this.data = new ArrayList<CateBigSearch>();
        // 初始化xml解析器
        inflater = LayoutInflater.from(contextRef.get());
    }

    @Override
    public int getCount() {
         return data.size();
    }

    /**
     * Appends the rows and notifies the list; a null argument would throw from addAll.
     */
    public void addData(ArrayList<CateBigSearch> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears the rows and then appends the new ones, so the single notifyDataSetChanged in addData
     * covers both steps.
     */
    public void setData(ArrayList<CateBigSearch> data) {
        this.data.clear();
        addData(data);
    }

    /**
     * Clears the rows without notifying the list view and without emptying the position map. The
     * list only shows the change on its next notification or refresh.
     */
    public void removeAll() {
        this.data.clear();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
       
    }

    /**
     * 刷新指定位置的播放动画
     * @param position
     */
    public void refreshItem(int position) {
        // Out-of-range positions are ignored, so callers may pass a stale index.
        if (position < 0 || position >= getCount()) {
            return;
        }
        // Only rows that getView has bound and that have not since been recycled are in the map.
        // Positions that are off screen are skipped here, and they pick up isPlaying the next time
        // getView binds them.
        if (viewHolder.containsKey(position)) {
            View v = viewHolder.get(position).get();
            if (v != null) {
                Object item = getItem(position);
                if (item instanceof CateBigSearch) {
                    // The holder is read from the same R.id.convertview tag that getView sets when
                    // it inflates the row.
                    ViewHolder holder = (ViewHolder)v.getTag(R.id.convertview);
                    if (((CateBigSearch) item).isPlaying){
                        holder.localGlobalPlay.startPlay();
                    }else{
                        holder.localGlobalPlay.stopPlay();
                    }
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the program id, so two results for the same program share one id.
        return data.get(position).programId;
    }

    /** 设置观听点击监听器 */
    @SuppressWarnings("unchecked")
    public void setEventListener(OnOpenListener listener) {
        // Removes any earlier listener first, so only the latest one receives onOpen events.
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled view still carries, under R.id.play, the position it last showed. That map
        // entry is dropped so refreshItem cannot animate this view for a position it no longer
        // shows.
        if (convertView != null) {
            Object posObj = convertView.getTag(R.id.play);
            if (posObj instanceof Integer) {
                viewHolder.remove(posObj);
            }
        }
        ViewHolder holder= null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params set on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.local_global_item_v2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.id.convertview, holder);
        }else{
            holder = (ViewHolder)convertView.getTag(R.id.convertview);
        }
        // If anything throws while binding, the error is printed and the partly filled view is
        // still returned. In that case the position tag and map entry at the end are not written.
        try {
            if (data.get(position).isPlaying) {
                // 开始播放动画
                holder.localGlobalPlay.startPlay();
            }else{
                holder.localGlobalPlay.stopPlay();
            }

            // Three instances of one listener class differ only in event type: 8 for a row click,
            // 2 for a long click and 1 for the play control.
            convertView.setOnClickListener(new onClickLIstener(data.get(position), 8));
            convertView.setOnLongClickListener(new onClickLIstener(data.get(position), 2));
            holder.localGlobalPlay.setOnClickListener(new onClickLIstener(data.get(position), 1));


            // 解析数据
            if (null == data.get(position).liveSubject) {
                holder.localGlobalTopicLayout.setVisibility(View.GONE);
            } else {
                holder.localGlobalTopicLayout.setVisibility(View.VISIBLE);
                holder.localGlobalTopic.setText( "话题: " + (null == data.get(position).liveSubject ? "" : data.get(position).liveSubject));
            }

            // 节目图片
            if (null != data.get(position).imgPath && !data.get(position).imgPath.equalsIgnoreCase("")) {
                // The image width is 245 times ScreenSize.scale, truncated to an int. For example,
                // a scale of 2.0 gives 490.
                holder.localGlobalImage.setImageUrl(data.get(position).imgPath, (int) (245.0 * ScreenSize.scale), 70, "jpg");
            }

            // 节目名称
            holder.localGlobalTitle.setText(null == data.get(position).name ? "" : data.get(position).name);
            // 粉丝
            holder.localGlobalFansNum.setText(NumberUtil.exNumber(String.valueOf(data.get(position).totalFans)));
            // 主持人
            holder.localGlobalPresenter.setText(data.get(position).presenter);
            // 节目简介
            holder.localGlobalIntro.setText("" + (null == data.get(position).intro ? "" : data.get(position).intro));

            // 制作人
            holder.localGlobalProducer.setText((null == data.get(position).producer ? "" : data.get(position).producer));

            // These two writes come last, after binding succeeds. The recycle step at the top of
            // getView reads the tag, and refreshItem reads the map.
            convertView.setTag(R.id.play, position);
            viewHolder.put(position, new WeakReference<View>(convertView));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 点击播放的方法
     */
    class onClickLIstener implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Selects what this listener does: 1 toggles playback, 8 opens the community page, and 2
         * dispatches onOpen on a long click.
         */
        private int openEventType;
        private Program program;

        /**
         * getView passes CateBigSearch items here, and the constructor accepts them as Program.
         */
        public onClickLIstener(Program program, int openEventType) {
            this.openEventType = openEventType;
            this.program = program;
        }

        @Override
        public void onClick(View v) {
            // Only types 1 and 8 act on a click, so an instance of type 2 does nothing here.
            if (null != v && openEventType == 1 && this.program != null && listener != null) {
                // 切换节目播放
                RadioManager.getInstance().toggleProgram(this.program.programId);
            } else if (null != v && openEventType == 8 && this.program != null && listener != null) {
                EnterCommunitytManager.enterCommunityHomeDirect(contextRef.get(), program);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != v && openEventType == 2 && this.program != null && listener != null) {
                // The event carries this listener as its source, event type 2, the program id and
                // the program.
                listener.dispatchEvent("onOpen", new OpenEvent(this, openEventType, this.program.programId, this.program));
            }
            // Returning true marks the long press as consumed, so no ordinary click follows it.
            return true;
        }
    }



    /**
     * The generated view binder fills these package-private fields through ButterKnife.bind when a
     * row is inflated.
     */
    public class ViewHolder {
        @Bind(R.id.lcoal_global_fans_num) TextView localGlobalFansNum;
        @Bind(R.id.local_global_image) AImageView localGlobalImage;
        @Bind(R.id.local_global_intro) TextView localGlobalIntro;
        @Bind(R.id.local_global_play) PlayAniLayout localGlobalPlay;
        @Bind(R.id.local_global_presenter) TextView localGlobalPresenter;
        @Bind(R.id.local_global_producer) TextView localGlobalProducer;
        @Bind(R.id.local_global_title) TextView localGlobalTitle;
        @Bind(R.id.local_global_topic) TextView localGlobalTopic;
        @Bind(R.id.local_global_topic_layout) LinearLayout localGlobalTopicLayout;

         ViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }
    }
}
