/*
 * Describes one downloadable audio episode as a row of audio_table, joined to its program and
 * album rows through the programId and albumId foreign columns. Download code moves the record
 * forward through updateDoneTs, updateSize and tryRetry. getProgress, getTotalSize,
 * isDownloadFinish and isCanPlay then read those counters back. The text getters return an empty
 * string for null, and getProgram and getAlbum return a fresh empty object instead of null, so
 * hasProgram and hasAlbum are the way to tell whether a real link exists. copyAudioTable merges
 * storage and progress state from another record into this one.
 */
package com.belnoro.android.base.download.audio.table;

import android.text.TextUtils;

import com.belnoro.android.support.frame.utils.StringUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.File;
import java.io.Serializable;

@Table(name = "audio_table")
public class AudioTable implements Serializable {
    //音频分集Id dbId
    @Id
    private int auidoId;
    //音频分集对应的个别节目对象
    @Foreign(column = "programId", foreign = "programId")
    private ProgramTable program;

    @Column(column = "liveUrl")
    private String liveUrl;

    @Column(column = "liveTime")
    private String liveTime;
    //是否跳过片头
    @Column(column = "skipHead")
    private int skipHead;
    //组织id
    @Column(column = "phid")
    private long phid;
    // 该节目的链接
    @Column(column = "shareUrl")
    private String shareUrl;
    //类型
    @Column(column = "type")
    private String type;
    @Column(column = "subject")
    private String subject;
    @Column(column = "subTitle")
    private String subTitle;

    @Column(column = "url")
    private String url;
    //分集节目id
    @Column(column = "id")
    private long id;
    //所属专辑Id
    @Column(column = "topicId")
    private long topicId;
    @Column(column = "ownerId")
    private long ownerId;

    /**
     * Null until set. hasAlbum checks both the reference and its albumId.
     */
    @Foreign(column = "albumId", foreign = "albumId")
    private AlbumTable album;

    @Column(column = "tag")
    private int tag;
    @Column(column = "fileName")
    private String fileName;
    //本地播放地址
    @Column(column = "playAddress")
    private String playAddress;

    @Column(column = "topicType")
    private int topicType;
    @Column(column = "subType")
    private int subType;

    /**
     * tryRetry caps this at 3 and resetRetryTime clears it.
     */
    @Column(column = "retryTimes")
    private int retryTimes;

    @Column(column = "postTime")
    private String postTime;

    @Column(column = "author_id")
    private String author_id;

    @Column(column = "author_name")
    private String author_name;


    /**
     * totalTs is the count the download must reach. updateDoneTs raises doneTs by one, and
     * updateSize adds to size. These three fields drive getProgress, getTotalSize and
     * isDownloadFinish.
     */
    @Column(column = "totalTs")
    private int totalTs;
    @Column(column = "doneTs")
    private int doneTs;
    @Column(column = "size")
    private long size;

    //下载状态
    @Column(column = "downloadStatus")
    private int downloadStatus;
    //播放时长
    @Column(column = "musicTime")
    private int musicTime;
    //最近播放时间
    @Column(column = "playTime")
    private long playTime;

    /**
     * Stored as an int. isPlayed() reads any nonzero value as true.
     */
    @Column(column = "isPlayed")
    private int isPlayed;

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    /**
     * While retryTimes is below 3, adds one and returns true. Starting from 0 it succeeds three
     * times (1, 2, 3), and the fourth call returns false without changing the count. A value set
     * above 3 through setRetryTimes also returns false.
     */
    public boolean tryRetry() {
        if (retryTimes < 3) {
            retryTimes++;
            return true;
        }
        return false;
    }

    public void resetRetryTime() {
        retryTimes = 0;
    }

    public int getIndex() {
        return auidoId;
    }

    public void setIndex(int index) {
        this.auidoId = index;
    }

    /**
     * A linked program counts only when its programId is positive, so a program object left at the
     * default 0 reads as absent.
     */
    public boolean hasProgram() {
        return program != null && program.getProgramId() > 0;
    }

    /**
     * Never returns null. With no link it returns a new ProgramTable that is not attached to this
     * record, so changes to it are lost unless they are passed to setProgram.
     */
    public ProgramTable getProgram() {
        return program == null ? new ProgramTable() : program;
    }

    public void setProgram(ProgramTable program) {
        this.program = program;
    }

    public boolean hasAlbum() {
        return album != null && album.getAlbumId() > 0;
    }

    /**
     * Like getProgram: gives a detached empty AlbumTable when no album is linked.
     */
    public AlbumTable getAlbum() {
        return album == null ? new AlbumTable() : album;
    }

    public void setAlbum(AlbumTable album) {
        this.album = album;
    }

