/*
 * Drives the editable option rows of a post vote, backed by a list of strings with one entry per
 * option. Each row's EditText writes its text back into the list through a TextWatcher bound to
 * that row's position. The row's delete icon removes its entry and redraws the list. addData
 * appends a blank option only when every option is filled in and the count is below the limit.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.utils.ToastUtil;

/**
 * 帖子-投票选项适配器
 */

public class PostVoteAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The index in this list is the row position. Entries start as empty strings and are
     * overwritten as the user types.
     */
    private ArrayList<String> mData;

    public PostVoteAdapter(Context context){
        this.mContext =context;
        mData = new ArrayList<>();
        // Two blank options are seeded, so a new vote starts with two input rows.
        mData.add("");
        mData.add("");
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after a removal every later row's id shifts down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder is stored in the
        // view's tag, so a reused row skips the id lookups.
        if(convertView == null){
            InflateAgent.beginInflate(inflater, R.layout.post_vote_option_item, null);
            convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder =(ViewHolder) convertView.getTag();
        }

        // drop the watcher of the previous binding so it cannot write to a stale position
        if (holder.textWatcher != null) {
            holder.voteOptionTxt.removeTextChangedListener(holder.textWatcher);
        }
        // A new watcher is made on every bind so that it captures this call's position and holder.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty. The delete icon and the word view beside
                // it, found through the icon's parent, hide together and reappear as soon as a
                // non-blank character is typed.
                if(editable.toString().trim().length() == 0) {
                    holder.voteOptionDelete.setVisibility(View.GONE);
                    ((View) holder.voteOptionDelete.getParent()).findViewById(R.id.vote_option_delete_word).setVisibility(holder.voteOptionDelete.getVisibility());
                } else {
                    holder.voteOptionDelete.setVisibility(View.VISIBLE);
                    ((View) holder.voteOptionDelete.getParent()).findViewById(R.id.vote_option_delete_word).setVisibility(holder.voteOptionDelete.getVisibility());
                }

                // The raw, untrimmed text is stored. Blank checks trim it later, so surrounding
                // spaces stay in the data.
                mData.set(position, editable.toString());
                LogUtils.e("set = " + editable.toString());
            }
        };
        // The watcher is attached before setText, so the setText call below runs afterTextChanged
        // once. That writes the shown text back into this position and sets the icon's visibility.
        holder.voteOptionTxt.addTextChangedListener(holder.textWatcher);
        LogUtils.e("mData.get(position)) = "+mData.get(position));
        holder.voteOptionTxt.setText(StringUtils.getStringData(mData.get(position)));
        holder.voteOptionDelete.setVisibility(StringUtils.isEmptyData(mData
                .get(position)) || mData.get(position).trim().length() == 0 ? View.GONE : View.VISIBLE);

        holder.voteOptionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                // Removes the entry at the position captured at the last bind, then redraws so the
                // remaining rows rebind at their new positions.
                mData.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
    static class ViewHolder {
        @Bind(R.id.vote_option_txt)
        EditText voteOptionTxt;
        @Bind(R.id.vote_option_delete)
        ImageView voteOptionDelete;
        /**
         * The watcher currently attached to voteOptionTxt, kept so the next bind can detach it
         * before adding its own.
         */
        TextWatcher textWatcher;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns true only when every option has non-blank text. An empty list counts as legal.
     */
    private boolean isDataLegal(){
        for(String string : mData){
            if(StringUtils.isEmptyData(string) || string.trim().length() == 0)
                return false;
        }
        return true;
    }
    /**
     * The filled-in check runs before the limit check. Example: three options with one blank shows
     * the unfilled toast. Fifteen filled options (size 15 reaches the limit) shows the limit toast
     * and adds nothing.
     */
    public void addData(){
        if(isDataLegal()){
            if(mData.size() >= 15){
                ToastUtil.showToast("最多可以有15个投票项");
            } else {
                mData.add("");
                notifyDataSetChanged();
            }
        } else {
            ToastUtil.showToast("还有未填写完成的投票项");
        }
    }
}
