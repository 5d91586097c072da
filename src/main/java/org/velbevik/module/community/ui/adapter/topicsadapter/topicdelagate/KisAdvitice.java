/*
 * Binds advertisement topic rows: isForViewType accepts items classified as KisAdvitice, and
 * convert shows the subject, a large image and a push_type label read from the JSON text in
 * vote_setting. A row tap parses that JSON again to pick a destination. A non-empty push_url opens
 * ExhibitionFragment through the hosting NavigateCallback. An empty push_url hands the optional
 * schema value to SchemaPath as a Uri.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.event.SchemaPath;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.json.JSONException;
import org.json.JSONObject;

public class KisAdvitice implements ItemViewDelegate<TopicItem> {

    List<TopicItem>  mDatas;
    private TopicsAdapter   mTopicsAdapter;

    /**
     * The adapter and list are kept but not read by the binding logic shown here; only the item
     * passed to convert drives the row.
     */
    public KisAdvitice(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        this.mTopicsAdapter = topicsAdapter;
        this.mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_advertice;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        return TopicsAdapter.Topictype.KisAdvitice == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem topic, final int position) {
        holder.setText(R.id.topic_type, topic.getSubject());


        AImageView bigImageView = (AImageView) holder.getView(R.id.big_image);
        bigImageView.setAutoImageUrl(topic.getThread_imgpath(), 1080, 80, "jpg");
        // vote_setting holds JSON text. If it is missing or malformed, textView4 is left empty.
        holder.setText(R.id.textView4, "");
        if (topic.getVote_setting() != null) {
            try {
                JSONObject jsonObject = new JSONObject(topic.getVote_setting());
                String type = jsonObject.getString("push_type");
                holder.setText(R.id.textView4, type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // push_type and push_url are both required: getString throws JSONException if
                // either key is absent, and the catch then skips navigation entirely. schema is
                // optional and falls back to empty text.
                if (topic.getVote_setting() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(topic.getVote_setting());
                        String type = jsonObject.getString("push_type");
                        String linkUrl = jsonObject.getString("push_url");

                        holder.setText(R.id.textView4, type);
                        // TextUtils.isEmpty treats both null and "" as empty, so
                        // {"push_type":"a","push_url":""} takes the schema branch and any
                        // non-empty push_url opens the exhibition page.
                        if(TextUtils.isEmpty(linkUrl)) {
                            String scheme = jsonObject.has("schema") ? jsonObject.getString("schema") : "";
                            Uri uri = Uri.parse(scheme);
                            SchemaPath.schemaResponse(v.getContext(), uri);
                        } else {
                            ((NavigateCallback)v.getContext()).pushFragment(ExhibitionFragment.newInstance(StringUtils.getStringData(linkUrl)),"");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
