/*
 * Shows a list of search-result programs with a play toggle, topic, fan count and text, and keeps
 * each visible row's play indicator in step with its item's isPlaying flag. getView binds a row
 * and records it in a map from position to a weak reference to the row view; refreshItem later
 * uses that map to restyle one row in place without rebinding the whole list. Row and button taps
 * go through onClickLIstener, whose type code chooses between toggling playback, opening the
 * program's community page, or dispatching an onOpen event to the listener set by
 * setEventListener.
 */
package org.velbevik.module.discovery.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class LocalGlobalResultAdapter extends BaseAdapter {

    /**
     * Holds the context weakly; the inflater is taken from it once in the constructor, and the
     * community-page click reads it again at tap time.
     */
    public WeakReference<Context> contextRef;
    private ArrayList<CateBigSearch> data;
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
    private LayoutInflater inflater = null;
    /**
     * Maps list position to the row view last bound for it. Entries are weak so rows dropped by
     * the ListView can be collected, and getView removes and re-adds the entry each time a row is
     * rebound.
     */
    private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<Integer, WeakReference<View>>();
    private HashMap<String, String> um_map;

    public LocalGlobalResultAdapter(Context mContext) {
        contextRef = new WeakReference<Context>(mContext);
        data = new ArrayList<CateBigSearch>();
        inflater = LayoutInflater.from(contextRef.get());
    }

    @Override
    public int getCount() {
        return data.size();
    }


    /**
     * setData builds on this by clearing first and then calling here, so replacing the rows also
     * notifies only once.
     */
    public void addData(ArrayList<CateBigSearch> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<CateBigSearch> data2) {
        data.clear();
        addData(data2);
    }

    /**
     * Clears all rows and refreshes the list.
     */
    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Returns quietly when the position is out of range, no row was registered for it, or the
     * registered row has been collected. Otherwise it applies the same play styling as getView,
     * e.g. an item switched to isPlaying gets its animation shown and started if stopped, the
     * playing icon and the pause text.
     */
    public void refreshItem(int position) {
        if (position < 0 || position >= getCount()) {
            return;
        }

        if (!viewHolder.containsKey(position)) {
            return;
        }

        View contentView = viewHolder.get(position).get();
        if (contentView == null) {
            return;
        }

        Object obj = getItem(position);
        ViewHolder holder;
        if (obj instanceof CateBigSearch) {
            holder = (ViewHolder) contentView.getTag(R.id.convertview);
            if (((CateBigSearch) obj).isPlaying) {
                holder.localGlobalPlayAni.setVisibility(View.VISIBLE);
                AnimationDrawable localPlayAni = (AnimationDrawable) holder.localGlobalPlayAni.getBackground();
                if (!localPlayAni.isRunning()) {
                    localPlayAni.start();
                }
                holder.localGlobalPlay.setImageResource(R.mipmap.btn_playing_home);
                ((TextView) contentView.findViewById(R.id.play_word)).setText(R.string.tb_pause);
            } else {
                AnimationDrawable localPlayAni;
                localPlayAni = (AnimationDrawable) holder.localGlobalPlayAni.getBackground();
                if (localPlayAni.isRunning()) {
                    localPlayAni.stop();
                }
                holder.localGlobalPlayAni.setVisibility(View.GONE);
                holder.localGlobalPlay.setImageResource(R.mipmap.btn_play_home);
                ((TextView) contentView.findViewById(R.id.play_word)).setText(R.string.tb_play);
            }

        }

    }

    /**
     * Uses the program id as the row id, so ids follow the data rather than positions.
     */
    @Override
    public long getItemId(int position) {
        return data.get(position).programId;
    }

    /**
     * Clears earlier listeners before adding, so only the last listener passed here receives
     * long-press events.
     */
    public void setEventListener(OnOpenListener mListener) {
        listener.removeAllEventListener();
        listener.addEventListener(mListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view still carries its previous position under R.id.play; removing that entry
        // first stops refreshItem for the old position from restyling a row that is about to show
        // a different item.
        if (convertView != null) {
            Object obj = convertView.getTag(R.id.play);
            if (obj instanceof Integer) {
                viewHolder.remove((Integer) obj);
            }
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_global_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.id.convertview, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.convertview);
        }
        // On every bind, a recycled row stops any animation left running by its previous item
        // before the new state is applied.
        try {
            if (data.get(position).isPlaying) {
                holder.localGlobalPlayAni.setVisibility(View.VISIBLE);
                AnimationDrawable localPlayAni = (AnimationDrawable) holder.localGlobalPlayAni.getBackground();
                if (!localPlayAni.isRunning()) {
                    localPlayAni.start();
                }
                holder.localGlobalPlay.setImageResource(R.mipmap.btn_playing_home);
                ((TextView) convertView.findViewById(R.id.play_word)).setText(R.string.tb_pause);
            } else {
                AnimationDrawable localPlayAni;
                localPlayAni = (AnimationDrawable) holder.localGlobalPlayAni.getBackground();
                if (localPlayAni.isRunning()) {
                    localPlayAni.stop();
                }
                holder.localGlobalPlayAni.setVisibility(View.GONE);
                holder.localGlobalPlay.setImageResource(R.mipmap.btn_play_home);
                ((TextView) convertView.findViewById(R.id.play_word)).setText(R.string.tb_play);
            }
            // 8: open program community, 2: long-press open event, 1: toggle playback
            convertView.setOnClickListener(new onClickLIstener(data.get(position), 8));
            convertView.setOnLongClickListener(new onClickLIstener(data.get(position), 2));
            holder.localGlobalPlay.setOnClickListener(new onClickLIstener(data.get(position), 1));
            // The topic section is hidden when the item has no liveSubject, and shown with a
            // prefixed label otherwise.
            if (data.get(position).liveSubject == null) {
                holder.localGlobalTopicLayout.setVisibility(View.GONE);
            } else {
                holder.localGlobalTopicLayout.setVisibility(View.VISIBLE);
                holder.localGlobalTopic.setText("话题: " +
                        (data.get(position).liveSubject == null ? "" : data.get(position).liveSubject));
            }
            // An image is requested only for a non-null, non-empty path; the width follows
            // ScreenSize.scale, e.g. 245 at scale 1 or 367 at 1.5 after truncation.
            if (data.get(position).imgPath != null && !data.get(position).imgPath.equalsIgnoreCase("")) {
                holder.localGlobalImage.setImageUrl(data.get(position).imgPath, (int) (245 * ScreenSize.scale),
                        70, "jpg");
            }
            holder.localGlobalTitle.setText(data.get(position).name == null ? "" : data.get(position).name);
            holder.localGlobalFansNum.setText(NumberUtil.exNumber(String.valueOf(data.get(position).totalFans)));
            holder.localGlobalPresenter.setText(data.get(position).presenter);
            holder.localGlobalIntro.setText("简介: " + (data.get(position).intro == null ? "" : data.get(position).intro));
            holder.localGlobalProducer.setText(data.get(position).producer == null ? "" : data.get(position).producer);
            // Tagging and registering at the end of the try means a bind that throws leaves the
            // row unregistered, so refreshItem skips it.
            convertView.setTag(R.id.play, position);
            viewHolder.put(position, new WeakReference<View>(convertView));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        @Bind(R.id.local_global_image)
        AImageView localGlobalImage;
        @Bind(R.id.local_global_play)
        ImageView localGlobalPlay;
        @Bind(R.id.local_global_play_ani)
        ImageView localGlobalPlayAni;
        @Bind(R.id.local_global_title)
        TextView localGlobalTitle;
        @Bind(R.id.lcoal_global_fans_num)
        TextView localGlobalFansNum;
        @Bind(R.id.local_global_presenter)
        TextView localGlobalPresenter;
        @Bind(R.id.local_global_producer)
        TextView localGlobalProducer;
        @Bind(R.id.local_global_intro)
        TextView localGlobalIntro;
        @Bind(R.id.local_global_topic_layout)
        LinearLayout localGlobalTopicLayout;
        @Bind(R.id.local_global_topic)
        TextView localGlobalTopic;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    ;

    /**
     * Each instance carries one row item and one type code; each handler acts only when its code
     * matches, so the row click (8), the play button (1) and the long press (2) share the class
     * but do different things.
     */
    class onClickLIstener implements View.OnClickListener, View.OnLongClickListener {
        private Program program;
        private int openEventType;

        public onClickLIstener(Program program, int openEventType) {
            this.openEventType = openEventType;
            this.program = program;
        }

        @Override
        public boolean onLongClick(View v) {
            if (v != null && openEventType == 2
                    && program != null && listener != null) {
                listener.dispatchEvent("onOpen",
                        new OpenEvent(this, openEventType, program.programId, program));
            }
            return true;
        }

        @Override
        public void onClick(View v) {
            if (v != null && openEventType == 1 && program != null
                    && listener != null) {
                RadioManager.getInstance().toggleProgram(program.programId);
            } else if (v != null && openEventType == 8 && program != null && listener != null) {
                EnterCommunitytManager.enterCommunityHomeDirect(contextRef.get(), program);
            }
        }

    }
}
