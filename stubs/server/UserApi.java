// Stand-in for the app's servers (see StandIn): sign-in and the signed-in user's rights.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

public final class UserApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        StandIn.Handler login = r -> {
            String name = r.str("u").isEmpty() ? r.str("username") : r.str("u");
            for (JsonObject user : st.list("users")) {
                if (name.equals(user.get("username").getAsString()) || name.equals(user.get("mobile").getAsString())) {
                    // A password set anew (forgot password) is kept as the MD5 the app sent.
                    String md5 = user.has("passwordMd5") ? user.get("passwordMd5").getAsString() : md5(user.get("password").getAsString());
                    if (!md5.equals(r.str("p"))) {
                        throw new StandIn.Fail("1002", "密码错误");
                    }
                    return AccountApi.signedIn(st, user);
                }
            }
            throw new StandIn.Fail("1001", "用户不存在");
        };
        s.on("index.php?r=v16/user-login", login);
        s.on("v15/login.php", login);
        s.on("v2/get_login_config.php", r -> st.object("loginConfig"));
        // The signed-in user's own live room that is on air, to go back to; none otherwise.
        s.on("check_live_status.php", r -> {
            JsonObject user = r.user();
            for (JsonObject room : user == null ? List.<JsonObject>of() : st.where("liveRooms", "hostUserId", user.get("user_id").getAsString())) {
                if ("1".equals(room.get("isLive").getAsString())) {
                    return room;
                }
            }
            return new JsonObject();
        });
        // The signed-in user's followed and favourite brands, as the radio page and the mine page
        // list them: {favoriteList, favoriteCount}, each as the app's brand bean names it. The mine
        // page asks ListMyFav for a guest too (login_status=0): a guest follows nothing.
        for (String path : new String[] {"v33/getUserFollow.php", "v33/ListMyFav.php"}) {
            s.on(path, r -> {
                JsonObject out = new JsonObject();
                JsonArray brands = new JsonArray();
                JsonObject user = path.endsWith("ListMyFav.php") ? r.user() : r.needUser();
                for (JsonObject follow : st.expand(user == null ? List.<JsonObject>of() : st.where("follows", "user_id", user.get("user_id").getAsString()))) {
                    brands.add(ClockApi.brandRow(st, follow.getAsJsonObject("brand")));
                }
                out.add("favoriteList", brands);
                out.addProperty("favoriteCount", brands.size());
                return out;
            });
        }
        // Rights are the user's; nobody signed in has none. Paid rights stay unbought here.
        s.on("vipright/check_vip_permission.php", r -> {
            JsonObject user = r.user();
            JsonObject vip = new JsonObject();
            vip.addProperty("is_vip", user != null && user.has("is_vip") ? user.get("is_vip").getAsString() : "0");
            vip.addProperty("can_try", "0");
            return vip;
        });
    }

    /** The password as the app sends it: MD5, 32 lower-case hex digits. */
    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
