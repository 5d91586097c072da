/*
 * Builds AudioTable, ProgramTable and AlbumTable rows for the download database from network
 * beans. One convert path takes a library item plus its detail, the other a play-list item. Both
 * start each row as a fresh task with zero progress and an empty play address, and derive the
 * local file name from the last path segment of a URL. For program items, getSubject rebuilds a
 * display title from the date and time encoded in that file name via parserTimeWithoutFormat.
 */
package com.belnoro.android.base.download.presenter;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.download.audio.table.AlbumTable;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.utils.NumberUtil;

public class ConvertHelper {
    public static AudioTable convert(AudioLibraryItem item, AudioDetail detail) {
        // Both beans are required; if either is null, no row is made and null is returned.
        if (item == null || detail == null)
            return null;
        String fileName = getUrlFileName(item.getLiveUrl());
        AudioTable audioTable = new AudioTable();
        audioTable.setPlayAddress("");
        audioTable.setTopicType(item.topicType);
        audioTable.setSubType(item.subType);
        audioTable.setFileName(fileName);
        // Progress counters and size start at zero and downloadStatus at 0, so the row begins as a
        // task that has not run.
        audioTable.setTotalTs(0);
        audioTable.setDoneTs(0);
        audioTable.setSize(0);
        audioTable.setTag(1);
        audioTable.setSubject(item.getSubject());
        audioTable.setUrl(item.getImgPath());
        audioTable.setType("t");
        audioTable.setLiveUrl(item.liveUrl);
        // phId is narrowed with an int cast to match setPhid.
        audioTable.setPhid((int) item.phId);
        audioTable.setTopicId(item.topicId);
        audioTable.setMusicTime(item.audioTime);
        // On this path the share URL is the live URL, whereas the play-list path uses the item's
        // own shareUrl.
        audioTable.setShareUrl(item.getLiveUrl());
        audioTable.setDownloadStatus(0);

        // Album rows are built only on this path; the PlayListItem convert sets a program but no
        // album.
        audioTable.setProgram(getProgramTable(detail));
        audioTable.setAlbum(getAlbumTable(detail));

        return audioTable;
    }

    public static ProgramTable getProgramTable(AudioDetail audioDetail) {
        ProgramTable program = new ProgramTable();
        program.setProgramId(audioDetail.getProgramId());
        program.setName(audioDetail.getProgramName());
        program.setImgPath(audioDetail.getProgramImgpath());
        program.setPresenter(audioDetail.getProgramPresenter());
        program.setProducer(audioDetail.getProducer());
        return program;
    }

    public static AlbumTable getAlbumTable(AudioDetail audioDetail) {
        AlbumTable album = new AlbumTable();
        // phId and topicId arrive as strings and are parsed with NumberUtil.stringToLong.
        album.setAlbumId(NumberUtil.stringToLong(audioDetail.phId));
        album.setSubject(audioDetail.subject);
        album.setContent(audioDetail.content);
        album.setDescription(audioDetail.description);
        album.setImgPath(audioDetail.imgPath);
        album.setTopicId(NumberUtil.stringToLong(audioDetail.topicId));
        album.setAudioCount(audioDetail.audioCount);
        return album;
    }


