// Stand-in for the app's servers (see StandIn): the signed-in user's mine page head and account
// details, the details changed from the account page (nickname and the other keyed fields), the
// follow tab and the alarms set on followed programs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class MineApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // The mine page's head: the user's name, picture and points, and how many follows.
        s.on("v29/get_user_home.php", r -> {
            JsonObject user = r.needUser();
            JsonObject info = new JsonObject();
            info.add("nick", user.get("nick"));
            info.addProperty("imgPath", LiveApi.str(user, "imgPath"));
            info.addProperty("validPoints", user.has("points") ? user.get("points").getAsInt() : 0);
            JsonObject home = new JsonObject();
            home.add("userinfo", info);
            home.addProperty("favorcount", st.where("follows", "user_id", user.get("user_id").getAsString()).size());
            home.addProperty("fanCount", "0");
            home.addProperty("showModify", false);
            return home;
        });
        // The account page's details of the signed-in user.
        s.on("v21/get_user_detail.php", r -> {
            JsonObject user = r.needUser();
            JsonObject out = new JsonObject();
            out.addProperty("userId", user.get("user_id").getAsLong());
            out.add("username", user.get("username"));
            out.add("mobile", user.get("mobile"));
            out.add("nick", user.get("nick"));
            for (String f : new String[]{"imgPath", "intro", "sex", "birthday"}) {
                out.addProperty(f, LiveApi.str(user, f));
            }
            return out;
        });
        // The mine page's follow tab: the user's followed programs, each of which can take an alarm.
        s.on("v33/user_follow_list.php", r -> {
            JsonObject user = r.needUser();
            JsonArray favor = new JsonArray();
            for (JsonObject f : st.expand(st.where("follows", "user_id", user.get("user_id").getAsString()))) {
                JsonObject brand = f.getAsJsonObject("brand");
                String brandId = brand.get("brand_id").getAsString();
                JsonObject b = new JsonObject();
                b.addProperty("brandId", brandId);
                b.addProperty("brandName", brand.get("brand_name").getAsString());
                b.addProperty("brandIntro", LiveApi.str(brand, "intro"));
                b.addProperty("brandImgPath", LiveApi.str(brand, "img_path"));
                b.addProperty("programType", "1");
                b.addProperty("isFavorite", 1);
                java.util.List<JsonObject> programs = st.where("brandPrograms", "brandId", brandId);
                b.addProperty("program_id", programs.isEmpty() ? "0" : programs.get(0).get("programId").getAsString());
                b.addProperty("hasClock", !programs.isEmpty());
                JsonObject clock = programs.isEmpty() ? null : clock(st, user, programs.get(0).get("programId").getAsString());
                b.addProperty("clockSetting", clock == null ? "" : clock.get("setting").getAsString());
                b.addProperty("schema", "belnoro://wireless/toProgram?programId=" + brandId);
                favor.add(b);
            }
            JsonObject out = new JsonObject();
            out.add("myfavor", favor);
            out.add("recommendProgram", new JsonArray());
            out.addProperty("isBottom", "1");
            return out;
        });
        // A program's alarm ("time|days" in v) set (t=0) or removed (t=1) for the user; 1 when done.
        s.on("v1/post_program_clock.php", r -> {
            JsonObject user = r.needUser();
            String programId = st.find("brandPrograms", "programId", r.str("p")).get("programId").getAsString();
            JsonObject old = clock(st, user, programId);
            if (old != null) {
                st.remove("programClocks", old);
            }
            if (r.num("t", 0) == 0) {
                JsonObject clock = new JsonObject();
                clock.addProperty("user_id", user.get("user_id").getAsString());
                clock.addProperty("programId", programId);
                clock.addProperty("setting", r.str("v"));
                st.add("programClocks", clock);
            }
            return 1;
        });
        // The subject of the program's live topic, for the alarm's notification.
        s.on("get_live_topic_subject.php", r -> st.find("liveTopics", "programId", r.str("p")));
        // The mine page's creation tab: the user's own topics, newest first, from offset i (20 a page).
        s.on("index.php?r=my/post", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            java.util.List<JsonObject> own = st.where("brandTopics", "userId", userId);
            own.sort((a, b) -> b.get("postTime").getAsString().compareTo(a.get("postTime").getAsString()));
            // This list carries the post time in epoch seconds.
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject t : own) {
                JsonObject row = t.deepCopy();
                row.addProperty("postTime", String.valueOf(java.time.LocalDateTime.parse(t.get("postTime").getAsString().replace(' ', 'T'))
                        .atZone(java.time.ZoneId.systemDefault()).toEpochSecond()));
                rows.add(row);
            }
            return Store.page(rows, r.num("i", 0), 20);
        });
        // One field, named by t, takes the value sent under that key ("n": the nickname).
        s.on("v1/change_user_detail.php", r -> {
            JsonObject user = r.needUser();
            String t = r.str("t");
            if (t.isEmpty()) {
                throw new StandIn.Fail("1003", "修改内容不能为空");
            }
            String value = r.str(t);
            if (t.equals("n") && value.trim().isEmpty()) {
                throw new StandIn.Fail("1014", "昵称不能为空");
            }
            user.addProperty(t.equals("n") ? "nick" : t, value);
            return "1";
        });
    }

    /** The user's alarm for a program, or null. */
    private static JsonObject clock(Store st, JsonObject user, String programId) {
        for (JsonObject c : st.where("programClocks", "user_id", user.get("user_id").getAsString())) {
            if (c.get("programId").getAsString().equals(programId)) {
                return c;
            }
        }
        return null;
    }
}
