/*
 * Builds the WebRTC PeerConnectionFactory from a QNRTCSetting and an RTCSdkConfig and exposes its
 * native pointers. The constructor initialises the library, sets a global NV12 flag and picks
 * encoder and decoder factories from the config. It then hands the config to RtcManager and
 * attaches RtcManager's audio device module before creating the factory. Builder only collects the
 * three inputs for that constructor, and dispose tears the factory down.
 */
package com.qiniu.droid.rtc.utils;

import rtc.sdk.internal.core.log.RtcLog;
import rtc.sdk.internal.core.manager.RtcManager;

import android.content.Context;

import com.qiniu.droid.rtc.QNRTCSetting;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.HardwareVideoEncoderFactory;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.PeerConnectionFactory;

public class PeerConnectionFactoryUtils {
    public PeerConnectionFactory factory;

    public PeerConnectionFactoryUtils(Context context, QNRTCSetting setting, RTCSdkConfig config) {
        // Logging config.toString first requires every field it prints to be non-null, otherwise
        // construction throws here.
        RtcLog.info("PeerConnectionFactoryUtils", "config: " + config.toString());
        // Library initialisation must happen before the builder creates the factory, so this call
        // comes first.
        initializeFactory(context, setting, config);
        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder();
        builder.setPlatformPath(context.getFilesDir().getPath());
        // This is a static flag, so the value from the most recently constructed instance applies
        // to the whole process.
        HardwareVideoEncoderFactory.FORCE_USE_NV12_COLOR_FORMAT = config.hardwareEncoderUseNV12;
        RtcLog.info("PeerConnectionFactoryUtils", "config encoder: " + config.encoderType + ", decoder: " + config.decoderType + ", settingHwEnabled:" + setting.isHWCodecEnabled());

        // The last argument is true when hardware codecs are disabled in settings (Invalid type)
        // or when the type is SoftwareH264WithFallback. For SoftwareH264, no encoder factory is
        // set on the builder.
        if (config.encoderType == RTCSdkConfig.VideoEncoderType.Invalid) {
            builder.setVideoEncoderFactory(new DefaultVideoEncoderFactory(RtcManager.getEglContext(),
                    false, true, !setting.isHWCodecEnabled()));
        } else if (config.encoderType == RTCSdkConfig.VideoEncoderType.HardwareH264 || config.encoderType == RTCSdkConfig.VideoEncoderType.SoftwareH264WithFallback) {
            builder.setVideoEncoderFactory(new DefaultVideoEncoderFactory(RtcManager.getEglContext(),
                    false, true,  config.encoderType == RTCSdkConfig.VideoEncoderType.SoftwareH264WithFallback));
        }

        // Only SoftwareH264 skips setting a decoder factory on the builder.
        if (config.decoderType == RTCSdkConfig.VideoDecoderType.Invalid || config.decoderType == RTCSdkConfig.VideoDecoderType.HardwareH264) {
            builder.setVideoDecoderFactory(new DefaultVideoDecoderFactory(RtcManager.getEglContext()));
        }

        RtcManager.applyConfig(config);

        builder.setOptions(null);

        builder.setAudioDeviceModule(RtcManager.getAudioController().getAudioDeviceModule());
        factory = builder.createPeerConnectionFactory();
        RtcLog.info("PeerConnectionFactoryUtils", "Peer connection factory created.");
    }

    public final void initializeFactory(Context context, QNRTCSetting setting, RTCSdkConfig config) {
        if (setting.isEncoderQualityMode()) {
            RtcLog.info("PeerConnectionFactoryUtils", "Encoder Quality mode");
            MediaCodecVideoEncoder.setEncodeQualityMode();
        }
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(false)
                .createInitializationOptions());
    }

    public void dispose() {
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        // Nulling the factory makes a second dispose skip it and makes getPeerConnectionFactory
        // return 0.
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
    }

    public long getNativeAudioDeviceModule() {
        return RtcManager.getAudioController().getAudioDeviceModule().getNativeAudioDeviceModulePointer();
    }

    public long getPeerConnectionFactory() {
        return factory != null ? factory.getNativeOwnedFactoryAndThreads() : 0;
    }

    public void updateConfig(RTCSdkConfig config) {
        RtcManager.updateConfig(config);
    }

    public static class Builder {
        public RTCSdkConfig config;
        public Context context;
        public QNRTCSetting setting;

        /**
         * Passes the fields as they were set. A missing config or setting makes the constructor
         * throw when it reads them.
         */
        public PeerConnectionFactoryUtils create() {
            return new PeerConnectionFactoryUtils(context, setting, config);
        }

        public Builder setConfig(RTCSdkConfig config) {
            this.config = config;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSetting(QNRTCSetting setting) {
            this.setting = setting;
            return this;
        }
    }
}
