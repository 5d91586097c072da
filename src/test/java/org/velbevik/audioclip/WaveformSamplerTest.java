package org.velbevik.audioclip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belnoro.android.base.manager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velbevik.audioclip.proto.WaveformFileOuter.WaveformFileData;

import kotlin.Unit;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The waveform sampler: decoded (here cached) waveforms handed to the caller that asked for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaveformSamplerTest {

    @Test
    public void aSecondRequestGetsItsOwnFilesWaveform() throws Exception {
        AppManager.getInstance().init(RuntimeEnvironment.getApplication());
        WaveformSampler sampler = new WaveformSampler();
        cache(sampler, "http://localhost/first.m4a", 60f);
        cache(sampler, "http://localhost/second.m4a", 120f);
        List<Float> first = new ArrayList<>();
        List<Float> second = new ArrayList<>();
        // A reload: the first file asked for, then the second before the first's result came.
        sampler.decodeAsync(null, "http://localhost/first.m4a", p -> Unit.INSTANCE, d -> {
            first.add(d.getDuration());
            return Unit.INSTANCE;
        });
        sampler.release();
        sampler.decodeAsync(null, "http://localhost/second.m4a", p -> Unit.INSTANCE, d -> {
            second.add(d.getDuration());
            return Unit.INSTANCE;
        });
        WaveformSamplerKt.getSAMPLER_THREAD().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), first);
        assertEquals(List.of(120f), second);
    }

    /** A whole decoded waveform of the duration stored where the sampler keeps the url's. */
    private static void cache(WaveformSampler sampler, String url, float duration) throws Exception {
        try (FileOutputStream out = new FileOutputStream(sampler.getWaveformFile(url))) {
            WaveformFileData.newBuilder().setDuration(duration).setSampleRate(44100).setChannels(1)
                    .setIsAllDecoded(true).build().writeTo(out);
        }
    }
}
