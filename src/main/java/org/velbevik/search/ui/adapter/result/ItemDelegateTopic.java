/*
 * Binds a topic search result: the publisher's rank medal, portrait and name, the post time, an
 * optional title, optional content, and an optional 来自 producer line. Publisher data comes from
 * topic.getPublisher(), and each text line is hidden on its own when its text is empty.
 */
package org.velbevik.search.ui.adapter.result;

import android.text.TextUtils;
import android.view.View;

import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

class ItemDelegateTopic extends ZisDefault {
    ItemDelegateTopic(OnSearchResultDelegateListener listener) {
        super(listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_topic;
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchResult result, int position) {
        super.convert(holder, result, position);
        if (result == null) return;
        SearchResult.Topic topic = result.getItem().getTopic();

        // 等级勋章
        SearchResult.User user = topic.getPublisher();
        AImageView imageView = holder.getView(R.id.aiv_rank);
        imageView.showSmallImage(Str.from(user.rank_img));
        // 头像
        AImageView portraitIcon = holder.getView(R.id.aiv_portrait);
        portraitIcon.showSmallImage(Str.from(user.img_path));
        // 昵称
        ATextView user_name = holder.getView(R.id.atv_name);
        user_name.setText(Str.from(user.user_name), mKey, R.color.standard_1);
        // 发帖时间
        holder.setText(R.id.tv_time, TimeUtils.timeFromNowWithStringTime2(Str.from(topic.post_time)));
        // 标题
        ATextView atv_title = holder.getView(R.id.atv_title);
        // 内容或副标题
        ATextView atv_content = holder.getView(R.id.atv_content);
        // Title and content are hidden independently, so a topic with only content shows just the
        // content line. Each branch sets visibility explicitly because rows are recycled.
        if (TextUtils.isEmpty(topic.subject))
            atv_title.setVisibility(View.GONE);
        else {
            atv_title.setVisibility(View.VISIBLE);
            atv_title.setText(topic.subject, mKey, R.color.standard_1);
        }
        if (TextUtils.isEmpty(topic.content))
            atv_content.setVisibility(View.GONE);
        else {
            atv_content.setText(topic.content, mKey, R.color.standard_1);
            atv_content.setVisibility(View.VISIBLE);
        }
        //来自
        ATextView atv = holder.getView(R.id.atv_from);
        if (TextUtils.isEmpty(topic.producer))
            atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            // For example, producer X shows as 来自X.
            atv.setText("来自" + topic.producer, mKey, R.color.standard_1);
        }
    }
}
