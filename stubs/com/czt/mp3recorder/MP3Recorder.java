/*
 * Stand-in for the mp3recorder library's MP3Recorder, written from the app's callers. It records
 * from the microphone with android.media.AudioRecord into the given file, but NO MP3 ENCODER IS
 * ON HAND: the file holds a WAV (RIFF header + 16-bit mono PCM at 44100 Hz), whatever its name
 * says. start/pause/resume/stop/isRecording behave as the callers expect; start throws IOException
 * when the microphone or the file can't be opened.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {
    private static final String TAG = "MP3Recorder";
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;
    private static final int HEADER_SIZE = 44;

    private final File file;
    private volatile boolean recording;
    private volatile boolean paused;
    private AudioRecord audioRecord;
    private Thread worker;

    public MP3Recorder(File recordFile) {
        this.file = recordFile;
    }

    public synchronized void start() throws IOException {
        if (recording) {
            return;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = Math.max(minBuffer, SAMPLE_RATE / 10 * 2);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            throw new IOException("microphone not available: " + e.getMessage(), e);
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("microphone not available");
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        final RandomAccessFile out;
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            record.release();
            throw e;
        }
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            record.release();
            out.close();
            throw new IOException("microphone could not start: " + e.getMessage(), e);
        }
        audioRecord = record;
        paused = false;
        recording = true;
        final byte[] buffer = new byte[bufferSize];
        worker = new Thread(() -> {
            long dataBytes = 0;
            try {
                while (recording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0 && !paused) {
                        out.write(buffer, 0, read);
                        dataBytes += read;
                    } else if (read < 0) {
                        Log.w(TAG, "AudioRecord.read failed: " + read);
                        break;
                    }
                }
            } catch (IOException e) {
                Log.w(TAG, "write failed", e);
            } finally {
                try {
                    writeWavHeader(out, dataBytes);
                    out.close();
                } catch (IOException e) {
                    Log.w(TAG, "closing the file failed", e);
                }
            }
        }, "MP3Recorder");
        worker.start();
    }

    /** Keeps the microphone open but writes nothing until resume(). */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public synchronized void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        AudioRecord record = audioRecord;
        audioRecord = null;
        try {
            record.stop();
        } catch (IllegalStateException ignore) {
            // already stopped
        }
        Thread t = worker;
        worker = null;
        if (t != null) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        record.release();
    }

    private static void writeWavHeader(RandomAccessFile out, long dataBytes) throws IOException {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) CHANNELS));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(byteRate));
        out.writeShort(Short.reverseBytes((short) (CHANNELS * BITS_PER_SAMPLE / 8)));
        out.writeShort(Short.reverseBytes((short) BITS_PER_SAMPLE));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataBytes));
    }
}
