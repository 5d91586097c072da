// Stand-in for the app's servers (see StandIn): a community topic's page (head, body address,
// brand, likes) and its replies and the comments under them, stored as posted and listed.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TopicApi implements StandIn.Api {
    /** Where the app's topics are kept: pages', reviews', a brand's calendar and topics, videos, the hajimi tab's. */
    static final String[] KEYS = {"topics", "reviewTopics", "brandCalendar", "brandTopics", "videoTopics", "hajimiTopics"};

    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // A topic that no longer stands answers as the app's "deleted" code.
        s.on("getBrandTopicHead.php", r -> {
            JsonObject topic = topic(st, r.str("topicId")).deepCopy();
            head(st, r, topic);
            return topic;
        });
        // The body's address (head's url): the topic's page that its web view loads.
        s.on("h5/topic.html", r -> {
            JsonObject topic = topic(st, r.str("topicId"));
            String page = "<html><body><h3>" + topic.get("subject").getAsString() + "</h3><p>"
                    + topic.get("content").getAsString() + "</p></body></html>";
            return page.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        // The page a topic opens, as its schema: the topic of the id, or the one an audio's or album's phId names.
        s.on("getTopicSchema.php", r -> {
            for (String key : new String[]{"topics", "reviewTopics", "brandTopics", "hotRadioTopics"}) {
                for (JsonObject t : r.str("phId").isEmpty() ? st.where(key, "topicId", r.str("topicId")) : st.where(key, "phId", r.str("phId"))) {
                    if (t.has("schema") && !t.get("schema").getAsString().isEmpty()) {
                        return t.get("schema").getAsString();
                    }
                }
            }
            // An album's id (as 历史's album rows carry it): the album's page, with its topic.
            for (JsonObject album : st.where("albums", "albumId", r.str("phId"))) {
                for (JsonObject t : st.where("topics", "programId", album.get("albumId").getAsString())) {
                    return "belnoro://wireless/toAudioAlbumDetail?phId=" + album.get("phId").getAsString()
                            + "&topicId=" + t.get("topicId").getAsString() + "&topicType=10";
                }
            }
            throw new StandIn.Fail("1058", "该帖子已删除");
        });
        s.on("index.php?r=content-dynamic-data/topic-head", r -> {
            JsonObject topic = new JsonObject();
            topic.addProperty("topicId", topic(st, r.str("topicId")).get("topicId").getAsString());
            head(st, r, topic);
            return topic;
        });
        // Like (l=1) or unlike (l=0) by the signed-in user of a topic kept anywhere; the answer is the new count.
        s.on("like_topic.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            String topicId = java.util.Arrays.stream(KEYS).flatMap(k -> st.where(k, "topicId", r.str("t")).stream()).findFirst()
                    .orElseThrow(() -> new StandIn.Fail("1058", "该帖子已删除")).get("topicId").getAsString();
            like(st, "topicLikes", "topicId", topicId, userId, r.num("l", 1) == 1);
            return String.valueOf(st.where("topicLikes", "topicId", topicId).size());
        });
        // An audio's like (like=1) or unlike (0): its topic's, which its pages read; the new count.
        s.on("v10/like_audio.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            String topicId = PlayApi.find(st, r.str("phId")).get("topicId").getAsString();
            like(st, "topicLikes", "topicId", topicId, userId, r.num("like", 1) == 1);
            return String.valueOf(st.where("topicLikes", "topicId", topicId).size());
        });
        s.on("like_reply.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            String replyId = st.find("replies", "replyId", r.str("r")).get("replyId").getAsString();
            like(st, "replyLikes", "replyId", replyId, userId, r.num("l", 1) == 1);
            return String.valueOf(st.where("replyLikes", "replyId", replyId).size());
        });
        // Replies of a topic, newest first unless o=asc; pages of c from page 0.
        s.on("v15/get_reply_list.php", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject reply : st.where("replies", "topicId", r.str("t"))) {
                out.add(reply(st, r, reply));
            }
            if (!"asc".equals(r.str("o"))) {
                Collections.reverse(out);
            }
            return Store.pageNo(out, r.num("page", 0), r.num("c", 20), 0);
        });
        s.on("v9/post_reply.php", r -> post(st, r, topic(st, r.str("t")).get("topicId").getAsString()));
        // A reply on an audio (its full player's 详情): stored under the audio's topic, which lists it.
        s.on("v10/post_audio_reply.php", r -> post(st, r, LiveApi.str(PlayApi.find(st, r.str("phId")), "topicId")));
        // One reply with its comments after the one of id s (the last the app holds; 0 at first), c of them.
        s.on("v14/get_comment_list.php", r -> {
            JsonObject reply = reply(st, r, st.find("replies", "replyId", r.str("r")));
            List<JsonObject> comments = comments(st, reply.get("replyId").getAsString());
            comments.removeIf(c -> c.get("commentId").getAsLong() <= r.num("s", 0));
            reply.add("commentPreview", StandIn.GSON.toJsonTree(Store.page(comments, 0, r.num("c", 20)).data));
            return reply;
        });
        s.on("v10/post_comment.php", r -> {
            JsonObject user = r.needUser();
            JsonObject reply = st.find("replies", "replyId", r.str("r"));
            String text = r.str("c").trim();
            if (text.isEmpty() && r.str("mediaAttach").isEmpty()) {
                throw new StandIn.Fail("1003", "回复内容不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", String.valueOf(nextId(st, "comments", "commentId", 8001)));
            comment.addProperty("replyId", reply.get("replyId").getAsString());
            comment.addProperty("comment", text);
            comment.addProperty("mediaAttach", r.str("mediaAttach"));
            comment.addProperty("commentTimePoint", r.num("commentTimePoint", -1));
            comment.addProperty("postTime", now());
            comment.add("user", author(user));
            st.add("comments", comment);
            JsonObject out = reply(st, r, reply);
            out.addProperty("commentId", comment.get("commentId").getAsString());
            return out;
        });
        // A topic's share text and address; its more-operations as stored (none in the seed).
        s.on("get_share_info.php", r -> share(st, topic(st, r.str("topicId"))));
        s.on("get_topic_more_operations.php", r -> st.where("topicOperations", "topicId", r.str("topicId")));
        // A report of a topic, reply, comment or chat line (topicType t, r, c or l) with its reason;
        // a private message's report names its reason report_type, the user object_id, the message msg_id.
        s.on("post_topic_report.php", r -> {
            JsonObject user = r.needUser();
            if (r.str("reportType").isEmpty() && r.str("report_type").isEmpty()) {
                throw new StandIn.Fail("1003", "请选择举报原因");
            }
            JsonObject report = new JsonObject();
            boolean message = r.str("reportType").isEmpty();
            for (String f : message ? new String[]{"report_type", "report_other", "object_id", "msg_id"}
                    : new String[]{"programId", "topicId", "topicType", "reportType", "reportOther"}) {
                report.addProperty(f, r.str(f));
            }
            report.addProperty("user_id", user.get("user_id").getAsString());
            st.add("reports", report);
            return "1";
        });
        // Deleting one's own reply (with its comments); another's is refused.
        s.on("index.php?r=reply-operate/del-self", r -> {
            JsonObject reply = st.find("replies", "replyId", r.str("reply_id"));
            if (!r.needUser().get("user_id").getAsString().equals(reply.getAsJsonObject("user").get("userId").getAsString())) {
                throw new StandIn.Fail("1004", "只能删除自己的评论");
            }
            for (JsonObject c : st.where("comments", "replyId", reply.get("replyId").getAsString())) {
                st.remove("comments", c);
            }
            st.remove("replies", reply);
            return "1";
        });
    }

    /** A reply by the signed-in user on the topic, stored as the topic's replies list it; its ids. */
    private static JsonObject post(Store st, Req r, String topicId) {
        JsonObject user = r.needUser();
        String text = r.str("c").trim();
        if (text.isEmpty() && r.str("contentAttach").isEmpty() && r.str("mediaAttach").isEmpty()) {
            throw new StandIn.Fail("1003", "评论内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("replyId", String.valueOf(nextId(st, "replies", "replyId", 7001)));
        reply.addProperty("topicId", topicId);
        reply.addProperty("reply", text);
        reply.addProperty("replyAttach", r.str("contentAttach"));
        reply.addProperty("mediaAttach", r.str("mediaAttach"));
        reply.addProperty("commentTimePoint", r.num("commentTimePoint", -1));
        reply.addProperty("postTime", now());
        reply.add("user", author(user));
        st.add("replies", reply);
        JsonObject id = new JsonObject();
        id.addProperty("topicId", topicId);
        id.addProperty("replyId", reply.get("replyId").getAsString());
        return id;
    }

    static JsonObject topic(Store st, String topicId) {
        List<JsonObject> found = st.where("topics", "topicId", topicId);
        if (found.isEmpty()) {
            // A brand's topics are topics too.
            found = st.where("brandTopics", "topicId", topicId);
        }
        if (found.isEmpty()) {
            throw new StandIn.Fail("1058", "该帖子已删除");
        }
        return found.get(0);
    }

    /** The page's part of a topic: body address, brand, author, likes and the caller's own like. */
    private static void head(Store st, Req r, JsonObject topic) {
        String topicId = topic.get("topicId").getAsString();
        JsonObject page = st.where("topicPages", "topicId", topicId).stream().findFirst().orElse(new JsonObject());
        // Every topic's body is served from its own subject and content; a page entry may name another.
        topic.addProperty("url", address(topicId));
        for (String f : new String[]{"url", "brandId", "topicUserId", "topicUserNick", "topicUserImgpath"}) {
            if (page.has(f)) {
                topic.add(f, page.get(f));
            }
        }
        // The brand the topic belongs to (a page entry's, else its own), as the title bar reads it: its
        // id (which the bar opens and follows), name, picture and whether the caller follows it.
        JsonObject user = r.user();
        JsonObject stored = topic(st, topicId);
        String brandId = LiveApi.str(page.has("brandId") ? page : stored, "brandId");
        if (!brandId.isEmpty()) {
            JsonObject brand = st.find("brands", "brand_id", brandId);
            topic.add("brandInfo", SearchApi.obj("user_id", brand.get("brand_id").getAsString(), "nick", LiveApi.str(brand, "brand_name"),
                    "uimgPath", LiveApi.str(brand, "img_path"), "info", LiveApi.str(brand, "intro"),
                    "isFavoriteProgram", user != null && BrandApi.follow(st, user, brand.get("brand_id").getAsString()) != null ? 1 : 0));
        }
        topic.add("shareInfo", share(st, stored));
        topic.addProperty("likeCount", String.valueOf(st.where("topicLikes", "topicId", topicId).size()));
        topic.addProperty("isLike", liked(st, r, "topicLikes", "topicId", topicId) ? "1" : "0");
        topic.addProperty("is_fav", "0");
        topic.addProperty("isFavorited", user != null && st.where("favorites", "topicId", topicId).stream()
                .anyMatch(f -> LiveApi.str(f, "user_id").equals(user.get("user_id").getAsString())) ? "1" : "0");
        topic.addProperty("topicUserIsFav", "0");
    }

    /** A topic's page (its body) as served here. */
    private static String address(String topicId) {
        return "https://localhost:" + StandIn.PORT + "/h5/topic.html?topicId=" + topicId;
    }

    /** A topic's share entry as stored, else one of its own subject, content and page address. */
    private static JsonObject share(Store st, JsonObject topic) {
        String topicId = topic.get("topicId").getAsString();
        List<JsonObject> found = st.where("topicShares", "topicId", topicId);
        return found.isEmpty() ? SearchApi.obj("topicId", topicId, "link", address(topicId),
                "title", LiveApi.str(topic, "subject"), "content", LiveApi.str(topic, "content"), "imgPath", "") : found.get(0);
    }

    static JsonObject reply(Store st, Req r, JsonObject stored) {
        JsonObject reply = timePoint(stored.deepCopy());
        String replyId = reply.get("replyId").getAsString();
        List<JsonObject> comments = comments(st, replyId);
        reply.add("commentPreview", StandIn.GSON.toJsonTree(comments.subList(0, Math.min(2, comments.size()))));
        reply.addProperty("commentCount", comments.size());
        reply.addProperty("likeCount", st.where("replyLikes", "replyId", replyId).size());
        reply.addProperty("isLike", liked(st, r, "replyLikes", "replyId", replyId) ? 1 : 0);
        JsonObject user = r.user();
        reply.addProperty("can_del", user != null && user.get("user_id").getAsString()
                .equals(reply.getAsJsonObject("user").get("userId").getAsString()));
        return reply;
    }

    private static List<JsonObject> comments(Store st, String replyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("comments", "replyId", replyId)) {
            out.add(timePoint(c.deepCopy()));
        }
        return out;
    }

    /** A row's time point in seconds as posted; a seed row without one has none (-1, as the app posts it). */
    private static JsonObject timePoint(JsonObject row) {
        if (!row.has("commentTimePoint")) {
            row.addProperty("commentTimePoint", -1);
        }
        return row;
    }

    private static boolean liked(Store st, Req r, String key, String field, String id) {
        JsonObject user = r.user();
        if (user == null) {
            return false;
        }
        for (JsonObject like : st.where(key, field, id)) {
            if (like.get("userId").getAsString().equals(user.get("user_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void like(Store st, String key, String field, String id, String userId, boolean on) {
        JsonObject mine = null;
        for (JsonObject like : st.where(key, field, id)) {
            if (like.get("userId").getAsString().equals(userId)) {
                mine = like;
            }
        }
        if (on && mine == null) {
            JsonObject like = new JsonObject();
            like.addProperty(field, id);
            like.addProperty("userId", userId);
            like.addProperty("id", field + id + "-" + userId);
            st.add(key, like);
        } else if (!on && mine != null) {
            st.remove(key, mine);
        }
    }

    /** The author as a reply or comment carries it. */
    static JsonObject author(JsonObject user) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", user.get("user_id").getAsString());
        a.addProperty("user_id", user.get("user_id").getAsString());
        a.add("nick", user.get("nick"));
        // The reply and comment rows show the author's name from username.
        a.add("username", user.get("nick"));
        a.addProperty("imgPath", user.has("imgPath") ? user.get("imgPath").getAsString() : "");
        return a;
    }

    static long nextId(Store st, String key, String field, long first) {
        long max = first - 1;
        for (JsonObject o : st.list(key)) {
            max = Math.max(max, o.get(field).getAsLong());
        }
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static JsonArray array(List<JsonObject> list) {
        return StandIn.GSON.toJsonTree(list).getAsJsonArray();
    }
}
