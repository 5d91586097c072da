// Stand-in for the app's servers (see StandIn): the signed-in user's message groups (with their
// unread counts) and the mine page's collections, by the collection tab's type.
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
        // 收藏: the user's collections of one type (5 专题, 1 专辑, 2 声音, 3 回听, 4 视频, 0 帖子), page from 1.
        s.on("index.php?r=my/favorite-list", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            String type = String.valueOf(r.num("type", 0));
            List<JsonObject> own = st.where("favorites", "user_id", userId);
            own.removeIf(f -> !LiveApi.str(f, "type").equals(type));
            return Store.pageNo(own, r.num("page", 1), r.num("count", 20), 1);
        });
    }
}
