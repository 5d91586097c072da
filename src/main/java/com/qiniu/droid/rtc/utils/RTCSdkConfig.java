/*
 * Holds the codec, audio capture and echo cancellation choices that PeerConnectionFactoryUtils and
 * RtcManager apply. Each nested enum maps a native integer to a constant by shifting it one place,
 * so native -1 selects Invalid and 0 selects the first real value. The AEC helpers group the
 * combined HardwareSoftAEC mode with both single modes. toString flattens everything, including
 * the soft AEC options, for logging.
 */
package com.qiniu.droid.rtc.utils;

public class RTCSdkConfig {
    /**
     * Invalid sits first so native indexes can start at -1, which puts None at native index 3.
     */
    public enum AudioAECMode {
        Invalid,
        Hardware,
        SoftAEC,
        HardwareSoftAEC,
        None;

        public static AudioAECMode fromNativeIndex(int nativeIndex) {
            // Example: nativeIndex 2 reads values()[3], which is HardwareSoftAEC. Values below -1
            // or above 3 throw ArrayIndexOutOfBoundsException.
            return values()[nativeIndex + 1];
        }
    }

    public enum AudioRecordChannel {
        Invalid,
        Mono,
        Stereo;

        public static AudioRecordChannel fromNativeIndex(int nativeIndex) {
            // Native 0 gives Mono and 1 gives Stereo; values outside -1 to 1 throw.
            return values()[nativeIndex + 1];
        }
    }

    public enum AudioRecordSampleRate {
        Invalid,
        SampleRate16k,
        SampleRate48k;

        public static AudioRecordSampleRate fromNativeIndex(int nativeIndex) {
            // Native 0 gives SampleRate16k and 1 gives SampleRate48k.
            return values()[nativeIndex + 1];
        }
    }

    public enum VideoDecoderType {
        Invalid,
        HardwareH264,
        SoftwareH264;

        public static VideoDecoderType fromNativeIndex(int nativeIndex) {
            // Native 0 gives HardwareH264 and 1 gives SoftwareH264.
            return values()[nativeIndex + 1];
        }
    }

    public enum VideoEncoderType {
        Invalid,
        HardwareH264,
        SoftwareH264,
        SoftwareH264WithFallback;

        /**
         * Native 0 to 2 give HardwareH264, SoftwareH264 and SoftwareH264WithFallback in that
         * order.
         */
        public static VideoEncoderType fromNativeIndex(int nativeIndex) {
            return values()[nativeIndex + 1];
        }
    }

    public AudioAECMode aecMode;
    public AudioRecordChannel audioChannel;
    public AudioSoftAECConfig aecConfig;
    public boolean autoUploadLog;
    public VideoDecoderType decoderType;
    public VideoEncoderType encoderType;
    public AudioRecordSampleRate sampleRate;
    /**
     * Copied into a static flag of HardwareVideoEncoderFactory when the peer connection factory is
     * built.
     */
    public boolean hardwareEncoderUseNV12;
    public boolean useLowLatencyOutput;

    public RTCSdkConfig(VideoEncoderType encoderType, VideoDecoderType decoderType, AudioRecordSampleRate audioRecordSampleRate,
                 AudioRecordChannel audioRecordChannel, AudioAECMode aecMode,
                 AudioSoftAECConfig aecConfig, boolean autoUploadLog, boolean hardwareEncoderUseNV12, boolean useLowLatencyOutput) {
        this.encoderType = encoderType;
        this.decoderType = decoderType;
        this.sampleRate = audioRecordSampleRate;
        this.audioChannel = audioRecordChannel;
        this.aecMode = aecMode;
        this.aecConfig = aecConfig;
        this.autoUploadLog = autoUploadLog;
        this.hardwareEncoderUseNV12 = hardwareEncoderUseNV12;
        this.useLowLatencyOutput = useLowLatencyOutput;
    }

    public AudioAECMode getAudioAECMode() {
        return aecMode;
    }

    public AudioRecordChannel getAudioRecordChannel() {
        return audioChannel;
    }

    public AudioRecordSampleRate getAudioRecordSampleRate() {
        return sampleRate;
    }

    public AudioSoftAECConfig getAudioSoftAECConfig() {
        return aecConfig;
    }

    public boolean isAudioAECHardware() {
        // HardwareSoftAEC counts as both hardware and soft, so this and isAudioAECSoft can both be
        // true. Invalid and None make both false.
        return aecMode == AudioAECMode.HardwareSoftAEC || aecMode == AudioAECMode.Hardware;
    }

    public boolean isAudioAECSoft() {
        return aecMode == AudioAECMode.HardwareSoftAEC || aecMode == AudioAECMode.SoftAEC;
    }

    public boolean isAutoUploadLog() {
        return autoUploadLog;
    }

    public boolean isUseLowLatencyOutput() {
        return useLowLatencyOutput;
    }

    @Override
    public String toString() {
        // Calls name() or toString() on each object field, so all five enum fields and aecConfig
        // must be set. hardwareEncoderUseNV12 is not printed.
        return "{ encoder: " + encoderType.name() + ", decoder: " + decoderType.name() + ", samplerate: " +
                sampleRate.name() + ", channel: " + audioChannel.name() + ", aecmode: "+ aecMode.name() + ", aecconfig: "
                + aecConfig.toString() + ", autouploadlog: "+ autoUploadLog + ", useLowLatencyOutput: " + useLowLatencyOutput + " }";
    }

    /**
     * Groups flags and two float tuning values under the soft AEC config. This class only stores
     * and prints them.
     */
    public static class AudioSoftAECConfig {
        public boolean enableQiniu;
        public boolean enablePaoPao;
        public boolean enableDenoise;
        public boolean enableHowl;
        public boolean enableRtcDenoise;
        public boolean enableDenoiseByScene;
        public float nlpTarget;
        public float reverbCoef;

        public AudioSoftAECConfig(boolean enableQiniu, boolean enablePaoPao, boolean enableDenoise, boolean enableHowl,
                                  boolean enableRtcDenoise, boolean enableDenoiseByScene, float nlpTarget, float reverbCoef) {
            this.enableQiniu = enableQiniu;
            this.enablePaoPao = enablePaoPao;
            this.enableDenoise = enableDenoise;
            this.enableHowl = enableHowl;
            this.enableRtcDenoise = enableRtcDenoise;
            this.enableDenoiseByScene = enableDenoiseByScene;
            this.nlpTarget = nlpTarget;
            this.reverbCoef = reverbCoef;
        }

        @Override
        public String toString() {
            return "{ " + "enableqiniu: " + enableQiniu + ", panpao: " + enablePaoPao + ", denoise: " +
                    enableDenoise + ", howl: " + enableHowl + ", rtcdenoise: " + enableRtcDenoise +
                    ", scenedenoise: " + enableDenoiseByScene + ", nlp: " + nlpTarget + ", reverb: " + reverbCoef;
        }
    }
}
