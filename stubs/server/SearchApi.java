// Stand-in for the app's servers (see StandIn): search. The home's hot words, the result tabs,
// suggestions and results by type, found by keyword in the store's stations and brands, albums,
// audios, topics, videos and hot radios. The search home's rank tabs, counted from the store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class SearchApi implements StandIn.Api {
    /** One type of result: the store key it is found in, the fields matched and how a row reads. */
    static final class Kind {
        final int type;
        final String key;
        final String[] fields;
        final Function<JsonObject, JsonObject> content;

        Kind(int type, String key, Function<JsonObject, JsonObject> content, String... fields) {
            this.type = type;
            this.key = key;
            this.content = content;
            this.fields = fields;
        }
    }

    /** The result types by the path the app asks (main_search/<name>.php); the others (video albums, activities) find nothing. */
    static final Map<String, Kind> KINDS = new LinkedHashMap<>();

    /** The store the kinds' rows read besides their entry (an album's topic), the one this area answers from. */
    static Store store;

    static {
        KINDS.put("brand", new Kind(1, "stations", o -> row(1, o.get("id").getAsString(), "belnoro://wireless/toFrequencyHomePage?channelId=" + str(o, "id"), "media_data", o.get("media_data"),
                "brand", obj("brand_name", str(o, "name"), "intro", str(o, "intro"), "producer", "", "img_path", "", "is_live", 1)), "name", "intro"));
        KINDS.put("audio_album", new Kind(2, "albums", o -> row(10, str(o, "albumId"), "belnoro://wireless/toAudioAlbumDetail?phId=" + str(o, "phId") + "&topicId="
                + store.where("topics", "programId", str(o, "albumId")).stream().map(t -> str(t, "topicId")).findFirst().orElse("") + "&topicType=10",
                "media_data", obj("type", 7, "ph_id", str(o, "phId"), "name", str(o, "subject"), "img_path", str(o, "imgPath")),
                "audio_album", obj("subject", str(o, "subject"), "intro", str(o, "intro"), "img_path", str(o, "imgPath"), "count", str(o, "audioCount"), "producer", "")), "subject", "intro"));
        KINDS.put("audio", new Kind(3, "audios", o -> row(3, str(o, "phId"), "belnoro://wireless/toAudioLibraryDetail?phId=" + str(o, "phId") + "&topicId=&topicType=",
                "media_data", obj("type", 6, "ph_id", str(o, "phId"), "name", str(o, "subject"), "img_path", str(o, "imgPath"), "live_url", str(o, "liveUrl")),
                "audio", obj("subject", str(o, "subject"), "intro", "", "img_path", str(o, "imgPath"), "producer", "")), "subject"));
        KINDS.put("topic", new Kind(4, "topics", o -> row(9, str(o, "topicId"), str(o, "schema"),
                "topic", obj("subject", str(o, "subject"), "content", str(o, "content"), "post_time", str(o, "postTime"), "producer", "")), "subject", "content"));
        KINDS.put("hot_radio", new Kind(7, "hotRadios", o -> row(7, str(o, "hot_radio_id"), hotRadioSchema(o), "media_data", obj("type", 3,
                "hot_radio_id", str(o, "hot_radio_id"), "name", str(o, "name"), "intro", str(o, "intro"), "img_path", str(o, "img_path"),
                "live_url", str(o, "live_url"), "playback_mode", str(o, "playback_mode")), "hot_station", o), "name", "intro"));
    }

    /**
     * Videos (video.php), kept apart from the kinds that suggestions and 专题 list: a video's row opens
     * it in the video player, which no schema opens; its schema carries the topic's id, which the
     * player reads.
     */
    static final Kind VIDEOS = new Kind(5, "videoTopics", o -> row(11, str(video(o), "videoId"), "belnoro://wireless/toCommonTopic?topicId=" + str(o, "topicId"),
            "video", video(o)), "subject");

    /** A video topic's row: its first video, with the topic's producer and length. */
    static JsonObject video(JsonObject o) {
        JsonObject video = o.getAsJsonArray("videoAttachList").get(0).getAsJsonObject().deepCopy();
        video.addProperty("producer", str(o, "producer"));
        if (o.has("duration")) {
            video.add("duration", o.get("duration"));
        }
        return video;
    }

    /**
     * The page the app opens for a hot radio: a 24-hour one (playback_mode 2) its player with what
     * it shows, another its page by id (as the play history opens them).
     */
    static String hotRadioSchema(JsonObject o) {
        if (!str(o, "playback_mode").equals("2")) {
            return "belnoro://wireless/toHotRadio?hotRadioId=" + str(o, "hot_radio_id");
        }
        StringBuilder schema = new StringBuilder("belnoro://wireless/toHotRadioFlow?hotRadioId=" + str(o, "hot_radio_id"));
        for (String[] f : new String[][]{{"hotRadioName", "name"}, {"hotRadioIntro", "intro"}, {"imgPath", "img_path"}, {"liveUrl", "live_url"}}) {
            schema.append('&').append(f[0]).append('=').append(java.net.URLEncoder.encode(str(o, f[1]), java.nio.charset.StandardCharsets.UTF_8));
        }
        return schema.toString();
    }

    /** Brands (a program's home), which the brand kind finds after the stations. */
    static final Kind BRANDS = new Kind(1, "brands", o -> row(2, str(o, "brand_id"), "belnoro://wireless/toBrandHome?brandId=" + str(o, "brand_id"),
            "brand", obj("brand_name", str(o, "brand_name"), "intro", str(o, "intro"), "producer", "", "img_path", str(o, "img_path"), "is_live", 0)), "brand_name", "intro");

    @Override
    public void register(StandIn s) {
        Store st = s.store;
        store = st;
        s.on("v1/get_search_home.php", r -> {
            JsonObject home = new JsonObject();
            home.add("hotKeywords", words(st));
            home.add("boCaiList", StandIn.GSON.toJsonTree(st.list("bocai")));
            return home;
        });
        s.on("v33/get_search_keywords.php", r -> obj("list", words(st)));
        s.on("main_search/struct.php", r -> st.list("searchGroups"));
        // Suggestions: the titles that hold the typed text, and the hot words that do.
        s.on("v33/get_suggest_list.php", r -> {
            String q = r.str("query");
            JsonArray objects = new JsonArray();
            for (Kind kind : KINDS.values()) {
                for (JsonObject o : st.match(kind.key, q, kind.fields[0])) {
                    objects.add(obj("title", str(o, kind.fields[0]), "img_path", "", "type_name", groupName(st, kind.type),
                            "schema", kind.content.apply(o).get("schema").getAsString()));
                }
            }
            JsonArray words = new JsonArray();
            for (JsonObject w : st.match("searchHotWords", q, "word")) {
                words.add(str(w, "word"));
            }
            return obj("objectList", objects, "words", obj("words", words));
        });
        for (Map.Entry<String, Kind> e : KINDS.entrySet()) {
            s.on("main_search/" + e.getKey() + ".php", r -> results(st, e.getValue(), r, r.num("page", 0)));
        }
        s.on("main_search/video.php", r -> results(st, VIDEOS, r, r.num("page", 0)));
        for (String none : new String[]{"video_album", "active"}) {
            s.on("main_search/" + none + ".php", r -> results(st, null, r, 0));
        }
        // 专题: what every kind finds for the keyword, each as a plugin row (its title) that opens it.
        s.on("main_search/general_template.php", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Kind kind : KINDS.values()) {
                rows.addAll(found(st, kind, r.str("q").trim(), (k, o) -> {
                    JsonObject row = k.content.apply(o);
                    return row(8, str(row, "id"), str(row, "schema"), "plugin", obj("subject", str(o, k.fields[0]), "img_path", ""));
                }));
            }
            return page(rows, r, r.num("page", 0));
        });
        // The radio assistant: a question's answers are kept for its asker; each poll gives the next
        // (a question about a fault or feedback: the service answers whose words it shares, FAQ and
        // phone; else the stations, albums, audios, hot radios, program homes, posts and videos that
        // share words with it).
        s.on("index.php?r=chat/robot-customer/post-chat", r -> {
            String q = r.str("keyword").trim();
            if (q.isEmpty()) {
                throw new StandIn.Fail("1428", "输入不能为空");
            }
            QUESTIONS.put(r.token, new java.util.concurrent.ConcurrentLinkedQueue<>(answers(st, q)));
            return obj("chat_id", String.valueOf(System.nanoTime()), "keyword", q, "input_type", r.str("input_type"),
                    "chat_type", 8, "message", "收到，正在为你查找“" + q + "”");
        });
        s.on("index.php?r=chat/robot-customer/get-chat", r -> {
            java.util.Queue<JsonObject> left = QUESTIONS.get(r.token);
            JsonObject next = left == null ? null : left.poll();
            return next == null ? obj("chat_type", -1) : next;
        });
        // The newer search: one path, the type in the body.
        s.on("index.php?r=search/index", r -> {
            for (Kind kind : KINDS.values()) {
                if (kind.type == r.num("type", 0)) {
                    return results(st, kind, r, r.num("page", 0));
                }
            }
            return results(st, null, r, 0);
        });
        // The search home's rank tabs, counted from the store: programs (brands) by their followers,
        // songs by their plays in the rooms, audios by their listens (users and presenters: HajimiApi).
        // Each board's 更多 opens the schema the seed's "rankBoards" stores for it: its page below.
        s.on("index.php?r=rank/program", r -> programRank(st));
        s.on("index.php?r=rank/music", r -> musicRank(st));
        s.on("index.php?r=rank/hot-sound", r -> hotSoundRank(st));
        // A board's page (rankBoards' schema, h5/rank.html?board=): its name and its rows in order.
        s.on("h5/rank.html", r -> {
            JsonObject entry = st.find("rankBoards", "board", r.str("board"));
            JsonObject board = RANKS.get(r.str("board")).apply(st, r.user());
            StringBuilder page = new StringBuilder("<html><head><title>" + str(entry, "name") + "</title></head><body><h3>"
                    + str(entry, "name") + "</h3><ol>");
            for (com.google.gson.JsonElement e : board.has("dayRank") ? board.getAsJsonArray("dayRank") : board.getAsJsonArray("list")) {
                JsonObject row = e.getAsJsonObject();
                page.append("<li>").append(row.has("musicInfo") ? str(row.getAsJsonObject("musicInfo"), "title")
                        : row.has("subject") ? str(row, "subject") : str(row, "name")).append("</li>");
            }
            return page.append("</ol></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        // The voice and album category pages: the categories with their tags, and what one category
        // (and tag, and keyword) holds: type 0 audios, 1 albums, from offset i, c of them.
        s.on("v14/getCateTag.php", r -> st.list("audioCategories"));
        s.on("v14/searchAudio.php", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : st.match(r.num("type", 0) == 1 ? "cateAlbums" : "cateAudios", r.str("keyword"), "subject")) {
                if ((r.str("cate").isEmpty() || r.str("cate").equals(str(o, "cate")))
                        && (r.str("tag").isEmpty() || r.str("tag").equals(str(o, "tag")))) {
                    found.add(o);
                }
            }
            Object part = Store.page(found, r.num("i", 0), r.num("c", 20)).data;
            return obj("count", found.size(), "list", obj("albumList", r.num("type", 0) == 1 ? part : List.of(),
                    "audioList", r.num("type", 0) == 1 ? List.of() : part));
        });
    }

    /** The answers each asker (by token) waits for, in the order the polls give them. */
    static final Map<String, java.util.Queue<JsonObject>> QUESTIONS = new java.util.concurrent.ConcurrentHashMap<>();

    /** What the assistant shows as chat_type per result kind: program, album, audio, hot radio. */
    static final Map<String, Integer> CHAT_TYPES = Map.of("brand", 2, "audio_album", 5, "audio", 6, "hot_radio", 12);

    /**
     * The assistant's other finds, each a Kind whose type is its chat_type and whose rows are the
     * answer's items: program homes (3, the brands that are no station's), posts (4, the common
     * topics) and videos (7, the video topics, opened as a video post).
     */
    static List<Kind> chatKinds(Store st) {
        return List.of(new Kind(3, "brands", o -> o.has("channel_id") ? null : obj("id", str(o, "brand_id"), "subject", str(o, "brand_name"),
                        "description", str(o, "intro"), "publisher", st.where("users", "user_id", str(o, "user_id")).stream().map(u -> str(u, "nick")).findFirst().orElse(""),
                        "img_path", str(o, "img_path"), "schema", "belnoro://wireless/toBrandHome?brandId=" + str(o, "brand_id")), "brand_name"),
                new Kind(4, "topics", o -> !str(o, "topicType").equals("0") ? null : obj("id", str(o, "topicId"), "topic_id", str(o, "topicId"),
                        "subject", str(o, "subject"), "description", str(o, "content"), "publisher", str(o, "producer"), "img_path", "", "schema", str(o, "schema")), "subject"),
                new Kind(7, "videoTopics", o -> obj("id", str(o, "topicId"), "topic_id", str(o, "topicId"), "subject", str(o, "subject"),
                        "publisher", str(o, "producer"), "img_path", str(o.getAsJsonArray("videoAttachList").get(0).getAsJsonObject(), "img"),
                        "duration", o.has("duration") ? o.get("duration").getAsInt() : 0,
                        "schema", "belnoro://wireless/ParentTopicFragment?topicId=" + str(o, "topicId") + "&isCommonTopic=true"), "subject"));
    }

    /**
     * A question's answers: the service answers (the seed's assistantServices, FAQ and phone) whose
     * words it shares, or else the one answer of the rows it finds.
     */
    static List<JsonObject> answers(Store st, String question) {
        List<JsonObject> service = new ArrayList<>();
        for (JsonObject o : st.list("assistantServices")) {
            if (shared(question, str(o, "words")) > 0) {
                service.add(obj("chat_id", String.valueOf(System.nanoTime()), "chat_type", o.get("chat_type").getAsInt(), "keyword", question,
                        "orginIintent", str(o, "orginIintent")));
            }
        }
        return service.isEmpty() ? List.of(answer(st, question)) : service;
    }

    /** How many two-character words of the question the text holds. */
    static int shared(String question, String text) {
        int score = 0;
        for (int i = 0; i + 2 <= question.length(); i++) {
            score += text.contains(question.substring(i, i + 2)) ? 1 : 0;
        }
        return score;
    }

    /** The rows whose title shares a two-character word with the question, most shared first. */
    static JsonObject answer(Store st, String question) {
        List<JsonObject> found = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        for (Map.Entry<String, Kind> e : KINDS.entrySet()) {
            if (!CHAT_TYPES.containsKey(e.getKey())) {
                continue;
            }
            Kind kind = e.getValue();
            for (JsonObject o : st.list(kind.key)) {
                String title = str(o, kind.fields[0]);
                int score = shared(question, title);
                if (score > 0) {
                    JsonObject row = kind.content.apply(o);
                    rank(found, scores, score, obj("id", row.get("id").getAsString(), "chat_type", CHAT_TYPES.get(e.getKey()), "subject", title,
                            "description", str(o, kind.fields.length > 1 ? kind.fields[1] : kind.fields[0]), "schema", row.get("schema").getAsString(),
                            "channel_id", str(o, "id"), "live_url", str(o, "live_url"), "img_path", "",
                            "album_size", o.has("audioCount") ? o.get("audioCount").getAsInt() : 0));
                }
            }
        }
        for (Kind kind : chatKinds(st)) {
            for (JsonObject o : st.list(kind.key)) {
                int score = shared(question, str(o, kind.fields[0]));
                JsonObject item = score > 0 ? kind.content.apply(o) : null;
                if (item != null) {
                    item.addProperty("chat_type", kind.type);
                    rank(found, scores, score, item);
                }
            }
        }
        if (found.isEmpty()) {
            return obj("chat_type", 8, "message", "没有找到与“" + question + "”有关的节目");
        }
        return obj("chat_type", 9, "message", "为你找到" + found.size() + "条结果", "list", found);
    }

    /** Puts the item after those of a score as high or higher. */
    static void rank(List<JsonObject> found, List<Integer> scores, int score, JsonObject item) {
        int at = 0;
        while (at < scores.size() && scores.get(at) >= score) {
            at++;
        }
        scores.add(at, score);
        found.add(at, item);
    }

    /** One page (from 0) of a type's rows whose fields hold the keyword; an empty keyword finds nothing. */
    static StandIn.Reply results(Store st, Kind kind, Req r, int page) {
        return page(found(st, kind, r.str("q").trim(), (k, o) -> k.content.apply(o)), r, page);
    }

    /** The store rows a kind finds for the keyword (the brand kind: stations, then brands), each as made by as. */
    static List<JsonObject> found(Store st, Kind kind, String q, BiFunction<Kind, JsonObject, JsonObject> as) {
        List<JsonObject> rows = new ArrayList<>();
        for (Kind k : kind == null || q.isEmpty() ? List.<Kind>of() : kind == KINDS.get("brand") ? List.of(kind, BRANDS) : List.of(kind)) {
            for (JsonObject o : st.match(k.key, q, k.fields)) {
                rows.add(as.apply(k, o));
            }
        }
        return rows;
    }

    /** The boards by their rankBoards name, each as its path answers it (to the signed-in user, or null). */
    static final Map<String, BiFunction<Store, JsonObject, JsonObject>> RANKS = Map.of("program", (st, me) -> programRank(st),
            "music", (st, me) -> musicRank(st), "hot-sound", (st, me) -> hotSoundRank(st), "star-user", (st, me) -> userRank(st),
            "star-presenter", SearchApi::presenterRank);

    /** 热播节目榜: the programs (brands) by their followers. */
    static JsonObject programRank(Store st) {
        return board(st, "program", "brands", o -> followers(st, str(o, "brand_id")), (o, n) -> obj("id", str(o, "brand_id"),
                "score", String.valueOf(n), "rank_diff", 0, "brand_id", str(o, "brand_id"), "program_id", programOf(st, str(o, "brand_id")),
                "name", str(o, "brand_name"), "info", str(o, "intro"), "img_path", str(o, "img_path"),
                "schema", "belnoro://wireless/toBrandHome?brandId=" + str(o, "brand_id")));
    }

    /** 热播歌曲榜: the songs by their plays in the rooms, each opening its audio's page as an audio row does. */
    static JsonObject musicRank(Store st) {
        return board(st, "music", "audios", o -> plays(st, o), (o, n) -> {
            String room = st.where("onDemandPlays", "phid", str(o, "phId")).get(0).get("phId").getAsString();
            return obj("musicInfo", obj("id", str(o, "phId"), "musicId", str(o, "phId"), "phid", str(o, "phId"), "title", str(o, "subject"),
                    "artists", str(o, "producer"), "album", "", "mp3Url", str(o, "liveUrl"), "duration", Double.parseDouble(str(o, "duration"))),
                    "count", n, "rank_diff", 0, "playingProgram", str(LiveApi.room(st, room), "programName"),
                    "schema", KINDS.get("audio").content.apply(o).get("schema").getAsString());
        });
    }

    /** 人气声音榜: the audios by their listens. */
    static JsonObject hotSoundRank(Store st) {
        JsonObject board = board(st, "hot-sound", "audios", o -> listens(st, o), (o, n) -> obj("phId", str(o, "phId"),
                "programId", str(o, "albumId"), "subject", str(o, "subject"), "imgPath", str(o, "imgPath"), "topicId", str(o, "topicId"),
                "topicType", "8", "viewCount", n - 1, "audioTime", str(o, "duration")));
        return obj("dayRank", board.get("list"), "updateTime", board.get("updateTime"), "schema", board.get("schema"));
    }

    /** 伙伴荣耀榜: the users by their points (the search page's and the hajimi tab's). */
    static JsonObject userRank(Store st) {
        return board(st, "star-user", "users", o -> o.has("points") ? o.get("points").getAsInt() : 0, (o, n) -> obj(
                "rank_diff", 0, "user_id", str(o, "user_id"), "score", n, "name", str(o, "nick"), "img_path", str(o, "imgPath"),
                "schema", "", "brandIsVip", "0"));
    }

    /** 主播星光榜: the presenters by their brand's followers; fav when the signed-in user follows it. */
    static JsonObject presenterRank(Store st, JsonObject me) {
        return board(st, "star-presenter", "brands", o -> st.where("users", "user_id", str(o, "user_id")).stream().anyMatch(u -> str(u, "isPresenter").equals("1"))
                ? followers(st, str(o, "brand_id")) + 1 : 0, (o, n) -> {
            JsonObject host = st.find("users", "user_id", str(o, "user_id"));
            boolean fav = me != null && st.where("follows", "user_id", str(me, "user_id")).stream()
                    .anyMatch(f -> str(f, "brand").endsWith("=" + str(o, "brand_id")));
            return obj("id", str(o, "brand_id"), "user_id", str(host, "user_id"), "name", str(host, "nick"), "info", str(o, "brand_name"),
                    "img_path", str(host, "imgPath"), "fav", fav ? 1 : 0, "schema", "belnoro://wireless/toBrandHome?brandId=" + str(o, "brand_id"));
        });
    }

    /**
     * A rank board (named as in the seed's rankBoards, whose schema its 更多 opens): the key's rows
     * with a count above 0, most first (ten at most), each made by as with its rank.
     */
    static JsonObject board(Store st, String name, String key, java.util.function.ToIntFunction<JsonObject> count,
            BiFunction<JsonObject, Integer, JsonObject> as) {
        List<JsonObject> rows = new ArrayList<>(st.list(key));
        rows.removeIf(o -> count.applyAsInt(o) <= 0);
        rows.sort(java.util.Comparator.comparingInt(count).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject o : rows.subList(0, Math.min(10, rows.size()))) {
            JsonObject row = as.apply(o, count.applyAsInt(o));
            row.addProperty("rank", list.size() + 1);
            list.add(row);
        }
        String now = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        String more = st.where("rankBoards", "board", name).stream().map(b -> str(b, "schema")).findFirst().orElse("");
        return obj("timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "updateTime", now, "list", list, "schema", more);
    }

    /** A song's plays in the rooms (the song board's count). */
    static int plays(Store st, JsonObject audio) {
        return st.where("onDemandPlays", "phid", str(audio, "phId")).size();
    }

    /** An audio's listens, one more (the sound board's count). */
    static int listens(Store st, JsonObject audio) {
        return st.where("audioStatusLogs", "phId", str(audio, "phId")).size() + 1;
    }

    /** How many users follow the brand. */
    static int followers(Store st, String brandId) {
        return (int) st.list("follows").stream().filter(f -> str(f, "brand").endsWith("=" + brandId)).count();
    }

    /** The program of a brand (its brandPrograms row), or "0". */
    static String programOf(Store st, String brandId) {
        return st.where("brandPrograms", "brandId", brandId).stream().map(p -> str(p, "programId")).findFirst().orElse("0");
    }

    /** One page of the rows with their total. */
    static StandIn.Reply page(List<JsonObject> rows, Req r, int page) {
        StandIn.Reply part = Store.pageNo(rows, page, r.num("count", 20), 0);
        return new StandIn.Reply(obj("total", rows.size(), "list", part.data)).meta("hasMore", part.meta.get("hasMore"));
    }

    static JsonArray words(Store st) {
        JsonArray out = new JsonArray();
        for (JsonObject w : st.list("searchHotWords")) {
            out.add(str(w, "word"));
        }
        return out;
    }

    static String groupName(Store st, int type) {
        for (JsonObject g : st.where("searchGroups", "type", String.valueOf(type))) {
            return str(g, "name");
        }
        return "";
    }

    static JsonObject row(int type, String id, String schema, Object... fields) {
        JsonObject o = obj(fields);
        o.addProperty("type", type);
        o.addProperty("id", id);
        o.addProperty("content_id", id);
        o.addProperty("schema", schema);
        return o;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** An object of name/value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], StandIn.GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }
}
