/*
 * Binds a topic search result: the publisher's portrait first, then the topic's subject, content
 * and producer, each in its own text view. The base delegate's convert runs first. Each of the
 * three text lines is shown only when its field is non-empty and is otherwise set to GONE, so
 * recycled rows reset. Each line that is shown is given the result's search words and the
 * standard_1 color.
 */
package org.velbevik.search.ui.adapter.newResult;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.adapter.result.ZisDefault;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

//搜索结果话题
public class newItemDelegateTopic extends ZisDefault {

    public newItemDelegateTopic(OnSearchResultDelegateListener l) {
        super(l);
    }

    @Override
    public int getItemViewLayoutId() {
            return R.layout.new_item_search_result_topic;
    }


    @Override
    public void convert(ViewHolder holder, LocalSearchResult localSearchResult, final int pos) {
        // This is called before the null check, so the base binding also happens for a null
        // result.
        super.convert(holder, localSearchResult, pos);
        if (localSearchResult == null) {
            return;
        }
        SearchResult.Topic topic = localSearchResult.getItem().getTopic();
        // The portrait comes from the topic's publisher, not from the result itself.
        SearchResult.User publish = topic.getPublisher();
        AImageView aiv_portrait = holder.getView(R.id.aiv_portrait);
        aiv_portrait.showSmallImage(Str.from(publish.img_path));
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_item);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        ATextView atv_title = (ATextView) holder.getView(R.id.atv_title);
        ATextView atv_content = (ATextView) holder.getView(R.id.atv_content);
        // Subject and content are checked separately, so a topic can show a title with no body, or
        // a body with no title.
        if (TextUtils.isEmpty(topic.subject)) {
            atv_title.setVisibility(View.GONE);
        } else {
            atv_title.setVisibility(View.VISIBLE);
            atv_title.setText(topic.subject, localSearchResult.getItem().getWords(), R.color.standard_1);
        }
        if (TextUtils.isEmpty(topic.content)) {
            atv_content.setVisibility(View.GONE);
        } else {
            atv_content.setText(topic.content,localSearchResult.getItem().getWords(), R.color.standard_1);
            atv_content.setVisibility(View.VISIBLE);
        }
        ATextView atv_from = (ATextView) holder.getView(R.id.atv_from);
        //来源
        if (TextUtils.isEmpty(topic.producer)) {
            atv_from.setVisibility(View.GONE);
        } else {
            atv_from.setVisibility(View.VISIBLE);
            atv_from.setText(topic.producer, localSearchResult.getItem().getWords(), R.color.standard_1);
        }
    }
}
