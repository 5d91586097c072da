/*
 * Shows a cropped image passed in as the intent's data URI, puts its pixel size in the toolbar
 * title, then saves and uploads it. Saving first asks PermissionManager for storage permission.
 * The granted callback copies the file into the DCIM default directory, reads the copy into bytes
 * and uploads it with UploadUtils. A successful upload posts a CropEvent with the server result on
 * EventBus and closes the screen, and onDestroy cancels uploads still running. Saving runs
 * automatically from onCreate and again from the download menu item.
 */
package com.belnoro.android.base.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.belnoro.android.base.R;
import com.belnoro.android.base.common.BaseActivity;
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.upload.UploadFile;
import com.belnoro.android.base.upload.UploadUtils;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.yalantis.ucrop.view.UCropView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CropResultActivity extends BaseActivity implements PermissionManager.PermissionFeedBackListener {

    private static final String TAG = "CropResultActivity";
    private static final String UPLOAD = "upload";

    /**
     * Callers pass the cropped file's URI; permissionGranted later accepts only file-scheme URIs.
     */
    public static void startWithUri(Context context, Uri imageUri) {
        Intent intent = new Intent(context, CropResultActivity.class);
        intent.setData(imageUri);
        context.startActivity(intent);
    }

    private UploadUtils uploadUtils = new UploadUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_result);
        uploadUtils.setType(1);

        Intent intent = getIntent();
        Uri resultUri = intent.getData();
        // A missing URI or path skips both display and saving; only a toast is shown.
        if (resultUri != null && resultUri.getPath() != null) {

            try {
                //将裁剪后的图片展示出来
                UCropView uCropView = findViewById(R.id.ucrop);
                uCropView.getCropImageView().setImageUri(resultUri, null);
                uCropView.getOverlayView().setShowCropFrame(true);
                uCropView.getOverlayView().setShowCropGrid(false);
                uCropView.getOverlayView().setDimmedColor(0x00000000);
            } catch (Exception e) {
                Toast.makeText(this, "gif!!!", Toast.LENGTH_SHORT).show();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the image header, filling outWidth and outHeight without allocating a
            // bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(resultUri.getPath()).getAbsolutePath(), options);

            // set actionbar title
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.format_crop_result_d_d, options.outWidth, options.outHeight));
            }

            // Saving starts at once, so opening the screen triggers the permission request and
            // upload without any user action.
            saveCroppedImage();
        } else {
            Toast.makeText(this, "gif!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_download) {
            saveCroppedImage();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // After handling the item, the superclass still sees it and its result is returned; the
        // click is tracked afterwards.
        boolean ret = super.onOptionsItemSelected(item);
        ClickTracker.trackMenuItem(this, item);
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uploadUtils.cancelAll();
    }

    @Override
    public void permissionGranted(PermissionDialog.AJPermissionType type, boolean is_granted) {
        // A denied permission does nothing, and no message is shown.
        if (is_granted) {
            Intent intent = getIntent();
            Uri resultUri = intent.getData();
            // The file is read through its path, so only file-scheme URIs can be copied.
            if (resultUri == null || !ContentResolver.SCHEME_FILE.equals(resultUri.getScheme())) {
                ToastUtil.showToast(this, getString(R.string.toast_unexpected_error));
            } else {
                try {
                    copyFileToDownloads(getIntent().getData());
                } catch (Exception e) {
                    ToastUtil.showToast(this, e.getMessage());
                    Log.e(TAG, resultUri.toString(), e);
                }
            }
        }
    }

    private void saveCroppedImage() {
        PermissionManager.getInstance().setContext(this);
        // This activity is the listener for the permission result.
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
    }

    private void copyFileToDownloads(Uri croppedFileUri) throws Exception {
        String downloadsDirectoryPath = FileUtils.getDefaultDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // Prefixing the current time in milliseconds keeps names distinct; for example, time 12345
        // and segment crop.png give 12345_crop.png.
        String filename = String.format(Locale.CHINA, "%d_%s", Calendar.getInstance().getTimeInMillis(),
                croppedFileUri.getLastPathSegment());

        File saveFile = new File(downloadsDirectoryPath, filename);

        // try-with-resources closes both streams even if the copy fails, and the exception then
        // reaches permissionGranted.
        try (FileInputStream inputStream = new FileInputStream(new File(croppedFileUri.getPath()));
             FileOutputStream outputStream = new FileOutputStream(saveFile)) {
            FileChannel src = inputStream.getChannel();
            FileChannel dst = outputStream.getChannel();
            // Copies the whole source, from offset 0 for src.size() bytes, into the new file.
            src.transferTo(0, src.size(), dst);
        }

        Map<String, UploadFile> map = new HashMap<>();
        // The upload sends the copy's bytes under a fixed file name, whatever the original was
        // called.
        UploadFile uploadFile = new UploadFile("upload_file_tse.png", File2byte(saveFile));
        map.put("upfile", uploadFile);

        uploadUtils.upload(uploadFile, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                EventBus.getDefault().post(new CropEvent(result));
                // The screen closes only on success; on error it stays open, so the user can retry
                // from the menu.
                finish();
            }

            @Override
            public void onError(String errorCode, String msg) {
                super.onError(errorCode, msg);
                // Falls back to a fixed message when the server gives none.
                ToastUtil.showToast(CropResultActivity.this, TextUtils.isEmpty(msg) ? "修改失败" : msg);
            }
        });
    }

    /**
     * Reads the file in 1024-byte chunks into memory. If the file is missing or a read fails, it
     * prints the stack trace and returns null.
     */
    public static byte[] File2byte(File tradeFile) {
        byte[] buffer = null;
        try (FileInputStream fis = new FileInputStream(tradeFile)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return buffer;
    }

}
