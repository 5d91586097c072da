/*
 * Runs two ATextView classes under Robolectric with Fresco initialised to check rich text that
 * carries a network picture. On a view that is already attached, the picture ends up in the text
 * as an ImageSpan. On a detached view, each pending picture waits on an attach-state listener, and
 * setting new text leaves only the newest text's listeners registered.
 */
package com.dalvofen.ajframe.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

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
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ATextViewTest {

    /**
     * Counts ImageSpans across the whole text; text that is not Spanned counts as zero.
     */
    private static int images(ATextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }

    /**
     * Native graphics mode gives real bitmap decoding, so the file can turn into a drawable for
     * the span.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void netImageAppearsOnAViewAlreadyAttached() throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // A blank 24 by 24 PNG in the cache dir, loaded through a file URI so that no network is
        // involved.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gift.png");
        ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB), "png", png);
        // setContentView plus an idle pass attaches the view before setRichText, which is the case
        // under test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ATextView view = new ATextView(activity);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();

        // A chat row's gift line, set on a row that is already on the screen.
        view.setRichText("送给主播 1个", Uri.fromFile(png).toString());
        // The picture loads asynchronously, so the loop pumps the main looper every 50 ms for up
        // to 20 s until a span appears, and the assert then checks for exactly one.
        long end = System.currentTimeMillis() + 20_000;
        while (images(view) == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, images(view));
    }

    @Test
    public void aRowGivenNewGiftLinesKeepsOnlyTheLastLinesDownload() {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View.OnAttachStateChangeListener> listeners = new ArrayList<>();
        // Mirrors the view's registered attach listeners in a list by hooking both add and remove,
        // so the test can count what stays pending.
        ATextView view = new ATextView(activity) {
            @Override
            public void addOnAttachStateChangeListener(View.OnAttachStateChangeListener listener) {
                super.addOnAttachStateChangeListener(listener);
                listeners.add(listener);
            }

            @Override
            public void removeOnAttachStateChangeListener(View.OnAttachStateChangeListener listener) {
                super.removeOnAttachStateChangeListener(listener);
                listeners.remove(listener);
            }
        };

        // A recycled chat row, off the screen, shows three gifts in turn; each line's picture
        // waits for the row to come back on the screen.
        view.setRichText("送给主播 1个", "http://localhost/gift1.png");
        view.setRichText("送给主播 2个", "http://localhost/gift2.png");
        view.setRichText("打赏给主播 ￥5", "http://localhost/gift3.png");
        // Three texts set while detached leave one listener, so each new text removed the previous
        // text's listener and only the last picture waits.
        assertEquals(1, listeners.size());
    }

    @Test
    public void aBrandTitleGivenNewNamesKeepsOnlyTheLastNamesDownloads() {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View.OnAttachStateChangeListener> listeners = new ArrayList<>();
        // The other ATextView, from the frame view package, with the same listener tracking.
        com.belnoro.android.support.frame.view.ATextView view = new com.belnoro.android.support.frame.view.ATextView(activity) {
            @Override
            public void addOnAttachStateChangeListener(View.OnAttachStateChangeListener listener) {
                super.addOnAttachStateChangeListener(listener);
                listeners.add(listener);
            }

            @Override
            public void removeOnAttachStateChangeListener(View.OnAttachStateChangeListener listener) {
                super.removeOnAttachStateChangeListener(listener);
                listeners.remove(listener);
            }
        };

        // A brand title, off the screen, shows a name with its type and medal pictures, then
        // another name with both; the pictures wait for the title to come on the screen.
        for (String name : new String[]{"枫桥夜话", "星河之声"}) {
            // The two trailing spaces give the two picture positions, length - 2 and length - 1.
            SpannableString title = new SpannableString(name + "  ");
            view.addImageWithLineStartMargin(title, "http://localhost/type.png", title.length() - 2, null);
            view.addImageWithLineStartMargin(title, "http://localhost/medal.png", title.length() - 1, null);
        }
        // Two names with two pictures each leave two listeners, those of the last name, so the
        // first name's pair was removed.
        assertEquals(2, listeners.size());
    }
}
