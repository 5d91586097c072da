// Stand-in for the app's servers (see StandIn): a topic's detail as the video page asks for it
// (the form and the content-distribution forms), from the video topics or the community topics.
package server;

import com.google.gson.JsonObject;

import java.util.List;

public final class VideoApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        s.on("v18/get_topic.php", r -> topic(st, r.str("t")));
        s.on("index.php?r=content-dynamic-data/topic-detail", r -> topic(st, r.str("topic_id")));
    }

    static JsonObject topic(Store st, String topicId) {
        List<JsonObject> video = st.where("videoTopics", "topicId", topicId);
        return video.isEmpty() ? TopicApi.topic(st, topicId) : video.get(0);
    }
}
