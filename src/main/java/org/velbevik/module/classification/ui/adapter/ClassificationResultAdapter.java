/*
 * Lists program results in a ListView, one row per CateBigSearch, with every row bound in getView.
 * Each bind records the row view under its position in a map of weak references, so refreshItem
 * can redraw just the play/pause control of a visible row without rebinding the list. Tapping a
 * row's play button dispatches an "onOpen" event to the single listener set through
 * setEventListener. The type passed to the constructor chooses whether rows show the tag line (0)
 * or the producer line (1).
 */
package org.velbevik.module.classification.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.entity.CateBigSearch;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import com.belnoro.android.support.frame.utils.ScreenSize;

// 搜索结果适配器
public class ClassificationResultAdapter extends BaseAdapter {

    /**
     * Read only once, in the constructor, to obtain the inflater.
     */
    public WeakReference<Context> contextRef;
    private ArrayList<CateBigSearch> data;


    /**
     * Value of type that makes getView show the tags line and hide the producer line.
     */
    private static final int SEARCH = 0;

    /**
     * Value of type that makes getView show the producer line and hide the tags line.
     */
    private static final int CLASSIFICATION = 1;

    /**
     * Fixed at construction; a value other than SEARCH or CLASSIFICATION leaves both lines as the
     * layout or the previous bind left them.
     */
    private int type;

