/*
 * Runs the web page's media plugin actions from the app's 活动 tab in Robolectric: a picture upload
 * through the gallery, a video upload with nothing ticked, audio recording with and without
 * hitting its time limit, and a crop. ContentProviders registered under the media authority answer
 * the gallery's queries and reads. speak feeds every AudioRecord read, and Answer keeps what the
 * plugin sends back to the page's script. Each test drives the pages, waits with AppRun.until,
 * then parses the returned JSON and compares it with the last upload in the run's server store.
 */
package org.velbevik.h5.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.base.album.ui.AlbumFragment;
import com.belnoro.android.base.crop.CropResultActivity;
import com.belnoro.android.base.crop.CropSampleActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.h5.RecorderActivity;
import org.velbevik.h5.ExhibitionFragment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The web page's media actions from the start (the 活动 tab's page): its script calls the plugin,
 * as in WebPageJobsTest; the phone's gallery, camera and microphone are the run's.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /** What the plugin hands back to the page's script. */
    static final class Answer extends CallbackContext {
        /**
         * Only the latest result is kept, and tests poll it for non-null to know the plugin has
         * answered.
         */
        PluginResult result;

        Answer(CordovaPlugin plugin) {
            super("media", plugin.webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }
    }

    /** The phone's media store: its pictures in the camera folder (row i + 1 is the i-th). */
    public static final class PhoneMedia extends ContentProvider {
        /**
         * Array order is row order: pictures[i] is row i + 1 and the address ending in i + 1.
         */
        final File[] pictures;

        public PhoneMedia(File... pictures) {
            this.pictures = pictures;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns come from the caller's projection, and MatrixCursor.addRow
            // throws when a row's value count differs from the column count. These eight values
            // therefore have to match the projection the gallery asks for.
            MatrixCursor rows = new MatrixCursor(projection);
            for (int i = 0; i < pictures.length; i++) {
                // Dates fall by one per row, so later pictures are one second older. The 64 by 48
                // size matches what picture writes.
                rows.addRow(new Object[] {i + 1L, pictures[i].getPath(), "Camera", "image/png", 1700000000L - i, 64, 48, pictures[i].length()});
            }
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            String id = uri.getLastPathSegment();
            // The trailing id picks the picture: digits are capped at the count and reduced by
            // one, and anything else gives 0. With two pictures, media/1 gives 0, media/5 gives
            // min(5,2)-1=1, and media/0 gives -1, which the next line raises to 0.
            int i = id != null && id.matches("\\d+") ? Math.min(Integer.parseInt(id), pictures.length) - 1 : 0;
            return ParcelFileDescriptor.open(pictures[Math.max(i, 0)], ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's media store holding one video of 12 s (its row 1), as the camera left it. */
    public static final class PhoneVideo extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            // One row of nine values, the last being the 12 s length in milliseconds. There is no
            // openFile override, so only the row is served.
            rows.addRow(new Object[] {1L, "/sdcard/DCIM/Camera/VID_0001.mp4", "Camera", "video/mp4", 1700000000L, 64, 48, 200000L, 12000L});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture on the phone (a PNG), as the camera left it. */
    public static File picture(String name) throws Exception {
        // The file goes to the app's external files directory, and an existing file of that name
        // is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // One solid colour at 64 by 48; the crop test relies on that width and height differing.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The phone's media store holds the pictures (the first as its first row) and hands each one's
     * bytes to whoever opens its address.
     */
    public static void phoneHolds(File... pictures) {
        ShadowContentResolver.registerProviderInternal("media", new PhoneMedia(pictures));
        for (int i = 0; i < pictures.length; i++) {
            File picture = pictures[i];
            // Besides the provider, each picture's content address gets a supplier that opens the
            // file afresh on every read. The IOException is rewrapped because the supplier cannot
            // throw a checked exception.
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    Uri.parse("content://media/external/images/media/" + (i + 1)), () -> {
                        try {
                            return new java.io.FileInputStream(picture);
                        } catch (java.io.IOException e) {
                            throw new java.io.UncheckedIOException(e);
                        }
                    });
        }
    }

    static ExhibitionFragment openPage(Activity activity) throws Exception {
        AppRun.tap(activity, "活动");
        // Tapping the 活动 tab shows the web page, which the shared helper then finds in the
        // fragment manager.
        return WebPageJobsTest.shownPage(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /** Whether uCrop's page has laid its picture out: its menu shows the crop, not the loader. */
    public static boolean laidOut(UCropActivity cropper) {
        try {
            // mShowLoader is a private field of uCrop's page, read by reflection. If it is
            // missing, the test fails with IllegalStateException.
            java.lang.reflect.Field loader = UCropActivity.class.getDeclaredField("mShowLoader");
            loader.setAccessible(true);
            return !loader.getBoolean(cropper);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static View first(View view, Class<?> type) {
        // Depth-first search that checks the view itself before its children. It returns the first
        // visible view of the type, or null if there is none.
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thePagesPictureUploadOpensTheGalleryOfThePhonesPictures() throws Exception {
        File photo = picture("IMG_0001.png");
        phoneHolds(photo);
        Activity activity = AppRun.launch();
        ExhibitionFragment page = openPage(activity);
        Answer answer = new Answer(page.pluginExtends);
        // execute returns true when the plugin takes the action. The limit of 3 travels as a JSON
        // string in the first argument.
        assertTrue(page.pluginExtends.execute("showPicUploadView", new JSONArray().put("{\"maxNum\":3}"), answer));
        AppRun.until(() -> Pages.top(activity) instanceof AlbumFragment, 60000);
        assertTrue(Pages.top(activity) instanceof AlbumFragment);
        // The gallery asks to read the phone's pictures; the user allows it, ticks the picture
        // and confirms: it is uploaded and the page gets its address.
        Pages.answerPermission(true);
        // The gallery fills its grid only after the permission answer, so the test waits for a
        // first cell.
        AppRun.until(() -> ((android.widget.GridView) Pages.top(activity).getView().findViewById(R.id.album_grid_view)).getChildCount() > 0, 60000);
        android.widget.GridView grid = Pages.top(activity).getView().findViewById(R.id.album_grid_view);
        grid.getChildAt(0).findViewById(R.id.checkbox_layout).performClick();
        assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        Pages.tap(activity, R.id.album_number);
        AppRun.until(() -> answer.result != null && !(Pages.top(activity) instanceof AlbumFragment), 60000);
        // The newest stored upload is the one this action made, and its size must equal the
        // picture's file length.
        JsonObject stored = AppRun.server().store.list("uploads").get(AppRun.server().store.list("uploads").size() - 1);
        assertEquals(photo.length(), stored.get("size").getAsLong());
        // The answer nests JSON in strings: data is a JSON string whose contentAttach is another
        // JSON string holding a files array.
        JSONObject back = new JSONObject(new JSONObject(new JSONObject(answer.result.getMessage()).getString("data")).getString("contentAttach"));
        assertEquals(stored.get("url").getAsString(), back.getJSONArray("files").getJSONObject(0).getString("url"));
        assertTrue(!(Pages.top(activity) instanceof AlbumFragment));
    }

    @Test
    public void thePagesVideoUploadWithNoVideoTickedAsksForOne() throws Exception {
        ShadowContentResolver.registerProviderInternal("media", new PhoneVideo());
        Activity activity = AppRun.launch();
        ExhibitionFragment page = openPage(activity);
        Answer answer = new Answer(page.pluginExtends);
        assertTrue(page.pluginExtends.execute("showVideoUploadView", new JSONArray().put("{\"maxNum\":3,\"choiceNum\":1}"), answer));
        AppRun.until(() -> Pages.top(activity) instanceof AlbumFragment, 60000);
        // The page has one video already; the user allows the gallery, ticks the phone's video,
        // unticks it and taps 确定: the gallery asks for a video and stays open.
        Pages.answerPermission(true);
        AppRun.until(() -> ((android.widget.GridView) Pages.top(activity).getView().findViewById(R.id.album_grid_view)).getChildCount() > 0, 60000);
        View video = ((android.widget.GridView) Pages.top(activity).getView().findViewById(R.id.album_grid_view)).getChildAt(0);
        // Two taps tick the video and then untick it, leaving nothing selected.
        video.findViewById(R.id.checkbox_layout).performClick();
        video.findViewById(R.id.checkbox_layout).performClick();
        assertTrue(!((CheckBox) video.findViewById(R.id.checkbox)).isChecked());
        // The button is found by its full label, count included.
        AppRun.tap(activity, "确定(1/3)");
        assertEquals("请选择一个视频", ShadowToast.getTextOfLatestToast());
        assertTrue(Pages.top(activity) instanceof AlbumFragment);
    }

    /** The phone's microphone: a quiet tone, delivered as fast as it is spoken (16-bit mono, 44.1 kHz). */
    static int speak(byte[] buffer, int offset, int size) {
        try {
            // Sleeps for as long as the bytes last at 88 200 bytes a second. For example, 4096
            // bytes give 4 096 000 / 88 200 = 46 ms.
            Thread.sleep(size * 1000L / (44100 * 2));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Samples are 16-bit little-endian, low byte first, with an amplitude of 800. An odd
        // trailing byte is left untouched, yet the full size is still returned.
        for (int i = 0; i + 1 < size; i += 2) {
            short sample = (short) (800 * Math.sin(i / 20.0));
            buffer[offset + i] = (byte) sample;
            buffer[offset + i + 1] = (byte) (sample >> 8);
        }
        return size;
    }

    @Test
    public void thePagesRecorderRecordsUploadsAndHandsTheAddressBack() throws Exception {
        // The source is set before the app starts, so every recorder read comes from speak.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                return speak(buffer, offset, size);
            }
        });
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        // peek waits for the start that sign-in triggers without consuming it, and the permission
        // is answered after that.
        AppRun.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        Pages.answerPermission(true);
        activity.onBackPressed();
        AppRun.pump(1000);
        ExhibitionFragment page = openPage(activity);
        Answer answer = new Answer(page.pluginExtends);
        // The limit goes as a plain number, 60 seconds, which the status line shows as one minute.
        assertTrue(page.pluginExtends.execute("showAudioRecord", new JSONArray().put(60), answer));
        AppRun.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);

        // The recorder opens over the page (for a result); the user taps record and allows the
        // microphone and the storage.
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecorderActivity.class.getName(), open.getComponent().getClassName());
        // The activity's own for-result request is kept so the recorder's result can be handed
        // back to it later.
        Intent forResult = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        RecorderActivity recorder = Pages.open(RecorderActivity.class, open);
        assertEquals("点击开始录音，时长不超过1分钟", ((TextView) recorder.findViewById(R.id.tv_status)).getText().toString());
        Pages.tapNamed(recorder, "录音");
        // Two grants in order: the microphone, then the storage.
        Pages.answerPermission(true);
        Pages.answerPermission(true);
        AppRun.until(() -> "正在录音".contentEquals(((TextView) recorder.findViewById(R.id.tv_status)).getText()), 60000);
        assertEquals("正在录音", ((TextView) recorder.findViewById(R.id.tv_status)).getText().toString());
        // About 2.5 s of main-looper time pass while recording.
        AppRun.pump(2500);
        AppRun.tap(recorder, "停止");
        AppRun.tap(recorder, "上传");
        AppRun.until(recorder::isFinishing, 60000);

        // Uploaded (a recording, t 2, with its length); the recorder closes with its address.
        JsonObject stored = AppRun.server().store.list("uploads").get(0);
        assertEquals("2", stored.get("t").getAsString());
        // About two seconds of sound (44 100 samples of 2 bytes a second, after a 44-byte header).
        assertTrue(stored.toString(), stored.get("size").getAsInt() > 44 + 88200);
        assertTrue(recorder.isFinishing());
        // The result is delivered to the activity by hand, with the recorder's result code and
        // intent.
        Shadows.shadowOf(activity).receiveResult(forResult, Shadows.shadowOf(recorder).getResultCode(), Shadows.shadowOf(recorder).getResultIntent());
        AppRun.until(() -> answer.result != null && answer.result.getStatus() == PluginResult.Status.OK.ordinal(), 60000);
        assertEquals(PluginResult.Status.OK.ordinal(), answer.result.getStatus());
        JSONObject back = new JSONObject(new JSONObject(answer.result.getMessage()).getString("data"));
        assertEquals(stored.get("url").getAsString(), back.getString("url"));
        // The duration handed back equals the lastTime stored with the upload.
        assertEquals(stored.get("lastTime").getAsString(), back.getString("duration"));
    }

    @Test
    public void thePagesRecorderStoppedByItsTimeLimitReadsStoppedAndOffersUpload() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                return speak(buffer, offset, size);
            }
        });
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        Pages.answerPermission(true);
        activity.onBackPressed();
        AppRun.pump(1000);
        // The page's script opens the recorder with a limit of three seconds.
        ExhibitionFragment page = openPage(activity);
        // With a limit of 3, the status line reads 3秒.
        assertTrue(page.pluginExtends.execute("showAudioRecord", new JSONArray().put(3), new Answer(page.pluginExtends)));
        AppRun.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        RecorderActivity recorder = Pages.open(RecorderActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("点击开始录音，时长不超过3秒", ((TextView) recorder.findViewById(R.id.tv_status)).getText().toString());
        // The phone's window manager shows the recorder's window (as it tells a shown app's
        // window), so its clock ticks each second.
        Object window = recorder.getWindow().getDecorView().getParent();
        // The method is looked up by name on the parent's runtime class and called with true. If
        // the lookup fails, the test fails.
        window.getClass().getDeclaredMethod("dispatchAppVisibility", boolean.class).invoke(window, true);

        // The user taps record, allows the microphone and the storage, and speaks past the limit
        // without tapping 停止: the recording stops by itself and reads so, ready to upload.
        Pages.tapNamed(recorder, "录音");
        Pages.answerPermission(true);
        Pages.answerPermission(true);
        AppRun.until(() -> "正在录音".contentEquals(((TextView) recorder.findViewById(R.id.tv_status)).getText()), 60000);
        // The second wait passes only when the status leaves 正在录音 without any tap on 停止.
        AppRun.until(() -> !"正在录音".contentEquals(((TextView) recorder.findViewById(R.id.tv_status)).getText()), 60000);
        assertEquals("停止录音", ((TextView) recorder.findViewById(R.id.tv_status)).getText().toString());
        // After the timed stop, the upload control is enabled.
        assertTrue(recorder.findViewById(R.id.cb_upload).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePagesCropPicksAPictureAndHandsTheCropOn() throws Exception {
        File photo = picture("IMG_0002.png");
        phoneHolds(photo);
        Activity activity = AppRun.launch();
        ExhibitionFragment page = openPage(activity);
        Answer answer = new Answer(page.pluginExtends);
        assertTrue(page.pluginExtends.execute("showPicCropView", new JSONArray().put("{\"width\":1,\"height\":1}"), answer));
        AppRun.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        // The camera, then the storage: the user allows both.
        Pages.answerPermission(true);
        Pages.answerPermission(true);

        // The crop page asks the phone's gallery for a picture; the user picks the one there.
        Intent crop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CropSampleActivity sample = Pages.open(CropSampleActivity.class, crop);
        Intent pick = Shadows.shadowOf(sample).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick returns row 1's address, which is the picture registered by phoneHolds.
        Shadows.shadowOf(sample).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        // uCrop's page shows it; the user taps its crop (a 1:1 square of the 64 x 48 picture).
        Intent ucrop = Shadows.shadowOf(sample).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse("content://media/external/images/media/1"), ucrop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(1f, ucrop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0f);
        UCropActivity cropper = Pages.open(UCropActivity.class, ucrop);
        // The crop menu is clicked only once uCrop's loader flag is off.
        AppRun.until(() -> laidOut(cropper), 60000);
        Shadows.shadowOf(cropper).clickMenuItem(R.id.menu_crop);
        AppRun.until(cropper::isFinishing, 60000);
        assertTrue(cropper.isFinishing());
        Shadows.shadowOf(sample).receiveResult(ucrop, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());
        assertTrue(sample.isFinishing());
        Uri out = ucrop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap square = android.graphics.BitmapFactory.decodeFile(out.getPath());
        // With a 1:1 ratio, the 64 by 48 picture comes out square.
        assertEquals(square.getWidth(), square.getHeight());

        // The result page shows the crop, saves it with the storage allowed and uploads it; the
        // page gets its address.
        Intent result = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CropResultActivity.class.getName(), result.getComponent().getClassName());
        // The result page opens on the crop's output address.
        assertEquals(out, result.getData());
        CropResultActivity shown = Pages.open(CropResultActivity.class, result);
        assertTrue(((com.yalantis.ucrop.view.UCropView) shown.findViewById(R.id.ucrop)).isShown());
        AppRun.until(() -> shown.isFinishing() && answer.result != null, 60000);
        assertTrue(shown.isFinishing());
        JsonObject stored = AppRun.server().store.list("uploads").get(AppRun.server().store.list("uploads").size() - 1);
        // The newest upload's size equals the cropped file's length, tying the upload to this
        // crop.
        assertEquals(new File(out.getPath()).length(), stored.get("size").getAsLong());
        assertEquals(stored.get("url").getAsString(), new JSONObject(new JSONObject(answer.result.getMessage()).getString("data")).getString("url"));
    }
}
