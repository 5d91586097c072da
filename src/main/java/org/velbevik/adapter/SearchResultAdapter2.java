/*
 * Shows CateBigSearch results in a list in one of two modes fixed at construction. Search mode
 * shows the producer and the tags, with the query highlighted. Classification mode shows the
 * producer and hides the tags. Each row's play button shows an icon and label that follow the
 * item's isPlaying flag. Pressing it dispatches an OpenEvent to the single registered listener and
 * logs an analytics event. Rows are tagged with their position and kept in a weak position-to-view
 * map, so refreshItem can update just the play button of a visible row. setSearchText must be
 * called before rows are drawn.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.CateBigSearch;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TxtReadUtil;

public class SearchResultAdapter2 extends BaseAdapter {
    /**
     * These values are compared with the type passed to the constructor. For any other value,
     * getView leaves the producer and tag sections as the layout or the last bind left them.
     */
    private static final int SEARCH = 0;
    private static final int CLASSIFICATION = 1;
    private ArrayList<CateBigSearch> data;
    public WeakReference<Context> contextRef;
    private LayoutInflater inflater = null;
    private StringBuilder stringBuilder;
    /**
     * Parameters for the analytics event; a new map is built on each play click.
     */
    private HashMap<String, String> um_map;
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
    private int type;

    /**
     * Maps positions to weakly held row views for refreshItem. An entry whose view was collected
     * is skipped.
     */
    private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<Integer, WeakReference<View>>();

    public SearchResultAdapter2(Context context, int type) {
        contextRef = new WeakReference<Context>(context);
        data = new ArrayList<CateBigSearch>();
        // The inflater is obtained once from the context, which the adapter then holds only
        // weakly.
        inflater = LayoutInflater.from(contextRef.get());
        this.type = type;// 0:搜索，1：分类
    }

    /**
     * Sets the query that getView highlights. getView calls toString on this builder for every
     * row, so this must run before the first getView.
     */
    public void setSearchText(String text) {
        stringBuilder = new StringBuilder(text);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public void addData(ArrayList<CateBigSearch> data) {
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Clears first and then appends through addData, so the list redraws once, with only the new
     * items.
     */
    public void setData(ArrayList<CateBigSearch> data) {
        this.data.clear();
        addData(data);
    }

    /**
     * Does not notify the list; the change shows only after a later notify.
     */
    public void removeAll() {
        data.clear();
    }

    /**
     * Updates only the play icon and its label for a mapped, still-live row, which is useful after
     * an item's isPlaying flag changes. All other fields stay as they were last bound.
     */
    public void refreshItem(int position) {
        if (position >= 0 && position < getCount()) {
            if (viewHolder.containsKey(position)) {
                View v = viewHolder.get(position).get();
                if (v != null) {
                    Object d = getItem(position);
                    if (d instanceof CateBigSearch) {
                        // This local holder shadows the map field of the same name and is read
                        // from the R.id.convertview tag that getView sets.
                        ViewHolder viewHolder = (ViewHolder) v
                                .getTag(R.id.convertview);

                        // The label is found through the play icon's parent view, so the
                        // search_item_play_1_word view must share that parent with the icon.
                        if (((CateBigSearch) d).isPlaying) {
                            viewHolder.playView.setImageResource(R.mipmap.btn_pause_new);
                            ((TextView) ((View) viewHolder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.tb_pause);
                        } else {
                            viewHolder.playView
                                    .setImageResource(R.mipmap.btn_play_new);
                            ((TextView) ((View) viewHolder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.screens_play);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).programId;
    }

    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Rows carry two keyed tags: R.id.play holds the position used by the map, and
        // R.id.convertview holds the ViewHolder. A recycled row's old position is removed from the
        // map before the row is rebound.
        if (convertView != null) {
            Object o = convertView.getTag(R.id.play);
            if (o instanceof Integer) {
                viewHolder.remove((Integer) o);
            }
        }

        ViewHolder holder;
        if (convertView == null) {
            // Each new row is inflated with no parent, and its child views are looked up once and
            // stored in the holder.
            convertView = inflater.inflate(R.layout.search_result_item, null);
            // 初始化item
            holder = new ViewHolder();
            holder.programAvatarView = (ImageView) convertView.findViewById(R.id.search_item_image_2);
            holder.playView = (ImageView) convertView.findViewById(R.id.search_item_play_1);
            holder.programNameView = (TextView) convertView.findViewById(R.id.recommend_item_second_title);
            holder.programStateView = (TextView) convertView.findViewById(R.id.program_live_state);
            holder.programFansNumView = (TextView) convertView.findViewById(R.id.program_fans_num);
            holder.programPreseterView = (TextView) convertView.findViewById(R.id.program_preseter);
            holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.tag_layout);
            holder.programTagView = (TextView) convertView.findViewById(R.id.program_tag);
            holder.producerLayout = (LinearLayout) convertView.findViewById(R.id.producer_layout);
            holder.producerView = (TextView) convertView.findViewById(R.id.program_producer);
            holder.programIntroduction = (TextView) convertView.findViewById(R.id.program_introduction);

            holder.liveTopicLayout = (LinearLayout) convertView.findViewById(R.id.live_topic_layout);
            holder.liveTopicView = (TextView) convertView.findViewById(R.id.topic_content);
            holder.userNameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.userAvatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.userAvatarViewCircle = (ImageView) convertView.findViewById(R.id.user_avatar_circle);


            convertView.setTag(R.id.convertview, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.convertview);
            // 重用item
        }

        // Uses the same icon and label pair as refreshItem, so a full bind and a single-row
        // refresh look alike.
        if (data.get(position).isPlaying) {
            holder.playView.setImageResource(R.mipmap.btn_pause_new);
            ((TextView) ((View) holder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.tb_pause);
        } else {
            holder.playView.setImageResource(R.mipmap.btn_play_new);
            ((TextView) ((View) holder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.screens_play);
        }
        // A new listener is bound on every call, so the button acts on the item the recycled row
        // currently shows.
        holder.playView
                .setOnClickListener(new onClickLIstener(data.get(position)));



        // A null liveSubject hides the topic section and leaves the circle avatar invisible but
        // still taking space. Otherwise the topic, the user name and a rounded user avatar are
        // shown.
        if (data.get(position).liveSubject == null) {
            holder.liveTopicLayout.setVisibility(View.GONE);//话题
            holder.userAvatarViewCircle.setVisibility(View.INVISIBLE);//用户头像
        } else {

            holder.liveTopicLayout.setVisibility(View.VISIBLE);//话题
            holder.liveTopicView.setText(data.get(position).liveSubject == null ? "" : data.get(position).liveSubject);
            holder.userNameView.setText(data.get(position).username == null ? "" : data.get(position).username);
            String avatar;
            holder.userAvatarView.setImageResource(R.mipmap.face110);
            // Asks for a width of 111 density-scaled pixels, for example 222 at scale 2. The 0, 70
            // and "jpg" are passed to AvatarUrl as given.
            avatar = AvatarUrl.avatarUrlBuildSimple(data.get(position).userimg, (int) (111 * ScreenSize.scale), 0, 70, "jpg");
            // The avatar is kept in the disk cache only, not in memory, honours EXIF orientation
            // and is drawn with rounded corners of radius 90.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(90)).build();
            ImageLoader.getInstance().displayImage(avatar,
                    holder.userAvatarView, options);

            // The circle image becomes visible only when loading completes with a non-null bitmap.
            // A failed or cancelled load leaves it as it was.
            ImageLoader.getInstance().displayImage(data.get(position).utpath, holder.userAvatarViewCircle, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                }

                @Override
                public void onLoadingFailed(String arg0, View arg1,
                                            FailReason arg2) {

                }

                @Override
                public void onLoadingComplete(String arg0, View arg1,
                                              Bitmap arg2) {
                    if (arg2 != null) {
                        arg1.setVisibility(View.VISIBLE);
                        ((ImageView) arg1).setImageBitmap(arg2);
                    }

                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }
            });
        }


        // The default program image is shown first, so a recycled row does not show the previous
        // cover. The request width is 333 density-scaled pixels.
        holder.programAvatarView.setImageResource(R.mipmap.ic_program_avatar_default);
        String avatar;
        avatar = AvatarUrl.avatarUrlBuildSimple(data.get(position).imgPath, (int) (333 * ScreenSize.scale), 0, 70, "jpg");
        ImageLoader.getInstance().displayImage(avatar, holder.programAvatarView);



        // When the name contains the query, TxtReadUtil.getSpecialString builds the highlighted
        // text with mode 0. Otherwise the plain name is shown, or an empty string for null. An
        // empty query matches every non-null name, because contains("") is true.
        holder.programNameView.setText(data.get(position).name != null && data.get(position).name.contains((stringBuilder.toString())) ? TxtReadUtil.getSpecialString(data.get(position).name, (stringBuilder.toString()), contextRef.get(), 0) : data.get(position).name == null ? "" : data.get(position).name);

        // A live value of exactly 1 shows the 直播中 tag. Every other value shows the 回听 tag.
        if (data.get(position).live == 1) {
            holder.programStateView.setText("直播中");
            holder.programStateView.setBackgroundResource(R.mipmap.tag_live);
        } else {
            holder.programStateView.setText("回听");
            holder.programStateView.setBackgroundResource(R.mipmap.tag_return);
        }

        // NumberUtil.exNumber formats the raw fan count for display.
        holder.programFansNumView.setText(NumberUtil.exNumber(data.get(position).totalFans));

        // Applies the same highlight rule to the presenter, but passes mode 1 to getSpecialString.
        holder.programPreseterView.setText(data.get(position).presenter != null && data.get(position).presenter.contains((stringBuilder.toString())) ? TxtReadUtil.getSpecialString(data.get(position).presenter, (stringBuilder.toString()), contextRef.get(), 1) : data.get(position).presenter == null ? "" : data.get(position).presenter);

        // In search mode, both the producer and the tags are shown, and the tags are highlighted
        // with mode 1 when they contain the query.
        if (type == SEARCH) {
            holder.producerLayout.setVisibility(View.VISIBLE);

            holder.producerView.setText(data.get(position).producer == null ? "" : data.get(position).producer);

            holder.tagLayout.setVisibility(View.VISIBLE);

            holder.programTagView.setText(data.get(position).tags != null && data.get(position).tags.contains(stringBuilder.toString()) ? TxtReadUtil.getSpecialString(data.get(position).tags, stringBuilder.toString(), contextRef.get(), 1) : data.get(position).tags == null ? "" : data.get(position).tags);


        } else if (type == CLASSIFICATION) {
            // Classification mode shows the producer and hides the whole tag section.
            holder.producerLayout.setVisibility(View.VISIBLE);
            holder.producerView.setText(data.get(position).producer == null ? "" : data.get(position).producer);
            holder.tagLayout.setVisibility(View.GONE);
        }

        holder.programIntroduction.setText(data.get(position).intro == null ? "" : data.get(position).intro);

        // Records the position so that this row's map entry can be removed when the row is
        // recycled.
        convertView.setTag(R.id.play, position);
        viewHolder.put(position, new WeakReference<View>(convertView));
        return convertView;
    }

    /**
     * Each instance is bound to one program. As an inner class, it uses the adapter's listener
     * manager, analytics map and context.
     */
    class onClickLIstener implements View.OnClickListener {
        private Program program;

        public onClickLIstener(Program program) {
            this.program = program;
        }

        @Override
        public void onClick(View v) {
            // A click with a program dispatches an OpenEvent of type 1 carrying the program id and
            // the program. It then records a "Will-Play" analytics event with from-where set to
            // "search".
            if (v != null && program != null) {
                if (listener != null) {
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 1, program.programId, program));
                    um_map = new HashMap<String, String>();
                    um_map.put("from-where", "search");
                    MobclickAgent.onEvent(contextRef.get(), "Will-Play", um_map);
                }

            }
        }
    }


    /**
     * Caches every child view of a result row so that rebinding and refreshItem avoid repeated
     * lookups.
     */
    public class ViewHolder {
        ImageView playView;
        ImageView programAvatarView;
        TextView programNameView;
        TextView programStateView;
        TextView programFansNumView;
        TextView programIntroduction;
        TextView programPreseterView;
        LinearLayout liveTopicLayout;
        TextView liveTopicView;
        TextView userNameView;
        ImageView userAvatarView;
        ImageView userAvatarViewCircle;
        LinearLayout tagLayout;
        TextView programTagView;
        LinearLayout producerLayout;
        TextView producerView;
    }


}
