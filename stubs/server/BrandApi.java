// Stand-in for the app's servers (see StandIn): program and brand home pages, their topics and
// following a brand; a brand's calendar of audios and the parts one audio was cut into.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class BrandApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // The home a program, brand, user (the brand the user owns) or station (its id or name) names,
        // as the schema that opens it.
        s.on("getIndexSchema.php", r -> {
            String brandId = r.str("brandId");
            String channelId = r.str("channelId").isEmpty() && !r.str("cname").isEmpty()
                    ? st.find("stations", "name", r.str("cname")).get("id").getAsString() : r.str("channelId");
            // A station's live programme goes by the station's id (PlayApi.live): its home is the station's.
            if (brandId.isEmpty() && st.where("brandPrograms", "programId", r.str("programId")).isEmpty() && !st.where("stations", "id", r.str("programId")).isEmpty()) {
                brandId = st.find("brands", "channel_id", r.str("programId")).get("brand_id").getAsString();
            }
            if (brandId.isEmpty() && !r.str("programId").isEmpty()) {
                brandId = st.find("brandPrograms", "programId", r.str("programId")).get("brandId").getAsString();
            } else if (brandId.isEmpty() && !r.str("userId").isEmpty()) {
                brandId = st.find("brands", "user_id", r.str("userId")).get("brand_id").getAsString();
            } else if (brandId.isEmpty() && !channelId.isEmpty()) {
                brandId = st.find("brands", "channel_id", channelId).get("brand_id").getAsString();
            }
            return "belnoro://wireless/toBrandHome?brandId=" + st.find("brands", "brand_id", brandId).get("brand_id").getAsString();
        });
        s.on("get_brand_skin_type.php", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("brand_skin_type", LiveApi.str(st.find("brands", "brand_id", r.str("brandId")), "skin"));
            return out;
        });
        // A brand's head: its name, picture, program, and whether the user follows or owns it.
        s.on("v33/brand_head.php", r -> {
            JsonObject brand = st.find("brands", "brand_id", r.str("brandId"));
            JsonObject user = r.user();
            String id = brand.get("brand_id").getAsString();
            JsonObject head = new JsonObject();
            head.addProperty("brand_id", Long.parseLong(id));
            head.addProperty("brand_name", brand.get("brand_name").getAsString());
            head.addProperty("brand_img", LiveApi.str(brand, "img_path"));
            head.addProperty("intro", LiveApi.str(brand, "intro"));
            List<JsonObject> programs = st.where("brandPrograms", "brandId", id);
            head.addProperty("programId", programs.isEmpty() ? "0" : programs.get(0).get("programId").getAsString());
            head.addProperty("is_fav", user != null && follow(st, user, id) != null ? 1 : 0);
            head.addProperty("is_self", user != null && user.get("user_id").getAsString().equals(LiveApi.str(brand, "user_id")) ? 1 : 0);
            // Who may post in the brand's community, and what (seed "brandPosting"; none elsewhere).
            JsonObject posting = st.where("brandPosting", "brandId", id).stream().findFirst().orElse(new JsonObject());
            head.addProperty("canPost", posting.has("canPost") ? posting.get("canPost").getAsString() : "0");
            head.add("publish_capacity", posting.has("publish_capacity") ? posting.get("publish_capacity") : new JsonArray());
            // What the head offers (seed "brandCapacities"); the calendar (8) holds its latest days.
            JsonArray capacity = new JsonArray();
            for (JsonObject c : st.where("brandCapacities", "brandId", id)) {
                JsonObject one = c.deepCopy();
                if ("8".equals(one.get("capacity_id").getAsString())) {
                    one.add("history", latestDays(st, id));
                }
                capacity.add(one);
            }
            head.add("capacity", capacity);
            return head;
        });
        // A brand's calendar for a month (time yyyyMM): one list of entries a day, from the 1st.
        s.on("get_classify_history_list.php", r -> {
            String id = st.find("brands", "brand_id", r.str("brandId")).get("brand_id").getAsString();
            YearMonth month = YearMonth.parse(r.str("time"), DateTimeFormatter.ofPattern("yyyyMM"));
            List<JsonObject> entries = calendar(st, id);
            JsonArray days = new JsonArray();
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                JsonArray day = new JsonArray();
                String date = month.atDay(d).toString();
                entries.stream().filter(e -> e.get("postTime").getAsString().startsWith(date)).forEach(day::add);
                days.add(day);
            }
            return calendarOf(entries, days, month);
        });
        // The head of a calendar audio cut into parts: its entry, brand and audio (with its length as
        // a part's, audioTime; no topicType, so it plays in the audio player), and what the user did
        // with its topic.
        s.on("v26/getAudioHistoryHead.php", r -> {
            JsonObject entry = st.expand(List.of(st.find("brandCalendar", "topicId", r.str("topic_id")))).get(0);
            String brandId = entry.get("brandId").getAsString();
            JsonObject brand = st.find("brands", "brand_id", brandId);
            JsonObject user = r.user();
            String userId = user == null ? "" : user.get("user_id").getAsString();
            String topicId = entry.get("topicId").getAsString();
            JsonObject head = new JsonObject();
            head.addProperty("id", topicId);
            head.addProperty("ph_id", r.str("ph_id"));
            head.addProperty("subject", entry.get("subject").getAsString());
            head.addProperty("topic_type", LiveApi.str(entry, "topicType"));
            head.addProperty("program_id", LiveApi.str(entry, "programId"));
            head.addProperty("brand_id", brandId);
            head.addProperty("name", brand.get("brand_name").getAsString());
            head.addProperty("img_path", LiveApi.str(brand, "img_path"));
            for (JsonElement audio : entry.getAsJsonArray("audioAttach")) {
                if (audio.getAsJsonObject().get("phId").getAsString().equals(r.str("ph_id"))) {
                    JsonObject a = PlayApi.audio(audio.getAsJsonObject());
                    a.addProperty("audioTime", a.get("duration").getAsString());
                    head.add("audioAttach", a);
                }
            }
            head.addProperty("is_fav", user != null && follow(st, user, brandId) != null ? 1 : 0);
            head.addProperty("reply_count", st.where("replies", "topicId", topicId).size());
            head.addProperty("is_topic_like", st.where("topicLikes", "topicId", topicId).stream().anyMatch(l -> userId.equals(LiveApi.str(l, "userId"))) ? 1 : 0);
            head.addProperty("is_topic_fav", st.where("favorites", "topicId", topicId).stream().anyMatch(f -> userId.equals(LiveApi.str(f, "user_id"))) ? 1 : 0);
            return head;
        });
        // The parts an audio was cut into (seed "audioSplits"), from index i, c of them; each part's
        // audio as the players read it (PlayApi.part: its length and kind).
        s.on("v26/getAudioHistorySplit.php", r -> {
            List<JsonObject> parts = st.expand(st.where("audioSplits", "phId", r.str("ph_id")));
            parts.forEach(p -> p.add("audioAttach", PlayApi.part(p.getAsJsonObject("audioAttach"))));
            StandIn.Reply part = Store.page(parts, r.num("i", 0), r.num("c", 20));
            return new StandIn.Reply(SearchApi.obj("list", part.data)).meta("hasMore", part.meta.get("hasMore"));
        });
        // The brand a topic was posted in ("0": none).
        s.on("get_brand_id.php", r -> {
            List<JsonObject> topic = st.where("brandTopics", "topicId", r.str("topicId"));
            return topic.isEmpty() ? "0" : topic.get(0).get("brandId").getAsString();
        });
        s.on("community/menu.php", r -> new JsonArray());
        s.on("v1/get_active_status.php", r -> new JsonObject());
        // A brand's topics, newest first, from index i, c of them.
        s.on("v5/getBrandContentList.php", r -> {
            List<JsonObject> topics = st.where("brandTopics", "brandId", r.str("brandId"));
            topics.sort((a, b) -> b.get("postTime").getAsString().compareTo(a.get("postTime").getAsString()));
            return Store.page(topics, r.num("i", 0), r.num("c", 20));
        });
        // A signed-in user's topic in a brand's community, stored first in its list; the answer is its id.
        s.on("postBrandTopic.php", r -> {
            JsonObject user = r.needUser();
            String id = st.find("brands", "brand_id", r.str("brandId")).get("brand_id").getAsString();
            String text = r.str("c").trim();
            if (text.isEmpty() && r.str("contentAttach").isEmpty() && r.str("mediaAttach").isEmpty()) {
                throw new StandIn.Fail("1003", "帖子内容不能为空");
            }
            JsonObject topic = new JsonObject();
            String topicId = String.valueOf(TopicApi.nextId(st, "brandTopics", "topicId", 7101));
            topic.addProperty("brandId", id);
            topic.addProperty("topicId", topicId);
            topic.addProperty("topicType", "0");
            topic.addProperty("showType", r.str("contentAttach").isEmpty() ? "0" : "1");
            topic.addProperty("subject", text);
            topic.addProperty("content", text);
            topic.addProperty("contentAttach", r.str("contentAttach"));
            topic.addProperty("mediaAttach", r.str("mediaAttach"));
            topic.addProperty("userId", user.get("user_id").getAsString());
            topic.addProperty("postTime", TopicApi.now());
            topic.addProperty("schema", "belnoro://wireless/toBrandTopic?topicId=" + topicId);
            st.add("brandTopics", topic);
            return topicId;
        });
        // A video's summary (none here).
        s.on("index.php?r=video/summary", r -> new JsonObject());
        // The brand of a program (its brandPrograms row), which the full player's 关注 follows.
        s.on("get_brand.php", r -> st.find("brandPrograms", "programId", r.str("programId")).get("brandId").getAsString());
        // Follows (isFav 1) or unfollows a brand, named by its id or, as the presenter rank's 关注
        // sends it, by its presenter's user id; the follow list is what mine shows.
        s.on("v28/present_fav.php", r -> {
            JsonObject user = r.needUser();
            List<JsonObject> brands = st.where("brands", "brand_id", r.str("userId"));
            String id = (brands.isEmpty() ? st.find("brands", "user_id", r.str("userId")) : brands.get(0)).get("brand_id").getAsString();
            JsonObject old = follow(st, user, id);
            if (r.num("isFav", 0) == 1 && old == null) {
                JsonObject f = new JsonObject();
                f.addProperty("user_id", user.get("user_id").getAsString());
                f.addProperty("brand", "@brands/brand_id=" + id);
                st.add("follows", f);
            } else if (r.num("isFav", 0) == 0 && old != null) {
                st.remove("follows", old);
            }
            return "";
        });
    }

    /** A brand's calendar entries (seed "brandCalendar", audios filled in) by time, each with its day (M/d). */
    static List<JsonObject> calendar(Store st, String brandId) {
        List<JsonObject> entries = st.expand(st.where("brandCalendar", "brandId", brandId));
        entries.sort(Comparator.comparing(e -> e.get("postTime").getAsString()));
        for (JsonObject e : entries) {
            LocalDate day = LocalDate.parse(e.get("postTime").getAsString().substring(0, 10));
            e.addProperty("playDay", day.getMonthValue() + "/" + day.getDayOfMonth());
            e.addProperty("brand_id", brandId);
        }
        return entries;
    }

    /** The calendar of the last three days that have entries, the latest first. */
    static JsonObject latestDays(Store st, String brandId) {
        List<JsonObject> entries = calendar(st, brandId);
        Map<String, JsonArray> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject e : entries) {
            days.computeIfAbsent(e.get("postTime").getAsString().substring(0, 10), d -> new JsonArray()).add(e);
        }
        JsonArray latest = new JsonArray();
        days.values().stream().limit(3).forEach(latest::add);
        return calendarOf(entries, latest, days.isEmpty() ? YearMonth.now(ZoneOffset.ofHours(8)) : YearMonth.parse(days.keySet().iterator().next().substring(0, 7)));
    }

    /**
     * A calendar as the app reads it: its title (the day of the latest entry), the days before the
     * month's 1st in its first week (from Sunday), the first entry's time (seconds; the calendar goes
     * back no further) and the days.
     */
    static JsonObject calendarOf(List<JsonObject> entries, JsonArray days, YearMonth month) {
        JsonObject out = new JsonObject();
        out.addProperty("chinese", entries.isEmpty() ? "" : "更新至" + entries.get(entries.size() - 1).get("playDay").getAsString().replace("/", "月") + "日");
        out.addProperty("week", String.valueOf(month.atDay(1).getDayOfWeek().getValue() % 7));
        LocalDateTime first = entries.isEmpty() ? LocalDateTime.now(ZoneOffset.ofHours(8))
                : LocalDateTime.parse(entries.get(0).get("postTime").getAsString().replace(' ', 'T'));
        out.addProperty("start", first.toEpochSecond(ZoneOffset.ofHours(8)));
        out.add("list", days);
        return out;
    }

    /** The user's follow of a brand, or null. */
    static JsonObject follow(Store st, JsonObject user, String brandId) {
        for (JsonObject f : st.where("follows", "user_id", user.get("user_id").getAsString())) {
            if (f.get("brand").getAsString().equals("@brands/brand_id=" + brandId)) {
                return f;
            }
        }
        return null;
    }
}
