/*
 * Holds one downloaded or cached audio entry as an xUtils-mapped row of audio_table, joined to a
 * ProgramTable through the programId foreign column. Download progress is tracked by counting
 * finished segments (doneTs against totalTs) and accumulated bytes (size). Segment files are
 * placed beside the playAddress file through getTsPath. The int downloadStatus code drives the isX
 * predicates, and resetDownLoadState translates it into a different code set on
 * LocalAudioDetailItem or AudioDetail list items. equals and hashCode cover the same subset of
 * fields and leave out program, downloadStatus, musicTime, playTime, isPlayed and topicType.
 */
package org.velbevik.db.bean;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;

@Table(name = "audio_table")
public class AudioTable {
    /**
     * Primary key of the row, read and written through getIndex and setIndex; it is separate from
     * the id column below.
     */
    @Id
    private int auidoId;
    /**
     * Loaded through the programId column and may be null, which hasProgram reports and getProgram
     * hides.
     */
    @Foreign(column = "programId", foreign = "programId")
    private ProgramTable program;
    @Column(column = "liveUrl")
    private String liveUrl;
    @Column(column = "liveTime")
    private String liveTime;
    @Column(column = "skipHead")
    private int skipHead;
    @Column(column = "phid")
    private int phid;
    @Column(column = "shareUrl")
    private String shareUrl;
    @Column(column = "type")
    private String type;
    @Column(column = "subject")
    private String subject;
    @Column(column = "subTitle")
    private String subTitle;
    @Column(column = "url")
    private String url;
    @Column(column = "id")
    private int id;
    @Column(column = "topicId")
    private long topicId;
    @Column(column = "tag")
    private int tag;
    @Column(column = "fileName")
    private String fileName;
    @Column(column = "playAddress")
    private String playAddress;
    /**
     * totalTs and doneTs count segments: updateDoneTs bumps doneTs, and the pair feeds getProgress
     * and isDownloadFinish.
     */
    @Column(column = "totalTs")
    private int totalTs;
    @Column(column = "doneTs")
    private int doneTs;
    /**
     * Running byte total, grown by updateSize as each chunk arrives.
     */
    @Column(column = "size")
    private long size;
    /**
     * Codes read by the predicates below are 1 wait, 3 downloading, 4 pause, 6 cancel and 7
     * deleted; 2 and 5 are handled only in resetDownLoadState.
     */
    @Column(column = "downloadStatus")
    private int downloadStatus;
    @Column(column = "musicTime")
    private int musicTime;
    @Column(column = "playTime")
    private long playTime;
    /**
     * Stored as an int flag; isPlayed treats any nonzero value as played.
     */
    @Column(column = "isPlayed")
    private int isPlayed;
    @Column(column = "topicType")
    private int topicType;

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public boolean hasProgram() {
        return program != null;
    }

    /**
     * Never returns null. A missing program yields a fresh empty ProgramTable that is not stored
     * back, so changes made to it are lost; use hasProgram to tell the two cases apart.
     */
    public ProgramTable getProgram() {
        return program == null ? new ProgramTable() : program;
    }

    public void setProgram(ProgramTable program) {
        this.program = program;
    }

    public int getIsPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(int isPlayed) {
        this.isPlayed = isPlayed;
    }

    /**
     * Index here is the primary key auidoId, not the id column.
     */
    public int getIndex() {
        return auidoId;
    }

