/*
 * Wraps an xUtils DbUtils database file, ajmd.db, inside a lazily created singleton, and runs
 * queries, deletes and updates over ProgramTable, AudioTable and AudioItemTable rows. The database
 * calls catch DbException and fall back to null, zero or no change, so callers cannot tell a
 * failure from an empty result. The play-list builders join one program row with its audio rows
 * into PlayListItem objects. checkData prunes rows whose files are gone, and
 * updateAudioTableStruct adds columns once and fills downloadStatus from the download counters.
 */
package org.velbevik.db;

import com.dalvofen.ajframe.utils.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velbevik.activity.MyApplication;
import org.velbevik.db.bean.AudioItemTable;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.sharedpreferences.SP;

public class DataBaseManager {
    /**
     * A different file from the ajimide.db that DBHelper opens.
     */
    private static final String DB_NAME = "ajmd.db";
    /**
     * Static, but assigned only in the private constructor, so it is set once the first
     * getInstance call builds the singleton.
     */
    private static DbUtils db;
    private static DataBaseManager ourInstance = null;

    /**
     * The first call creates the instance and, through its constructor, the database handle. Later
     * calls return the same instance.
     */
    public static DataBaseManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new DataBaseManager();
        }

        return ourInstance;
    }

    /** The older callers' form; the database lives in the application's context either way. */
    public static DataBaseManager getInstance(android.content.Context context) {
        // The context argument is not used.
        return getInstance();
    }

    private DataBaseManager() {
        db = DbUtils.create(MyApplication.getInstance(), DB_NAME);
    }

    //传进来的programid对应的program，它那时完整的，因为它是已经下载完了的电台
    public ArrayList<PlayListItem> buildPlayListItems(long programId) {
        // Uses only completed audio rows and copies the same program fields into each item, giving
        // one entry per finished audio in query order. For example, three rows of which two have
        // totalTs equal to doneTs give two items. The program row is read without a null check, so
        // one must exist whenever such audios do. live is 0 for every item.
        ArrayList<PlayListItem> playList = new ArrayList<>();
        List<AudioTable> audios = getFinishedAudiosById(programId);
        ProgramTable program = getProgramById(programId);
        if (audios != null && audios.size() > 0) {

            for (int i = 0; i < audios.size(); i++) {
                PlayListItem playListItem = new PlayListItem();
                playListItem.programId = program.getProgramId();
                playListItem.name = program.getName();
                playListItem.imgPath = program.getImgPath();
                playListItem.intro = program.getIntro();
                playListItem.presenter = program.getPresenter();
                playListItem.producer = program.getProducer();
                playListItem.programType = program.getProgramType();
                playListItem.schedule = program.getSchedule();
                playListItem.shareIntro = program.getShareIntro();
                AudioTable audio = audios.get(i);
                playListItem.type = audio.getType();
                playListItem.liveUrl = audio.getPlayAddress();
                playListItem.subject = audio.getSubject();
                playListItem.subTitle = audio.getSubTitle();
                playListItem.url = audio.getUrl();
                playListItem.liveTime = audio.getLiveTime();
                playListItem.skipHead = audio.getSkipHead();
                playListItem.phid = audio.getPhid();
                playListItem.shareUrl = audio.getShareUrl();
                playListItem.id = audio.getId();
                playListItem.topicId = audio.getTopicId();
                playListItem.live = 0;
                playList.add(playListItem);
            }
        }
        return playList;
    }

    //传进来的programid对应的program，它可能不是完整的
    public ArrayList<PlayListItem> buildPlayListItems(long programId, int pos) {
        // Unlike the one-argument form, this takes all audio rows, finished or not, and returns at
        // most one item, built from the row at index pos. With 3 rows, pos 2 yields the third row
        // and pos 3 yields an empty list.
        ArrayList<PlayListItem> playList = new ArrayList<>();
        List<AudioTable> audios = getAudiosById(programId);
        ProgramTable program = getProgramById(programId);
        if (audios != null && audios.size() > 0) {
            if ((audios.size() > 0 && audios.size() > pos)) {
                PlayListItem playListItem = new PlayListItem();
                playListItem.programId = program.getProgramId();
                playListItem.name = program.getName();
                playListItem.imgPath = program.getImgPath();
                playListItem.intro = program.getIntro();
                playListItem.presenter = program.getPresenter();
                playListItem.producer = program.getProducer();
                playListItem.programType = program.getProgramType();
                playListItem.schedule = program.getSchedule();
                playListItem.shareIntro = program.getShareIntro();
                AudioTable audio = audios.get(pos);
                playListItem.type = audio.getType();
                playListItem.liveUrl = audio.getPlayAddress();
                playListItem.subject = audio.getSubject();
                playListItem.subTitle = audio.getSubTitle();
                playListItem.url = audio.getUrl();
                playListItem.liveTime = audio.getLiveTime();
                playListItem.skipHead = audio.getSkipHead();
                playListItem.phid = audio.getPhid();
                playListItem.shareUrl = audio.getShareUrl();
                playListItem.id = audio.getId();
                playListItem.topicId = audio.getTopicId();
                playListItem.live = 0;
                playList.add(playListItem);
            }
        }
        return playList;
    }

    public ProgramTable getProgramById(long programId) {
        ProgramTable result = null;
        try {
            // Returns the first matching row, or null when none matches or the query fails.
            List<ProgramTable> programs = db.findAll(Selector.from(ProgramTable.class)
                    .where("programId", "=", programId));

            if (programs != null && programs.size() > 0)
                result = programs.get(0);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    //传输过来的programid值
    public List<AudioTable> getAudiosById(long programId) {
        List<AudioTable> audios = null;
        try {
            // Returns null on failure. Otherwise it returns the list that findAll produced, which
            // getFinishedAudiosById edits in place.
            audios = db.findAll(Selector.from(AudioTable.class)
                    .where("programId", "=", programId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return audios;
    }

    public List<AudioTable> getFinishedAudiosById(long programId) {//传输过来的programid值
        List<AudioTable> audios = null;
        audios = getAudiosById(programId);
        // Removing at index i shifts the next row into slot i, so i-- makes the loop check that
        // slot again. For rows [unfinished, finished], index 0 is removed, i comes back to 0 and
        // the finished row is kept.
        for (int i = 0; audios != null && i < audios.size(); i++) {
            AudioTable audioTable = audios.get(i);
            if (audioTable.getTotalTs() != audioTable.getDoneTs()) {//如果总时间不等于下载的时间，即没下完成的
                audios.remove(i);
                i--;
            }
        }
        return audios;
    }

    //判断是否有点击播放单条数据的时候.判断下载列表中的这条数据是否已经下载
    public AudioTable getAudiosByIdName(long programId, String name) {
        List<AudioTable> audios = null;
        try {
            // Matches on both programId and fileName and returns the first hit, or null.
            audios = db.findAll(Selector.from(AudioTable.class)
                    .where("programId", "=", programId).and("fileName", "=", name));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return (audios != null && audios.size() > 0) ? audios.get(0) : null;
    }

    public AudioTable getAudiosByShareUrl(String shareUrl) {
        List<AudioTable> audios = null;
        try {
            // Matches on shareUrl alone; if several rows share it, only the first one returned is
            // used.
            audios = db.findAll(Selector.from(AudioTable.class).where("shareUrl", "=", shareUrl));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return (audios != null && audios.size() > 0) ? audios.get(0) : null;
    }

    /***
     * 获取未完成的音频
     */
    public List<AudioTable> getNotFinishedAudios() {
        List<AudioTable> audios = null;
        try {
            // Selects rows whose downloadStatus is 1, 2, 3, 4 or 8, ordered by auidoId with the
            // opposite flag to getFinishedAudios. updateAudioTableStruct assigns 4 to rows whose
            // totalTs differs from doneTs.
            audios = db.findAll(Selector.from(AudioTable.class)
                    .where("downloadStatus", "=", 1)
                    .or("downloadStatus", "=", 2)
                    .or("downloadStatus", "=", 3)
                    .or("downloadStatus", "=", 4)
                    .or("downloadStatus", "=", 8)
                    .orderBy("auidoId", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // An empty result becomes null, so callers only need to test for null.
        if (audios != null && audios.size() <= 0)
            audios = null;
        return audios;
    }

    /***
     * 获取已完成的音频
     */
    public List<AudioTable> getFinishedAudios() {
        List<AudioTable> audios = null;
        try {
            // Selects rows with downloadStatus 5, the value updateAudioTableStruct gives rows
            // whose totalTs equals doneTs.
            audios = db.findAll(Selector.from(AudioTable.class)
                    .where("downloadStatus", "=", 5)
                    .orderBy("auidoId", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (audios != null && audios.size() <= 0)
            audios = null;
        return audios;
    }

    public List<ProgramTable> getAllPrograms() {

        List<ProgramTable> programs = null;
        try {
            // Returns all program rows, or null if the query fails.
            programs = db.findAll(ProgramTable.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return programs;
    }

    public void deleteAudio(AudioTable audio) {
        try {
            db.delete(audio);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllAudio(List<AudioTable> list) {
        try {
            db.deleteAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteProgramById(long programId) {
        try {
            db.deleteById(ProgramTable.class, programId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteProgram(ProgramTable program) {
        try {
            db.delete(program);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateAudioTag(AudioTable audio) {
        try {
            // Setting the tag to 0 before saving drops this row out of the sums in
            // getUnplayedAudioNumber.
            audio.setTag(0);
            db.update(audio);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates rows one at a time. A DbException ends the loop at the failing row, and rows before
     * it are already saved.
     */
    public void updateAudioTag(List<AudioTable> audios) {
        try {
            if (audios != null && audios.size() > 0) {
                for (int i = 0; i < audios.size(); i++) {
                    AudioTable audio = audios.get(i);
                    audio.setTag(0);
                    db.update(audio);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public int getUnplayedAudioNumber() {
        int result = 0;
        try {
            // Counts only rows with totalTs above 0 and adds up their tag values, so tags 1, 0 and
            // 2 give 3. A query failure returns 0 without printing anything.
            List<AudioTable> audios = db.findAll(Selector.from(AudioTable.class).where("totalTs", ">", 0));
            if (audios == null) {
                result = 0;
            } else {
                for (int i = 0; i < audios.size(); i++) {
                    result += audios.get(i).getTag();
                }
            }
        } catch (DbException e) {
            result = 0;
        }

        return result;
    }

    public int getUnplayedAudioNumber(long programId) {
        int result = 0;
        try {
            // Unlike the overload above, this sums the tags of every row of the program, whatever
            // its totalTs.
            List<AudioTable> audios = db.findAll(Selector.from(AudioTable.class)
                    .where("programId", "=", programId));
            for (int i = 0; audios != null && i < audios.size(); i++) {
                result += audios.get(i).getTag();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getTotalSizeById(long programId) {
        long result = 0;
        try {
            // Adds the sizes of all the program's audio rows, finished or not. The result is 0
            // when there are none or the query fails.
            List<AudioTable> audios = db.findAll(Selector.from(AudioTable.class)
                    .where("programId", "=", programId));
            for (int i = 0; audios != null && i < audios.size(); i++) {
                result += audios.get(i).getSize();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public AudioItemTable getLatestAudioItemTable(long programId) {
        List<AudioItemTable> audioItemList = null;
        try {
            // Takes the first row the query returns, with no ordering applied. It falls back to a
            // new AudioItemTable, so the result is never null.
            audioItemList = db.findAll(Selector.from(AudioItemTable.class).where("programId", "=", programId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return (audioItemList != null && audioItemList.size() > 0) ? audioItemList.get(0) : new AudioItemTable();
    }

    public long getLatestAudioPhId(long programId) {
        AudioItemTable audioItemTable = getLatestAudioItemTable(programId);
        // With no matching row, this is the phId of a freshly constructed AudioItemTable.
        return audioItemTable.phId;
    }

    public void saveObject(Object o) {
        try {
            // Errors are printed and swallowed, so the caller gets no signal that the save failed.
            db.save(o);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void update(Object o) {
        try {
            db.update(o);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each program, deletes completed audio rows (doneTs at least totalTs, totalTs above 0)
     * whose playAddress file is missing, and counts the rest. The program is deleted when the
     * count is 0, which includes having no audio rows or a failed audio query. For example, one
     * completed row with a missing file plus one unfinished row leaves count 1, so the program
     * stays.
     */
    public void checkData() {
        List<ProgramTable> programTables = getAllPrograms();
        if (programTables != null) {
            for (ProgramTable table : programTables) {
                int count = 0;
                //如果是已经下载完成的电台，再检测有没有是有效的电台，如过没有则删除
                List<AudioTable> audioTables = getAudiosById(table.getProgramId());
                if (audioTables != null) {
                    for (AudioTable audioTable : audioTables) {
                        if (audioTable.getDoneTs() >= audioTable.getTotalTs() && audioTable.getTotalTs() > 0) {
                            File file = new File(audioTable.getPlayAddress());
                            if (!file.exists()) {
                                deleteAudio(audioTable);
                                // Skips count++ so the deleted row does not keep its program
                                // alive.
                                continue;
                            }
                        }

                        count++;
                    }
                }

                if (count == 0)
                    deleteProgram(table);
            }
        }
    }

    public void updateAudioTableStruct() {//原来的字段少，后来增加了字段，老版本（没升级的用户）升级后新字段需要添加
        // The flag is written before the commands run, so this block runs at most once per
        // preferences store even if some commands fail. An ALTER on a column that already exists
        // throws and is only printed.
        boolean hasUpdated = SP.getInstance().readBoolean("db_update", false);
        if (!hasUpdated) {
            SP.getInstance().write("db_update", true);
            doSqlCommand("ALTER TABLE audio_table ADD COLUMN topicType integer  DEFAULT(-1);");
            doSqlCommand("ALTER TABLE audio_table ADD COLUMN downloadStatus integer  DEFAULT(0);");
            doSqlCommand("ALTER TABLE audio_table ADD COLUMN musicTime integer DEFAULT(0);");
            doSqlCommand("ALTER TABLE audio_table ADD COLUMN playTime integer DEFAULT(0);");
            doSqlCommand("ALTER TABLE audio_table ADD COLUMN isPlayed integer  DEFAULT(0);");
            // Must run after the columns are added, since downloadStatus has to exist. Rows get 4
            // when totalTs differs from doneTs and 5 when the two match.
            doSqlCommand("update audio_table set downloadStatus=4 where totalTs<>doneTs;");
            doSqlCommand("update audio_table set downloadStatus=5 where totalTs=doneTs;");
        }
    }

    private void doSqlCommand(String sql) {
        // Skips SQL that StringUtils.isEmptyData rejects. Failures are printed and swallowed, so
        // the next command still runs.
        if (!StringUtils.isEmptyData(sql))
            try {
                db.execNonQuery(sql);
            } catch (DbException e) {
                e.printStackTrace();
            }
    }
}
