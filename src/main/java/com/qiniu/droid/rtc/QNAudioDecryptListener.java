package com.qiniu.droid.rtc;

import java.nio.ByteBuffer;

/**
 * Decrypts each received audio packet of a remote track; returns the new size.
 */
public interface QNAudioDecryptListener {
    int onDecrypt(ByteBuffer source, int size, ByteBuffer destination);

    int onGetMaxPlaintextByteLength(int size);
}
