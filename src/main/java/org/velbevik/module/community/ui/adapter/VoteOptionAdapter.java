/*
 * Shows the options of a vote topic in a ListView and tracks which options the user has ticked.
 * The constructor takes the topic's vote details and sets ended and not-started flags by comparing
 * the topic's begin and end times with the current time in seconds. It also checks whether any
 * option has an image, in which case every row shows the image view. getView binds each row's
 * title, subtitle, vote count with percentage, and the controls that fit the vote's state.
 * Clicking a row updates the selection map and redraws the list, and getData returns that map to
 * the caller. The time flags are computed once, so an adapter left open does not notice the vote
 * ending.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.retrofit.module.topic.bean.VoteTopicDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.data.UserCenter;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class VoteOptionAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<VoteTopicDetail> mDetail;
    private Topic mTopic;
    private LayoutInflater inflate;

    private boolean isVoteEnd;
    private boolean isVoteNotStart;

    // 投票内容中是否图
    private boolean hasImage;

    /**
     * Keys are option ids and every value is "", so only the key set carries meaning; in
     * single-select mode it holds at most one id.
     */
    private HashMap<Integer, String> data;  // 被选中的列表

    public VoteOptionAdapter(Context paramContext, Topic topic) {
        this.mContext = paramContext;
        this.mTopic = topic;
        this.mDetail = topic.getVoteDetail();
        this.data = new HashMap<Integer, String>();
        // Both comparisons are strict and in seconds. When both flags are true, getView checks
        // isVoteEnd first, so the ended layout wins.
        this.isVoteEnd = TimeUtils.getLongTime(topic.getActivity_end()) < System.currentTimeMillis() / 1000;
        this.isVoteNotStart = TimeUtils.getLongTime(mTopic.getActivity_begin()) > System.currentTimeMillis() / 1000;
        this.inflate = LayoutInflater.from(paramContext);
        // Stops at the first option with a non-empty image path; one such option makes every row
        // show the image view, including rows for options without an image.
        for (VoteTopicDetail detail : mDetail) {
            if (!StringUtils.isEmptyData(detail.vote_imgPath)) {
                hasImage = true;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return mDetail.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return mDetail.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 如果缓存convertView为空，则需要创建View 
        ViewHolder holder;
        if (convertView == null) {
            // 根据自定义的Item布局加载布局
            // inflate 是 LayoutInflater
            InflateAgent.beginInflate(inflate, R.layout.vote_detail_option_layout, null);
            convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);// 将Holder存储到convertView中
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VoteTopicDetail detail = mDetail.get(position);
        if (detail != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.voteOptionCount.getLayoutParams();
            if (!StringUtils.isEmptyData(detail.item)) {
                // Text of the form "A//B" becomes title A and subtitle B. The -1 limit keeps empty
                // pieces, so "A//" gives an empty subtitle. Anything after a second "//" is
                // dropped: "A//B//C" shows A and B. The count's top margin is 5 scaled units with
                // a subtitle, otherwise 20 with images or 10 without.
                if (detail.item.contains("//")) {
                    holder.voteOptionTitle.setText(detail.item.split("//", -1)[0]);
                    holder.voteOptionSubTitle.setText(detail.item.split("//", -1)[1]);
                    holder.voteOptionSubTitle.setVisibility(View.VISIBLE);
                    params.setMargins(0, (int) (5 * ScreenSize.scale), 0, 0);
                    holder.voteOptionCount.setLayoutParams(params);
                } else {
                    holder.voteOptionTitle.setText(detail.item);
                    holder.voteOptionSubTitle.setVisibility(View.GONE);
                    if (hasImage) {
                        params.setMargins(0, (int) (20 * ScreenSize.scale), 0, 0);
                    } else {
                        params.setMargins(0, (int) (10 * ScreenSize.scale), 0, 0);
                    }
                    holder.voteOptionCount.setLayoutParams(params);
                }
            } else {
                holder.voteOptionTitle.setText("");
                holder.voteOptionSubTitle.setText("");
                holder.voteOptionSubTitle.setVisibility(View.GONE);
            }

            // 标记是否已经投票
            if (isVoteEnd) {
                holder.voteOptionCheck.setVisibility(View.GONE);
                holder.voteOptionStatus.setVisibility(View.GONE);
                holder.voteOptionSort.setVisibility(View.VISIBLE);
                holder.voteOptionSort.setText(String.valueOf(position + 1));
            } else if (isVoteNotStart) {
                holder.voteOptionCheck.setVisibility(View.GONE);
                holder.voteOptionStatus.setVisibility(View.GONE);
                holder.voteOptionSort.setVisibility(View.GONE);
            } else {
                // With a positive vote limit, repeat voting shows the checkbox on every row.
                // Otherwise the checkbox shows until the option's selected flag is non-zero, and
                // then the status label replaces it.
                if (mTopic.getVoteLimit() > 0) {
                    if (mTopic.isAllowRepeat()) { // 允许每人重复投票
                        holder.voteOptionSort.setVisibility(View.GONE);
                        holder.voteOptionCheck.setVisibility(View.VISIBLE);
                        holder.voteOptionStatus.setVisibility(View.GONE);
                    } else {
                        holder.voteOptionSort.setVisibility(View.GONE);
                        holder.voteOptionCheck.setVisibility(detail.selected == 0 ? View.VISIBLE : View.GONE);
                        holder.voteOptionStatus.setVisibility(detail.selected == 0 ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // Without a positive vote limit, a logged-in user sees only the status label
                    // on selected options, and a logged-out user sees the checkbox.
                    if (UserCenter.getInstance().isLogin()) {
                        holder.voteOptionSort.setVisibility(View.GONE);
                        holder.voteOptionCheck.setVisibility(View.GONE);
                        holder.voteOptionStatus.setVisibility(detail.selected == 0 ? View.GONE : View.VISIBLE);
                    } else {
                        holder.voteOptionSort.setVisibility(View.GONE);
                        holder.voteOptionStatus.setVisibility(View.GONE);
                        holder.voteOptionCheck.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The option's share is rounded half-up to four decimals and then shown as a
            // percentage with two decimals. Example: 1 of 3 votes gives 0.3333 and "33.33". A
            // total of 0 keeps "0.00". String.format uses the default locale, so the decimal
            // separator follows it.
            long totalVote = NumberUtil.stringToLong(mTopic.getTotalVote());
            String percent = "0.00";
            if (totalVote != 0) {
                double d = new BigDecimal((double) detail.total_vote / totalVote).setScale(4,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
                percent = String.format("%.2f", 100 * d);
            }
            holder.voteOptionCount.setText(detail.total_vote + "票" + " (" + percent + "%)");

            holder.voteOptionImage.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            // The image URL is loaded even when the image view is hidden.
            holder.voteOptionImage.setImageUrl(detail.vote_imgPath, 200, 200, 70, "png");
            final ViewHolder holderForClick = holder;
            holder.voteContainerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    ClickAgent.onClick(this, paramAnonymousView);

                    // performClick flips the checkbox at once. The map is the real state, though:
                    // after notifyDataSetChanged the rebind resets the check from the map.
                    holderForClick.voteOptionCheck.performClick();

                    // Clicking a selected option deselects it. Otherwise single-select clears the
                    // map before adding, so with {3} selected, clicking 5 gives {5}, and clicking
                    // 5 again gives {}.
                    if (data.containsKey(detail.id)) {
                        data.remove(detail.id);
                    } else {
                        if (!mTopic.isAllowMultiselect()) {
                            data.clear();
                        }
                        data.put(detail.id, "");
                    }
                    notifyDataSetChanged();
                }
            });
            // Runs on every bind, so a recycled row shows its own option's selection and not the
            // previous row's.
            holder.voteOptionCheck.setChecked(data.containsKey(detail.id));
        }
        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor and stored as the row view's
     * tag, so a recycled convertView reuses its holder without new lookups.
     */
    static class ViewHolder {
        @Bind(R.id.vote_option_container_layout)
        LinearLayout voteContainerLayout;

        @Bind(R.id.vote_option_right_layout)
        RelativeLayout voteOptionRightLayout;

        //item 图片
        @Bind(R.id.vote_option_image)
        AImageView voteOptionImage;

        // 标题
        @Bind(R.id.vote_option_title)
        TextView voteOptionTitle;

        // 副标题
        @Bind(R.id.vote_option_sub_title)
        TextView voteOptionSubTitle;

        // 投票人数
        @Bind(R.id.vote_option_count)
        TextView voteOptionCount;

        // 勾选框
        @Bind(R.id.vote_option_check)
        CheckBox voteOptionCheck;

        // 是否已经投票
        @Bind(R.id.vote_option_status)
        TextView voteOptionStatus;

        // 投票结果排序
        @Bind(R.id.vote_option_sort)
        TextView voteOptionSort;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // 返回选中的条目
    public HashMap<Integer, String> getData() {
        // Returns the live map, not a copy, so the caller sees later clicks and any change the
        // caller makes affects what rows show as checked.
        return data;
    }
}
