/*
 * Shows at most four recommended programs in a BaseAdapter. Each row has a cover, a name, a fan
 * count and tags, and tapping a row's layout opens that program's community home. Rows are
 * recycled with a ViewHolder stored as the view's tag, so views are looked up only when a row is
 * first inflated. setData replaces the contents and addData appends; both notify the view.
 */
package org.velbevik.module.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.event.EnterCommunitytManager;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * The row is inflated with a null root, and this annotation silences the lint warning about that.
 */
@SuppressLint("InflateParams")
public class MyFavorTuiJianAdapter extends BaseAdapter {
    private ArrayList<Program> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public MyFavorTuiJianAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
        inflater = LayoutInflater.from(this.mContext);
    }

    /**
     * getCount returns the smaller of the list size and this cap. Six programs give 4 rows and
     * three give 3. Items past index 3 stay in mList but are never shown.
     */
    private int MAX_SIZE = 4;

    @Override
    public int getCount() {
        return mList.size() > MAX_SIZE ? MAX_SIZE : mList.size();
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setData(ArrayList<Program> data) {
        // A null argument leaves the current contents unchanged instead of clearing them. addData
        // itself does no null check.
        if (data == null) {
            return;
        }
        mList.clear();
        addData(data);
    }

    public void addData(ArrayList<Program> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row pays for inflation and the findViewById lookups. A recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            InflateAgent.beginInflate(inflater, R.layout.my_favor_tuijian_item, null);
            convertView = InflateAgent.endInflate(InflateAgent
                    .popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.my_favor_item_layout);
            holder.imageView = (AImageView) convertView
                    .findViewById(R.id.my_favor_item_image);
            holder.name = (TextView) convertView
                    .findViewById(R.id.my_favor_item_name);
            holder.fans = (TextView) convertView
                    .findViewById(R.id.my_favor_item_favnum);
            holder.tags = (TextView) convertView
                    .findViewById(R.id.my_favor_item_tag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Program p = mList.get(position);
        // A null entry skips setItem, so that row keeps whatever content the recycled view last
        // showed.
        if (p != null) {
            setItem(p, holder);
        }
        return convertView;
    }

    private void setItem(Program s, ViewHolder holder) {
        // The requested size is 150 scaled by ScreenSize.scale and cast to int; for example, a
        // scale of 2.0 gives 300.
        holder.imageView.setImageUrl(s.imgPath, (int) (150.0 * ScreenSize.scale), 50,
                "jpg");
        holder.name.setText(s.name == null ? "" : s.name);

        // The fan count and the suffix get different colours. For totalFans 25 the text is "25
        // 人关注": characters 0 to 2 use message_name_color and the rest use checkbox_text_color.
        String fans = String.valueOf(s.totalFans);
        SpannableString style = new SpannableString(fans + " 人关注");
        style.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(
                        R.color.message_name_color)), 0, fans.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(
                        R.color.checkbox_text_color)), fans.length(),
                style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.fans.setText(style == null ? "" : style);
        holder.tags.setText(s.tags == null ? "" : s.tags);
        // 点击进入节目社区主页
        holder.layout.setOnClickListener(new FavorClickListener(mContext, s));
    }

    static class ViewHolder {
        RelativeLayout layout;
        AImageView imageView;
        TextView name;
        TextView fans;
        TextView tags;
    }

    /**
     * Holds the context and program for one row at bind time and passes both to
     * EnterCommunitytManager on click.
     */
    class FavorClickListener implements View.OnClickListener {
        private Context context;
        private Program program;

        public FavorClickListener(Context context, Program program) {
            this.context = context;
            this.program = program;
        }

        @Override
        public void onClick(View v) {
            ClickAgent.onClick(this, v);
            EnterCommunitytManager.enterCommunityHomeDirect(context, program);
        }
    }

}
