// Stand-in for the app's servers (see StandIn): a host's song requests in a live room. The audios
// a host may request (seed "audios", one tab), the host's own request
// list ("onDemandRequests", in order), and each request played in a room ("onDemandPlays").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class OnDemandApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        s.on("get_on_demand_audio_tab_list.php", r -> {
            r.needUser();
            JsonArray tabs = new JsonArray();
            tabs.add(tab(1, "全部", ""));
            return tabs;
        });
        // The audios matching the filter (all of them for an empty one), 20 from index.
        s.on("get_on_demand_audio_list.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.match("audios", r.str("filter"), "subject")) {
                out.add(audio(st, a, userId));
            }
            return Store.page(out, r.num("index", 0), r.num("count", 20));
        });
        s.on("get_my_on_demand_audio_list.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : st.where("onDemandRequests", "user_id", userId)) {
                out.add(audio(st, st.find("audios", "phId", q.get("phid").getAsString()), userId));
            }
            return Store.page(out, r.num("index", 0), r.num("count", 50));
        });
        s.on("get_my_demand_count.php",
                r -> String.valueOf(st.where("onDemandRequests", "user_id", r.needUser().get("user_id").getAsString()).size()));
        // action 1 adds the audio to the host's requests (once), 0 takes it off.
        s.on("action_demand_audio.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            JsonObject a = st.find("audios", "phId", r.str("phid"));
            JsonObject mine = mine(st, userId, r.str("phid"));
            if (r.num("action", 0) == 1 && mine == null) {
                JsonObject q = new JsonObject();
                q.addProperty("user_id", userId);
                q.addProperty("phid", a.get("phId").getAsString());
                st.add("onDemandRequests", q);
            } else if (r.num("action", 0) == 0 && mine != null) {
                st.remove("onDemandRequests", mine);
            }
            return new JsonObject();
        });
        s.on("clear_my_demand_list.php", r -> {
            for (JsonObject q : st.where("onDemandRequests", "user_id", r.needUser().get("user_id").getAsString())) {
                st.remove("onDemandRequests", q);
            }
            return new JsonObject();
        });
        // The host's requests in the order given (phids, comma separated).
        s.on("sort_demand_audio.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            List<JsonObject> sorted = new ArrayList<>();
            for (String phid : r.str("phids").split(",")) {
                JsonObject q = mine(st, userId, phid.trim());
                if (q != null) {
                    sorted.add(q);
                    st.remove("onDemandRequests", q);
                }
            }
            for (JsonObject q : sorted) {
                st.add("onDemandRequests", q);
            }
            return new JsonObject();
        });
        // A request played in the host's room.
        s.on("send_demand_audio_play.php", r -> {
            JsonObject room = LiveApi.room(st, r.str("liveroom_phid"));
            LiveApi.needHostOrAdmin(room, r);
            JsonObject play = new JsonObject();
            play.addProperty("phId", room.get("phId").getAsString());
            play.addProperty("phid", st.find("audios", "phId", r.str("phid")).get("phId").getAsString());
            st.add("onDemandPlays", play);
            return new JsonObject();
        });
    }

    private static JsonObject tab(int type, String name, String brandId) {
        JsonObject t = new JsonObject();
        t.addProperty("tab_type", type);
        t.addProperty("tab_name", name);
        t.addProperty("pid", "");
        t.addProperty("brand_id", brandId);
        return t;
    }

    private static JsonObject mine(Store st, String userId, String phid) {
        for (JsonObject q : st.where("onDemandRequests", "user_id", userId)) {
            if (q.get("phid").getAsString().equals(phid)) {
                return q;
            }
        }
        return null;
    }

    /** An audio as OnDemandAudio, marked when the user has requested it. */
    private static JsonObject audio(Store st, JsonObject a, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("phid", a.get("phId").getAsString());
        o.addProperty("name", a.get("subject").getAsString());
        o.addProperty("audio_url", LiveApi.str(a, "liveUrl"));
        o.addProperty("duration", LiveApi.str(a, "duration"));
        o.addProperty("producer", LiveApi.str(a, "producer"));
        o.addProperty("image_path", LiveApi.str(a, "imgPath"));
        o.addProperty("is_on_demand", mine(st, userId, a.get("phId").getAsString()) == null ? "0" : "1");
        return o;
    }
}
