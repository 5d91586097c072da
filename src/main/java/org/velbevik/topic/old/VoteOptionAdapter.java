/*
 * Binds each option of a vote topic to a row showing its title, optional subtitle and image, a bar
 * and count for its share of votes, and a control that depends on the vote's phase. The
 * constructor works out once whether the vote has ended or not yet begun, by comparing the topic's
 * times with the current time in seconds. It also checks whether any option has an image. Tapping
 * a row toggles its id in data, the pending selection handed out by getData. In single-select
 * topics a new pick replaces the old one, and every change redraws all rows.
 */
package org.velbevik.topic.old;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.Topic;
import com.example.ajhttp.retrofit.module.topic.bean.VoteTopicDetail;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;

/**投票题目子->投票选项
 */
public class VoteOptionAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<VoteTopicDetail> mDetail;
    /**
     * Both phase flags are fixed in the constructor, so an adapter kept past the begin or end time
     * still shows the old phase.
     */
    private boolean isVoteEnd;  //是否已结束
    private boolean isVoteNotStart ; //是否未开始
    private LayoutInflater inflate;
    /**
     * Pending picks keyed by option id; every value put is an empty string, so only the keys carry
     * meaning.
     */
    private HashMap<Integer, String> data;

    private Topic mTopic;
    /**
     * True when at least one option has an image path; then every row shows the image view and
     * gets a shorter bar, even rows without an image.
     */
    private boolean hasImage;

    public VoteOptionAdapter(Context context, Topic topic){
        this.mTopic = topic;
        this.mContext = context;
        this.mDetail = topic.getVoteDetail();
        this.data = new HashMap<>();
        // currentTimeMillis is divided by 1000 so both sides of each comparison are in seconds.
        this.isVoteEnd =  TimeUtils.getLongTime(topic.getActivity_end()) < System.currentTimeMillis()/1000;
        this.isVoteNotStart = TimeUtils.getLongTime(mTopic.getActivity_begin()) > System.currentTimeMillis()/1000;
        this.inflate = LayoutInflater.from(mContext);
        // The loop stops at the first option with an image; for an empty option list hasImage
        // stays false.
        for (VoteTopicDetail detail : mDetail) {
            if(!StringUtils.isEmptyData(detail.vote_imgPath)){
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
    public Object getItem(int i) {
        return mDetail.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder kept in the view's tag, so the child lookups run once
        // per inflated row.
        if(convertView == null){
            convertView = inflate.inflate(R.layout.vote_detail_option_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final VoteTopicDetail detail = mDetail.get(i);
        // A null option returns the row untouched, so it keeps whatever an earlier binding put in
        // it.
        if(detail == null){
            return convertView;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.voteOptionBottomLayout.getLayoutParams();
        if(!StringUtils.isEmptyData(detail.item)){
            // Item text such as "Red//Bright" splits into title "Red" and subtitle "Bright" with a
            // top margin of 5 times ScreenSize.scale. In "A//B//C" the part "C" is not shown.
            if(detail.item.contains("//")){
                holder.voteOptionTitle.setText(detail.item.split("//", -1)[0]);
                holder.voteOptionSubTitle.setText(detail.item.split("//", -1)[1]);
                holder.voteOptionSubTitle.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0,(int)(5*ScreenSize.scale),0,0);
                holder.voteOptionBottomLayout.setLayoutParams(layoutParams);
            }else{
                holder.voteOptionTitle.setText(detail.item);
                holder.voteOptionSubTitle.setVisibility(View.GONE);
                // Without a subtitle the top margin grows to 20 when images are shown and to 10
                // otherwise, each times ScreenSize.scale.
                if(hasImage){
                    layoutParams.setMargins(0,(int)(20*ScreenSize.scale),0,0);
                }else{
                    layoutParams.setMargins(0,(int)(10*ScreenSize.scale),0,0);
                }
                holder.voteOptionBottomLayout.setLayoutParams(layoutParams);
            }
        }else{
            // An empty item gets a blank title and the same margins as a title without a subtitle.
            holder.voteOptionTitle.setText("");
            holder.voteOptionSubTitle.setVisibility(View.GONE);
            if(hasImage){
                layoutParams.setMargins(0,(int)(20*ScreenSize.scale),0,0);
            }else{
                layoutParams.setMargins(0,(int)(10*ScreenSize.scale),0,0);
            }
            holder.voteOptionBottomLayout.setLayoutParams(layoutParams);
        }
        // Once ended, each row shows only its 1-based position, so the row at index 0 shows "1".
        if(isVoteEnd){  //投票结束
            holder.voteOptionCheck.setVisibility(View.GONE);
            holder.voteOptionSort.setVisibility(View.VISIBLE);
            holder.voteOptionStatus.setVisibility(View.GONE);
            holder.voteOptionSort.setText(String.valueOf(i+1));
        } else {
            if(isVoteNotStart){ //投票未开始
                holder.voteOptionStatus.setVisibility(View.GONE);
                holder.voteOptionCheck.setVisibility(View.GONE);
                holder.voteOptionSort.setVisibility(View.GONE);
            }else{  //投票进行过程中
                // With a positive limit and repeats allowed, every option shows the checkbox.
                // Without repeats, an option whose selected is 0 shows the checkbox, and any other
                // value shows the status text instead.
                int voteLimit = mTopic.getVoteLimit();
                if(voteLimit>0){
                    if(mTopic.isAllowRepeat()){  //允许重复投票
                        holder.voteOptionSort.setVisibility(View.GONE);
                        holder.voteOptionCheck.setVisibility(View.VISIBLE);
                        holder.voteOptionStatus.setVisibility(View.GONE);
                    }else{  //不能重复投票
                        holder.voteOptionSort.setVisibility(View.GONE);
                        holder.voteOptionCheck.setVisibility(detail.selected == 0 ? View.VISIBLE : View.GONE);
                        holder.voteOptionStatus.setVisibility(detail.selected == 0 ? View.GONE : View.VISIBLE);
                    }
                }else{  //投票的选项不限次数
                    // With a limit of 0 or less, logged-in users get no checkbox and see the
                    // status only on options whose selected is not 0. Logged-out users see the
                    // checkbox.
                    if(UserCenter.getInstance().isLogin()){
                        holder.voteOptionSort.setVisibility(View.GONE);
                        holder.voteOptionCheck.setVisibility(View.GONE);
                        holder.voteOptionStatus.setVisibility(detail.selected == 0 ? View.GONE : View.VISIBLE);
                    }else{
                        holder.voteOptionSort.setVisibility(View.GONE);
                        holder.voteOptionCheck.setVisibility(View.VISIBLE);
                        holder.voteOptionStatus.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The share is the option's votes over the topic total, rounded half-up to 4 places: 37 of
        // 120 gives 0.3083, printed as "30.83". A total of 0 gives share 0 and "0.00".
        long totalVote = NumberUtil.stringToLong(mTopic.getTotalVote());
        double propotion = totalVote != 0 ? new BigDecimal((double) detail.total_vote / totalVote).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue() : 0.00;
        String format = totalVote != 0 ? String.format(Locale.CHINA, "%.2f",propotion*100) : "0.00";
        // The bar's full width is the x_180_00 dimension, less x_62_00 when images are shown.
        int Image_64 = hasImage ? mContext.getResources().getDimensionPixelOffset(R.dimen.x_62_00) : 0;
        int Line_Max = mContext.getResources().getDimensionPixelOffset(R.dimen.x_180_00) - Image_64;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.voteOptionLine.getLayoutParams();
        // The bar width is the share times that room, truncated: 0.3083 of 400 px gives 123 px. A
        // result of 0 is raised to 1 px.
        int line = (int) (propotion * Line_Max);
        params.width = line == 0 ? 1 : line;
        holder.voteOptionLine.setLayoutParams(params);
        // The percent sign is passed as an argument, so it is not read as a format specifier.
        holder.voteOptionCount.setText(String.format(Locale.CHINA, "%s票 (%s%s)", NumberUtil.parseTheNumber((int) detail.total_vote),format,"%" ));
        holder.voteOptionImage.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        holder.voteOptionImage.showSmallImage( detail.vote_imgPath);
        // A new listener is set on every bind and captures this row's option and holder, so a
        // recycled row acts on the option it now shows.
        holder.voteContainerLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox toggles at once, but notifyDataSetChanged below rebinds
                        // every row and sets each checkbox from data, so data decides the final
                        // state.
                        holder.voteOptionCheck.performClick();
                        if (data.containsKey(detail.id)){
                            data.remove(detail.id);
                        }else {
                            // A tap on an option already in data removes it in either mode. In
                            // single-select a new pick first clears data, so it holds at most one
                            // id.
                            if(!mTopic.isAllowMultiselect()){//单选
                                data.clear();
                            }
                            data.put(detail.id, "");
                        }
                        notifyDataSetChanged();
                        ClickTracker.trackViewOnClick(v);
                    }
                }
        );
        // The checked state comes only from data, which also resets checkboxes left over on
        // recycled rows.
        if (data.containsKey(detail.id))
            holder.voteOptionCheck.setChecked(true);
        else
            holder.voteOptionCheck.setChecked(false);

        return convertView;
    }

    /**
     * Returns the adapter's own map, so the caller sees later taps, and any change it makes alters
     * what the rows show after the next redraw.
     */
    public HashMap<Integer, String> getData(){
        return data;
    }

    /**
     * Holds one row's child views, found once when the row is inflated.
     */
    static class ViewHolder {
        LinearLayout voteContainerLayout;
        TextView voteOptionTitle;
        TextView voteOptionSubTitle;
        RelativeLayout voteOptionRightLayout;
        CheckBox voteOptionCheck;
        TextView voteOptionSort;
        TextView voteOptionStatus;
        LinearLayout voteOptionBottomLayout;
        View voteOptionLine;
        TextView voteOptionCount;
        AImageView voteOptionImage;
        ViewHolder(View itemView) {
            voteContainerLayout = itemView.findViewById(R.id.vote_option_container_layout);
            voteOptionImage =  itemView.findViewById(R.id.vote_option_image);
            voteOptionTitle = itemView.findViewById(R.id.vote_option_title);
            voteOptionSubTitle = itemView.findViewById(R.id.vote_option_sub_title);
            voteOptionRightLayout = itemView.findViewById(R.id.vote_option_right_layout);
            voteOptionCheck = itemView.findViewById(R.id.vote_option_check);
            voteOptionSort = itemView.findViewById(R.id.vote_option_sort);
            voteOptionStatus =(TextView) itemView.findViewById(R.id.vote_option_status);
            voteOptionBottomLayout = (LinearLayout) itemView.findViewById(R.id.vote_option_bottom);
            voteOptionLine = itemView.findViewById(R.id.vote_option_line);
            voteOptionCount = itemView.findViewById(R.id.vote_option_count);
        }
    }


}