    public static AudioTable convert(PlayListItem item) {
        if (item == null)
            return null;
        // The file name comes from shareUrl, and getSubject derives the same name again for the
        // title.
        String fileName = getUrlFileName(item.shareUrl);
        AudioTable audioTable = new AudioTable();
        audioTable.setOwnerId(item.brandId);
        audioTable.setPostTime(item.getPostTime());
        audioTable.setAuthor_id(item.author_id);
        audioTable.setAuthor_name(item.author_name);
        audioTable.setPlayAddress("");
        audioTable.setTopicType(item.topicType);
        audioTable.setSubType(item.subType);
        audioTable.setFileName(fileName);
        audioTable.setTotalTs(0);
        audioTable.setDoneTs(0);
        audioTable.setSize(0);
        audioTable.setTag(1);
        audioTable.setSubject(getSubject(item));
        audioTable.setSubTitle(item.subTitle);
        audioTable.setUrl(item.url);
        audioTable.setType(item.type);
        audioTable.setLiveTime(item.liveTime);
        audioTable.setLiveUrl(item.liveUrl);
        audioTable.setSkipHead((int) item.skipHead);
        audioTable.setPhid(item.phid);
        audioTable.setTopicId(item.topicId);
        audioTable.setId(item.id);
        // musicTime is a string on PlayListItem and is parsed to an int.
        audioTable.setMusicTime(NumberUtil.stringToInt(item.musicTime));
        audioTable.setShareUrl(item.shareUrl);

        audioTable.setProgram(getProgramTable(item));

        audioTable.setDownloadStatus(0);
        return audioTable;
    }


    public static ProgramTable getProgramTable(PlayListItem playListItem) {
        ProgramTable program = new ProgramTable();
        program.setProgramId(playListItem.programId);
        program.setName(playListItem.name);
        program.setImgPath(playListItem.imgPath);
        program.setPresenter(playListItem.presenter);
        program.setProducer(playListItem.producer);
        program.setProgramType(playListItem.programType);
        program.setSchedule(playListItem.schedule);
        program.setShareIntro(playListItem.shareIntro);
        return program;
    }

    public static String getSubject(PlayListItem item) {
        String subject = "";
        // Topic items keep their own subject, and items that are neither topic nor program get an
        // empty title.
        if (item.isTopic()) {
            subject = item.subject;
        } else if (item.isProgram()) {
            // Example: a shareUrl ending in "/show_20200101_0800.mp3" gives the file name
            // "show_20200101_0800", which parses to "2020010108:00". The branch below then turns
            // it into "20200101期 " + name + "回听(08:00)".
            String time = parserTimeWithoutFormat(getUrlFileName(item.shareUrl));
            // When no time can be parsed, the title falls back to the program name alone.
            if (time == null || time.equals("")) {
                subject = item.name;
            } else {
                if (time.contains(":") && time.length() >= 8) {
                    subject = time.substring(0, 8) + "期 " + item.name + "回听(" + time.substring(8) + ")";
                } else {
                    // Reached when the parsed time has no colon, as with a two-part file name, or
                    // is shorter than eight characters.
                    subject = time + "期 " + item.name + "回听";
                }
            }
        } else {
            subject = "";
        }
        return subject;
    }

    /**
     * 根据文件地址，获取本地缓存文件名
     */


    public static String getUrlFileName(String url) {
        String fileName = "";
        try {
            // The URL needs both a slash and a dot; otherwise the empty string is returned.
            if (url == null || url.equals("") || !url.contains("/") || !url.contains(".")) {
                return fileName;
            }
            String st = url.substring(url.lastIndexOf("/") + 1);

            // Example: a URL ending in "/a/show_1.mp3" gives "show_1". If the last segment has no
            // dot because the only dot is earlier in the URL, lastIndexOf gives -1, substring
            // throws, and the catch returns "".
            return st.substring(0, st.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }


    /**
     * 解析下载文件名成
     */


    public static String parserTimeWithoutFormat(String fileName) {
        // The split happens outside the try, so fileName must not be null. getUrlFileName never
        // returns null, so getSubject always passes a non-null value.
        String[] strings = fileName.split("_");
        try {
            // 非标准格式，取前8位
            if (strings.length >= 3) {
                // With three or more underscore parts, part 1 is the date, the first two
                // characters of part 2 are the hour and the rest are the minutes. For example,
                // "x_20200101_0830" gives "2020010108:30"; any parts after index 2 are ignored.
                return strings[1] + strings[2].substring(0, 2) + ":" + strings[2].substring(2);
            } else {
                // With exactly two parts, only the first eight characters of part 1 are kept. With
                // one part or a too-short segment, the thrown exception is caught and "" is
                // returned.
                return strings[1].substring(0, 8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
