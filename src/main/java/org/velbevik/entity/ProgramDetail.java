/*
 * Carries a program's detail data, including a list of PresenterDetail items, between Android
 * components through Parcelable. writeToParcel writes fourteen values in a fixed order. The
 * protected Parcel constructor, called by CREATOR, reads them back in the same order, so the two
 * must change together. Getters and setters cover only some fields, and toString prints every
 * field.
 */
package org.velbevik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProgramDetail implements Parcelable {

    /**
     * 节目介绍
     */
    private String intro;
    private String pIntro;

    /**
     * programId, imgpath, liveTime, liveUrl, skipHead, programType and tags have no accessors
     * here; within this class they get values only from the Parcel constructor.
     */
    private long programId;
    private String name;
    private String imgpath;
    private String presenter;
    private String producer;
    private String liveTime;
    private String liveUrl;
    private String skipHead;
    private String programType;
    private String schedule;
    private String tags;
    private List<PresenterDetail> list;

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    @Override
    public String toString() {
        return "ProgramDetail{" +
                "programId=" + programId +
                ", name='" + name + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", presenter='" + presenter + '\'' +
                ", schedule='" + schedule + '\'' +
                ", producer='" + producer + '\'' +
                ", liveTime='" + liveTime + '\'' +
                ", liveUrl='" + liveUrl + '\'' +
                ", skipHead='" + skipHead + '\'' +
                ", programType='" + programType + '\'' +
                ", tags='" + tags + '\'' +
                ", intro='" + intro + '\'' +
                ", pIntro='" + pIntro + '\'' +
                ", list=" + list +
                '}';
    }

    public List<PresenterDetail> getList() {
        return list;
    }

    public void setList(List<PresenterDetail> list) {
        this.list = list;
    }


    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }


    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getpIntro() {
        return pIntro;
    }

    public void setpIntro(String pIntro) {
        this.pIntro = pIntro;
    }


    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores values without names, so each write here must line up with the read at the
     * same position in ProgramDetail(Parcel); schedule, for example, sits fifth in both, between
     * presenter and producer.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.programId);
        dest.writeString(this.name);
        dest.writeString(this.imgpath);
        dest.writeString(this.presenter);
        dest.writeString(this.schedule);
        dest.writeString(this.producer);
        dest.writeString(this.liveTime);
        dest.writeString(this.liveUrl);
        dest.writeString(this.skipHead);
        dest.writeString(this.programType);
        dest.writeString(this.tags);
        dest.writeString(this.intro);
        dest.writeString(this.pIntro);
        // The list is written last, and Parcel writes each element through its generic value
        // handling, so PresenterDetail must be a type Parcel can write.
        dest.writeList(this.list);
    }

    /**
     * Leaves every field null or 0 for callers that fill it through the setters.
     */
    public ProgramDetail() {
    }

    /**
     * Called by CREATOR.createFromParcel; reads the fields in exactly the order writeToParcel
     * wrote them.
     */
    protected ProgramDetail(Parcel in) {
        this.programId = in.readLong();
        this.name = in.readString();
        this.imgpath = in.readString();
        this.presenter = in.readString();
        this.schedule=in.readString();
        this.producer = in.readString();
        this.liveTime = in.readString();
        this.liveUrl = in.readString();
        this.skipHead = in.readString();
        this.programType = in.readString();
        this.tags = in.readString();
        this.intro = in.readString();
        this.pIntro = in.readString();
        // A fresh list is allocated before reading, so the restored list is never null;
        // PresenterDetail's class loader is passed so its elements can be rebuilt.
        this.list = new ArrayList<PresenterDetail>();
        in.readList(this.list, PresenterDetail.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild ProgramDetail objects, and arrays of them, from
     * a Parcel.
     */
    public static final Creator<ProgramDetail> CREATOR = new Creator<ProgramDetail>() {
        @Override
        public ProgramDetail createFromParcel(Parcel source) {
            return new ProgramDetail(source);
        }

        @Override
        public ProgramDetail[] newArray(int size) {
            return new ProgramDetail[size];
        }
    };
}
