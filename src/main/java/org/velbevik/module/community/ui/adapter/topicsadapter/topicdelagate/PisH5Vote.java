/*
 * Binds a vote-type topic row that shows only the subject. Tapping the row parses the topic's
 * vote_setting JSON. A non-empty "push_url" opens an ExhibitionFragment for that address; an empty
 * one falls back to dispatching the optional "schema" value through SchemaPath.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dalvofen.ajframe.utils.StringUtils;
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

public class PisH5Vote implements ItemViewDelegate<TopicItem> {
    List<TopicItem> mDatas;
    private TopicsAdapter mTopicsAdapter;

    public PisH5Vote(TopicsAdapter topicsAdapter,List<TopicItem> datas) {
        mTopicsAdapter = topicsAdapter;
        this.mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_vote;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // The enum constant is used by its exact name PisH5ote, as TopicsAdapter declares it.
        return TopicsAdapter.Topictype.PisH5ote == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem topic, int position) {
        holder.setText(R.id.topic_type, topic.getSubject());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no vote setting, the tap does nothing.
                if (topic.getVote_setting() != null){
                    try {
                        JSONObject jsonObject = new JSONObject(topic.getVote_setting());
                        // getString throws JSONException when "push_url" is absent. The catch
                        // below swallows it, so that tap has no effect.
                        String pushUrl = jsonObject.getString("push_url");
                        if (TextUtils.isEmpty(pushUrl)){

                            // When the JSON has no "schema" key, the default stays in place and is
                            // still parsed and passed to SchemaPath.schemaResponse.
                            String schema="";
                            if(jsonObject.has("schema"))
                            {
                              schema = jsonObject.getString("schema");
                            }
                            SchemaPath.schemaResponse(v.getContext(), Uri.parse(schema));
                        }else {
                            ((NavigateCallback)holder.getConvertView().getContext()).pushFragment(ExhibitionFragment.newInstance(StringUtils.getStringData(pushUrl)), "");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing "push_url" is only logged, and no navigation
                        // happens.
                        e.printStackTrace();
                    }

                }
            }
        });
    }
}
