package com.qiniu.droid.rtc;

/**
 * Processes the audio of a local track: adaptAudioFrame writes the processed source frame into the
 * destination frame and tells whether it did. A disabled filter is skipped.
 */
public interface QNAudioFilter {
    boolean adaptAudioFrame(QNAudioFrame srcFrame, QNAudioFrame dstFrame);

    String getName();

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
