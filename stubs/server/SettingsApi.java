// Stand-in for the app's servers (see StandIn): the settings page's update check, push switch and
// mailbox.
package server;

import com.google.gson.JsonObject;

import java.util.List;

public final class SettingsApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // The newest release against the version the app names in its User-Agent ("ajmd/<version> (...)").
        s.on("v33/check_app_update.php", r -> {
            List<JsonObject> releases = st.list("appReleases");
            JsonObject newest = releases.get(releases.size() - 1).deepCopy();
            String agent = r.headers.getFirst("User-Agent");
            String version = agent != null && agent.startsWith("ajmd/") ? agent.substring(5).split("[ -]")[0] : "";
            newest.addProperty("isUpdate", newer(newest.get("version").getAsString(), version) ? "1" : "0");
            return newest;
        });
        // A device's push switch (d: the device's id), one entry a device.
        s.on("v2/put_user_push_stat.php", r -> {
            for (JsonObject old : st.where("pushStats", "d", r.str("d"))) {
                st.remove("pushStats", old);
            }
            JsonObject stat = new JsonObject();
            stat.addProperty("d", r.str("d"));
            stat.addProperty("deviceToken", r.str("deviceToken"));
            stat.addProperty("stat", r.str("stat"));
            JsonObject user = r.user();
            stat.addProperty("user_id", user == null ? "" : user.get("user_id").getAsString());
            st.add("pushStats", stat);
            return "";
        });
        // 示例信箱: a signed-in user's letter (k its kind, c the text, ct the contact), stored.
        s.on("v29/post_belnoro_mail.php", r -> {
            JsonObject mail = new JsonObject();
            mail.add("user_id", r.needUser().get("user_id"));
            for (String f : new String[] {"k", "c", "ct"}) {
                mail.addProperty(f, r.str(f));
            }
            st.add("mails", mail);
            return 1;
        });
    }

    /** Whether version a (dotted numbers) is later than b; anything beats an unreadable b. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
