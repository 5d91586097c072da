/*
 * Binds topic search results (isTopic): the author's portrait and name, the post time, an optional
 * title and content, and the community label. Tapping the row builds a Topic that holds only an id
 * and a type. It passes that Topic to EnterCommunitytManager.enterCommunityReplyBasic with the
 * row's context. Name, title and content go through ATextView with the search key mKey set by
 * ResultAdapter.
 */
package org.velbevik.module.search.ui.adapter.result;

import android.text.TextUtils;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.search.model.localbean.LocalSearchResult;

class ItemDelegateTopic implements ItemViewDelegate<LocalSearchResult> {

    private String mKey;

    ItemDelegateTopic() {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_topic;
    }

    @Override
    public boolean isForViewType(LocalSearchResult item, int position) {
        return item.isTopic();
    }

    @Override
    public void convert(final ViewHolder holder, final LocalSearchResult item, int position) {

        //头像
        AImageView aivPortrait = (AImageView) holder.getView(R.id.aiv_portrait);
        aivPortrait.setImageUrl(item.getItem().getUser().getImgPath(), 250, 60, "jpg");

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                //跳转到topic详情页面
                Topic topic = new Topic();
                // The string topic id is converted by NumberUtil.stringToLong. The same topic type
                // is written through both setTopicType and setTopic_type, so both fields of the
                // new Topic carry it.
                topic.setTopicId(NumberUtil.stringToLong(item.getItem().getTopicId()));
                topic.setTopicType(item.getItem().getTopicType());
                topic.setTopic_type(item.getItem().getTopicType());
                EnterCommunitytManager.enterCommunityReplyBasic(holder.getConvertView().getContext(), topic);
            }
        });

        //用户名
        ATextView atvName = (ATextView) holder.getView(R.id.atv_name);

        //标题
        ATextView atvTitle = (ATextView) holder.getView(R.id.atv_title);

        //内容
        ATextView atvContent = (ATextView) holder.getView(R.id.atv_content);

        atvName.setText(item.getItem().getUser().getUsername(), mKey, R.color.standard_1);

        //时间
        holder.setText(R.id.tv_time, TimeUtils.timeFromNowWithStringTime(item.getItem().getPostTime()));

        // TextUtils.isEmpty treats null and an empty string alike, so a missing subject hides the
        // title. Each branch sets visibility explicitly so that a recycled row which hid the title
        // shows it again.
        if (TextUtils.isEmpty(item.getItem().getSubject())) {
            atvTitle.setVisibility(View.GONE);
        } else {
            atvTitle.setVisibility(View.VISIBLE);
            atvTitle.setText(item.getItem().getSubject(), mKey, R.color.standard_1);
            atvTitle.setFakeBoldText(true);
        }

        // Content follows the same rule: it is hidden when null or empty, and otherwise set with
        // the key and made visible.
        if (TextUtils.isEmpty(item.getItem().getContent())) {
            atvContent.setVisibility(View.GONE);
        } else {
            atvContent.setText(item.getItem().getContent(), mKey, R.color.standard_1);
            atvContent.setVisibility(View.VISIBLE);
        }


        // The community label uses the same fixed prefix and suffix around the item's name as the
        // other delegates.
        holder.setText(R.id.tv_from, "来自"+item.getItem().getName()+"社区");
    }

    public void setKey(String key) {
        mKey = key;
    }
}
