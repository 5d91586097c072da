// Stand-in for the app's servers (see StandIn): what the player asks for, the play lists of a
// station (by frequency id), a program (t=p: the station airing it) and audios (ids, t=t), an
// album's tracks page by page, the full player's detail; audios are the store's "audios" and "playAudios" (and users' "audioClips").
// An audio's text (文稿) and its lines, a review's clips and 智能分割, the parts of an audio a user
// heard, and 缓存's album and review counts.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class PlayApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        s.on("v18/get_play_list.php", r -> {
            List<JsonObject> out = new ArrayList<>();
            if (!r.str("frequencyId").isEmpty()) {
                for (JsonObject station : st.list("stations")) {
                    JsonObject m = station.getAsJsonObject("media_data");
                    if (m != null && r.str("frequencyId").equals(m.get("channel_id").getAsString())) {
                        out.add(live(station.get("id").getAsString(), m));
                    }
                }
            } else if (r.str("t").equals("p")) {
                // A program's live item: the station that airs it (stationPrograms), as the program.
                for (String id : r.str("id").split(",")) {
                    // A station's own live programme goes by the station's id (live()).
                    if (st.where("stationPrograms", "programId", id.trim()).isEmpty() && !st.where("stations", "id", id.trim()).isEmpty()) {
                        out.add(live(id.trim(), st.find("stations", "id", id.trim()).getAsJsonObject("media_data")));
                        continue;
                    }
                    JsonObject program = st.find("stationPrograms", "programId", id.trim());
                    JsonObject item = live(id.trim(), st.find("stations", "id", program.get("channel_id").getAsString()).getAsJsonObject("media_data"));
                    item.add("programName", program.get("name"));
                    item.add("name", program.get("name"));
                    out.add(item);
                }
            } else {
                for (String id : r.str("id").split(",")) {
                    out.add(audio(find(st, id.trim())));
                }
            }
            return out;
        });
        s.on("v18/get_audio_detail.php", r -> detail(st, r));
        s.on("v18/get_topic_related_data.php", r -> related(st, r));
        // The full player's 详情 of an audio: its picture and time, its kind where it is a voice (8; a
        // program's part answers none), the brand of its program, its topic's replies.
        s.on("v17/getFullScreenReplyList.php", r -> {
            JsonObject a = find(st, r.str("phId"));
            List<JsonObject> programs = st.where("brandPrograms", "programId", LiveApi.str(a, "programId"));
            JsonObject out = new JsonObject();
            if (!a.has("programId")) {
                out.addProperty("topicType", "8");
            }
            out.addProperty("programName", LiveApi.str(a, "subject"));
            out.addProperty("audioImg", LiveApi.str(a, "imgPath"));
            out.addProperty("publisher", LiveApi.str(a, "schedule"));
            out.addProperty("pName", programs.isEmpty() ? "" : LiveApi.str(st.find("brands", "brand_id", programs.get(0).get("brandId").getAsString()), "brand_name"));
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject reply : st.where("replies", "topicId", LiveApi.str(a, "topicId"))) {
                replies.add(TopicApi.reply(st, r, reply));
            }
            out.add("replyList", StandIn.GSON.toJsonTree(replies));
            return out;
        });
        s.on("index.php?r=content-dynamic-data/audio-detail", r -> dynamic(st, r));
        // The audio's text summary: its "summary" lines where it has them.
        s.on("v18/get_audio_summary.php", r -> {
            JsonObject a = find(st, r.str("phId"));
            JsonObject out = new JsonObject();
            out.addProperty("hasAbstract", a.has("summary") ? "1" : "0");
            out.add("list", a.has("summary") ? a.get("summary") : new com.google.gson.JsonArray());
            return out;
        });
        // An audio's text (文稿, seed "audioTexts"): where its lines are (url), and whether a part of
        // it may be clipped from the text; an audio with no text answers no url.
        s.on("get_audio_text.php", r -> {
            JsonObject out = new JsonObject();
            for (JsonObject t : st.where("audioTexts", "phId", r.str("ph_id"))) {
                out.addProperty("url", "https://localhost:" + StandIn.PORT + "/audio_text/" + r.str("ph_id") + ".json");
                out.addProperty("img_path", LiveApi.str(find(st, r.str("ph_id")), "imgPath"));
                out.add("can_cut", t.get("can_cut"));
            }
            return out;
        });
        // The text's lines at that url (times in ms), as they are and as edited (the same here).
        s.on("audio_text/", r -> {
            JsonObject t = st.find("audioTexts", "phId", r.key.replaceAll(".*/|\\.json$", ""));
            JsonObject out = new JsonObject();
            out.add("text_lines", t.get("lines"));
            out.add("edit_text_lines", t.get("lines"));
            return StandIn.GSON.toJson(out).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        // A review's clips: those users took from it (ClipApi's audioClips), each where it starts.
        s.on("index.php?r=program-history/clip-list", r -> {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject c : st.where("audioClips", "sourcePhId", r.str("ph_id"))) {
                JsonObject item = new JsonObject();
                item.add("id", c.get("phId"));
                item.add("title", c.get("title"));
                item.addProperty("description", "");
                item.add("startPoint", c.get("s"));
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", list.size());
            out.add("list", list);
            return out;
        });
        // 智能分割: where the text's sections begin (ms, each as [begin]), and the text's url.
        s.on("index.php?r=program-history/get-history-ai-text", r -> {
            JsonObject out = new JsonObject();
            for (JsonObject t : st.where("audioTexts", "phId", r.str("phId"))) {
                com.google.gson.JsonArray points = new com.google.gson.JsonArray();
                for (com.google.gson.JsonElement begin : t.has("sections") ? t.getAsJsonArray("sections") : new com.google.gson.JsonArray()) {
                    com.google.gson.JsonArray point = new com.google.gson.JsonArray();
                    point.add(begin);
                    points.add(point);
                }
                out.add("time_point", points);
                out.addProperty("url", "https://localhost:" + StandIn.PORT + "/audio_text/" + r.str("phId") + ".json");
            }
            return out;
        });
        // Which parts of an audio the signed-in user heard (its sections, as the app writes them),
        // stored per user and audio when uploaded and answered back (none for a new one).
        s.on("upload_media_play_record.php", r -> {
            JsonObject user = r.needUser();
            JsonObject record = playRecord(st, user, r.str("phId"));
            if (record == null) {
                record = new JsonObject();
                record.add("user_id", user.get("user_id"));
                record.addProperty("phId", r.str("phId"));
                st.add("mediaPlayRecords", record);
            }
            for (String f : new String[]{"duration", "total_time", "upload_time", "list"}) {
                record.addProperty(f, r.str(f));
            }
            return "";
        });
        s.on("get_media_play_record_list.php", r -> {
            JsonObject record = r.user() == null ? null : playRecord(st, r.user(), r.str("phId"));
            JsonObject out = new JsonObject();
            out.addProperty("list", record == null ? "" : record.get("list").getAsString());
            out.addProperty("upload_time", record == null ? 0 : record.get("upload_time").getAsLong());
            return out;
        });
        // 缓存's albums (topicType 10) and programs' reviews (7), in the order of the ids: how many
        // audios each has now and when the newest came.
        s.on("v17/get_audio_lasttime_by_ids.php", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.str("ids").split(",")) {
                boolean album = r.num("topicType", 0) == 10;
                List<JsonObject> audios = album ? tracks(st, id) : st.where("playAudios", "programId", id);
                String newest = "";
                for (JsonObject t : st.where(album ? "topics" : "reviewTopics", "programId", id)) {
                    newest = t.get("postTime").getAsString().compareTo(newest) > 0 ? t.get("postTime").getAsString() : newest;
                }
                JsonObject info = new JsonObject();
                info.addProperty("id", id);
                info.addProperty("audioCount", album ? st.find("albums", "albumId", id).get("audioCount").getAsString() : String.valueOf(audios.size()));
                info.addProperty("audioUpdateTime", newest);
                out.add(info);
            }
            return out;
        });
        // 列表's collected marks: one entry per audio id (ids, in the order sent), isLike "1" when the
        // signed-in user's collections hold the audio (by its phId or its topic).
        s.on("v14/getAudioLikeByIds.php", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            List<JsonObject> own = st.where("favorites", "user_id", userId);
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.str("ids").split(",")) {
                List<JsonObject> audios = st.where("playAudios", "phId", id.trim());
                audios.addAll(st.where("audios", "phId", id.trim()));
                String topicId = audios.isEmpty() ? "" : LiveApi.str(audios.get(0), "topicId");
                boolean held = own.stream().anyMatch(f -> LiveApi.str(f, "phId").equals(id.trim())
                        || !topicId.isEmpty() && LiveApi.str(f, "topicId").equals(topicId));
                JsonObject fav = new JsonObject();
                fav.addProperty("phId", id.trim());
                fav.addProperty("isLike", held ? "1" : "0");
                out.add(fav);
            }
            return out;
        });
        // Pages from 0; the album's tracks as AudioLibraryItem (audioTime in seconds).
        s.on("v17/get_album_audio_list.php", r -> {
            List<JsonObject> tracks = new ArrayList<>();
            for (JsonObject a : tracks(st, r.str("phId"))) {
                JsonObject item = audio(a);
                // The track's number in its album.
                item.addProperty("indexPosition", tracks.size() + 1);
                item.addProperty("audioTime", a.get("duration").getAsInt());
                item.addProperty("topicType", 8);
                tracks.add(item);
            }
            return Store.pageNo(tracks, r.num("page", 0), r.num("pageSize", 30), 0).data;
        });
    }

    /**
     * The full player's detail: the audio's album (with its topic, as getTopicSchema.php finds it),
     * the clips users took from it (each with its maker), for a clip the audio it was taken from
     * (its title as subTitle, its program's brand), and the other audios as related rows.
     */
    static JsonObject related(Store st, Req r) {
        JsonObject a = find(st, r.str("phId"));
        JsonObject d = new JsonObject();
        if (a.has("albumId")) {
            JsonObject album = st.find("albums", "albumId", a.get("albumId").getAsString()).deepCopy();
            album.addProperty("topicType", "10");
            for (JsonObject t : st.where("topics", "programId", album.get("albumId").getAsString())) {
                album.add("topicId", t.get("topicId"));
                break;
            }
            d.add("relatedAlbum", relatedList(List.of(album)));
        }
        List<JsonObject> clips = new ArrayList<>();
        for (JsonObject c : st.where("audioClips", "sourcePhId", r.str("phId"))) {
            JsonObject item = part(clip(c));
            for (JsonObject u : st.where("users", "user_id", c.get("userId").getAsString())) {
                JsonObject author = new JsonObject();
                author.add("user_id", u.get("user_id"));
                author.add("nick", u.get("nick"));
                item.add("author_info", author);
            }
            clips.add(item);
        }
        if (!clips.isEmpty()) {
            d.add("clipAudios", relatedList(clips));
        }
        if (a.has("sourcePhId")) {
            JsonObject source = part(find(st, a.get("sourcePhId").getAsString()));
            source.add("subTitle", source.get("subject"));
            for (JsonObject p : st.where("brandPrograms", "programId", LiveApi.str(source, "programId"))) {
                JsonObject b = st.find("brands", "brand_id", p.get("brandId").getAsString());
                JsonObject brand = new JsonObject();
                brand.add("nick", b.get("brand_name"));
                brand.addProperty("uimgPath", LiveApi.str(b, "img_path"));
                source.add("brand_info", brand);
            }
            d.add("sourceAudio", source);
        }
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject o : st.list("audios")) {
            if (!o.get("phId").equals(a.get("phId"))) {
                JsonObject item = audio(o);
                item.addProperty("topicType", "8");
                others.add(item);
            }
        }
        d.add("recommendAudio", relatedList(others));
        return d;
    }

    private static JsonObject relatedList(List<JsonObject> list) {
        JsonObject related = new JsonObject();
        related.addProperty("count", String.valueOf(list.size()));
        related.add("list", StandIn.GSON.toJsonTree(list));
        return related;
    }

    /** The counts that change: likes, collections (of the user) and replies of the audio's or album's topic. */
    static JsonObject dynamic(Store st, Req r) {
        String topicId = r.str("topic_id");
        JsonObject user = r.user();
        String userId = user == null ? "" : user.get("user_id").getAsString();
        JsonObject d = new JsonObject();
        List<JsonObject> likes = st.where("topicLikes", "topicId", topicId);
        List<JsonObject> collects = st.where("favorites", "topicId", topicId);
        d.addProperty("likeCount", likes.size());
        d.addProperty("isLike", likes.stream().anyMatch(l -> l.get("userId").getAsString().equals(userId)) ? 1 : 0);
        d.addProperty("collectCount", collects.size());
        d.addProperty("isFavorited", collects.stream().anyMatch(f -> f.get("user_id").getAsString().equals(userId)) ? 1 : 0);
        d.addProperty("replyCount", st.where("replies", "topicId", topicId).size());
        List<JsonObject> albums = st.where("albums", "phId", r.str("ph_id"));
        JsonObject a = albums.isEmpty() ? find(st, r.str("ph_id")) : albums.get(0);
        d.addProperty("viewCount", a.has("viewCount") ? a.get("viewCount").getAsString() : "0");
        return d;
    }

    /** An album (by its phId) or an audio as AudioDetail; the topic named in the request is its topic. */
    static JsonObject detail(Store st, Req r) {
        String phId = r.str("phId");
        List<JsonObject> albums = st.where("albums", "phId", phId);
        JsonObject d;
        if (albums.isEmpty()) {
            d = audio(find(st, phId));
            d.addProperty("audioTime", d.get("duration").getAsString());
            d.addProperty("topicType", "8");
        } else {
            d = albums.get(0).deepCopy();
            d.addProperty("topicType", "10");
            d.addProperty("audioCount", String.valueOf(tracks(st, phId).size()));
        }
        d.addProperty("topicId", r.str("topic_id"));
        if (!d.has("viewCount")) {
            d.addProperty("viewCount", "0");
        }
        return d;
    }

    /**
     * A part of an audio as AudioDetail, as detail answers an audio: its length (seconds) as
     * audioTime; its kind as topicType, a program's part a review (7, filed under 回听), else 8.
     */
    static JsonObject part(JsonObject a) {
        JsonObject d = audio(a);
        d.addProperty("audioTime", a.get("duration").getAsString());
        d.addProperty("topicType", a.has("programId") ? "7" : "8");
        return d;
    }

    static List<JsonObject> tracks(Store st, String albumId) {
        List<JsonObject> all = new ArrayList<>(st.where("audios", "albumId", albumId));
        all.addAll(st.where("playAudios", "albumId", albumId));
        return all;
    }

    /** The user's stored play record of an audio, or null. */
    static JsonObject playRecord(Store st, JsonObject user, String phId) {
        for (JsonObject o : st.where("mediaPlayRecords", "phId", phId)) {
            if (o.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                return o;
            }
        }
        return null;
    }

    static JsonObject find(Store st, String phId) {
        List<JsonObject> found = st.where("playAudios", "phId", phId);
        found.addAll(st.where("audios", "phId", phId));
        for (JsonObject c : st.where("audioClips", "phId", phId)) {
            found.add(clip(c));
        }
        return found.isEmpty() ? st.find("audios", "phId", phId) : found.get(0);
    }

    /** A user's clip as an audio: its title, cover and length (e - s), its maker and the audio it was taken from. */
    static JsonObject clip(JsonObject c) {
        JsonObject a = new JsonObject();
        for (String f : new String[]{"phId", "topicId", "userId", "sourcePhId", "liveUrl", "postTime"}) {
            a.add(f, c.get(f));
        }
        a.add("subject", c.get("title"));
        a.add("imgPath", c.get("img"));
        a.addProperty("duration", String.valueOf(Math.round(c.get("e").getAsDouble() - c.get("s").getAsDouble())));
        return a;
    }

    /** A station's live item: its stream as liveUrl. */
    static JsonObject live(String stationId, JsonObject m) {
        JsonObject item = new JsonObject();
        item.addProperty("frequencyId", m.get("channel_id").getAsString());
        item.addProperty("name", m.get("name").getAsString());
        item.addProperty("liveUrl", m.get("live_url").getAsString());
        item.addProperty("imgPath", m.has("img_path") ? m.get("img_path").getAsString() : "");
        item.addProperty("live", 1);
        // The car screens show it as the station's live programme.
        item.addProperty("programId", stationId);
        item.addProperty("phId", stationId);
        item.addProperty("subject", m.get("name").getAsString());
        item.addProperty("programName", m.get("name").getAsString());
        return item;
    }

    /** An audio as a play list item: the store's fields with its length as musicTime. */
    static JsonObject audio(JsonObject a) {
        JsonObject item = a.deepCopy();
        item.addProperty("musicTime", a.get("duration").getAsString());
        item.addProperty("type", "t");
        return item;
    }
}
