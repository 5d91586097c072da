package com.qiniu.droid.rtc;

import java.nio.ByteBuffer;

/**
 * Encrypts each encoded audio packet of a local track before it is sent; returns the new size.
 */
public interface QNAudioEncryptListener {
    int onEncrypt(ByteBuffer source, int size, ByteBuffer destination);

    int onGetMaxCiphertextByteLength(int size);
}
