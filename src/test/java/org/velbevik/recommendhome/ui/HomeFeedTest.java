package org.velbevik.recommendhome.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;

import java.util.List;

/** The home page from the start, on the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void feedShowsTheSeedRowsAndTheRadioTabItsStations() throws Exception {
        Activity activity = AppRun.launch();
        List<String> texts = AppRun.texts(activity);
        // The seed's tabs and the recommend feed's rows: topics, an audio, an album, hot radios.
        assertTrue(texts.toString(), texts.containsAll(List.of("推荐", "听广播", "有声书",
                "清晨电波：城市早安特辑", "夜航故事会征集第一期", "潮汐的声音", "山城旧事")));

        AppRun.tap(activity, "听广播");
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("枫桥城市之声"));
    }
}
