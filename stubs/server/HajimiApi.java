// Stand-in for the app's servers (see StandIn): the home page's hajimi tab (tab_type 6): live
// previews and their appointments, favourite lives, the hot plaza, topic lists, ranks, activities.
package server;

import com.google.gson.JsonObject;

import java.util.List;

public final class HajimiApi implements StandIn.Api {
    /** The tab's topic lists by path, each the seed's "hajimiTopics" of that "list". */
    static final String[] LISTS = {"brand_topic_list", "brand_playback_list", "brand_brandpost_list",
            "brand_userpost_list", "brand_fav_topic_list"};

    @Override
    public void register(StandIn s) {
        Store st = s.store;
        s.on("homepage/bocai_schedule.php", r -> previews(st, r));
        s.on("homepage/bocai_fav.php", r -> st.expand(st.list("hajimiLives")));
        s.on("homepage/hot_plaza.php", r -> st.expand(st.list("hajimiHotSpeaks")));
        s.on("homepage/brand_active_list.php", r -> st.list("hajimiActivities"));
        for (String list : LISTS) {
            s.on("homepage/" + list + ".php", r -> Store.page(st.expand(st.where("hajimiTopics", "list", list)),
                    r.num("offset", 0), r.num("count", 20)).data);
        }
        s.on("index.php?r=rank/star-user", r -> SearchApi.userRank(st));
        s.on("index.php?r=rank/star-presenter", r -> SearchApi.presenterRank(st, r.user()));
        s.on("homepage/bocai_dammu.php", r -> List.of());
        // A signed-in user books a preview or cancels the booking: "1" when done.
        s.on("index.php?r=bocai-schedule/sub-add", r -> appoint(st, r, true));
        s.on("index.php?r=bocai-schedule/sub-del", r -> appoint(st, r, false));
        s.on("index.php?r=bocai-schedule/share-info", r -> {
            JsonObject preview = st.find("hajimiPreviews", "schedule_id", r.str("schedule_id"));
            JsonObject share = new JsonObject();
            share.addProperty("title", preview.get("title").getAsString());
            share.addProperty("content", preview.get("nick").getAsString());
            share.addProperty("link", "https://m.app.example/preview/" + r.str("schedule_id") + ".html");
            // The share card: the preview's title, start and host.
            JsonObject card = new JsonObject();
            card.addProperty("title", preview.get("title").getAsString());
            card.addProperty("startTime", preview.get("start_time").getAsString());
            card.addProperty("link", share.get("link").getAsString());
            share.add("cardImgBean", card);
            return share;
        });
    }

    /** The previews, each with has_appointment for the requesting user ("0" for a guest). */
    static List<JsonObject> previews(Store st, Req r) {
        JsonObject user = r.user();
        List<JsonObject> out = st.expand(st.list("hajimiPreviews"));
        for (JsonObject p : out) {
            boolean booked = user != null && !st.where("hajimiAppointments", "key",
                    p.get("schedule_id").getAsString() + "/" + user.get("user_id").getAsString()).isEmpty();
            p.addProperty("has_appointment", booked ? "1" : "0");
        }
        return out;
    }

    static String appoint(Store st, Req r, boolean add) {
        JsonObject user = r.needUser();
        String key = r.str("schedule_id") + "/" + user.get("user_id").getAsString();
        List<JsonObject> found = st.where("hajimiAppointments", "key", key);
        if (add && found.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            st.add("hajimiAppointments", o);
        } else if (!add && !found.isEmpty()) {
            st.remove("hajimiAppointments", found.get(0));
        }
        return "1";
    }
}
