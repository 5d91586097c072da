/*
 * Tracks which stretches of a media item a user has played, as a sorted list of start-end sections
 * in seconds, and stores them in one database row as a string. Only the string column is
 * persisted, so setSectionArrayFromSectionString must run after loading and
 * setSectionStringFromSectionArray before saving. During playback, findOrCreateSection picks the
 * current section and updateAndMergeSection extends it. mergeSectionWith folds in sections from
 * another string. Changes stamp updateTime in seconds, which needUploadServer and needUpdateLocal
 * compare against the last upload and local-save stamps.
 */
package com.belnoro.android.base.mediaplugin.mediaplayrecord;

import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

@Table(name = "media_play_record_table")
public class MediaPlayRecordTable implements Serializable{
    @Id
    private int id;

    @Column(column = "phId")
    private long phId;
    @Column(column = "userId")
    private long userId;
    @Column(column = "sectionString")
    private String sectionString;
    @Column(column = "updateLocalTime")
    private long updateLocalTime;
    @Column(column = "updateTime")
    private long updateTime;
    @Column(column = "uploadTime")
    private long uploadTime;
    @Column(column = "duration")
    private double duration;

    @Transient
    private ArrayList<MediaPlayRecordSection> sectionArray;
    @Transient
    private MediaPlayRecordSection currentRecordSection;


    public int getId() {
        return id;
    }

    public long getPhId() {
        return phId;
    }