    public ClassificationResultAdapter(Context context, int type) {
        this.contextRef = new WeakReference<>(context);
        this.data = new ArrayList<>();
        inflater = LayoutInflater.from(contextRef.get());
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Appends after the rows already held and redraws the list; setData reuses it after clearing.
     */
    public void addData(ArrayList<CateBigSearch> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<CateBigSearch> data) {
        this.data.clear();
        addData(data);
    }

    /**
     * Clears the rows without calling notifyDataSetChanged, so the list is not redrawn until the
     * caller notifies or sets new data.
     */
    public void removeAll() {
        this.data.clear();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    /**
     * Updates only the play/pause icon and label of one row, using the view getView recorded for
     * that position. It returns unchanged when the position is out of range, has no recorded view,
     * or the view has been collected; rows not on screen pick up isPlaying on their next getView.
     */
    public void refreshItem(int position){
        if (position < 0 || position >= getCount() ||!viewHolder.containsKey(position)) return;
        View v = viewHolder.get(position).get();
        if (v == null) return;

        Object d = getItem(position);
        if (d instanceof CateBigSearch){
            // This local name shadows the viewHolder map field; it is the per-row holder stored
            // under R.id.convertview.
            ClassificationResultAdapter.ViewHolder viewHolder = (ClassificationResultAdapter.ViewHolder) v.getTag(R.id.convertview);
            if (((CateBigSearch) d).isPlaying){
                viewHolder.playView.setImageResource(R.mipmap.btn_pause_new);
                ((TextView) ((View) viewHolder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.tb_pause);
            } else {
                viewHolder.playView.setImageResource(R.mipmap.btn_play_new);
                ((TextView) ((View) viewHolder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.screens_play);
            }
        }
    }

    @Override
    public long getItemId(int i) {
        // The program id doubles as the row id, widened to long.
        return data.get(i).programId;
    }


    /**
     * Carries "onOpen" events from the play button; it holds at most the one listener given to
     * setEventListener.
     */
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<>();

    public void setEventListener(OnOpenListener voEventListener) {
        // Clearing first makes a new listener replace the old one instead of both receiving
        // events.
        listener.removeAllEventListener();
        listener.addEventListener(voEventListener);
    }

    /**
     * Field initializers run before the constructor body, so this null does not undo the inflater
     * set in the constructor.
     */
    private LayoutInflater inflater = null;

    /**
     * Maps a list position to the row view last bound for it, held weakly so detached rows can be
     * collected. getView keeps it in step by dropping a reused view's old position before adding
     * the new one.
     */
    private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<>();

    public View getView(int position, View view, ViewGroup viewGroup) {

        // 复用的视图先移除旧位置的缓存
        if (view != null && view.getTag(R.id.play) instanceof Integer) {
            // R.id.play holds the position this view last showed. Without this removal, a view
            // moved from position 3 to 12 would be listed under both, and refreshItem(3) would
            // redraw row 12.
            viewHolder.remove(view.getTag(R.id.play));
        }

        ClassificationResultAdapter.ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.search_result_item, null);
            holder = new ViewHolder();
            holder.programAvatarView = (AImageView) view.findViewById(R.id.search_item_image_2);
            holder.playView = (ImageView) view.findViewById(R.id.search_item_play_1);
            holder.programNameView = (TextView) view.findViewById(R.id.recommend_item_second_title);
            holder.programStateView = (TextView) view.findViewById(R.id.program_live_state);
            holder.programFansNumView = (TextView) view.findViewById(R.id.program_fans_num);
            holder.programPreseterView = (TextView) view.findViewById(R.id.program_preseter);
            holder.tagLayout = (LinearLayout) view.findViewById(R.id.tag_layout);
            holder.programTagView = (TextView) view.findViewById(R.id.program_tag);
            holder.producerLayout = (LinearLayout) view.findViewById(R.id.producer_layout);
            holder.producerView = (TextView) view.findViewById(R.id.program_producer);
            holder.programIntroduction = (TextView) view.findViewById(R.id.program_introduction);
            holder.liveTopicLayout = (LinearLayout) view.findViewById(R.id.live_topic_layout);
            holder.liveTopicView = (TextView) view.findViewById(R.id.topic_content);
            holder.userNameView = (TextView) view.findViewById(R.id.user_name);
            holder.userAvatarView = (AImageView) view.findViewById(R.id.user_avatar);
            holder.userAvatarViewCircle = (AImageView) view.findViewById(R.id.user_avatar_circle);

            // Storing the holder under R.id.convertview lets a recycled view skip the findViewById
            // lookups; refreshItem reads the same tag.
            view.setTag(R.id.convertview, holder);
        } else {
            holder = (ClassificationResultAdapter.ViewHolder) view.getTag(R.id.convertview);
        }

        if (data.get(position).isPlaying) {
            holder.playView.setImageResource(R.mipmap.btn_pause_new);
            ((TextView) ((View) holder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.tb_pause);
        } else {
            holder.playView.setImageResource(R.mipmap.btn_play_new);
            ((TextView) ((View) holder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.screens_play);
        }
        // 设置播放按钮的监听器
        holder.playView.setOnClickListener(new ClassificationResultAdapter.onClickLIstener(data.get(position), 1));


        // Only items with a live topic show the topic, user name and avatars; otherwise the topic
        // block is gone and the circle avatar is hidden but keeps its space.
        if (data.get(position).liveSubject == null) {
            holder.liveTopicLayout.setVisibility(View.GONE);
            holder.userAvatarViewCircle.setVisibility(View.INVISIBLE);
        } else {
            holder.liveTopicLayout.setVisibility(View.VISIBLE);

            holder.liveTopicView.setText(data.get(position).liveSubject == null ? "" : data.get(position).liveSubject);
            holder.userNameView.setText(data.get(position).username == null ? "" : data.get(position).username);
            // The avatar size is 74 * 1.5 scaled by screen density and truncated; at scale 2.0
            // that is 222 pixels.
            holder.userAvatarView.setImageUrl(AvatarUrl.avatarUrlBuildSimple(data.get(position).userimg, (int) (74 * 1.5 * ScreenSize.scale), 0, 70, "jpg"));
            holder.userAvatarViewCircle.setImageUrlVisible(data.get(position).utpath);
        }

        // When imgPath is empty the image is cleared, so a recycled row does not keep the previous
        // item's picture.
        if (!StringUtils.isEmptyData(data.get(position).imgPath))
            holder.programAvatarView.setImageUrl(AvatarUrl.avatarUrlBuildSimple(data.get(position).imgPath, (int) (222 * 1.5 * ScreenSize.scale), 0, 70, "jpg"));
        else
            holder.programAvatarView.setImageDrawable(null);
        holder.programNameView.setText(data.get(position).name == null ? "" : data.get(position).name);
        // 设置直播状态标识
        if (data.get(position).live == 1) {
            // live == 1 marks a live program; any other value, including 0, shows the replay
            // label.
            holder.programStateView.setText("直播中");
            holder.programStateView.setBackgroundResource(R.mipmap.tag_live);
        } else {
            holder.programStateView.setText("回听");
            holder.programStateView.setBackgroundResource(R.mipmap.tag_return);
        }

        // The fan count is passed as a decimal string to NumberUtil.exNumber for display.
        holder.programFansNumView.setText(NumberUtil.exNumber(String.valueOf(data.get(position).totalFans)));

        holder.programPreseterView.setText(data.get(position).presenter);

        // 显示对应的搜索结果
        if (type == SEARCH) {
            holder.producerLayout.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.programTagView.setText(data.get(position).tags == null ? "" : data.get(position).tags);

        } else if (type == CLASSIFICATION) {
            holder.producerLayout.setVisibility(View.VISIBLE);
            holder.producerView.setText(data.get(position).producer == null ? "" : data.get(position).producer);
            holder.tagLayout.setVisibility(View.GONE);
        }

        holder.programIntroduction.setText(data.get(position).intro == null ? "" : data.get(position).intro);
        // Records the bound position on the view, so the next reuse can remove this entry from the
        // map.
        view.setTag(R.id.play, position);
        viewHolder.put(position, new WeakReference<>(view));
        return view;
    }

    /**
     * Row view references, looked up once per inflated view and reused on every rebind.
     */
    public class ViewHolder {
        AImageView programAvatarView;
        ImageView playView;
        TextView programNameView;
        TextView programStateView;
        TextView programFansNumView;
        TextView programPreseterView;
        TextView programTagView;
        LinearLayout tagLayout;
        TextView producerView;
        LinearLayout producerLayout;
        TextView programIntroduction;
        LinearLayout liveTopicLayout;
        TextView liveTopicView;
        TextView userNameView;
        AImageView userAvatarView;
        AImageView userAvatarViewCircle;
    }

    /**
     * Click handler for a row control: openEventType 1 opens the program given, 3 opens a user by
     * id, and any other value does nothing.
     */
    class onClickLIstener implements View.OnClickListener {
        private Program program;
        private int openEventType;
        private int userId;

        public onClickLIstener(Program program, int openEventType) {
            this.openEventType = openEventType;
            this.program = program;
        }

        /**
         * User variant; getView here builds only the program variant.
         */
        public onClickLIstener(int userId, int openEventType) {
            this.openEventType = openEventType;
            this.userId = userId;
        }

        @Override
        public void onClick(View view) {
            // Type 1 dispatches an OpenEvent with the program id and the program itself, and is
            // skipped when no program was given.
            if (view != null && openEventType == 1) {
                if (program != null && listener != null)
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 1, program.programId, program));
            } else if (view != null && openEventType == 3) {
                // A userId of 0 counts as unset, so no event is sent.
                if (userId != 0 && listener != null)
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 3, userId, ((Integer)userId)));
            }
        }
    }

}
