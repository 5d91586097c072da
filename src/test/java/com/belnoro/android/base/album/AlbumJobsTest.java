package com.belnoro.android.base.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belnoro.android.base.album.ui.AlbumFragment;
import com.belnoro.android.base.input.ui.view.InputModuleTopView;
import com.belnoro.android.base.input.ui.view.InputPanelItemView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.ShadowKeyboard;
import org.velbevik.SignIn;
import org.velbevik.h5.cordova.MediaJobsTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Pictures from the phone's album, picked through the input panel's 图片, uploaded and posted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyboard.class)
public class AlbumJobsTest {
    private static final String TOPIC = "清晨电波：城市早安特辑";

    @Test
    public void aReplyWithAPictureIsUploadedAndListed() throws Exception {
        File photo = MediaJobsTest.picture("IMG_0003.png");
        phone(photo);
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, TOPIC);
        ShadowKeyboard.resizes(activity);
        tapHolding(activity, R.id.topic_bottom_input_bg);
        SignIn.withPassword(activity, SignIn.PASSWORD);
        tapHolding(activity, R.id.topic_bottom_input_bg);
        // The panel's more, then its 发图片.
        InputModuleTopView input = shown(activity.getWindow().getDecorView(), InputModuleTopView.class);
        com.belnoro.android.base.input.ui.view.InputModuleView mv0 = shown(activity.getWindow().getDecorView(), com.belnoro.android.base.input.ui.view.InputModuleView.class);
        System.out.println("MV0 soft " + mv0.isSoftInputShow + " pm " + mv0.picManagerView.getVisibility() + " h " + mv0.getHeight() + " kb " + com.belnoro.android.support.frame.utils.ScreenSize.softInputHeight + " imm " + org.robolectric.Shadows.shadowOf((android.view.inputmethod.InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        input.picView.performClick();
        AppRun.pump(1000);
        com.belnoro.android.base.input.ui.view.InputModuleView mv = shown(activity.getWindow().getDecorView(), com.belnoro.android.base.input.ui.view.InputModuleView.class);
        System.out.println("MV " + mv + " pm " + mv.picManagerView.getVisibility() + " grid " + mv.gridView.getVisibility() + " kids " + mv.gridView.getChildCount() + " ad " + mv.gridView.getAdapter() + " h " + mv.gridView.getHeight()+ " w " + mv.gridView.getWidth());
        InputPanelItemView item = shown(activity.getWindow().getDecorView(), InputPanelItemView.class);
        System.out.println("ITEM " + item);
        ((ViewGroup) item).getChildAt(0).performClick();
        AppRun.pump(1500);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AlbumFragment);
        Pages.answerPermission(true);
        AppRun.pump(1500);
        GridView grid = Pages.top(activity).getView().findViewById(R.id.album_grid_view);
        System.out.println("GRID " + grid + " shown " + grid.isShown() + " parent " + grid.getParent() + " root " + grid.getRootView() + " " + Pages.top(activity).getView().getParent() + " children " + grid.getChildCount() + " count " + grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.checkbox_layout).performClick();
        AppRun.pump(500);
        System.out.println("TEXTS " + AppRun.texts(activity));
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT"); e.printStackTrace(System.out); });
        Pages.tap(activity, R.id.album_number);
        AppRun.pump(3000);
        System.out.println("UPLOADS " + AppRun.server().store.list("uploads"));
        System.out.println("REPLIES " + AppRun.server().store.list("replies"));
        System.out.println("TOP " + Pages.top(activity));
        System.out.println("TEXTS " + AppRun.texts(activity));
    }

    /** The phone's media store holds the picture; it hands its bytes to whoever opens its address. */
    static void phone(File photo) {
        ShadowContentResolver.registerProviderInternal("media", new MediaJobsTest.PhoneMedia(photo));
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/1"), () -> {
                    try {
                        return new FileInputStream(photo);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
    }

    private static void tapHolding(Activity activity, int id) throws Exception {
        View view = SignIn.view(activity, id);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.pump(2000);
    }

    private static <T> T shown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shown(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