    public void setIndex(int index) {
        this.auidoId = index;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public int getSkipHead() {
        return skipHead;
    }

    public void setSkipHead(int skipHead) {
        this.skipHead = skipHead;
    }

    public int getPhid() {
        return phid;
    }

    public void setPhid(int phid) {
        this.phid = phid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only the accessor substitutes ""; the stored field keeps null, and equals and toString see
     * that null.
     */
    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public void setPlayAddress(String playAddress) {
        this.playAddress = playAddress;
    }

    public int getTotalTs() {
        return totalTs;
    }

    public void setTotalTs(int totalTs) {
        this.totalTs = totalTs;
    }

    public int getDoneTs() {
        return doneTs;
    }

    public void setDoneTs(int doneTs) {
        this.doneTs = doneTs;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getMusicTime() {
        return musicTime;
    }

    public void setMusicTime(int musicTime) {
        this.musicTime = musicTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class check rather than instanceof, so a subclass instance never equals an
        // AudioTable.
        if (o == null || getClass() != o.getClass()) return false;

        AudioTable that = (AudioTable) o;

        // Any field added to this comparison must also be added to hashCode, so that equal objects
        // keep equal hashes.
        if (auidoId != that.auidoId) return false;
        if (skipHead != that.skipHead) return false;
        if (phid != that.phid) return false;
        if (id != that.id) return false;
        if (topicId != that.topicId) return false;
        if (tag != that.tag) return false;
        if (totalTs != that.totalTs) return false;
        if (doneTs != that.doneTs) return false;
        if (size != that.size) return false;
        // A null string field matches only a null field on the other side.
        if (liveUrl != null ? !liveUrl.equals(that.liveUrl) : that.liveUrl != null) return false;
        if (liveTime != null ? !liveTime.equals(that.liveTime) : that.liveTime != null) return false;
        if (shareUrl != null ? !shareUrl.equals(that.shareUrl) : that.shareUrl != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (subject != null ? !subject.equals(that.subject) : that.subject != null) return false;
        if (subTitle != null ? !subTitle.equals(that.subTitle) : that.subTitle != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (fileName != null ? !fileName.equals(that.fileName) : that.fileName != null) return false;
        return playAddress != null ? playAddress.equals(that.playAddress) : that.playAddress == null;
    }

    @Override
    public int hashCode() {
        // A null string field hashes as 0;
        // subject is read from the field, not through the getter that maps null to "".
        int result = auidoId;
        result = 31 * result + (liveUrl != null ? liveUrl.hashCode() : 0);
        result = 31 * result + (liveTime != null ? liveTime.hashCode() : 0);
        result = 31 * result + skipHead;
        result = 31 * result + phid;
        result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (subject != null ? subject.hashCode() : 0);
        result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + id;
        // A long is folded into an int by XORing its high 32 bits onto its low 32 bits, the same
        // way Long.hashCode does.
        result = 31 * result + (int) (topicId ^ (topicId >>> 32));
        result = 31 * result + tag;
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (playAddress != null ? playAddress.hashCode() : 0);
        result = 31 * result + totalTs;
        result = 31 * result + doneTs;
        result = 31 * result + (int) (size ^ (size >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Prints program through its own toString, or "null" when absent, and includes the status
        // and playback fields but omits isPlayed and topicType.
        return "AudioTable{" +
                "auidoId=" + auidoId +
                ", program=" + program +
                ", liveUrl='" + liveUrl + '\'' +
                ", liveTime='" + liveTime + '\'' +
                ", skipHead=" + skipHead +
                ", phid=" + phid +
                ", shareUrl='" + shareUrl + '\'' +
                ", type='" + type + '\'' +
                ", subject='" + subject + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", url='" + url + '\'' +
                ", id=" + id +
                ", topicId=" + topicId +
                ", tag=" + tag +
                ", fileName='" + fileName + '\'' +
                ", playAddress='" + playAddress + '\'' +
                ", totalTs=" + totalTs +
                ", doneTs=" + doneTs +
                ", size=" + size +
                ", downloadStatus=" + downloadStatus +
                ", musicTime=" + musicTime +
                ", playTime=" + playTime +
                '}';
    }

    /**
     * Compares the program's descriptive fields and this entry's link and id fields with a
     * playlist item. Every compared string on the item except liveTime is dereferenced, so those
     * must be non-null, while a null on this side just makes the result false.
     */
    public boolean equalPlayListItem(PlayListItem item) {
        // False when program is null (hasProgram is false); a null liveTime matches only another null.
        return program != null && item.programId == program.getProgramId() &&
                item.name.equals(program.getName()) &&
                item.imgPath.equals(program.getImgPath()) &&
                item.producer.equals(program.getProducer()) &&
                item.presenter.equals(program.getPresenter()) &&
                item.intro.equals(program.getIntro()) &&
                item.schedule.equals(program.getSchedule()) &&
                item.shareIntro.equals(program.getShareIntro()) &&
                item.programType.equals(program.getProgramType()) &&
                item.liveUrl.equals(liveUrl) &&
                (item.liveTime == null ? liveTime == null : item.liveTime.equals(liveTime)) &&
                item.skipHead == skipHead &&
                item.phid == phid &&
                item.shareUrl.equals(shareUrl) &&
                item.type.equals(type) &&
                item.url.equals(url) &&
                item.id == id &&
                item.topicId == topicId;
    }

    /**
     * Directory part of playAddress, meaning everything before the last slash: "/sd/audio/x.m3u8"
     * gives "/sd/audio". A null path, or one whose only slash is at index 0, gives "".
     */
    private String getStorageDir() {
        return playAddress != null && playAddress.lastIndexOf("/") > 0 ? playAddress.substring(0, playAddress.lastIndexOf("/")) : "";
    }

    public String getTsPath(String url) {
        return url != null && url.lastIndexOf("/") > 0 ? getStorageDir() + url.substring(url.lastIndexOf("/")) : "";
    }

    /**
     * Nothing caps doneTs at totalTs; isDownloadFinish uses >= so an overshoot still counts as
     * finished.
     */
    public void updateDoneTs() {
        doneTs++;
    }

    /**
     * Adds one chunk's byte count; the long total keeps growing past the int range without
     * wrapping.
     */
    public void updateSize(int size) {
        this.size += size;
    }

    /**
     * Whole percent by integer division, multiplying before dividing so that small ratios do not
     * truncate to 0. For example, 7 of 20 segments gives 700 / 20 = 35. A zero or negative totalTs
     * yields 0 instead of dividing by zero.
     */
    public int getProgress() {
        return totalTs > 0 ? doneTs * 100 / totalTs : 0;
    }

    public boolean isPhoneLive() {
        // Any shareUrl that passes this test also passes isBelnoro, since both host strings
        // contain that word.
        return shareUrl != null && !shareUrl.isEmpty() && (shareUrl.contains("media.live.belnoro.com") || shareUrl.contains("static.live.belnoro.com"));
    }

    public boolean isBelnoro() {
        // A plain substring test anywhere in the URL, so a match in the path or query also counts.
        return shareUrl != null && !shareUrl.isEmpty() && shareUrl.contains("belnoro");
    }

    /*  判断分享地址的后缀名是否为 .m3u8  */
    public boolean isM3u8() {
        // Compared case-insensitively, so ".M3U8" also matches.
        return StringUtils.getPathSuffix(shareUrl).equalsIgnoreCase(".m3u8");
    }

    public boolean isPlayed() {
        return getIsPlayed() != 0;
    }

    public boolean isPause() {
        return downloadStatus == 4;
    }

    public boolean isDownloading() {
        return downloadStatus == 3;
    }

    public boolean isCancel() {
        return downloadStatus == 6;
    }

    public boolean isWait() {
        return downloadStatus == 1;
    }

    public boolean isDeleted() {
        return downloadStatus == 7;
    }

    public boolean isDownloadFinish() {
        // False whenever totalTs is 0, so an entry whose segment count is still unknown is never
        // finished.
        return totalTs > 0 && doneTs >= totalTs;
    }

    public boolean isCanPlay() {
        // Also requires a non-blank playAddress, because finished segments alone give no file to
        // open.
        return isDownloadFinish() && !StringUtils.isBlank(playAddress);
    }

    /*  将数据库中的下载状态转换为列表项使用的状态值  */
    public void resetDownLoadState(LocalAudioDetailItem item) {
        // The list item's codes differ from the stored ones: stored 1 becomes 4 and stored 4
        // becomes 3, so the two sets must not be compared directly. Progress is copied only for
        // stored 2 and 3; for example, stored 3 with 5 of 10 segments sets progress 50 and status
        // 1. Other cases leave item.progress unchanged, and any unlisted code, 6 and 7 included,
        // becomes 0.
        switch (this.getDownloadStatus()) {
            case 1:
                item.downloadStatus = 4;
                break;
            case 2:
            case 3:
                item.progress = this.getProgress();
                item.downloadStatus = 1;
                break;
            case 4:
                item.downloadStatus = 3;
                break;
            case 5:
                item.downloadStatus = 2;
                break;
            default:
                item.downloadStatus = 0;
        }
    }

    public void resetDownLoadState(AudioDetail item) {
        // Unlike the LocalAudioDetailItem overload, this one copies progress for every status
        // before running the same code mapping.
        item.progress = this.getProgress();
        switch (this.getDownloadStatus()) {
            case 1:
                item.downloadStatus = 4;
                break;
            case 2:
            case 3:
                item.downloadStatus = 1;
                break;
            case 4:
                item.downloadStatus = 3;
                break;
            case 5:
                item.downloadStatus = 2;
                break;
            default:
                item.downloadStatus = 0;
        }
    }
}
