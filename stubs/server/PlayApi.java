// Stand-in for the app's servers (see StandIn): what the player asks for, the play lists of a
// station (by frequency id), a program (id, t=p) and audios (ids, t=t) from the store.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class PlayApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        s.on("v18/get_play_list.php", r -> {
            List<JsonObject> out = new ArrayList<>();
            if (!r.str("frequencyId").isEmpty()) {
                for (JsonObject station : st.list("stations")) {
                    JsonObject m = station.getAsJsonObject("media_data");
                    if (m != null && r.str("frequencyId").equals(m.get("channel_id").getAsString())) {
                        out.add(live(station.get("id").getAsString(), m));
                    }
                }
            } else {
                for (String id : r.str("id").split(",")) {
                    out.add(audio(st.find("audios", "phId", id.trim())));
                }
            }
            return out;
        });
    }

    /** A station's live item: its stream as liveUrl. */
    static JsonObject live(String stationId, JsonObject m) {
        JsonObject item = new JsonObject();
        item.addProperty("frequencyId", m.get("channel_id").getAsString());
        item.addProperty("name", m.get("name").getAsString());
        item.addProperty("liveUrl", m.get("live_url").getAsString());
        item.addProperty("imgPath", m.has("img_path") ? m.get("img_path").getAsString() : "");
        item.addProperty("live", 1);
        return item;
    }

    /** An audio as a play list item: the store's fields with its length as musicTime. */
    static JsonObject audio(JsonObject a) {
        JsonObject item = a.deepCopy();
        item.addProperty("musicTime", a.get("duration").getAsString());
        item.addProperty("type", "t");
        return item;
    }
}
