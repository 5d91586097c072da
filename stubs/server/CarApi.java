// Stand-in for the app's servers (see StandIn): the car front ends (HiCar's queues and voice
// search, the Honor car screen's pages) and what the player reports while audio plays (played
// history, listen logs).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class CarApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // The car's recommend page: carRecommend rows name a hot radio (scene 1) or an album (7).
        s.on("index.php?r=car-play/recommend-page", r -> {
            List<JsonObject> all = recommend(st);
            StandIn.Reply page = Store.pageNo(all, r.num("page_index", 0), r.num("page_size", 20), 0);
            JsonObject out = new JsonObject();
            out.add("list", StandIn.GSON.toJsonTree(page.data));
            out.addProperty("total", all.size());
            return out;
        });
        s.on("index.php?r=apk/home-page", r -> {
            List<JsonObject> all = recommend(st);
            JsonObject detail = new JsonObject();
            detail.add("list", StandIn.GSON.toJsonTree(Store.pageNo(all, r.num("page_index", 0), r.num("page_size", 30), 0).data));
            detail.addProperty("total", all.size());
            JsonObject out = new JsonObject();
            out.add("recommend_hotRadios", detail);
            return out;
        });
        // Hot radios as the car's rows (scene 1), a page at a time.
        s.on("index.php?r=apk/hot-radio-list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject radio : st.list("hotRadios")) {
                all.add(item(1, radio.get("hot_radio_id"), radio.get("name"), radio.get("img_path"), radio.get("playback_mode"), radio.get("live_url"), radio.get("intro")));
            }
            return Store.pageNo(all, r.num("page_index", 0), r.num("page_size", 20), 0);
        });
        s.on("v1/getHotRadioList.php", r -> Store.pageNo(st.list("hotRadios"), r.num("page_index", 0), r.num("page_size", 20), 0));
        // Every station, as the HiCar radio tab and the Honor listen page show them.
        StandIn.Handler stations = r -> st.expand(st.list("stations"));
        s.on("v28/get_radio_station_all.php", stations);
        // The Honor screen's stations carry their channel id at the top too.
        s.on("index.php?r=apk/radio-list", r -> {
            List<JsonObject> out = st.expand(st.list("stations"));
            out.forEach(station -> station.add("channelId", station.get("id")));
            return out;
        });
        // A station's schedule for the Honor player's list.
        s.on("index.php?r=apk/radio-play-list", r -> {
            JsonObject out = new JsonObject();
            out.add("list", StandIn.GSON.toJsonTree(st.where("stationPrograms", "channel_id", r.str("channel_id"))));
            out.addProperty("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
            return out;
        });
        // A station's schedule as the player's looper reads it: each program's start and end today
        // (epoch seconds, from its schedule) and the time now.
        s.on("get_frequency_program_list.php", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject program : st.where("stationPrograms", "channel_id", r.str("frequencyId"))) {
                JsonObject item = program.deepCopy();
                String[] times = program.get("schedule").getAsString().split("-");
                item.addProperty("startTime", String.valueOf(today(times[0])));
                item.addProperty("endTime", String.valueOf(today(times[1])));
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("list", StandIn.GSON.toJsonTree(list));
            out.addProperty("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
            return out;
        });
        // The songs of a station's program (by its schedule's ph_id) as the car's player reads them:
        // each song's start today (epoch seconds), from the program's start and the song's in the show.
        s.on("index.php?r=apk/live-room-music", r -> {
            JsonObject program = st.find("stationPrograms", "phId", r.str("ph_id"));
            long start = today(program.get("schedule").getAsString().split("-")[0]);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject song : st.where("programMusics", "programId", program.get("programId").getAsString())) {
                JsonObject item = song.deepCopy();
                item.addProperty("music_on_unix", start + song.get("musicOnTime").getAsLong());
                list.add(item);
            }
            return list;
        });
        // Voice search: the stations whose name or intro holds the words, as playable brands.
        s.on("main_search/brand.php", r -> {
            JsonObject out = new JsonObject();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject station : st.expand(st.match("stations", r.str("q"), "name", "intro"))) {
                JsonObject brand = new JsonObject();
                brand.add("brand_name", station.get("name"));
                brand.add("producer", station.get("name"));
                brand.add("intro", station.get("intro"));
                JsonObject content = new JsonObject();
                content.addProperty("type", 1);
                content.addProperty("content_type", 0);
                content.add("id", station.get("id"));
                content.add("brand", brand);
                content.add("media_data", station.get("media_data"));
                list.add(content);
            }
            StandIn.Reply page = Store.pageNo(list, r.num("page", 0), r.num("count", 5), 0);
            out.add("list", StandIn.GSON.toJsonTree(page.data));
            out.addProperty("total", list.size());
            return out;
        });
        // What the signed-in user played (stored by upload_played_history), newest first.
        StandIn.Handler history = r -> {
            JsonObject user = r.user();
            List<JsonObject> mine = user == null ? new ArrayList<>() : st.where("playedHistory", "user_id", user.get("user_id").getAsString());
            List<JsonObject> rows = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                rows.add(mine.get(i));
            }
            StandIn.Reply page = Store.pageNo(rows, r.num("page_index", 0), r.num("page_size", 20), 0);
            // This list's hasMore is a string ("1" while more follow), as the history pages read it.
            return page.meta("hasMore", page.meta.get("hasMore").getAsString());
        };
        s.on("v32/get_history_list.php", history);
        // The Honor car's tiles read the item's name as subject and its picture as img_path (a hot radio's row has hot_radio_name).
        s.on("index.php?r=apk/play-history", r -> {
            StandIn.Reply page = (StandIn.Reply) history.handle(r);
            List<JsonObject> rows = new ArrayList<>();
            for (Object o : (List<?>) page.data) {
                JsonObject row = ((JsonObject) o).deepCopy();
                row.add("subject", row.has("hot_radio_name") ? row.get("hot_radio_name") : row.get("subject"));
                row.add("img_path", row.get("imgPath"));
                rows.add(row);
            }
            StandIn.Reply out = new StandIn.Reply(rows);
            out.meta.add("hasMore", page.meta.get("hasMore"));
            return out;
        });
        s.on("v29/upload_played_history.php", r -> {
            JsonObject row = new JsonObject();
            row.add("user_id", r.needUser().get("user_id"));
            // The player's keys (StatPlugin.uploadPlayedHistory): key_id is a hot radio's id, ph_id an audio's.
            for (String key : new String[] {"channel_id", "program_id", "key_id", "album_id", "ph_id"}) {
                if (!r.str(key).isEmpty()) {
                    row.addProperty(key, r.str(key));
                }
            }
            // The row as the history list shows it: a station (type 0), an album with its track (3), an audio (2).
            for (JsonObject station : st.where("stations", "id", r.str("channel_id"))) {
                row.add("subject", station.get("name"));
                // The history's station row shows programName.
                row.add("programName", station.get("name"));
                row.add("frequency_id", station.get("id"));
                // The history plays and opens a station (isHome "1") by its live programme, which goes by the station's id (PlayApi.live).
                row.add("programId", station.get("id"));
                row.addProperty("isHome", "1");
                row.addProperty("imgPath", LiveApi.str(station.getAsJsonObject("media_data"), "img_path"));
                row.addProperty("type", "0");
            }
            List<JsonObject> audios = new ArrayList<>(st.where("audios", "phId", r.str("ph_id")));
            audios.addAll(st.where("playAudios", "phId", r.str("ph_id")));
            for (JsonObject audio : audios) {
                for (String key : new String[] {"phId", "subject", "imgPath", "liveUrl"}) {
                    row.add(key, audio.get(key));
                }
                row.add("audioTime", audio.get("duration"));
                row.addProperty("type", "2");
            }
            for (JsonObject album : st.where("albums", "albumId", r.str("album_id"))) {
                row.addProperty("audioSubject", row.has("subject") ? row.get("subject").getAsString() : "");
                row.add("phId", album.get("albumId"));
                row.add("subject", album.get("subject"));
                row.addProperty("type", "3");
            }
            // A hot radio (key_id): type 6 with the hot radio's own fields.
            for (JsonObject radio : st.where("hotRadios", "hot_radio_id", r.str("key_id"))) {
                for (String key : new String[] {"hot_radio_id", "intro", "playback_mode", "live_url"}) {
                    row.add(key, radio.get(key));
                }
                row.add("hot_radio_name", radio.get("name"));
                row.add("imgPath", radio.get("img_path"));
                row.addProperty("type", "6");
            }
            // Played again, an item moves to the top.
            row.addProperty("item", row.get("type") + "/" + (row.has("phId") ? row.get("phId") : row.has("channel_id") ? row.get("channel_id") : row.get("key_id")));
            for (JsonObject old : st.where("playedHistory", "item", row.get("item").getAsString())) {
                if (old.get("user_id").equals(row.get("user_id"))) {
                    st.remove("playedHistory", old);
                }
            }
            st.add("playedHistory", row);
            return "";
        });
        // Listen logs of the player: stored as they come.
        s.on("v12/log_audio_status.php", r -> log(st, "audioStatusLogs", r));
        s.on("index.php?r=stat/app-backend-listen-record", r -> log(st, "listenRecords", r));
    }

    /** The carRecommend rows as the car's items. */
    static List<JsonObject> recommend(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : st.expand(st.list("carRecommend"))) {
            JsonObject radio = row.has("hot_radio") ? row.getAsJsonObject("hot_radio") : null;
            JsonObject album = row.has("album") ? row.getAsJsonObject("album") : null;
            JsonObject it = radio != null
                    ? item(1, radio.get("hot_radio_id"), radio.get("name"), radio.get("img_path"), radio.get("playback_mode"), radio.get("live_url"), radio.get("intro"))
                    : item(7, album.get("albumId"), album.get("subject"), album.get("imgPath"), null, null, album.get("intro"));
            it.add("assemble_id", row.get("assemble_id"));
            out.add(it);
        }
        return out;
    }

    static JsonObject item(int scene, JsonElement id, JsonElement name, JsonElement img, JsonElement mode, JsonElement url, JsonElement intro) {
        JsonObject it = new JsonObject();
        it.addProperty("assemble_id", 0);
        it.addProperty("scene_type", scene);
        it.add("scene_id", id);
        it.add("name", name);
        it.add("img_path", img);
        it.add("playback_mode", mode);
        it.add("live_url", url);
        it.add("intro", intro);
        return it;
    }

    static Object log(Store st, String key, Req r) {
        JsonObject row = new JsonObject();
        JsonObject user = r.user();
        if (user != null) {
            row.add("user_id", user.get("user_id"));
        }
        r.params.forEach(row::addProperty);
        for (String k : r.body.keySet()) {
            row.add(k, r.body.get(k));
        }
        st.add(key, row);
        return "";
    }

    /** A time of today ("HH:mm", "24:00" the day's end) in epoch seconds. */
    private static long today(String time) {
        String[] hm = time.split(":");
        return java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()
                + Long.parseLong(hm[0]) * 3600 + Long.parseLong(hm[1]) * 60;
    }
}