    /**
     * For type "p" (after StringUtils.getStringData) returns the linked program's cover path,
     * otherwise this row's url. With type "p" and no program linked, the result is the empty path
     * of a fresh ProgramTable.
     */
    public String getImageUrl() {
        return StringUtils.getStringData(getType()).equals("p") ? getProgram().getImgPath() : getUrl();
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getIsPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(int isPlayed) {
        this.isPlayed = isPlayed;
    }

    public String getLiveUrl() {
        return (null == liveUrl) ? "" : liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveTime() {
        return (null == liveTime) ? "" : liveTime;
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

    public long getPhid() {
        return phid;
    }

    public void setPhid(long phid) {
        this.phid = phid;
    }

    public String getShareUrl() {
        return (null == shareUrl) ? "" : shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getType() {
        return (null == type) ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return (null == subject) ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubTitle() {
        return (null == subTitle) ? "" : subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return (null == url) ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getPostTime() {
        return (null == postTime) ? "" : postTime;
    }

    public String getAuthor_id() {
        return (null == author_id) ? "" : author_id;
    }

    public String getAuthor_name() {
        return (null == author_name) ? "" : author_name;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getFileName() {
        return (null == fileName) ? "" : fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPlayAddress() {
        return (null == playAddress) ? "" : playAddress;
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

    /**
     * Strings count as equal when both are null or both match. program, album, downloadStatus,
     * musicTime and playTime are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AudioTable audioTable = (AudioTable) o;

        // The numeric fields are checked first and each returns on mismatch; the strings are then
        // compared together with TextUtils.equals. retryTimes, topicType, subType and isPlayed are
        // also left out of the comparison.
        if (auidoId != audioTable.auidoId) return false;
        if (skipHead != audioTable.skipHead) return false;
        if (phid != audioTable.phid) return false;
        if (id != audioTable.id) return false;
        if (topicId != audioTable.topicId) return false;
        if (ownerId != audioTable.ownerId) return false;
        if (tag != audioTable.tag) return false;
        if (totalTs != audioTable.totalTs) return false;
        if (doneTs != audioTable.doneTs) return false;
        if (size != audioTable.size) return false;
        if (TextUtils.equals(liveUrl, audioTable.liveUrl)
                && TextUtils.equals(liveTime, audioTable.liveTime)
                && TextUtils.equals(shareUrl, audioTable.shareUrl)
                && TextUtils.equals(type, audioTable.type)
                && TextUtils.equals(subject, audioTable.subject)
                && TextUtils.equals(subTitle, audioTable.subTitle)
                && TextUtils.equals(url, audioTable.url)
                && TextUtils.equals(fileName, audioTable.fileName)
                && TextUtils.equals(playAddress, audioTable.playAddress)
                && TextUtils.equals(postTime, audioTable.postTime)
                && TextUtils.equals(author_id, audioTable.author_id)
                && TextUtils.equals(author_name, audioTable.author_name)
                ) {
            return true;
        }

        return false;
    }

    /**
     * A null string field hashes as 0.
     */
    @Override
    public int hashCode() {
        // Mixes exactly the fields that equals compares, so equal records hash alike. Each long is
        // reduced to an int by xoring its high and low halves; for example, phid 4294967297 (2^32
        // + 1) becomes 1 ^ 1 = 0.
        int result = auidoId;
        result = 31 * result + (liveUrl == null ? 0 : liveUrl.hashCode());
        result = 31 * result + (liveTime == null ? 0 : liveTime.hashCode());
        result = 31 * result + skipHead;
        result = 31 * result + (int) (phid ^ (phid >>> 32));
        result = 31 * result + (shareUrl == null ? 0 : shareUrl.hashCode());
        result = 31 * result + (type == null ? 0 : type.hashCode());
        result = 31 * result + (subject == null ? 0 : subject.hashCode());
        result = 31 * result + (subTitle == null ? 0 : subTitle.hashCode());
        result = 31 * result + (url == null ? 0 : url.hashCode());
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (topicId ^ (topicId >>> 32));
        result = 31 * result + (int) (ownerId ^ (ownerId >>> 32));
        result = 31 * result + tag;
        result = 31 * result + (fileName == null ? 0 : fileName.hashCode());
        result = 31 * result + (playAddress == null ? 0 : playAddress.hashCode());
        result = 31 * result + (postTime == null ? 0 : postTime.hashCode());
        result = 31 * result + (author_id == null ? 0 : author_id.hashCode());
        result = 31 * result + (author_name == null ? 0 : author_name.hashCode());
        result = 31 * result + totalTs;
        result = 31 * result + doneTs;
        result = 31 * result + (int) (size ^ (size >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null shows as null instead of the empty string the getters
        // give. album, retryTimes, topicType, subType and isPlayed are not printed.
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
                ", ownerId=" + ownerId +
                ", tag=" + tag +
                ", fileName='" + fileName + '\'' +
                ", playAddress='" + playAddress + '\'' +
                ", postTime='" + postTime + '\'' +
                ", author_id='" + author_id + '\'' +
                ", author_name='" + author_name + '\'' +
                ", totalTs=" + totalTs +
                ", doneTs=" + doneTs +
                ", size=" + size +
                ", downloadStatus=" + downloadStatus +
                ", musicTime=" + musicTime +
                ", playTime=" + playTime +
                '}';
    }

    /**
     * Merges only the key, the program link, the local play address and the progress state
     * (totalTs, doneTs, size, downloadStatus, playTime). Text such as subject and url, the album
     * link and retryTimes keep this object's values. The program reference is shared, not copied,
     * so later changes to it show in both records. A null argument changes nothing.
     */
    public void copyAudioTable(AudioTable temp) {
        if (temp == null) {
            return;
        }
        this.auidoId = temp.auidoId;
        this.program = temp.program;
        this.playAddress = temp.playAddress;
        this.totalTs = temp.totalTs;
        this.doneTs = temp.doneTs;
        this.size = temp.size;
        this.downloadStatus = temp.downloadStatus;
        this.playTime = temp.playTime;
    }

    /**
     * 获取分集对应的存储地址
     */
    public String getStorageDir() {
        // Returns the play address up to its last slash; for example, /x/y/z.mp3 gives /x/y. With
        // no slash, or with a slash only at index 0 as in /z.mp3, it returns an empty string.
        String dir = "";
        if (null != getPlayAddress() && getPlayAddress().lastIndexOf("/") > 0) {
            dir = getPlayAddress().substring(0, getPlayAddress().lastIndexOf("/"));
        }
        return dir;
    }

    /**
     * Call this once per finished piece. Nothing here caps the count at totalTs, and
     * isDownloadFinish uses >=, so an overshoot still reads as finished.
     */
    public void updateDoneTs() {
        doneTs = doneTs + 1;
    }

    /**
     * Adds the given int to the long running total, so the total can grow past the int range even
     * though each step cannot.
     */
    public void updateSize(int size) {
        this.size = this.size + size;
    }

    /**
     * Gives doneTs as a percentage of totalTs; for example, 3 of 8 gives 300 / 8 = 37.5. When
     * totalTs is 0 or below it returns 0 instead of dividing by zero.
     */
    public float getProgress() {
        if (totalTs > 0) {
            return doneTs * 100.0F / totalTs;
        }
        return 0;
    }

    /**
     * While the download is partway done, estimates the final size by scaling size by totalTs /
     * doneTs; for example, size 300 with doneTs 3 and totalTs 8 gives 300 * 8 / 3 = 800 by long
     * division. Once finished, or before any piece is done, it returns size unchanged. Multiplying
     * before dividing needs size * totalTs to fit in a long.
     */
    public long getTotalSize() {
        if (doneTs < totalTs && doneTs > 0) {
            return size * totalTs / doneTs;
        } else {
            return size;
        }
    }

    /**
     * True only when shareUrl contains one of two fixed live-media host names; a null or empty
     * shareUrl gives false.
     */
    public boolean isPhoneLive() {
        return (null != shareUrl && !shareUrl.isEmpty()) &&
                (shareUrl.contains("media.live.belnoro.com") || shareUrl.contains("static.live.belnoro.com"));
    }

    /**
     * Matches on a fixed substring that both host names in isPhoneLive also contain, so every
     * isPhoneLive match is a match here as well.
     */
    public boolean isBelnoro() {
        return (null != shareUrl && !shareUrl.isEmpty()) && shareUrl.contains("belnoro");
    }

    /**
     * Compares the suffix that StringUtils.getPathSuffix finds in shareUrl against .m3u8, ignoring
     * case.
     */
    public boolean isM3u8() {
        return StringUtils.getPathSuffix(shareUrl).equalsIgnoreCase(".m3u8");
    }

    public boolean isPlayed() {
        return getIsPlayed() != 0;
    }

    /**
     * && binds before ||, so this reads (totalTs > 0 && doneTs >= totalTs) || status 5. Status 5
     * counts even when both counters are zero, while totalTs 0 without that status never counts.
     */
    public boolean isDownloadFinish() {
        // status 5: download finished
        return totalTs > 0 && doneTs >= totalTs || downloadStatus == 5;
    }

    /**
     * Also needs the play address to name a file that exists on disk at the time of the call. A
     * finished record whose file was deleted therefore returns false, and each call touches the
     * file system.
     */
    public boolean isCanPlay() {
        return isDownloadFinish() && !TextUtils.isEmpty(getPlayAddress()) && new File(getPlayAddress()).exists();

    }
}
