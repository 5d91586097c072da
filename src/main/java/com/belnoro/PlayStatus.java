package com.belnoro;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The older player's status event. state is 0 (stopped), 1 (paused), 2 (completed), or a playing
 * state in the 0x1000 range: 4096 playing, 4097 preparing, 4098 buffering, 4100 seek, 4112 seek
 * done, 4113; 8192 is an error. Each event sent out carries a rising id (getNextId) so that a
 * player can drop events older than a stop or pause.
 */
public class PlayStatus implements Parcelable, Cloneable {
    /** The bits that make a state one of the playing states. */
    private static final int PLAYING_MASK = 0xf000;

    private static final AtomicLong sNextId = new AtomicLong();

    public long id;
    public int state;
    public long programId;
    public long time;
    public long duration;
    public long bufferTime;
    public long bufferLength;
    /** The state to return to when buffering that began while playing ends. */
    public int backupPlayingBufferState;

    public static long getNextId() {
        return sNextId.incrementAndGet();
    }

    public PlayStatus() {
        this(0, 0);
    }

    public PlayStatus(int state, long programId) {
        this(state, programId, 0, 0, 0, 0);
    }

    public PlayStatus(int state, long programId, long time, long duration, long bufferTime, long bufferLength) {
        this.id = getNextId();
        this.state = state;
        this.programId = programId;
        this.time = time;
        this.duration = duration;
        this.bufferTime = bufferTime;
        this.bufferLength = bufferLength;
    }

    protected PlayStatus(Parcel in) {
        id = in.readLong();
        state = in.readInt();
        programId = in.readLong();
        time = in.readLong();
        duration = in.readLong();
        bufferTime = in.readLong();
        bufferLength = in.readLong();
        backupPlayingBufferState = in.readInt();
    }

    public void setPlayStatus(PlayStatus ps) {
        id = ps.id;
        state = ps.state;
        programId = ps.programId;
        time = ps.time;
        duration = ps.duration;
        bufferTime = ps.bufferTime;
        bufferLength = ps.bufferLength;
        backupPlayingBufferState = ps.backupPlayingBufferState;
    }

    /** 4096 for every playing state (preparing, buffering and seeking included), else the state. */
    public int getPlayingState() {
        return (state & PLAYING_MASK) == 4096 ? 4096 : state;
    }

    public boolean isPlay() {
        return getPlayingState() == 4096;
    }

    public boolean isBuffering() {
        return state == 4097 || state == 4098;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }

    public long getBufferLength() {
        return bufferLength;
    }

    @Override
    public PlayStatus clone() {
        try {
            return (PlayStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            PlayStatus ps = new PlayStatus();
            ps.setPlayStatus(this);
            return ps;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(state);
        dest.writeLong(programId);
        dest.writeLong(time);
        dest.writeLong(duration);
        dest.writeLong(bufferTime);
        dest.writeLong(bufferLength);
        dest.writeInt(backupPlayingBufferState);
    }

    public static final Creator<PlayStatus> CREATOR = new Creator<PlayStatus>() {
        @Override
        public PlayStatus createFromParcel(Parcel in) {
            return new PlayStatus(in);
        }

        @Override
        public PlayStatus[] newArray(int size) {
            return new PlayStatus[size];
        }
    };
}
