// Stand-in for the app's servers (see StandIn): the start and the home page's tabs and feeds.
package server;

import com.google.gson.JsonObject;

import java.util.List;

public final class HomeApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        s.on("v30/index_tab.php", r -> st.list("tabs"));
        s.on("v8/getHomePage.php", r -> feed(st, "home", r));
        s.on("v2/getTabContentList.php", r -> feed(st, r.str("tabId"), r));
        s.on("getDefaultHotRadioId.php", r -> st.object("appConfig"));
        s.on("v2/get_init_config.php", r -> st.object("appConfig"));
        s.on("index.php?r=area/area-list", r -> st.object("areaList"));
        // A rank's play list, in the board's order: type 1 the songs (rank/music), 2 the sounds (rank/hot-sound).
        s.on("getHomeRankPlayList.php", r -> SearchApi.board(st, r.num("type", 1) == 1 ? "music" : "hot-sound", "audios", r.num("type", 1) == 1 ? o -> SearchApi.plays(st, o)
                : o -> SearchApi.listens(st, o), (o, n) -> PlayApi.audio(o)).get("list"));
        // The search box's picture over the home page, and the live row's messages.
        s.on("v8/get_bar_img.php", r -> st.object("searchBar"));
        s.on("index.php?r=program/live-msg", r -> st.list("liveMsgs"));
    }

    /** One page of a tab's feed rows as Feeds {list, offset}: the offset the next page starts at. */
    static StandIn.Reply feed(Store st, String tab, Req r) {
        List<JsonObject> rows = st.expand(st.where("feed", "tab", tab));
        int offset = r.num("offset", 0);
        StandIn.Reply page = Store.page(rows, offset, r.num("count", 20));
        List<?> list = (List<?>) page.data;
        JsonObject feeds = new JsonObject();
        feeds.add("list", StandIn.GSON.toJsonTree(list));
        feeds.addProperty("offset", offset + list.size());
        StandIn.Reply reply = new StandIn.Reply(feeds);
        reply.meta.add("hasMore", page.meta.get("hasMore"));
        return reply;
    }
}
