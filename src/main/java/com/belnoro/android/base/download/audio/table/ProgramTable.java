/*
 * Holds one program row of program_table, the record that AudioTable links to through its
 * programId foreign column. The text getters turn null into an empty string. equals and hashCode
 * cover id, programId and the descriptive text but leave out audioCount and audioUpdateTime.
 * copyProgramTable merges those two fields in along with the key.
 */
package com.belnoro.android.base.download.audio.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 单个音频节目（专辑）
 */
@Table(name = "program_table")
public class ProgramTable implements Serializable {
    /**
     * Row key. It is part of equals and hashCode, so two objects with the same programId but
     * different keys are not equal.
     */
    @Id
    private int id;
    //节目Id
    @Column(column = "programId")
    private long programId;

    @Column(column = "name")
    private String name;
    //节目封面
    @Column(column = "imgPath")
    private String imgPath;
    @Column(column = "intro")
    private String intro;
    //制作人
    @Column(column = "producer")
    private String producer;
    //主持人
    @Column(column = "presenter")
    private String presenter;
    //节目播出时间
    @Column(column = "schedule")
    private String schedule;
    @Column(column = "programType")
    private String programType;
    //节目描述
    @Column(column = "shareIntro")
    private String shareIntro;

    /**
     * Kept as text. Together with audioUpdateTime it is ignored by equals, hashCode and toString,
     * and only copyProgramTable moves it between objects.
     */
    @Column(column = "audioCount")
    private String audioCount;

    @Column(column = "audioUpdateTime")
    private String audioUpdateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public String getName() {
        return (null != name) ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return (null != imgPath) ? imgPath : "";
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getIntro() {
        return (null != intro) ? intro : "";
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getProducer() {
        return (null != producer) ? producer : "";
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getPresenter() {
        return (null != presenter) ? presenter : "";
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getSchedule() {
        return (null != schedule) ? schedule : "";
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getProgramType() {
        return (null != programType) ? programType : "";
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getShareIntro() {
        return (null != shareIntro) ? shareIntro : "";
    }

    public void setShareIntro(String shareIntro) {
        this.shareIntro = shareIntro;
    }

    public String getAudioCount() {
        return (null == audioCount) ? "" : audioCount;
    }

    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
    }

    public String getAudioUpdateTime() {
        return (null == audioUpdateTime) ? "" : audioUpdateTime;
    }

    public void setAudioUpdateTime(String audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null shows as null. audioCount and audioUpdateTime are not
        // printed.
        return "ProgramTable [id=" + id + ", programId=" + programId
                + ", name=" + name + ", imgPath=" + imgPath
                + ", intro=" + intro + ", producer=" + producer + ", presenter="
                + presenter + ", schedule=" + schedule + ", programType="
                + programType + ", shareIntro=" + shareIntro + "]";
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds in each field with the prime 31, counting a null string as 0 and
        // programId as its two 32-bit halves xored. It uses the same ten fields that equals
        // checks, so equal objects hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        result = prime * result + ((imgPath == null) ? 0 : imgPath.hashCode());
        result = prime * result + ((intro == null) ? 0 : intro.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result
                + ((presenter == null) ? 0 : presenter.hashCode());
        result = prime * result
                + ((producer == null) ? 0 : producer.hashCode());
        result = prime * result + (int) (programId ^ (programId >>> 32));
        result = prime * result
                + ((programType == null) ? 0 : programType.hashCode());
        result = prime * result
                + ((schedule == null) ? 0 : schedule.hashCode());
        result = prime * result
                + ((shareIntro == null) ? 0 : shareIntro.hashCode());
        return result;
    }

    /**
     * Checks the same ten fields that hashCode mixes and returns false at the first mismatch. Two
     * null strings count as equal; a null against a non-null does not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a ProgramTable.
        if (getClass() != obj.getClass())
            return false;
        ProgramTable other = (ProgramTable) obj;
        if (id != other.id)
            return false;
        if (imgPath == null) {
            if (other.imgPath != null)
                return false;
        } else if (!imgPath.equals(other.imgPath))
            return false;
        if (intro == null) {
            if (other.intro != null)
                return false;
        } else if (!intro.equals(other.intro))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (presenter == null) {
            if (other.presenter != null)
                return false;
        } else if (!presenter.equals(other.presenter))
            return false;
        if (producer == null) {
            if (other.producer != null)
                return false;
        } else if (!producer.equals(other.producer))
            return false;
        if (programId != other.programId)
            return false;
        if (programType == null) {
            if (other.programType != null)
                return false;
        } else if (!programType.equals(other.programType))
            return false;
        if (schedule == null) {
            if (other.schedule != null)
                return false;
        } else if (!schedule.equals(other.schedule))
            return false;
        if (shareIntro == null) {
            if (other.shareIntro != null)
                return false;
        } else if (!shareIntro.equals(other.shareIntro))
            return false;
        return true;
    }

    /**
     * Takes only the key and the two audio-count fields from the source; programId, name and the
     * other text stay as they were. The source's fields are read directly, so a null there
     * replaces a value here. A null source changes nothing.
     */
    public void copyProgramTable(ProgramTable temp) {
        if (temp == null) {
            return;
        }
        this.id = temp.id;
        this.audioCount = temp.audioCount;
        this.audioUpdateTime = temp.audioUpdateTime;
    }

    
}
