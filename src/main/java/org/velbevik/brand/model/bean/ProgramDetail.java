/*
 * Carries a program's detail data and makes it Parcelable so Android components can pass it
 * between them. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because a Parcel stores no field names. CREATOR is the entry point Android uses to
 * rebuild instances. Most String getters turn null into an empty string. The nested list of
 * PresenterDetail groups is written as a generic list and read back with PresenterDetail's class
 * loader.
 */
package org.velbevik.brand.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProgramDetail implements Parcelable {
    /**
     * programId, imgpath, liveUrl, programType and tags have no getters or setters in this class;
     * they reach other code only through the parcel and toString.
     */
    private long programId;
    private String name;
    private String imgpath;
    private String presenter;
    private String schedule;
    private String producer;
    private String liveTime;
    private String liveUrl;
    private String programType;
    private String tags;
    private String intro;
    private String pIntro;
    private String replayTime;
    private String linkText;
    private String voiceCeremonyLink;

    /**
     * Holds presenters grouped with their programs; unlike most String getters, getList returns
     * this field without a null guard.
     */
    private List<PresenterDetail> list;
    private String channelProducer;

    public String getReplayTime() {
        return replayTime == null ? "" : replayTime;
    }

    public void setReplayTime(String replayTime) {
        this.replayTime = replayTime;
    }

    public String getLinkText() {
        return linkText == null ? "" : linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getVoiceCeremonyLink() {
        return voiceCeremonyLink == null ? "" : voiceCeremonyLink;
    }

    public void setVoiceCeremonyLink(String voiceCeremonyLink) {
        this.voiceCeremonyLink = voiceCeremonyLink;
    }

    public List<PresenterDetail> getList() {
        return list;
    }

    public void setList(List<PresenterDetail> list) {
        this.list = list;
    }

    public String getPresenter() {
        return presenter == null ? "" : presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getpIntro() {
        return pIntro == null ? "" : pIntro;
    }

    public void setpIntro(String pIntro) {
        this.pIntro = pIntro;
    }

    public String getSchedule() {
        return schedule == null ? "" : schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    /**
     * liveTime and channelProducer have getters in this class but no setters.
     */
    public String getLiveTime() {
        return liveTime == null ? "" : liveTime;
    }

    public String getChannelProducer() {
        return channelProducer == null ? "" : channelProducer;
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
                ", programType='" + programType + '\'' +
                ", tags='" + tags + '\'' +
                ", intro='" + intro + '\'' +
                ", pIntro='" + pIntro + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * The no-arg constructor leaves every field null or 0 until the setters run.
     */
    public ProgramDetail() {
    }

    @Override
    public int describeContents() {
        // Returning 0 signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is the wire format: adding or moving a field here without the same
        // change in the Parcel constructor shifts every later value.
        parcel.writeLong(this.programId);
        parcel.writeString(this.name);
        parcel.writeString(this.imgpath);
        parcel.writeString(this.presenter);
        parcel.writeString(this.schedule);
        parcel.writeString(this.producer);
        parcel.writeString(this.liveTime);
        parcel.writeString(this.liveUrl);
        parcel.writeString(this.programType);
        parcel.writeString(this.tags);
        parcel.writeString(this.intro);
        parcel.writeString(this.pIntro);
        // writeList encodes each PresenterDetail through Java serialization, because that class is
        // Serializable rather than Parcelable.
        parcel.writeList(this.list);
        // Fields written after the list are also read after it, so the list sits between pIntro
        // and replayTime in both methods.
        parcel.writeString(this.replayTime);
        parcel.writeString(this.channelProducer);
        parcel.writeString(this.linkText);
        parcel.writeString(this.voiceCeremonyLink);
    }

    protected ProgramDetail(Parcel in) {
        this.programId = in.readLong();
        this.name = in.readString();
        this.imgpath = in.readString();
        this.presenter = in.readString();
        this.schedule = in.readString();
        this.producer = in.readString();
        this.liveTime = in.readString();
        this.liveUrl = in.readString();
        this.programType = in.readString();
        this.tags = in.readString();
        this.intro = in.readString();
        this.pIntro = in.readString();
        // readList adds into the list it is given, so a fresh list must exist first; the
        // PresenterDetail loader lets the serialized entries resolve their class.
        list = new ArrayList<>();
        in.readList(list, PresenterDetail.class.getClassLoader());
        this.replayTime = in.readString();
        this.channelProducer = in.readString();
        this.linkText = in.readString();
        this.voiceCeremonyLink = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling; createFromParcel hands
     * the work to the protected constructor.
     */
    public static final Creator<ProgramDetail> CREATOR = new Creator<ProgramDetail>() {
        @Override
        public ProgramDetail createFromParcel(Parcel source) {
            return new ProgramDetail(source);
        }

        @Override
        public ProgramDetail[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ProgramDetail[size];
        }
    };
}
