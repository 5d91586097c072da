/*
 * Static wrappers over the shared DataBaseManager that read and change the program, audio, audio
 * item and album tables through xUtils Selector queries. The finder methods catch every exception,
 * print it and return null or a fallback object, so callers must handle a missing result rather
 * than an error. The instance method checkData combines the finders and deletes: it drops finished
 * audio rows whose file is gone, then any program left with no kept audio.
 */
package com.belnoro.android.base.download.audio;

import com.belnoro.android.base.download.audio.table.AlbumTable;
import com.belnoro.android.base.download.audio.table.AudioItemTable;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.support.frame.db.DataBaseManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.util.List;

public class TableHelper {

    /**
     * Saves and updates go straight to DataBaseManager with no exception handling here, unlike the
     * finders below.
     */
    public static void save(Object tableObj) {
        DataBaseManager.getInstance().save(tableObj);
    }

    public static void update(Object tableObj) {
        DataBaseManager.getInstance().update(tableObj);
    }

    /**
     * Returns the first row whose programId matches, or null when none match or the query throws.
     */
    public static ProgramTable getProgramById(long programId) {

        ProgramTable table = null;

        try {

            List<ProgramTable> list = DataBaseManager.getInstance().db().findAll(
                    Selector.from(ProgramTable.class)
                            .where("programId", "=", programId));

            if (list != null && list.size() > 0) {
                table = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return table;
    }

    public static List<AudioTable> getAudiosById(long programId) {
        List<AudioTable> list = null;

        try {

            list = DataBaseManager.getInstance().db().findAll(
                    Selector.from(AudioTable.class)
                            .where("programId", "=", programId));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns the first audio whose shareUrl equals the given string, or null when the query fails
     * or finds nothing.
     */
    public static AudioTable getAudiosByShareUrl(String shareUrl) {
        AudioTable result = null;
        List<AudioTable> list = null;

        try {

            list = DataBaseManager.getInstance().db().findAll(
                    Selector.from(AudioTable.class)
                            .where("shareUrl", "=", shareUrl));

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ListUtil.exist(list)) {
            result = list.get(0);
        }
        return result;
    }

    public static List<AudioTable> getNotFinishedAudios() {
        List<AudioTable> list = null;

        try {
            // Matches every status except FINISH, CANCEL and DELETE; the false flag sorts auidoId
            // ascending, the reverse of getFinishedAudios.
            list = DataBaseManager.getInstance().db().findAll(
                    Selector.from(AudioTable.class)
                            .where("downloadStatus", "=", Status.Download.NONE)
                            .or("downloadStatus", "=", Status.Download.WAIT)
                            .or("downloadStatus", "=", Status.Download.START)
                            .or("downloadStatus", "=", Status.Download.PROGRESS)
                            .or("downloadStatus", "=", Status.Download.PAUSE)
                            .or("downloadStatus", "=", Status.Download.ERROR)
                            .orderBy("auidoId", false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty result is turned into null, so callers never receive an empty list from here.
        if (list != null && list.size() > 0) {
            return list;
        }

        return null;
    }

    public static List<AudioTable> getFinishedAudios() {
        List<AudioTable> list = null;

        try {
            list = DataBaseManager.getInstance().db().findAll(
                    Selector.from(AudioTable.class)
                            .where("downloadStatus", "=", Status.Download.FINISH)
                            .orderBy("auidoId", true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            return list;
        }

        return null;
    }

    public static List<ProgramTable> getAllPrograms() {

        List<ProgramTable> list = null;

        try {
            list = DataBaseManager.getInstance().db().findAll(ProgramTable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static void deleteAudio(AudioTable table) {
        try {
            DataBaseManager.getInstance().db().delete(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteProgram(ProgramTable table) {
        try {
            DataBaseManager.getInstance().db().delete(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first row stored for the program, with no ordering; when there is none or the
     * query fails it returns a new AudioItemTable, so getLatestAudioPhId never dereferences null.
     */
    public static AudioItemTable getLatestAudioItemTable(long programId) {
        List<AudioItemTable> list = null;

        try {

            list = DataBaseManager.getInstance().db().findAll(
                    Selector.from(AudioItemTable.class)
                            .where("programId", "=", programId));

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return new AudioItemTable();
    }


    public static long getLatestAudioPhId(long programId) {
        return getLatestAudioItemTable(programId).phId;
    }


    public static List<AlbumTable> getAllAlbums() {

        List<AlbumTable> list = null;

        try {
            list = DataBaseManager.getInstance().db().findAll(AlbumTable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    public static AlbumTable getAlbumById(long albumId) {

        AlbumTable table = null;

        try {

            List<AlbumTable> list = DataBaseManager.getInstance().db().findAll(
                    Selector.from(AlbumTable.class)
                            .where("albumId", "=", albumId));

            if (list != null && list.size() > 0) {
                table = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return table;
    }

    /**
     * Unlike the other members, this needs an instance. For each program it counts the audios
     * worth keeping: unfinished ones plus finished ones whose local file still exists. Finished
     * audios with a missing file are deleted. A program whose count ends at 0 is deleted as well,
     * including one with no audio rows.
     */
    public void checkData() {
        List<ProgramTable> programList = getAllPrograms();
        if (programList == null)
            return;
        for (ProgramTable program : programList) {
            int count = 0;
            List<AudioTable> list = getAudiosById(program.getProgramId());
            if (list != null) {
                for (AudioTable table : list) {
                    // Finished means doneTs has reached a positive totalTs; with doneTs 0 and
                    // totalTs 0 the audio counts as unfinished and is kept, even though 0 >= 0.
                    if (table.getDoneTs() >= table.getTotalTs() && table.getTotalTs()>0) {
                        File file = new File(table.getPlayAddress());
                        if (!file.exists()) {
                            deleteAudio(table);
                        } else {
                            count++;
                        }
                    } else {
                        count++;
                    }
                }
            }
            // For example, a program with two finished audios whose files were removed loses both
            // rows here, and then loses its own row.
            if (count == 0) {
                deleteProgram(program);
            }
        }
    }
}
