// Stand-in for the app's servers (see StandIn): live rooms, their chat, gifts and commands, song
// requests and a host's own room. What a room's listeners receive goes out through CHANNEL (the
// run's MQTT broker), after it is stored. Who may ban in a brand's comments; a listener's link-mic state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LiveApi implements StandIn.Api {
    /** Sends a room's stored message to its listeners: kind "chat", "gift" or "command". */
    public interface Channel {
        void send(String kind, long phId, JsonObject message);
    }

    /** Set by the run where a broker takes the rooms' messages; none: nothing goes out. */
    public static volatile Channel channel;

    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // The backgrounds a live room may take.
        s.on("index.php?r=live/live-room/bg-list", r -> st.list("liveRoomBgs"));
        // Which room a phId opens: the two beans name the kinds the other way round (capacity 0 is
        // the phone room, LiveInfo 1 is), so both come from the room's one "kind".
        s.on("check_lightroom_capacity.php", r -> {
            JsonObject room = room(st, r.str("phId"));
            JsonObject cap = new JsonObject();
            cap.addProperty("liveType", phone(room) ? "0" : "1");
            cap.addProperty("status", room.get("status").getAsString());
            cap.addProperty("hasVideo", "0");
            cap.addProperty("userType", isHost(room, r.user()) ? "1" : "0");
            cap.addProperty("brandId", room.get("brandId").getAsString());
            cap.addProperty("lightLiveRoom", "1");
            return cap;
        });
        StandIn.Handler info = r -> liveInfo(room(st, r.str("phId")));
        s.on("v14/get_live_info.php", info);
        s.on("v14/get_live_info_ext.php", info);
        // Chat history: the room's last pageSize messages before msgid (all when 0), oldest first.
        s.on("index.php?r=live/live-room/reply-history-v2", r -> {
            long before = r.num("msgid", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.where("liveChats", "phId", r.str("phId"))) {
                if (before <= 0 || m.get("msgid").getAsLong() < before) {
                    out.add(msgInfo(0, "chat", m));
                }
            }
            return out.subList(Math.max(0, out.size() - r.num("pageSize", 50)), out.size());
        });
        s.on("v3/post_danmu.php", r -> {
            JsonObject user = r.needUser();
            JsonObject room = room(st, r.str("phid"));
            String userId = user.get("user_id").getAsString();
            if (room.has("banUserList") && room.getAsJsonArray("banUserList").toString().contains("\"" + userId + "\"")) {
                throw new StandIn.Fail("1090", "你已被禁言");
            }
            if (r.str("msg").isEmpty() && r.str("contentAttach").isEmpty()) {
                throw new StandIn.Fail("1010", "内容不能为空");
            }
            JsonObject m = new JsonObject();
            m.addProperty("phId", r.str("phid"));
            m.addProperty("msgid", Math.max(nextId(st, "liveChats", "msgid"), nextId(st, "liveDonations", "msgid")));
            m.addProperty("userId", userId);
            m.addProperty("username", user.get("nick").getAsString());
            m.addProperty("uimgPath", str(user, "imgPath"));
            m.addProperty("c", senderFields(r.str("c"), userId, isHost(room, user)));
            m.addProperty("m", r.str("msg"));
            m.addProperty("attach", r.str("contentAttach"));
            st.add("liveChats", m);
            send("chat", room, m);
            JsonObject out = new JsonObject();
            out.addProperty("msgId", m.get("msgid").getAsString());
            return out;
        });
        s.on("index.php?r=live/event-list", r -> new JsonArray());
        s.on("v14/getLiveRoomWatchCount.php", r -> String.valueOf(1 + st.where("liveChats", "phId", r.str("phId")).size()));
        s.on("v14/channel_notify.php", r -> new JsonObject());
        // A listener's link-mic state in a room: the stand-in takes no link-mic applications, so
        // none is applied, accepted or on the mic; in the room while it is on air.
        s.on("v14/check_live_user.php", r -> {
            JsonObject state = new JsonObject();
            for (String f : new String[]{"isUserLming", "isUserAccept", "isUserApply"}) {
                state.addProperty(f, "0");
            }
            state.addProperty("isInLiveRoom", "1".equals(str(room(st, r.str("phId")), "isLive")) ? "1" : "0");
            return state;
        });
        // The songs of the room's program (seed programMusics: musicOnTime, the start in seconds of
        // the show's play time, and duration).
        s.on("v10/get_program_music.php", r -> st.where("programMusics", "programId", str(room(st, r.str("phId")), "programId")));
        // The input panel's quick replies: the presenter's (t=1) or a listener's.
        s.on("v8/get_quick_reply.php", r -> st.where("quickReplies", "t", "1".equals(r.str("t")) ? "1" : "0"));
        // The end-of-show page's other rooms: those on air.
        s.on("v10/get_recommend_live_list.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject room : st.where("liveRooms", "isLive", "1")) {
                JsonObject o = new JsonObject();
                o.add("phId", room.get("phId"));
                o.add("programId", room.get("programId"));
                o.addProperty("liveType", phone(room) ? 1 : 0);
                o.addProperty("liveStatus", 1);
                o.add("programName", room.get("programName"));
                o.add("programImgPath", room.get("coverImg"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", list.size());
            out.add("list", list);
            return out;
        });
        // Gifts: the room's presenters, the gifts and the user's points.
        s.on("v9/get_presenter_gift_list.php", r -> {
            JsonObject user = r.user();
            JsonObject out = new JsonObject();
            out.add("presenter", room(st, r.str("phId")).get("presenterList"));
            out.add("gifts", StandIn.GSON.toJsonTree(st.list("liveGifts")));
            out.addProperty("points", user == null ? "0" : str(user, "points").isEmpty() ? "0" : str(user, "points"));
            out.addProperty("miPoints", "0");
            out.addProperty("h5Link", "");
            return out;
        });
        // A gift costs its points times the count; with too few points it is refused (code 1070,
        // nothing is bought here), else the points are taken and the gift goes to the room.
        s.on("v23/donate_gifts.php", r -> {
            JsonObject user = r.needUser();
            JsonObject v = JsonParser.parseString(r.str("v")).getAsJsonObject();
            JsonObject room = room(st, v.get("phId").getAsString());
            JsonObject gift = st.find("liveGifts", "giftId", v.get("giftId").getAsString());
            int qty = 0;
            for (JsonElement g : v.getAsJsonArray("gifts")) {
                qty += g.getAsJsonObject().get("qty").getAsInt();
            }
            double cost = gift.get("giftPoint").getAsDouble() * qty;
            double points = str(user, "points").isEmpty() ? 0 : user.get("points").getAsDouble();
            if (qty <= 0 || cost > points) {
                throw new StandIn.Fail("1070", "积分余额不足");
            }
            user.addProperty("points", String.valueOf((long) (points - cost)));
            JsonObject d = new JsonObject();
            d.addProperty("phId", room.get("phId").getAsString());
            d.addProperty("msgid", Math.max(nextId(st, "liveChats", "msgid"), nextId(st, "liveDonations", "msgid")));
            d.addProperty("userId", user.get("user_id").getAsString());
            d.addProperty("username", user.get("nick").getAsString());
            d.addProperty("uimgPath", str(user, "imgPath"));
            d.addProperty("giftId", gift.get("giftId").getAsString());
            d.addProperty("giftName", gift.get("giftName").getAsString());
            d.addProperty("giftimgPath", gift.get("giftImg").getAsString());
            d.addProperty("giftUnit", gift.get("giftUnit").getAsString());
            // In the room's messages a bought gift is a prop (2; 1 there is a cash reward), shown
            // with the gift's animation.
            d.addProperty("giftType", 2);
            d.addProperty("animationType", gift.get("animationType").getAsInt());
            d.addProperty("giftSubType", gift.get("giftSubType").getAsInt());
            d.addProperty("giftNum", qty);
            st.add("liveDonations", d);
            send("gift", room, d);
            return new JsonObject();
        });
        // The givers of a room, most heat first: their gifts (amount) and the points those gave (mopiaoAmount).
        s.on("v23/get_award_rich_new_list.php", r -> {
            Map<String, JsonObject> byUser = new LinkedHashMap<>();
            for (JsonObject d : st.where("liveDonations", "phId", r.str("phId"))) {
                JsonObject row = byUser.computeIfAbsent(d.get("userId").getAsString(), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", k);
                    o.addProperty("name", d.get("username").getAsString());
                    o.addProperty("iconImgPath", d.get("uimgPath").getAsString());
                    o.addProperty("amount", "0");
                    o.addProperty("mopiaoAmount", "0");
                    return o;
                });
                row.addProperty("amount", String.valueOf(row.get("amount").getAsLong() + d.get("giftNum").getAsLong()));
                long points = (long) (st.find("liveGifts", "giftId", d.get("giftId").getAsString()).get("giftPoint").getAsDouble() * d.get("giftNum").getAsDouble());
                row.addProperty("mopiaoAmount", String.valueOf(row.get("mopiaoAmount").getAsLong() + points));
            }
            List<JsonObject> out = new ArrayList<>(byUser.values());
            out.sort((a, b) -> Long.compare(b.get("mopiaoAmount").getAsLong(), a.get("mopiaoAmount").getAsLong()));
            return out;
        });
        // The gifts a room got, each with its count and top giver.
        s.on("v23/get_award_new_list.php", r -> {
            Map<String, JsonObject> byGift = new LinkedHashMap<>();
            for (JsonObject d : st.where("liveDonations", "phId", r.str("phId"))) {
                JsonObject row = byGift.computeIfAbsent(d.get("giftId").getAsString(), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("awardId", k);
                    o.addProperty("awardName", d.get("giftName").getAsString());
                    o.addProperty("awardImgPath", d.get("giftimgPath").getAsString());
                    o.addProperty("awardAmount", "0");
                    o.addProperty("maxContributorName", d.get("username").getAsString());
                    return o;
                });
                row.addProperty("awardAmount", String.valueOf(row.get("awardAmount").getAsLong() + d.get("giftNum").getAsLong()));
            }
            return new ArrayList<>(byGift.values());
        });
        // Who gave one gift (awardId) in a room and how many, most first.
        s.on("v23/get_award_detail_new_list.php", r -> {
            Map<String, JsonObject> byUser = new LinkedHashMap<>();
            for (JsonObject d : st.where("liveDonations", "phId", r.str("phId"))) {
                if (!d.get("giftId").getAsString().equals(r.str("awardId"))) {
                    continue;
                }
                JsonObject row = byUser.computeIfAbsent(d.get("userId").getAsString(), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", k);
                    o.addProperty("name", d.get("username").getAsString());
                    o.addProperty("iconImgPath", d.get("uimgPath").getAsString());
                    o.addProperty("awardImgPath", d.get("giftimgPath").getAsString());
                    o.addProperty("amount", "0");
                    return o;
                });
                row.addProperty("amount", String.valueOf(row.get("amount").getAsLong() + d.get("giftNum").getAsLong()));
            }
            List<JsonObject> out = new ArrayList<>(byUser.values());
            out.sort((a, b) -> Long.compare(b.get("amount").getAsLong(), a.get("amount").getAsLong()));
            return out;
        });
        // Commands, by the room's host or admins: a message deleted, its sender banned or let
        // speak again, the show ended.
        s.on("v14/delete_barrage.php", r -> {
            JsonObject room = room(st, r.str("phId"));
            needHostOrAdmin(room, r);
            JsonObject m = st.find("liveChats", "msgid", r.str("msgid"));
            st.remove("liveChats", m);
            send("command", room, command("deleteBarrage", m.get("msgid").getAsLong(), m, ""));
            return new JsonObject();
        });
        s.on("v12/liveroom_user_ban.php", r -> {
            JsonObject m = st.find("liveChats", "msgid", r.str("msg_id"));
            JsonObject room = room(st, m.get("phId").getAsString());
            needHostOrAdmin(room, r);
            ban(room, m, r.num("banOperate", 0));
            return "";
        });
        // The newer rooms' ban: a user banned (action 1) or let speak (0) in the brand's rooms.
        // Whether the signed-in user may ban in the brand's comments ("1"): its owner, or the host or
        // an admin of one of its rooms.
        s.on("get_forbidden_word_permission.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return "0";
            }
            boolean owner = st.where("brands", "brand_id", r.str("brandId")).stream().anyMatch(b -> str(b, "user_id").equals(str(user, "user_id")));
            boolean admin = st.where("liveRooms", "brandId", r.str("brandId")).stream().anyMatch(room -> isHost(room, user)
                    || room.has("adminList") && room.get("adminList").toString().contains(":" + str(user, "user_id") + ","));
            return owner || admin ? "1" : "0";
        });
        s.on("forbidden_word.php", r -> {
            JsonObject user = st.find("users", "user_id", r.str("userId"));
            JsonObject about = new JsonObject();
            about.addProperty("userId", r.str("userId"));
            about.addProperty("username", user.get("nick").getAsString());
            for (JsonObject room : st.where("liveRooms", "brandId", r.str("brandId"))) {
                needHostOrAdmin(room, r);
                ban(room, about, r.num("action", 0));
            }
            return "";
        });
        s.on("end_live.php", r -> {
            JsonObject room = room(st, r.str("phId"));
            needHostOrAdmin(room, r);
            room.addProperty("status", "2");
            room.addProperty("isLive", "0");
            send("command", room, command("endLive", 0, null, ""));
            return new JsonObject();
        });
        // A host's own shows: the programs of the brands the user owns, a room made for one, and
        // the room going on air with its RTC token.
        s.on("get_user_program_list.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject brand : st.where("brands", "user_id", userId)) {
                for (JsonObject p : st.where("brandPrograms", "brandId", brand.get("brand_id").getAsString())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", brand.get("brand_name").getAsString());
                    o.addProperty("programId", p.get("programId").getAsString());
                    o.addProperty("brandId", brand.get("brand_id").getAsString());
                    o.addProperty("imgPath", str(brand, "img_path"));
                    // Busy (not to be chosen) while one of its rooms is on air.
                    boolean onAir = false;
                    for (JsonObject room : st.where("liveRooms", "programId", p.get("programId").getAsString())) {
                        onAir |= "1".equals(room.get("isLive").getAsString());
                    }
                    o.addProperty("isLive", 0);
                    o.addProperty("isNetLive", onAir ? 1 : 0);
                    o.addProperty("isCanLM", 1);
                    out.add(o);
                }
            }
            return out;
        });
        s.on("index.php?r=aha/models", r -> new JsonObject());
        // The host's own previews: those of the brands the user owns. This list, add and modi carry
        // start_time as "yyyy-MM-dd HH:mm:ss"; the store holds epoch seconds, as the hajimi tab reads them.
        s.on("index.php?r=bocai-schedule/list", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject brand : st.where("brands", "user_id", userId)) {
                for (JsonObject p : st.where("hajimiPreviews", "brand_id", brand.get("brand_id").getAsString())) {
                    JsonObject o = p.deepCopy();
                    o.add("id", p.get("schedule_id"));
                    o.add("brand_name", brand.get("brand_name"));
                    o.addProperty("start_time", PREVIEW_TIME.format(java.time.Instant.ofEpochSecond(p.get("start_time").getAsLong())));
                    out.add(o);
                }
            }
            return out;
        });
        // A new preview of the host's brand, answered with its schedule id; modi changes one, del removes it.
        s.on("index.php?r=bocai-schedule/add", r -> {
            JsonObject user = r.needUser();
            ownBrand(st, user, r.str("brand_id"));
            JsonObject p = new JsonObject();
            p.addProperty("schedule_id", String.valueOf(nextId(st, "hajimiPreviews", "schedule_id")));
            p.addProperty("nick", user.get("nick").getAsString());
            p.addProperty("uimgPath", str(user, "imgPath"));
            st.add("hajimiPreviews", setPreview(p, r));
            return p.get("schedule_id").getAsString();
        });
        s.on("index.php?r=bocai-schedule/modi", r -> {
            setPreview(ownPreview(st, r), r);
            return "1";
        });
        s.on("index.php?r=bocai-schedule/del", r -> st.remove("hajimiPreviews", ownPreview(st, r)) ? "1" : "0");
        s.on("index.php?r=bocai/create-live-room", r -> {
            JsonObject user = r.needUser();
            if (r.str("subject").trim().isEmpty()) {
                throw new StandIn.Fail("1010", "请输入直播标题");
            }
            JsonObject room = new JsonObject();
            room.addProperty("phId", String.valueOf(nextId(st, "liveRooms", "phId")));
            room.addProperty("kind", "phone");
            room.addProperty("status", "0");
            room.addProperty("isLive", "0");
            room.addProperty("hostUserId", user.get("user_id").getAsString());
            room.addProperty("programId", r.str("programId"));
            room.addProperty("brandId", r.str("brand_id"));
            room.addProperty("subject", r.str("subject"));
            room.addProperty("programName", user.get("nick").getAsString() + "的直播间");
            room.addProperty("coverImg", r.str("coverImg"));
            room.addProperty("startTime", System.currentTimeMillis() / 1000);
            room.addProperty("createTime", System.currentTimeMillis() / 1000);
            JsonObject host = new JsonObject();
            host.addProperty("userId", user.get("user_id").getAsLong());
            host.addProperty("presenterId", user.get("user_id").getAsLong());
            host.addProperty("name", user.get("nick").getAsString());
            host.addProperty("brandId", r.str("brand_id"));
            JsonArray presenters = new JsonArray();
            presenters.add(host);
            room.add("presenterList", presenters);
            st.add("liveRooms", room);
            JsonObject out = new JsonObject();
            out.addProperty("phId", room.get("phId").getAsString());
            return out;
        });
        s.on("start_live.php", r -> {
            JsonObject room = room(st, r.str("phId"));
            needHostOrAdmin(room, r);
            // A room already on air keeps its start (and so its creation time).
            if (!"1".equals(str(room, "isLive"))) {
                room.addProperty("startTime", System.currentTimeMillis() / 1000);
            }
            room.addProperty("status", "1");
            room.addProperty("isLive", "1");
            send("command", room, command("startLive", 0, null, ""));
            return new JsonObject();
        });
        s.on("index.php?r=bocai/qiniu-auth", r -> {
            JsonObject room = room(st, r.str("ph_id"));
            needHostOrAdmin(room, r);
            JsonObject token = new JsonObject();
            token.addProperty("token", "room-" + room.get("phId").getAsString() + "-" + r.token);
            token.addProperty("url", "rtmp://localhost/live/" + room.get("phId").getAsString());
            return token;
        });
        s.on("v14/live_ping.php", r -> new JsonObject());
        s.on("getLiveStatus.php", r -> {
            JsonObject room = room(st, r.str("phid"));
            JsonObject out = new JsonObject();
            out.addProperty("status", room.get("status").getAsString());
            return out;
        });
    }

    /** A room by phId; a missing one fails as the app's "no such room". */
    static JsonObject room(Store st, String phId) {
        return st.find("liveRooms", "phId", phId);
    }

    static boolean phone(JsonObject room) {
        return "phone".equals(room.get("kind").getAsString());
    }

    static boolean isHost(JsonObject room, JsonObject user) {
        return user != null && user.get("user_id").getAsString().equals(room.get("hostUserId").getAsString());
    }

    static void needHostOrAdmin(JsonObject room, Req r) {
        JsonObject user = r.needUser();
        boolean admin = room.has("adminList") && room.get("adminList").toString().contains(":" + user.get("user_id").getAsString() + ",");
        if (!isHost(room, user) && !admin) {
            throw new StandIn.Fail("1003", "没有权限");
        }
    }

    /**
     * A message's sender fields as the room splits them at commas: 3 the colour (hex, no '#'), 5
     * the sender's user id, 7 "1" for the room's presenter.
     */
    static String senderFields(String color, String userId, boolean presenter) {
        return ",,," + color.replace("#", "") + ",," + userId + ",," + (presenter ? "1" : "0");
    }

    /** Bans the message's sender in the room (action 1) or lets them speak (0), and tells the room. */
    static void ban(JsonObject room, JsonObject about, long action) {
        if (!room.has("banUserList")) {
            room.add("banUserList", new JsonArray());
        }
        JsonArray banned = room.getAsJsonArray("banUserList");
        banned.remove(about.get("userId"));
        if (action == 1) {
            banned.add(about.get("userId"));
        }
        JsonObject config = new JsonObject();
        config.addProperty("action", String.valueOf(action));
        config.addProperty("userId", about.get("userId").getAsString());
        JsonObject cmd = command("banAction", 0, about, "");
        cmd.addProperty("configInfo", config.toString());
        send("command", room, cmd);
    }

    /** LiveInfo of a room: its fields, the kind as liveType (1 phone, 0 the other) and the time. */
    static JsonObject liveInfo(JsonObject room) {
        JsonObject out = room.deepCopy();
        out.remove("kind");
        out.addProperty("liveType", phone(room) ? 1 : 0);
        out.addProperty("status", room.get("status").getAsInt());
        out.addProperty("liveStatus", "1".equals(room.get("isLive").getAsString()) ? 1 : 0);
        out.addProperty("brand_id", room.get("brandId").getAsString());
        out.addProperty("serverTime", System.currentTimeMillis() / 1000);
        // Every room has its creation time; a seed room was made when it went on air.
        if (!room.has("createTime")) {
            out.add("createTime", room.get("startTime"));
        }
        return out;
    }

    /** A stored message as MsgInfo: its type and the payload under the kind's name. */
    static JsonObject msgInfo(int type, String kind, JsonObject m) {
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.add(kind, m);
        return out;
    }

    static JsonObject command(String name, long msgId, JsonObject about, String reason) {
        JsonObject c = new JsonObject();
        c.addProperty("msgId", msgId);
        c.addProperty("command", name);
        c.addProperty("userId", about == null ? "0" : about.get("userId").getAsString());
        c.addProperty("username", about == null ? "" : about.get("username").getAsString());
        c.addProperty("reason", reason);
        return c;
    }

    static void send(String kind, JsonObject room, JsonObject message) {
        Channel c = channel;
        if (c != null) {
            c.send(kind, room.get("phId").getAsLong(), message);
        }
    }

    static final java.time.format.DateTimeFormatter PREVIEW_TIME =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(java.time.ZoneId.systemDefault());

    /** The user's brand of that id; another's fails as not found. */
    static JsonObject ownBrand(Store st, JsonObject user, String brandId) {
        for (JsonObject brand : st.where("brands", "brand_id", brandId)) {
            if (str(brand, "user_id").equals(user.get("user_id").getAsString())) {
                return brand;
            }
        }
        throw new StandIn.Fail("404", "节目不存在");
    }

    /** The preview that the request names (id), of one of the signed-in user's brands. */
    static JsonObject ownPreview(Store st, Req r) {
        JsonObject p = st.find("hajimiPreviews", "schedule_id", r.str("id"));
        ownBrand(st, r.needUser(), str(p, "brand_id"));
        return p;
    }

    /** The preview's brand, title and start (sent as the list gives it, stored in epoch seconds). */
    static JsonObject setPreview(JsonObject p, Req r) {
        p.addProperty("brand_id", r.str("brand_id"));
        p.addProperty("title", r.str("title"));
        p.addProperty("start_time", String.valueOf(java.time.LocalDateTime.parse(r.str("start_time"), PREVIEW_TIME)
                .atZone(java.time.ZoneId.systemDefault()).toEpochSecond()));
        return p;
    }

    /** One more than the largest number in the field. */
    static synchronized long nextId(Store st, String key, String field) {
        long max = 0;
        for (JsonObject o : st.list(key)) {
            max = Math.max(max, o.get(field).getAsLong());
        }
        return max + 1;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
