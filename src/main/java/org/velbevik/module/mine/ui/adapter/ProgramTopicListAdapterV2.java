/*
 * Shows topics, each with its program image, subject, program name with post age, an unread-count
 * line and a reminder toggle. Rows are built in getView from the Topic list filled by addData.
 * Tapping the toggle calls setRemind, which sends a setting_topic_remind request through
 * DataManager with this adapter as listener and the topic attached. onRecvResult matches the reply
 * to the stored token, writes the requested status onto that topic and redraws, so the label
 * changes only after a successful reply.
 */
package org.velbevik.module.mine.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.entity.Program;
import org.velbevik.entity.Topic;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.TimeUtils;
import org.velbevik.utils.ToastUtil;

public class ProgramTopicListAdapterV2 extends BaseAdapter implements OnRecvResultListener {

    private LayoutInflater inflater;

    private WeakReference<Context> contextRef;
    private ArrayList<Topic> data = new ArrayList<>();
    /**
     * Token of the reminder request in flight. While it is set, further taps send nothing; it is
     * cleared when its reply arrives.
     */
    private ResultToken rt;
    /**
     * Picks the unread label (1 gives 回复, any other value 评论) and is sent as ttype with each
     * reminder request.
     */
    private int filter = 1;

    public ProgramTopicListAdapterV2(Context context, int filter) {
        contextRef = new WeakReference<Context>(context);
        this.filter = filter;
        this.inflater = LayoutInflater.from(context);
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * The list is cast without a check, so callers must pass Topic elements; a null list is not
     * handled.
     */
    public void addData(ArrayList<?> data) {
        this.data.addAll((Collection<? extends Topic>) data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Topic getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are topic ids, not positions.
        return data.get(position).getTopicId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.programtopic_itemlayout_v2, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Topic topic = data.get(position);
        // A row with a null topic, or a topic without a program, keeps whatever its recycled view
        // last showed.
        if (topic != null) {
            Program program = topic.getProgram();
            if (program != null) {
                viewHolder.myTopicItemImage.setImageUrl(AvatarUrl.avatarUrlBuild(program.imgPath, 150, 150, 80, "jpg"));
                viewHolder.myTopicItemSubject.setText(topic.getSubject());
                viewHolder.myTopicItemInfo.setText(program.getName() + "  " + TimeUtils.timeFromNowWithStringTime(topic.getPostTime()));

                // Colors, the unread line and the reminder button are only set while the context
                // is still reachable through the weak reference.
                if (contextRef != null && contextRef.get() != null) {
                    int orangeColor = contextRef.get().getResources().getColor(R.color.orange_yellow);
                    int whiteColor = contextRef.get().getResources().getColor(R.color.white);
                    int blackColor = contextRef.get().getResources().getColor(R.color.new_black2);
                    if (topic.getUnread() == 0) {
                        viewHolder.myTopicItemUnreadLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.myTopicItemUnreadLayout.setVisibility(View.VISIBLE);
                        String s;
                        if (filter == 1) {
                            s = "回复";
                        } else {
                            s = "评论";
                        }
                        // Colors are applied by character offsets: the first three characters in
                        // black, the count's digits in orange, then the rest in black. For a count
                        // of 12 the text is 共有 12 条新回复, so black covers 0–3, orange 3–5 and black
                        // 5 to the end.
                        SpannableString userStr = new SpannableString(String.format("共有 %s 条新%s", String.valueOf(topic.getTcount()), s));
                        int index = 0;
                        // Java evaluates arguments left to right, so each call reads the old index
                        // as its start and then stores its end as the next start.
                        userStr.setSpan(new ForegroundColorSpan(blackColor), index, index = 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userStr.setSpan(new ForegroundColorSpan(orangeColor), index, index = String.valueOf(topic.getTcount()).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userStr.setSpan(new ForegroundColorSpan(blackColor), index, userStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.myTopicItemUnreadNum.setText(userStr);
                    }
                    // A new listener is set on every bind, so a click always refers to the topic
                    // this recycled row now shows.
                    viewHolder.myTopicItemNotice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRemind(topic);
                        }
                    });
                    // Status 0 shows the 关闭提醒 label in white on gray. Any other value shows 开启提醒
                    // in orange with an orange outline.
                    if (topic.getRemindStatus() == 0) {
                        viewHolder.myTopicItemNotice.setText("关闭提醒");
                        viewHolder.myTopicItemNotice.setTextColor(whiteColor);
                        viewHolder.myTopicItemNotice.setBackgroundResource(R.drawable.gray_back);
                    } else {
                        viewHolder.myTopicItemNotice.setText("开启提醒");
                        viewHolder.myTopicItemNotice.setTextColor(orangeColor);
                        viewHolder.myTopicItemNotice.setBackgroundResource(R.drawable.orange_back_stroke);
                    }
                }
            }
        }

        return convertView;
    }

    private void setRemind(Topic topic) {
        if (rt == null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("t", topic.getTopicId());
            map.put("ttype", filter);
            // Requests the opposite of the current status: 0 sends f=1, any other value sends f=0.
            // The topic travels as the token's object so the reply can update it.
            if (topic.getRemindStatus() == 0) {
                map.put("f", 1);
            } else {
                map.put("f", 0);
            }
            rt = DataManager.getInstance().getData(
                    "setting_topic_remind", this,
                    map, topic);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        try {
            // Replies carrying any other token are ignored.
            if (resultToken == rt) {
                // The new status is read back from the request's own f parameter, since the reply
                // itself is only checked for success.
                int remindStatus = NumberUtil.stringToInt(StringUtils.getStringData(resultToken.getParametets().get("f")));
                Topic topic = (Topic) resultToken.getObject();
                // Cleared before the outcome is handled, so a failed request still allows another
                // tap.
                rt = null;
                if (result.getSuccess()) {
                    if (remindStatus == 1) {
                        topic.setRemindStatus(1);
                    } else {
                        topic.setRemindStatus(0);
                    }
                    notifyDataSetChanged();
                } else {
                    // On failure the topic keeps its status and only a toast is shown.
                    ToastUtil.showToast(contextRef.get(), "操作失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ViewHolder {
        @Bind(R.id.my_topic_item_image)
        AImageView myTopicItemImage;
        @Bind(R.id.my_topic_item_notice)
        TextView myTopicItemNotice;
        @Bind(R.id.my_topic_item_subject)
        TextView myTopicItemSubject;
        @Bind(R.id.my_topic_item_info)
        TextView myTopicItemInfo;
        @Bind(R.id.my_topic_item_unread_num)
        TextView myTopicItemUnreadNum;
        @Bind(R.id.my_topic_item_unread_layout)
        LinearLayout myTopicItemUnreadLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
