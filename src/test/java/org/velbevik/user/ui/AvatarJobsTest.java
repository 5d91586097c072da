/*
 * A Robolectric test signs in from a fresh start, opens the account page and picks the one picture
 * placed on the phone from the album. It then starts uCrop by hand and feeds the crop's result
 * back to the app. It checks that the upload's url in the server store became the user's imgPath,
 * and that the account page and then the mine page both load it. Every step waits with
 * AppRun.until before asserting, because pages and server replies arrive later than the tap that
 * causes them. shows tells which address a portrait loaded by reading Glide's request off its
 * ImageView.
 */
package org.velbevik.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.belnoro.android.base.album.ui.AlbumFragment;
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.h5.cordova.MediaJobsTest;

import java.lang.reflect.Field;
import java.util.List;

/** The account page's avatar: a picture from the phone's album, cropped, uploaded, shown on the mine head. */
@RunWith(RobolectricTestRunner.class)
public class AvatarJobsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedPictureBecomesTheAvatarOnTheMineHead() throws Exception {
        // The picture is placed before the app starts, so the album grid has exactly this one to
        // list.
        MediaJobsTest.phoneHolds(MediaJobsTest.picture("IMG_0005.png"));
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        // Waits up to 60000 ms for sign-in to land on the mine page; the assert after it fails the
        // test if it never does.
        AppRun.until(() -> Pages.top(activity) instanceof NewMineFragment, 60000);
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        Pages.tapNamed(activity, "账号管理");
        assertTrue(Pages.top(activity) instanceof AccountManagementFragment);
        // No picture yet: the red dot asks for one.
        assertEquals(View.VISIBLE, Pages.top(activity).getView().findViewById(R.id.usericon_point).getVisibility());

        // 头像 opens the album; the user allows reading the pictures, ticks the phone's one and confirms.
        AppRun.tap(activity, "头像");
        AppRun.until(() -> Pages.top(activity) instanceof AlbumFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AlbumFragment);
        // The permission is answered only once the album is on top, since the album is the page
        // that asks to read pictures.
        Pages.answerPermission(true);
        // Child 0 is read on the next lines, so the grid must first hold at least one cell.
        AppRun.until(() -> ((GridView) Pages.top(activity).getView().findViewById(R.id.album_grid_view)).getChildCount() > 0, 60000);
        GridView grid = Pages.top(activity).getView().findViewById(R.id.album_grid_view);
        grid.getChildAt(0).findViewById(R.id.checkbox_layout).performClick();
        AppRun.pump(500);
        Pages.tap(activity, R.id.album_number);
        // Under Robolectric the crop activity is only recorded, not started, so the test polls for
        // the recorded intent and builds UCropActivity from it itself.
        AppRun.until(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null, 60000);

        // uCrop's page shows the picture; the user taps its crop.
        Intent ucrop = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop input must be the content URI of the picture placed on the phone.
        assertEquals(Uri.parse("content://media/external/images/media/1"), ucrop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        UCropActivity cropper = Pages.open(UCropActivity.class, ucrop);
        AppRun.until(() -> MediaJobsTest.laidOut(cropper), 60000);
        Shadows.shadowOf(cropper).clickMenuItem(R.id.menu_crop);
        // Tapping crop sets the result and finishes the activity; the result can be read only
        // after that.
        AppRun.until(cropper::isFinishing, 60000);
        assertTrue(cropper.isFinishing());
        // Handing back the same intent that was recorded lets Robolectric match it to its request
        // code, as onActivityResult would on a device.
        Shadows.shadowOf(activity).receiveResult(ucrop, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());
        // The crop is uploaded as the user's picture; back on the account page.
        server.Store store = AppRun.server().store;
        AppRun.until(() -> {
            try {
                List<JsonObject> done = store.list("uploads");
                // Only the newest upload counts. An empty list, a missing view or any other
                // exception reads as "not yet", so polling goes on.
                return Pages.top(activity) instanceof AccountManagementFragment && !done.isEmpty()
                        && shows(SignIn.view(activity, R.id.user_img_manager), done.get(done.size() - 1).get("url").getAsString())
                        && Pages.top(activity).getView().findViewById(R.id.usericon_point).getVisibility() == View.GONE;
            } catch (Exception e) {
                return false;
            }
        }, 60000);
        List<JsonObject> uploads = AppRun.server().store.list("uploads");
        String url = uploads.get(uploads.size() - 1).get("url").getAsString();
        // User 9001 is the signed-in user, so their stored imgPath must equal the newest upload's
        // url.
        assertEquals(url, AppRun.server().store.find("users", "user_id", "9001").get("imgPath").getAsString());
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AccountManagementFragment);
        assertTrue(shows(SignIn.view(activity, R.id.user_img_manager), url));
        assertEquals(View.GONE, Pages.top(activity).getView().findViewById(R.id.usericon_point).getVisibility());

        // The mine page's head, read again, shows it.
        Pages.tapNamed(activity, "返回");
        activity.onBackPressed();
        // Lets the back navigation settle before the mine page's 更多 is tapped again.
        AppRun.pump(1000);
        // Reopening the mine page makes it read its head again, so the new picture must come from
        // the server.
        Pages.tapNamed(activity, "更多");
        AppRun.until(() -> {
            try {
                return Pages.top(activity) instanceof NewMineFragment && shows(SignIn.view(activity, R.id.user_icon), url);
            } catch (Exception e) {
                return false;
            }
        }, 60000);
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        assertTrue(shows(SignIn.view(activity, R.id.user_icon), url));
    }

    /** Whether the portrait's picture is the address (the picture host's request for it). */
    private static boolean shows(View portrait, String url) throws Exception {
        // The tag is null if Glide has no request on the view; the field lookup then throws, which
        // the polling lambdas treat as false.
        Object request = portrait.findViewById(R.id.iv_portrait).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        // startsWith also matches a loaded address that has more text after the uploaded url.
        return String.valueOf(model.get(request)).startsWith(url);
    }
}