    public void setPhId(long phId) {
        this.phId = phId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSectionString(String sectionString) {
        this.sectionString = sectionString;
    }

    public ArrayList<MediaPlayRecordSection> getSectionArray() {
        if(sectionArray == null){
            sectionArray = new ArrayList<>();
        }
        return sectionArray;
    }

    public void setSectionArray(ArrayList<MediaPlayRecordSection> sectionArray) {
        this.sectionArray = sectionArray;
    }

    public long getUpdateLocalTime() {
        return updateLocalTime;
    }

    public void setUpdateLocalTime(long updateLocalTime) {
        this.updateLocalTime = updateLocalTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Copies every persisted column except id. The transient section list and current section are
     * left alone, so the list must be rebuilt from the new string afterwards.
     */
    public void updateModel(MediaPlayRecordTable model){
        if(model == null){
            return;
        }
        this.phId = model.phId;
        this.userId = model.userId;
        this.sectionString = model.sectionString;
        this.updateLocalTime = model.updateLocalTime;
        this.updateTime = model.updateTime;
        this.uploadTime = model.uploadTime;
        this.duration = model.duration;
    }

    public void setSectionArrayFromSectionString(){
        if(sectionArray == null){
            sectionArray = new ArrayList<>();
        }else{
            sectionArray.clear();
        }
        sectionArray.addAll(getSectionArrayFromString(sectionString));
    }

    public void setSectionStringFromSectionArray(){
        sectionString = getSectionString();
    }

    /**
     * Parses "start-end" pairs separated by commas. Empty entries and entries without a dash are
     * skipped, so "1.000-5.000,,7" yields one section starting at 1 and ending at 5.
     */
    public ArrayList<MediaPlayRecordSection> getSectionArrayFromString(String section){
        ArrayList<MediaPlayRecordSection> sectionArray = new ArrayList<>();
        section = StringUtils.getStringData(section);
        String[] sections = section.split(",");
        for (int i = 0; i < sections.length; i++) {
            String sections1 = sections[i];
            if(StringUtils.isEmptyData(sections1)){
                continue;
            }
            String[] sections2 = sections1.split("-");
            if(sections2.length >= 2){
                MediaPlayRecordSection sectionModel = new MediaPlayRecordSection(NumberUtil.stod(sections2[0]),NumberUtil.stod(sections2[1]));
                sectionArray.add(sectionModel);
            }
        }
        return sectionArray;
    }

    /**
     * Combines the current sections with the parsed ones into a fresh list, so the stored list is
     * replaced only if merging changes something.
     */
    public void mergeSectionWith(String section){
        ArrayList<MediaPlayRecordSection> sectionArray = new ArrayList<>();
        sectionArray.addAll(getSectionArray());
        sectionArray.addAll(getSectionArrayFromString(section));
        compareAndMergeSection(sectionArray);
    }

    /**
     * Sorting by start lets one pass join each section into the previous result whenever the gap
     * is at most TIME_OFFSET. For example, existing 0-10 plus incoming 11-20 has a gap of 1 and
     * becomes 0-20.
     */
    private void compareAndMergeSection(ArrayList<MediaPlayRecordSection> sectionArray){
        Collections.sort(sectionArray, new Comparator<MediaPlayRecordSection>() {
            @Override
            public int compare(MediaPlayRecordSection first, MediaPlayRecordSection second) {
                return Double.compare(first.getStartTime(), second.getStartTime());
            }
        });
        ArrayList<MediaPlayRecordSection> resultSectionArray = new ArrayList<>();
        MediaPlayRecordSection resultModel = null;
        boolean isUpdata = false;
        for (int i = 0; i < sectionArray.size(); i++) {
            MediaPlayRecordSection model = sectionArray.get(i);
            if(resultModel == null || model.getStartTime() - resultModel.getEndTime() > TIME_OFFSET){
                resultSectionArray.add(model);
                resultModel = model;
            }else{
                // A section that lies inside the previous one, such as 2-5 within 0-20, is
                // absorbed without marking a change.
                if(resultModel.getEndTime() - model.getEndTime() < 0){
                    resultModel.setEndTime(model.getEndTime());
                    isUpdata = true;
                }
            }
        }
        // The list is replaced only when an end was extended or the merged list gained sections.
        // Adding 30-40 to 0-10 gives two sections against one, so the update time is stamped.
        if(isUpdata || (resultSectionArray.size() > getSectionArray().size())){
            setUpdateTime(System.currentTimeMillis()/1000);
            setSectionArray(resultSectionArray);
        }
    }

    /**
     * Sums the section lengths, which equals the played time only while sections do not overlap,
     * as the merge steps keep them.
     */
    public double getPlayedTime(){
        double playedTime = 0;
        for (int i = 0; i < getSectionArray().size(); i++) {
            MediaPlayRecordSection section = getSectionArray().get(i);
            playedTime+=(section.getEndTime()-section.getStartTime());
        }
        return playedTime;
    }

    /**
     * Locale.CHINA formats with a dot as the decimal separator, so the output splits back on ","
     * and "-" in getSectionArrayFromString. Times keep three decimals, giving, for example,
     * "0.000-10.500,12.000-20.000".
     */
    public String getSectionString(){
        StringBuilder sectionStringBuilder = new StringBuilder();
        for (int i = 0; i < getSectionArray().size(); i++) {
            MediaPlayRecordSection section = getSectionArray().get(i);
            sectionStringBuilder.append(String.format(Locale.CHINA,"%s-%s",String.format(Locale.CHINA,"%.3f",section.getStartTime()),String.format(Locale.CHINA,"%.3f",section.getEndTime())));
            if(i < getSectionArray().size() - 1){
                sectionStringBuilder.append(",");
            }
        }
        return sectionStringBuilder.toString();
    }

    /**
     * Both stamps are in seconds, so a change made within the same second as the last upload is
     * not reported.
     */
    public boolean needUploadServer(){
        return getUpdateTime() > getUploadTime();
    }

    public boolean needUpdateLocal() {
        return getUpdateTime() > getUpdateLocalTime();
    }

    /**
     * Assumes the list is sorted by start. The first section starting more than TIME_OFFSET after
     * time gets a new zero-length section inserted before it, while a section whose range widened
     * by TIME_OFFSET covers time is reused. With 10-20 stored, time 5 inserts 5-5 at index 0. Time
     * 9 reuses 10-20 without moving its start, and time 30 appends 30-30.
     */
    public void findOrCreateSection(double time){
        MediaPlayRecordSection section = new MediaPlayRecordSection(time,time);
        boolean isFind = false;
        if(getSectionArray().size() == 0){
            getSectionArray().add(section);
            currentRecordSection = section;
        }else{
            for(int i = 0; i<getSectionArray().size(); i++){
                MediaPlayRecordSection section1 = getSectionArray().get(i);
                if(section1.getStartTime() - TIME_OFFSET > section.getStartTime()){
                    currentRecordSection = section;
                    isFind = true;
                    getSectionArray().add(i,section);
                    break;
                }else if(time >= section1.getStartTime() - TIME_OFFSET && time <= section1.getEndTime() + TIME_OFFSET){
                    isFind = true;
                    currentRecordSection = section1;
                    break;
                }
            }
            if(!isFind){
                currentRecordSection = section;
                getSectionArray().add(section);
            }
        }
    }

    /**
     * Only forward movement counts, so seeking back or repeated times leave the section unchanged.
     */
    public void updateAndMergeSection(double time){
        if(currentRecordSection == null || time <= currentRecordSection.getEndTime()){
            return;
        }
        currentRecordSection.setEndTime(time);
        setUpdateTime(System.currentTimeMillis()/1000);
        // After extending, only the immediate right neighbour is checked. Current 0-10 reaching
        // 10.5 with neighbour 11-20 absorbs it, giving 0-20. A section far behind is not joined
        // until it is reached.
        int findIndex = getSectionArray().indexOf(currentRecordSection);
        if(findIndex == -1 || findIndex == getSectionArray().size()-1){
            return;
        }
        MediaPlayRecordSection sectionRight = getSectionArray().get(findIndex+1);
        if(currentRecordSection.getEndTime() >= sectionRight.getStartTime() - TIME_OFFSET){
            currentRecordSection.setEndTime(sectionRight.getEndTime());
            getSectionArray().remove(sectionRight);
        }
    }

    /**
     * Gap in seconds within which neighbouring sections are treated as continuous.
     */
    private static final int TIME_OFFSET = 2;
}
