// Stand-in for the app's servers (see StandIn): the radio tab's stations, live rooms and contests.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class RadioApi implements StandIn.Api {
    /** The station lists of the radio page, by the stations' "area". */
    static final String[] AREAS = {"city", "province", "center"};

    @Override
    public void register(StandIn s) {
        Store st = s.store;
        s.on("v28/get_radio_station.php", r -> {
            JsonObject page = new JsonObject();
            page.add("local", StandIn.GSON.toJsonTree(st.expand(near(st, "local", r.str("position")))));
            page.add("hotradio", StandIn.GSON.toJsonTree(st.expand(st.where("stations", "isHotRadio", "1"))));
            page.add("liveList", StandIn.GSON.toJsonTree(st.list("liveTopics")));
            page.add("programClassification", StandIn.GSON.toJsonTree(st.list("programClasses")));
            return page;
        });
        // list_type names one list; none ("") asks for all three, with the hot radio tags and their radios.
        s.on("index.php?r=program/radio-station-detail", r -> {
            JsonObject page = new JsonObject();
            for (String area : AREAS) {
                if (r.str("list_type").isEmpty() || r.str("list_type").equals(area)) {
                    page.add(area, StandIn.GSON.toJsonTree(st.expand(near(st, area, r.str("position")))));
                }
            }
            if (r.str("list_type").isEmpty()) {
                page.add("hotRadioList", StandIn.GSON.toJsonTree(st.expand(st.list("hotRadioTags"))));
            }
            return page;
        });
        s.on("v21/get_live_bocai.php", r -> st.list("bocai"));
        // Program categories, and the programs under one (catName; scatName narrows, "" for all).
        s.on("v17/getProgramClassify.php", r -> {
            JsonObject out = new JsonObject();
            out.add("classify", StandIn.GSON.toJsonTree(st.list("programClasses")));
            return out;
        });
        s.on("v1/get_program_cates.php", r -> st.list("programClasses"));
        s.on("get_classify_list.php", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : st.where("programs", "catName", r.str("catName"))) {
                if (r.str("scatName").isEmpty() || r.str("scatName").equals(p.get("scatName").getAsString())) {
                    found.add(p);
                }
            }
            return Store.page(found, r.num("i", 0), r.num("c", 20)).data;
        });
        // A station's play list: what it is on air with, and its live URL.
        s.on("v18/get_play_list.php", r -> {
            JsonObject station = st.find("stations", "id", r.str("frequencyId"));
            JsonObject item = new JsonObject();
            item.addProperty("frequencyId", station.get("id").getAsString());
            item.addProperty("name", station.get("name").getAsString());
            item.addProperty("programName", station.get("intro").getAsString());
            item.add("liveUrl", station.getAsJsonObject("media_data").get("live_url"));
            return List.of(item);
        });
        s.on("index.php?r=program/radio-station-top-list", r -> st.list("radioRecommend").get(0));
        // The live list's two pages: picture lives (offset i, count c) and past contests (page from 0).
        s.on("v2/get_pic_live_list.php", r -> Store.page(st.list("liveTopics"), r.num("i", 0), r.num("c", 20)).data);
        // The hot radio list of a tag (every hot radio for none), pages from 0.
        s.on("v3/getHotRadioList.php", r -> Store.pageNo(r.str("tag_id").isEmpty() ? st.list("hotRadios")
                : st.where("hotRadios", "tag_id", r.str("tag_id")), r.num("page_index", 0), r.num("page_size", 20), 0).data);
        // A hot radio's head: its own entry, with its share card where the seed has one.
        s.on("v1/getHotRadioHead.php", r -> {
            JsonObject head = st.find("hotRadios", "hot_radio_id", r.str("hot_radio_id")).deepCopy();
            for (JsonObject share : st.where("hotRadioShares", "hot_radio_id", r.str("hot_radio_id"))) {
                head.add("shareInfo", share);
            }
            return head;
        });
        // A list-mode hot radio's page: its topics (seed "hotRadioTopics", in order), pages from 0.
        s.on("v1/getHotRadioContentList.php", r -> Store.pageNo(topics(st, r.str("hot_radio_id")),
                r.num("page_index", 0), r.num("page_size", 20), 0).data);
        // What its player plays: the topics after topic_id (from the first without one), page_size
        // of them; meta.total_count counts them all.
        s.on("v1/getHotRadioMediaList.php", r -> {
            List<JsonObject> all = topics(st, r.str("hot_radio_id"));
            int from = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).get("topicId").getAsString().equals(r.str("topic_id"))) {
                    from = i + 1;
                }
            }
            return Store.page(all, from, r.num("page_size", 50)).meta("total_count", all.size());
        });
        // The hot radio player's recommendations: the other hot radios of its tag.
        s.on("index.php?r=hot-radio/recommend", r -> {
            JsonObject radio = st.find("hotRadios", "hot_radio_id", r.str("hot_radio_id"));
            List<JsonObject> others = new ArrayList<>(st.where("hotRadios", "tag_id", radio.get("tag_id").getAsString()));
            others.remove(radio);
            return others;
        });
        // Whether the signed-in user follows a hot radio (is_fav 1; nobody signed in follows none).
        s.on("index.php?r=fav/fav-hot-radio", r -> {
            String id = st.find("hotRadios", "hot_radio_id", r.str("id")).get("hot_radio_id").getAsString();
            JsonObject out = new JsonObject();
            out.addProperty("is_fav", r.user() != null && follow(st, r.user(), id) != null ? 1 : 0);
            return out;
        });
        // Follows (isFav 1) or unfollows a hot radio for the signed-in user; the mine page's follow
        // list (v33/user_follow_list.php) shows it as a hot radio row.
        s.on("index.php?r=fav/hot-radio", r -> {
            JsonObject user = r.needUser();
            String id = st.find("hotRadios", "hot_radio_id", r.str("id")).get("hot_radio_id").getAsString();
            JsonObject old = follow(st, user, id);
            if (r.num("isFav", 0) == 1 && old == null) {
                JsonObject f = new JsonObject();
                f.addProperty("user_id", user.get("user_id").getAsString());
                f.addProperty("hot_radio_id", id);
                st.add("hotRadioFollows", f);
            } else if (r.num("isFav", 0) == 0 && old != null) {
                st.remove("hotRadioFollows", old);
            }
            return "";
        });
        // The hot radio tags (the hot radio page's tabs).
        s.on("v2/getHotRadioTagsList.php", r -> st.expand(st.list("hotRadioTags")));
        // The live list's bocai page: the rooms on air (liveStatus 1), then the past shows.
        s.on("v1/getHistoryBocaiList.php", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject room : st.where("liveRooms", "isLive", "1")) {
                JsonObject o = new JsonObject();
                o.addProperty("phId", room.get("phId").getAsLong());
                o.add("subject", room.get("subject"));
                o.add("coverImg", room.get("coverImg"));
                o.add("presenterName", room.getAsJsonArray("presenterList").get(0).getAsJsonObject().get("name"));
                o.add("programId", room.get("programId"));
                o.addProperty("liveStatus", 1);
                all.add(o);
            }
            all.addAll(st.list("bocaiHistory"));
            return Store.pageNo(all, r.num("page", 0), r.num("pageSize", 20), 0).data;
        });
    }

    /** The user's follow of a hot radio, or null. */
    static JsonObject follow(Store st, JsonObject user, String hotRadioId) {
        for (JsonObject f : st.where("hotRadioFollows", "user_id", user.get("user_id").getAsString())) {
            if (f.get("hot_radio_id").getAsString().equals(hotRadioId)) {
                return f;
            }
        }
        return null;
    }

    /** A hot radio's topics with their audios (an unknown hot radio fails as missing). */
    static List<JsonObject> topics(Store st, String hotRadioId) {
        String id = st.find("hotRadios", "hot_radio_id", hotRadioId).get("hot_radio_id").getAsString();
        return st.expand(st.where("hotRadioTopics", "hot_radio_id", id));
    }

    /** An area's stations; the city and local ones only of the chosen place (all while none is chosen). */
    static List<JsonObject> near(Store st, String area, String position) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.where("stations", "area", area)) {
            if (position.isEmpty() || !o.has("city") || position.equals(o.get("city").getAsString())) {
                out.add(o);
            }
        }
        return out;
    }
}
