/*
 * Stand-in for the Qiniu (PLDroid) streaming SDK's microphone settings; keeps what is set.
 */
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    private boolean mBluetoothSCOEnabled;

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        mBluetoothSCOEnabled = enabled;
        return this;
    }
}
