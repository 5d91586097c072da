// Stand-in for the app's servers (see StandIn): audio clips. An audio's clip state (a program's
// review may be clipped, up to 15 minutes), the clip categories, whether the user owns the audio,
// a clip posted (stored in "audioClips" with its topic), its status, its cancel, and the user's
// own clips as topics, newest first.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ClipApi implements StandIn.Api {
    /** The longest clip in seconds. */
    static final int MAX_CLIP = 900;

    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // An audio's info for the player and the clip page: clipState 1 when it may be clipped, and
        // how many clips were taken from each hundredth of it; its topic's likes and collections, and
        // whether the signed-in user holds one (the full player's bar).
        s.on("v14/getAudioInfoById.php", r -> {
            JsonObject audio = PlayApi.find(st, r.str("phId"));
            JsonObject info = new JsonObject();
            boolean review = audio.has("programId");
            info.addProperty("clipState", review ? "1" : "0");
            info.addProperty("clipStateMsg", review ? "" : "该音频暂不支持剪辑");
            info.addProperty("maxClipTime", String.valueOf(MAX_CLIP));
            Map<Integer, Integer> parts = new TreeMap<>();
            double length = Math.max(1, audio.get("duration").getAsDouble());
            for (JsonObject c : st.where("audioClips", "sourcePhId", r.str("phId"))) {
                parts.merge((int) (c.get("s").getAsDouble() * 100 / length), 1, Integer::sum);
            }
            JsonArray points = new JsonArray();
            for (Map.Entry<Integer, Integer> p : parts.entrySet()) {
                JsonObject point = new JsonObject();
                point.addProperty("part", String.valueOf(p.getKey()));
                point.addProperty("totalCount", String.valueOf(p.getValue()));
                points.add(point);
            }
            info.add("clipPointInfo", points);
            String userId = r.user() == null ? "" : r.user().get("user_id").getAsString();
            List<JsonObject> likes = st.where("topicLikes", "topicId", LiveApi.str(audio, "topicId"));
            List<JsonObject> favs = st.where("favorites", "topicId", LiveApi.str(audio, "topicId"));
            info.addProperty("likeCount", String.valueOf(likes.size()));
            info.addProperty("isLike", likes.stream().anyMatch(l -> LiveApi.str(l, "userId").equals(userId)) ? "1" : "0");
            info.addProperty("favCount", String.valueOf(favs.size()));
            info.addProperty("isFav", favs.stream().anyMatch(f -> LiveApi.str(f, "user_id").equals(userId)) ? "1" : "0");
            return info;
        });
        // The categories a clip may be filed under.
        s.on("v14/getAudioTags.php", r -> {
            JsonObject tags = new JsonObject();
            tags.add("allCates", TopicApi.array(st.list("clipCates")));
            return tags;
        });
        // Whether the signed-in user owns the audio (then a clip is not offered to their home page).
        s.on("check_history_owner.php", r -> {
            JsonObject audio = PlayApi.find(st, r.str("ph_id"));
            JsonObject out = new JsonObject();
            out.addProperty("is_owner", r.needUser().get("user_id").getAsString().equals(LiveApi.str(audio, "userId")) ? 1 : 0);
            return out;
        });
        // A clip of [s, e] seconds of an audio, with its title and cover; its new audio id.
        s.on("v14/postClipAudio.php", r -> {
            JsonObject user = r.needUser();
            JsonObject audio = PlayApi.find(st, r.str("phId"));
            double from = Double.parseDouble(r.str("s"));
            double to = Double.parseDouble(r.str("e"));
            if (!audio.has("programId") || to - from < 10 || to - from > MAX_CLIP) {
                throw new StandIn.Fail("1501", "剪辑时长不符合要求");
            }
            if (r.str("title").trim().length() < 5 || r.str("img").isEmpty()) {
                throw new StandIn.Fail("1502", "请填写标题和封面");
            }
            JsonObject clip = new JsonObject();
            clip.addProperty("phId", String.valueOf(TopicApi.nextId(st, "audioClips", "phId", 5001)));
            clip.addProperty("topicId", String.valueOf(TopicApi.nextId(st, "audioClips", "topicId", 6001)));
            clip.add("userId", user.get("user_id"));
            clip.addProperty("sourcePhId", r.str("phId"));
            clip.addProperty("programId", r.str("p"));
            for (String f : new String[]{"title", "img", "s", "e", "cateId", "needForward", "audioText"}) {
                if (!r.str(f).isEmpty()) {
                    clip.addProperty(f, r.str(f));
                }
            }
            clip.add("liveUrl", audio.get("liveUrl"));
            clip.addProperty("postTime", TopicApi.now());
            st.add("audioClips", clip);
            return clip.get("phId").getAsString();
        });
        // The clip's topic id once it is made (the stand-in makes it at once); 0 for none.
        s.on("v15/checkClipAudioStatus.php", r -> {
            for (JsonObject c : st.where("audioClips", "phId", r.str("phId"))) {
                if (c.get("userId").getAsString().equals(r.needUser().get("user_id").getAsString())) {
                    return c.get("topicId").getAsLong();
                }
            }
            return 0L;
        });
        s.on("v14/cancelClipAudio.php", r -> {
            for (JsonObject c : st.where("audioClips", "phId", r.str("phId"))) {
                if (c.get("userId").getAsString().equals(r.needUser().get("user_id").getAsString())) {
                    st.remove("audioClips", c);
                }
            }
            return "1";
        });
        // The user's clips as audio topics, newest first; pages from 0.
        s.on("v1/get_my_audio_list.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.where("audioClips", "userId", userId)) {
                JsonObject attach = new JsonObject();
                attach.add("phId", c.get("phId"));
                attach.add("subject", c.get("title"));
                attach.add("imgPath", c.get("img"));
                attach.add("liveUrl", c.get("liveUrl"));
                attach.addProperty("duration", String.valueOf(Math.round(c.get("e").getAsDouble() - c.get("s").getAsDouble())));
                JsonObject topic = new JsonObject();
                topic.add("topicId", c.get("topicId"));
                topic.addProperty("topicType", "8");
                topic.add("subject", c.get("title"));
                topic.add("programId", c.get("programId"));
                topic.add("postTime", c.get("postTime"));
                JsonArray attaches = new JsonArray();
                attaches.add(attach);
                topic.add("audioAttach", attaches);
                rows.add(0, topic);
            }
            return Store.pageNo(rows, r.num("page", 0), r.num("count", 20), 0).data;
        });
    }
}
