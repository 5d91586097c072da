// Stand-in for the app's servers (see StandIn): program and brand home pages, their topics and
// following a brand.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public final class BrandApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // The home a program, brand, user (the brand the user owns) or station (its id or name) names,
        // as the schema that opens it.
        s.on("getIndexSchema.php", r -> {
            String brandId = r.str("brandId");
            String channelId = r.str("channelId").isEmpty() && !r.str("cname").isEmpty()
                    ? st.find("stations", "name", r.str("cname")).get("id").getAsString() : r.str("channelId");
            if (brandId.isEmpty() && !r.str("programId").isEmpty()) {
                brandId = st.find("brandPrograms", "programId", r.str("programId")).get("brandId").getAsString();
            } else if (brandId.isEmpty() && !r.str("userId").isEmpty()) {
                brandId = st.find("brands", "user_id", r.str("userId")).get("brand_id").getAsString();
            } else if (brandId.isEmpty() && !channelId.isEmpty()) {
                brandId = st.find("brands", "channel_id", channelId).get("brand_id").getAsString();
            }
            return "belnoro://wireless/toBrandHome?brandId=" + st.find("brands", "brand_id", brandId).get("brand_id").getAsString();
        });
        s.on("get_brand_skin_type.php", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("brand_skin_type", LiveApi.str(st.find("brands", "brand_id", r.str("brandId")), "skin"));
            return out;
        });
        // A brand's head: its name, picture, program, and whether the user follows or owns it.
        s.on("v33/brand_head.php", r -> {
            JsonObject brand = st.find("brands", "brand_id", r.str("brandId"));
            JsonObject user = r.user();
            String id = brand.get("brand_id").getAsString();
            JsonObject head = new JsonObject();
            head.addProperty("brand_id", Long.parseLong(id));
            head.addProperty("brand_name", brand.get("brand_name").getAsString());
            head.addProperty("brand_img", LiveApi.str(brand, "img_path"));
            head.addProperty("intro", LiveApi.str(brand, "intro"));
            List<JsonObject> programs = st.where("brandPrograms", "brandId", id);
            head.addProperty("programId", programs.isEmpty() ? "0" : programs.get(0).get("programId").getAsString());
            head.addProperty("is_fav", user != null && follow(st, user, id) != null ? 1 : 0);
            head.addProperty("is_self", user != null && user.get("user_id").getAsString().equals(LiveApi.str(brand, "user_id")) ? 1 : 0);
            // Who may post in the brand's community, and what (seed "brandPosting"; none elsewhere).
            JsonObject posting = st.where("brandPosting", "brandId", id).stream().findFirst().orElse(new JsonObject());
            head.addProperty("canPost", posting.has("canPost") ? posting.get("canPost").getAsString() : "0");
            head.add("publish_capacity", posting.has("publish_capacity") ? posting.get("publish_capacity") : new JsonArray());
            return head;
        });
        // The brand a topic was posted in ("0": none).
        s.on("get_brand_id.php", r -> {
            List<JsonObject> topic = st.where("brandTopics", "topicId", r.str("topicId"));
            return topic.isEmpty() ? "0" : topic.get(0).get("brandId").getAsString();
        });
        s.on("community/menu.php", r -> new JsonArray());
        s.on("v1/get_active_status.php", r -> new JsonObject());
        // A brand's topics, newest first, from index i, c of them.
        s.on("v5/getBrandContentList.php", r -> {
            List<JsonObject> topics = st.where("brandTopics", "brandId", r.str("brandId"));
            topics.sort((a, b) -> b.get("postTime").getAsString().compareTo(a.get("postTime").getAsString()));
            return Store.page(topics, r.num("i", 0), r.num("c", 20));
        });
        // A signed-in user's topic in a brand's community, stored first in its list; the answer is its id.
        s.on("postBrandTopic.php", r -> {
            JsonObject user = r.needUser();
            String id = st.find("brands", "brand_id", r.str("brandId")).get("brand_id").getAsString();
            String text = r.str("c").trim();
            if (text.isEmpty() && r.str("contentAttach").isEmpty() && r.str("mediaAttach").isEmpty()) {
                throw new StandIn.Fail("1003", "帖子内容不能为空");
            }
            JsonObject topic = new JsonObject();
            String topicId = String.valueOf(TopicApi.nextId(st, "brandTopics", "topicId", 7101));
            topic.addProperty("brandId", id);
            topic.addProperty("topicId", topicId);
            topic.addProperty("topicType", "0");
            topic.addProperty("showType", r.str("contentAttach").isEmpty() ? "0" : "1");
            topic.addProperty("subject", text);
            topic.addProperty("content", text);
            topic.addProperty("contentAttach", r.str("contentAttach"));
            topic.addProperty("mediaAttach", r.str("mediaAttach"));
            topic.addProperty("userId", user.get("user_id").getAsString());
            topic.addProperty("postTime", TopicApi.now());
            topic.addProperty("schema", "belnoro://wireless/toBrandTopic?topicId=" + topicId);
            st.add("brandTopics", topic);
            return topicId;
        });
        // A video's summary (none here).
        s.on("index.php?r=video/summary", r -> new JsonObject());
                // Follows (isFav 1) or unfollows a brand; the follow list is what mine shows.
        s.on("v28/present_fav.php", r -> {
            JsonObject user = r.needUser();
            String id = st.find("brands", "brand_id", r.str("userId")).get("brand_id").getAsString();
            JsonObject old = follow(st, user, id);
            if (r.num("isFav", 0) == 1 && old == null) {
                JsonObject f = new JsonObject();
                f.addProperty("user_id", user.get("user_id").getAsString());
                f.addProperty("brand", "@brands/brand_id=" + id);
                st.add("follows", f);
            } else if (r.num("isFav", 0) == 0 && old != null) {
                st.remove("follows", old);
            }
            return "";
        });
    }

    /** The user's follow of a brand, or null. */
    static JsonObject follow(Store st, JsonObject user, String brandId) {
        for (JsonObject f : st.where("follows", "user_id", user.get("user_id").getAsString())) {
            if (f.get("brand").getAsString().equals("@brands/brand_id=" + brandId)) {
                return f;
            }
        }
        return null;
    }
}
