// Stand-in for the app's servers (see StandIn): the signed-in user's mine page head (with the VIP
// card page it links to) and account details, the details changed from the account page (nickname
// and the other keyed fields), the follow tab and the alarms set on followed programs, and the
// interest categories the user chose.
// 积分 for the user's actions (seed "rewardRules") and the day's listening task; badge kinds; teenager mode.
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
            home.addProperty("favorcount", st.where("follows", "user_id", user.get("user_id").getAsString()).size()
                    + st.where("hotRadioFollows", "user_id", user.get("user_id").getAsString()).size());
            home.addProperty("fanCount", "0");
            home.addProperty("showModify", false);
            // 开通会员 opens the VIP card page; the pay stand-in sells nothing, so none is bought.
            JsonObject rights = new JsonObject();
            rights.addProperty("isPurchased", false);
            rights.addProperty("vipCardLink", "https://localhost:" + StandIn.PORT + "/h5/vip.html");
            home.add("rights", rights);
            return home;
        });
        // The VIP card page: the cards on offer (seed "vipCards").
        s.on("h5/vip.html", r -> {
            StringBuilder page = new StringBuilder("<html><head><title>开通会员</title></head><body>");
            for (JsonObject card : st.list("vipCards")) {
                page.append("<h3>").append(card.get("name").getAsString()).append(" ").append(card.get("price").getAsString())
                        .append("</h3><p>").append(card.get("intro").getAsString()).append("</p>");
            }
            return page.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        // 积分: an action (actionType 0 share, 1 play, 2 reading a topic or an audio's 详情, 3 the
        // day's listening task) earns the points of its seed "rewardRules" entry, once a day for a
        // topic or program and at most perDay times a day; they go to the user's points (the head's
        // validPoints). The answer is the Point the app shows (points: those just earned).
        s.on("v1/do_reward_action.php", r -> {
            JsonObject user = r.needUser();
            String target = r.str("topicId") + "/" + r.str("programId");
            java.util.List<JsonObject> today = rewardsToday(st, user, r.str("actionType"));
            JsonObject rule = st.where("rewardRules", "actionType", r.str("actionType")).stream().findFirst().orElse(null);
            JsonObject point = new JsonObject();
            point.addProperty("isRank", 0);
            point.addProperty("rank", LiveApi.str(user, "rank").isEmpty() ? 0 : user.get("rank").getAsInt());
            if (rule == null || today.size() >= rule.get("perDay").getAsInt()
                    || today.stream().anyMatch(t -> t.get("target").getAsString().equals(target))) {
                point.addProperty("code", 0);
                point.addProperty("points", 0);
                point.addProperty("message", "");
                return point;
            }
            JsonObject record = new JsonObject();
            record.add("user_id", user.get("user_id"));
            record.addProperty("actionType", r.str("actionType"));
            record.addProperty("target", target);
            record.addProperty("day", java.time.LocalDate.now().toString());
            st.add("rewardRecords", record);
            int points = rule.get("points").getAsInt();
            user.addProperty("points", String.valueOf((LiveApi.str(user, "points").isEmpty() ? 0 : user.get("points").getAsInt()) + points));
            point.addProperty("code", 1);
            point.addProperty("points", points);
            point.add("message", rule.get("message"));
            return point;
        });
        // The day's listening task (actionType 3): how long to listen, and 2 once its points are given.
        s.on("reward_status.php", r -> {
            JsonObject user = r.needUser();
            JsonObject status = new JsonObject();
            status.add("userId", user.get("user_id"));
            status.addProperty("taskTime", st.where("rewardRules", "actionType", "3").stream().mapToLong(o -> o.get("taskTime").getAsLong()).findFirst().orElse(0));
            status.addProperty("taskStatus", rewardsToday(st, user, "3").isEmpty() ? 0 : 2);
            return status;
        });
        // The account page's details of the signed-in user.
        s.on("v21/get_user_detail.php", r -> {
            JsonObject user = r.needUser();
            JsonObject out = new JsonObject();
            out.addProperty("userId", user.get("user_id").getAsLong());
            out.add("username", user.get("username"));
            out.add("mobile", user.get("mobile"));
            out.add("nick", user.get("nick"));
            for (String f : new String[]{"imgPath", "intro", "sex", "birthday", "liveProvince", "liveCity", "bornProvince", "bornCity"}) {
                out.addProperty(f, LiveApi.str(user, f));
            }
            JsonArray tags = tags(user, "ot");
            tags.addAll(tags(user, "ut"));
            out.add("userTag", tags);
            out.addProperty("canCancellation", "1");
            return out;
        });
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
            // "i": the intro (个人简介), which the details answer as intro.
            user.addProperty(t.equals("n") ? "nick" : t.equals("i") ? "intro" : t, value);
            // The preference labels: the chosen official ones (ot) along with the user's own (ut).
            if (t.equals("ut")) {
                user.addProperty("ot", r.str("ot"));
            }
            // A place (lp where the user lives, bp where born): the province, and its city (lc, bc) when it differs.
            if (t.equals("lp") || t.equals("bp")) {
                String kind = t.equals("lp") ? "live" : "born";
                user.addProperty(kind + "Province", value);
                user.addProperty(kind + "City", r.str(t.charAt(0) + "c"));
            }
            return "1";
        });
        // The signed-in user's badges (我的勋章), each worn (isValidity 1) or not.
        s.on("index.php?r=user/v1/badge/records", r -> st.where("badges", "user_id", r.needUser().get("user_id").getAsString()));
        // The kinds of badges (seed "badgeTypes"), the badge page's tabs after 全部.
        s.on("index.php?r=user/v1/badge/types", r -> st.list("badgeTypes"));
        // Whether the signed-in user is in teenager mode and has its password ("1", else "-1").
        s.on("index.php?r=user/teenager/get-teenager", r -> {
            JsonObject user = r.needUser();
            JsonObject out = new JsonObject();
            out.addProperty("isTeenager", "1".equals(LiveApi.str(user, "isTeenager")) ? "1" : "-1");
            out.addProperty("isSetTeenagerPassWord", LiveApi.str(user, "teenagerPwd").isEmpty() ? "-1" : "1");
            return out;
        });
        // The preference labels: the official ones, those the user chose marked, and the user's own.
        s.on("v1/get_personal_tag.php", r -> {
            JsonObject user = r.needUser();
            JsonArray chosen = tags(user, "ot");
            JsonArray official = new JsonArray();
            for (JsonObject tag : st.list("personalTags")) {
                JsonObject item = tag.deepCopy();
                item.addProperty("isSelected", chosen.contains(tag.get("tagName")) ? 1 : 0);
                official.add(item);
            }
            JsonArray own = new JsonArray();
            for (com.google.gson.JsonElement name : tags(user, "ut")) {
                JsonObject item = new JsonObject();
                item.add("tagName", name);
                item.addProperty("isSelected", 1);
                own.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("officialTag", official);
            out.add("userTag", own);
            return out;
        });
        // The interest categories (seed "userCategories", each with its sub-categories); those the
        // signed-in user chose are marked selected "1".
        s.on("user/get_user_category.php", r -> {
            JsonObject user = r.user();
            JsonArray chosen = user == null ? new JsonArray() : tags(user, "cate_id");
            JsonArray out = new JsonArray();
            for (JsonObject cate : st.list("userCategories")) {
                JsonObject item = cate.deepCopy();
                item.addProperty("selected", chosen.contains(cate.get("id")) ? "1" : "0");
                JsonArray subs = new JsonArray();
                for (com.google.gson.JsonElement e : cate.getAsJsonArray("sub_category_list")) {
                    JsonObject sub = e.getAsJsonObject().deepCopy();
                    sub.addProperty("selected", chosen.contains(sub.get("id")) ? "1" : "0");
                    subs.add(sub);
                }
                item.add("sub_category_list", subs);
                out.add(item);
            }
            return out;
        });
        // The user's choice ("1,102"), in place of the last; the picker after sign-in sends gender and age too.
        s.on("user/update_user_category.php", r -> {
            JsonObject user = r.needUser();
            user.addProperty("cate_id", r.str("cate_id"));
            for (String f : new String[]{"gender", "age"}) {
                if (!r.str(f).isEmpty()) {
                    user.addProperty(f, r.str(f));
                }
            }
            return "1";
        });
        // The age bands the picker offers (seed "userAges").
        s.on("user/get_user_age_config.php", r -> {
            JsonArray ages = new JsonArray();
            for (JsonObject age : st.list("userAges")) {
                ages.add(age.get("age"));
            }
            return ages;
        });
    }

    /** The user's rewards of the action type given today. */
    private static java.util.List<JsonObject> rewardsToday(Store st, JsonObject user, String actionType) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject o : st.where("rewardRecords", "user_id", user.get("user_id").getAsString())) {
            if (o.get("actionType").getAsString().equals(actionType) && o.get("day").getAsString().equals(java.time.LocalDate.now().toString())) {
                out.add(o);
            }
        }
        return out;
    }

    /** The names stored under the key as the app sends them ("A,B,"). */
    private static JsonArray tags(JsonObject user, String key) {
        JsonArray names = new JsonArray();
        for (String name : LiveApi.str(user, key).split(",")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }
}
