package org.velbevik.topic.ui;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "清晨电波：城市早安特辑");
        AppRun.pump(3000);
        System.out.println("TEXTS " + AppRun.texts(activity));
    }
}
