// Stand-in for the app's servers (see StandIn): the signed-in user's message groups (with their
// unread counts), a group's conversation and what the user sends to it, and the mine page's
// collections, by the collection tab's type: what the user collects and removes.
package server;

import com.google.gson.JsonObject;

import java.util.List;

public final class MessageApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // 我的消息: the user's groups, pinned first, from offset i (c a page).
        s.on("msg_get_grouplist.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            List<JsonObject> groups = st.where("messageGroups", "owner_id", userId);
            groups.sort((a, b) -> LiveApi.str(b, "is_top").compareTo(LiveApi.str(a, "is_top")));
            return Store.page(groups, r.num("i", 0), r.num("c", 20));
        });
        // A group's messages, oldest first: those after last_msg_id (scroll_type 1, the newest page_size
        // when it is 0) or the page_size before it (2, history).
        s.on("msg_get_msglist.php", r -> {
            JsonObject group = group(st, r);
            long last = r.num("last_msg_id", 0);
            List<JsonObject> all = st.where("messages", "group_id", r.str("group_id"));
            all.removeIf(m -> r.num("scroll_type", 1) == 2 ? m.get("message_id").getAsLong() >= last : m.get("message_id").getAsLong() <= last);
            JsonObject out = new JsonObject();
            out.addProperty("brand_id", LiveApi.str(group, "brand_id"));
            out.addProperty("is_ban", "0");
            out.add("list", StandIn.GSON.toJsonTree(all.subList(Math.max(0, all.size() - r.num("page_size", 20)), all.size())));
            return out;
        });
        // The user's text (content) or picture (contentAttach), stored; answered with the group's
        // messages after last_msg_id, the new one among them.
        s.on("msg_post_message.php", r -> {
            JsonObject user = r.needUser();
            group(st, r);
            JsonObject m = new JsonObject();
            m.addProperty("message_id", LiveApi.nextId(st, "messages", "message_id"));
            m.addProperty("group_id", r.str("group_id"));
            m.add("from_id", user.get("user_id"));
            m.addProperty("from_type", "u");
            m.addProperty("content", r.str("content"));
            m.addProperty("contentAttach", r.str("contentAttach"));
            m.add("subject", user.get("nick"));
            m.addProperty("imgPath", LiveApi.str(user, "imgPath"));
            m.addProperty("send_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            st.add("messages", m);
            List<JsonObject> since = st.where("messages", "group_id", r.str("group_id"));
            since.removeIf(o -> o.get("message_id").getAsLong() <= r.num("last_msg_id", 0));
            return since;
        });
        // 收藏: the user's collections of one type (5 专题, 1 专辑, 2 声音, 3 回听, 4 视频, 0 帖子), page from 1.
        s.on("index.php?r=my/favorite-list", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            String type = String.valueOf(r.num("type", 0));
            List<JsonObject> own = st.where("favorites", "user_id", userId);
            own.removeIf(f -> !LiveApi.str(f, "type").equals(type));
            return Store.pageNo(own, r.num("page", 1), r.num("count", 20), 1);
        });
        // 收藏 (action 1) or its removal (0) of a topic (topicId, topicType) or its audio (phId), as a
        // form or a query: stored as the collection tab's row, under the tab its topicType names (a
        // video's under 视频); the answer is the topic's collection count, a number as the pages read it.
        s.on("favorite.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            String topicId = r.str("topicId");
            st.where("favorites", "user_id", userId).stream().filter(f -> LiveApi.str(f, "topicId").equals(topicId))
                    .forEach(f -> st.remove("favorites", f));
            if (r.num("action", 1) != 0) {
                st.add("favorites", favorite(st, r, userId));
            }
            return st.where("favorites", "topicId", topicId).size();
        });
        // A topic (id) taken out of the user's collections.
        s.on("un_favorite.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            st.where("favorites", "user_id", userId).stream().filter(f -> LiveApi.str(f, "topicId").equals(r.str("id")))
                    .forEach(f -> st.remove("favorites", f));
            return "1";
        });
    }

    /** The topic of the id (of the type sent, where ids repeat across lists), else the audio of phId, as a collection row. */
    private static JsonObject favorite(Store st, Req r, String userId) {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (String key : TopicApi.KEYS) {
            found.addAll(st.where(key, "topicId", r.str("topicId")));
        }
        JsonObject row = st.expand(List.of(found.stream().filter(t -> r.str("topicType").equals(LiveApi.str(t, "topicType"))).findFirst()
                .orElseGet(() -> found.isEmpty() ? PlayApi.find(st, r.str("phId")) : found.get(0)))).get(0);
        String topicType = row.has("videoAttachList") ? "28" : r.str("topicType").isEmpty() ? LiveApi.str(row, "topicType") : r.str("topicType");
        row.addProperty("user_id", userId);
        row.addProperty("topicId", r.str("topicId"));
        row.addProperty("topicType", topicType);
        if (!r.str("phId").isEmpty()) {
            row.addProperty("phId", r.str("phId"));
        }
        // 0 帖子, 1 专辑, 2 声音, 3 回听, 4 视频, 5 专题.
        int tab = List.of("", "10", "8", "7", "21", "9").indexOf(topicType);
        row.addProperty("type", String.valueOf(topicType.equals("28") ? 4 : Math.max(tab, 0)));
        return row;
    }

    /** The signed-in user's group that the request names. */
    private static JsonObject group(Store st, Req r) {
        String userId = r.needUser().get("user_id").getAsString();
        for (JsonObject g : st.where("messageGroups", "group_id", r.str("group_id"))) {
            if (LiveApi.str(g, "owner_id").equals(userId)) {
                return g;
            }
        }
        throw new StandIn.Fail("404", "会话不存在");
    }
}
