/*
 * Parcelable model of one program's detail, the type that the getProgramDetailById request
 * delivers, so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order (the long id, twelve strings, then the presenter
 * list), because a Parcel is read back by position. Adding or reordering a field in one but not
 * the other shifts every later value. Several getters turn null into an empty string, while
 * getList can still return null on an instance built with the no-argument constructor.
 */
package com.example.ajhttp.retrofit.module.community.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProgramDetail implements Parcelable {

    private long programId;
    private String name;
    private String imgpath;
    private String presenter;
    private String schedule;
    private String producer;
    private String liveTime;
    private String liveUrl;
    private String skipHead;
    private String programType;
    private String tags;
    private String intro;
    private String pIntro;
    private List<PresenterDetail> list;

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

    /**
     * 空值处理
     */
    public String getName() {
        return null == name ? "" : name;
    }

    public String getPresenter() {
        return null == presenter ? "" : presenter;
    }

    public String getProducer() {
        return null == producer ? "" : producer;
    }

    public String getIntro() {
        return null == intro ? "" : intro;
    }

    public String getpIntro() {
        return null == pIntro ? "" : pIntro;
    }

    public String getSchedule() {
        return null == schedule ? "" : schedule;
    }

    public String getLiveTime() {
        return null == liveTime ? "" : liveTime;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parceled data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel's format, and the Parcel constructor below reads the same
        // fields in exactly this sequence.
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
        // writeList writes each PresenterDetail as a typed Serializable value, so the reader needs
        // a class loader that can resolve that class.
        dest.writeList(this.list);
    }

    public ProgramDetail() {
    }

    /**
     * Protected, so outside code normally gets instances through CREATOR; every read here must
     * mirror a write in writeToParcel.
     */
    protected ProgramDetail(Parcel in) {
        this.programId = in.readLong();
        this.name = in.readString();
        this.imgpath = in.readString();
        this.presenter = in.readString();
        this.schedule = in.readString();
        this.producer = in.readString();
        this.liveTime = in.readString();
        this.liveUrl = in.readString();
        this.skipHead = in.readString();
        this.programType = in.readString();
        this.tags = in.readString();
        this.intro = in.readString();
        this.pIntro = in.readString();
        // readList fills an existing list instead of returning one, so the list must be created
        // first. This also means list is a fresh ArrayList after every unparcel.
        this.list = new ArrayList<PresenterDetail>();
        in.readList(this.list, PresenterDetail.class.getClassLoader());
    }

    /**
     * Android's Parcel machinery finds this public static field named CREATOR to rebuild
     * ProgramDetail objects and arrays of them.
     */
    public static final Parcelable.Creator<ProgramDetail> CREATOR = new Parcelable.Creator<ProgramDetail>() {
        @Override
        public ProgramDetail createFromParcel(Parcel source) {
            return new ProgramDetail(source);
        }

        @Override
        public ProgramDetail[] newArray(int size) {
            return new ProgramDetail[size];
        }
    };

    public List<PresenterDetail> getList() {
        return list;
    }

    public void setList(List<PresenterDetail> list) {
        this.list = list;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setpIntro(String pIntro) {
        this.pIntro = pIntro;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

}
