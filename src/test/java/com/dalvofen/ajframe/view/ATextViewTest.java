package com.dalvofen.ajframe.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ATextViewTest {

    private static int images(ATextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void netImageAppearsOnAViewAlreadyAttached() throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gift.png");
        ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB), "png", png);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ATextView view = new ATextView(activity);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();

        // A chat row's gift line, set on a row that is already on the screen.
        view.setRichText("送给主播 1个", Uri.fromFile(png).toString());
        long end = System.currentTimeMillis() + 20_000;
        while (images(view) == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, images(view));
    }
}
