/*
 * Prepares downloaded HLS playlists: it picks where an audio's m3u8 file is stored, parses that
 * local file into an M3U8 of segments and resolves the base URL the segments are joined to.
 * parseM3u8 wraps parseIndex, which reads the file and then overwrites it so each segment line
 * holds the name from M3U8Ts.getFileName(). A playlist that points at another m3u8 is not
 * rewritten; only the nested URL is returned, so the caller can fetch it next.
 */
package com.belnoro.android.base.download.audio.m3u8;

import android.text.TextUtils;

import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

public class MUtils {


    /**
     * Never returns null: any failure, such as a missing file or an unparsable duration, yields an
     * empty M3U8.
     */
    public static M3U8 parseM3u8(AudioTable audioDO, String path) {
        M3U8 m3u8;
        try {
            m3u8 = MUtils.parseIndex(audioDO.getShareUrl(), path);
        } catch (Exception e) {
            e.printStackTrace();
            m3u8 = new M3U8();
        }
        return m3u8;
    }


    /**
     * A null audio gives an empty path; phone-live audio and radio audio use different directory
     * layouts.
     */
    public static String getM3u8StorePath(AudioTable audioDO) {
        if (audioDO == null) {
            return "";
        }

        if (audioDO.isPhoneLive()) {
            return getPhoneLiveStorePath(audioDO);
        } else {
            return getAjmdStorePath(audioDO);
        }
    }

    /**
     * 手机直播音频的--存放路径
     */
    public static String getPhoneLiveStorePath(AudioTable audio) {
        // The directory is the audio downloads folder plus the programId, and it is created if
        // missing.
        String programId = String.valueOf(audio.getProgram().getProgramId());
        String storePath = FileUtils.getDefaultDir(FileUtils.DIRECTORY_DOWNLOADS_AUDIO + File.separator + programId).getAbsolutePath();
        if (!FileUtils.isFileExist(storePath)) {
            FileUtils.makeDirs(storePath);
        }
        String shareUrl = audio.getShareUrl();

        // 取 后缀名
        int lastIndex = shareUrl.lastIndexOf(File.separator);

        // The substring starts at the last separator and keeps it, so a shareUrl ending in
        // /abc.m3u8 appends /abc.m3u8 to the directory.
        if (lastIndex < shareUrl.length()) {
            storePath += shareUrl.substring(lastIndex);
        }

        return storePath;
    }

    /**
     * 电台 音频 --存放路径
     */
    public static String getAjmdStorePath(AudioTable audio) {
        String shareUrl = audio.getShareUrl();


        String programId = String.valueOf(audio.getProgram().getProgramId());
        // 取倒数第2个 File.separator 下标
        int preIndex = StringUtils.substring(shareUrl, 0
                , shareUrl.lastIndexOf(File.separator)).lastIndexOf(File.separator);
        // 取倒数第一个 File.separator 下标
        int lastIndex = shareUrl.lastIndexOf(File.separator);
        //为了获取 key。
        String temp = StringUtils.substring(shareUrl, lastIndex + 1, shareUrl.lastIndexOf("."));
        if (StringUtils.isBlank(temp)) {
            return "";
        } else {
            if (shareUrl.contains("belnoro")) {
                temp = StringUtils.substring(shareUrl, preIndex + 1, lastIndex);
            } else {
                temp = temp.replace(programId + "_", "");
            }
        }
        String key = temp;


        // The layout is audio downloads folder / programId / phid / key, so audios with the same
        // programId, phid and key share one directory.
        String storePath = FileUtils.getDefaultDir(FileUtils.DIRECTORY_DOWNLOADS_AUDIO +
                File.separator + programId + File.separator + audio.getPhid() + File.separator + key + File.separator).getAbsolutePath();

        if (!FileUtils.isFileExist(storePath)) {
            FileUtils.makeDirs(storePath);
        }

        // The stored file keeps the playlist's own name, e.g. 12_ab.m3u8.
        storePath += File.separator + shareUrl.substring(lastIndex + 1);
        return storePath;
    }

    public static String getBasePath(String shareUrl, String ts) throws IOException {
        String base = "";
        if (shareUrl == null || ts == null) {
            return base;
        }
        boolean shareUrlEnd = shareUrl.endsWith(File.separator);
        boolean tsStart = ts.startsWith(File.separator);
        // The URL is built before the cases are checked, so a malformed shareUrl throws
        // MalformedURLException even for relative segments.
        URL url = new URL(shareUrl);
        if (tsStart) {
            base = url.getProtocol() + "://" + url.getAuthority() + File.separator;
        } else {
            if (shareUrlEnd) {
                base = shareUrl;
            } else {
                base = shareUrl.substring(0, shareUrl.lastIndexOf(File.separator) + 1);
            }
        }
        return base;
    }

    public static M3U8 parseIndex(String shareUrl, String path) throws IOException {
        // Reads the local playlist at path line by line; the finally block closes the reader
        // before the same file is rewritten.
        BufferedReader reader = new BufferedReader(new FileReader(path));
        String line;
        float seconds = 0f;
        M3U8 m3u8 = new M3U8();
        StringBuilder tmpString = new StringBuilder();
        try {
        while (true) {
            line = reader.readLine();
            if (line == null) {
                break;
            }
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            // Tag lines are copied unchanged. For #EXTINF:9.5,title the text between the
            // 8-character prefix and the comma, 9.5, becomes the duration of the next segment.
            if (line.startsWith("#")) {
                tmpString.append(line).append("\n");
                if (line.startsWith("#EXTINF:")) {
                    line = line.substring(8);
                    if (line.contains(",")) {
                        line = line.substring(0, line.indexOf(","));
                    }
                    seconds = Float.parseFloat(line);
                }
            } else {
                // The first URI line fixes the base path for all later lines.
                if (TextUtils.isEmpty(m3u8.getBasepath())) {
                    m3u8.setBasepath(getBasePath(shareUrl, line));
                }
                // A nested playlist ends parsing at once: its absolute URL is recorded and the
                // file is left unchanged.
                if (line.endsWith("m3u8")) {
                    if (line.startsWith("http")) {
                        m3u8.setInternalM3u8Url(line);
                    } else {
                        m3u8.setInternalM3u8Url(m3u8.getBasepath() + line);
                    }
                    return m3u8;
                }
                // In the rewritten text the segment URI is replaced by the segment's file name, so
                // the stored playlist can point at local files.
                M3U8Ts ts = new M3U8Ts(m3u8.getBasepath(), line, seconds);
                m3u8.addTs(ts);
                tmpString.append(ts.getFileName()).append("\n");
                // each segment's duration applies only to that segment
                seconds = 0f;
            }
        }
        } finally {
            reader.close();
        }
        // Overwrites the file (append false) with the collected tags and file names.
        writeFile(path, tmpString.toString(), false);
        return m3u8;
    }

    /**
     * state is the FileWriter append flag; write errors are printed and dropped.
     */
    public static void modifyFile(String path, String content, boolean state) {
        try {
            writeFile(path, content, state);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void writeFile(String path, String content, boolean state) throws IOException {
        FileWriter fileWriter = new FileWriter(path, state);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        try {
            bufferedWriter.append(content);
            bufferedWriter.flush();
        } finally {
            // Closing the BufferedWriter also closes the underlying FileWriter.
            bufferedWriter.close();
        }
    }

}
