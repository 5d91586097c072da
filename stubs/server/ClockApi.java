// Stand-in for the app's servers (see StandIn): the mine page's follow list and the alarm clocks
// that a signed-in user sets on a followed program, and the live topic that the alarm names.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public final class ClockApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // The user's followed brands as BrandBean rows, each with its program and the clock set on it.
        s.on("v33/user_follow_list.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonObject follow : st.expand(st.where("follows", "user_id", userId))) {
                JsonObject brand = follow.getAsJsonObject("brand");
                JsonObject row = brandRow(st, brand);
                String programId = row.get("program_id").getAsString();
                // A program of the brand takes a clock (the long press offers it).
                row.addProperty("hasClock", !programId.isEmpty());
                row.addProperty("liveTime", brand.has("liveTime") ? brand.get("liveTime").getAsString() : "");
                JsonObject clock = clockOf(st, userId, programId);
                row.addProperty("clockSetting", clock == null ? "" : clock.get("v").getAsString());
                rows.add(row);
            }
            // Then the followed hot radios (type 2: the row opens and plays the hot radio).
            for (JsonObject follow : st.where("hotRadioFollows", "user_id", userId)) {
                JsonObject radio = st.find("hotRadios", "hot_radio_id", follow.get("hot_radio_id").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("brandId", radio.get("hot_radio_id").getAsString());
                row.addProperty("brandName", radio.get("name").getAsString());
                row.addProperty("brandIntro", LiveApi.str(radio, "intro"));
                row.addProperty("brandImgPath", LiveApi.str(radio, "img_path"));
                row.addProperty("live_url", LiveApi.str(radio, "live_url"));
                row.addProperty("program_id", "");
                row.addProperty("type", 2);
                row.addProperty("liveTime", "");
                row.addProperty("clockSetting", "");
                rows.add(row);
            }
            int from = Math.min(r.num("i", 0) * r.num("c", 20), rows.size());
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(rows.size(), from + r.num("c", 20)); i++) {
                page.add(rows.get(i));
            }
            JsonObject out = new JsonObject();
            out.add("myfavor", page);
            out.add("recommendProgram", new JsonArray());
            out.addProperty("isBottom", from + page.size() >= rows.size() ? "1" : "0");
            return out;
        });
        // A clock set (t 0, v "yyyy-MM-dd HH:mm:ss|days") or deleted (t 1) on a program: answers 1.
        s.on("v1/post_program_clock.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            JsonObject old = clockOf(st, userId, r.str("p"));
            if (old != null) {
                st.remove("programClocks", old);
            }
            if (r.num("t", 0) == 0) {
                JsonObject clock = new JsonObject();
                clock.addProperty("user_id", userId);
                clock.addProperty("programId", r.str("p"));
                clock.addProperty("v", r.str("v"));
                st.add("programClocks", clock);
            }
            return 1;
        });
        // The signed-in user's clocks, as programs with their clock setting.
        s.on("v1/get_user_clock_setting.php", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject clock : st.where("programClocks", "user_id", r.needUser().get("user_id").getAsString())) {
                String brandId = st.find("brandPrograms", "programId", clock.get("programId").getAsString()).get("brandId").getAsString();
                JsonObject program = new JsonObject();
                program.addProperty("programId", clock.get("programId").getAsString());
                program.addProperty("name", st.find("brands", "brand_id", brandId).get("brand_name").getAsString());
                program.addProperty("clockSetting", clock.get("v").getAsString());
                out.add(program);
            }
            return out;
        });
        // The live topic of a program (p): its brand's newest topic.
        s.on("get_live_topic_subject.php", r -> {
            String brandId = st.find("brandPrograms", "programId", r.str("p")).get("brandId").getAsString();
            return st.find("brandTopics", "brandId", brandId);
        });
    }

    /** A followed brand as the app's BrandBean names it, with its program; its schema opens the brand's home. */
    static JsonObject brandRow(Store st, JsonObject brand) {
        String brandId = brand.get("brand_id").getAsString();
        List<JsonObject> programs = st.where("brandPrograms", "brandId", brandId);
        JsonObject row = new JsonObject();
        row.addProperty("brandId", brandId);
        row.addProperty("brandName", brand.get("brand_name").getAsString());
        row.addProperty("brandIntro", brand.get("intro").getAsString());
        row.addProperty("brandImgPath", brand.get("img_path").getAsString());
        row.addProperty("program_id", programs.isEmpty() ? "" : programs.get(0).get("programId").getAsString());
        row.addProperty("schema", "belnoro://wireless/toBrandHome?brandId=" + brandId);
        return row;
    }

    private static JsonObject clockOf(Store st, String userId, String programId) {
        for (JsonObject clock : st.where("programClocks", "user_id", userId)) {
            if (clock.get("programId").getAsString().equals(programId)) {
                return clock;
            }
        }
        return null;
    }
}
