/*
 * Shows the user's settings view inside a scroll view and handles two of its rows: the password
 * row opens ChangePasswordFragment, and the avatar row offers a camera shot or a gallery pick. The
 * camera writes to a timestamped file whose path is kept in saved state so it survives fragment
 * recreation. Either result is turned into a file path by querying the media store and passed to
 * ChangePhotoFragment under "ImagePath". The fragment is a UserCenter listener from onCreate to
 * onDestroy; it leaves the page on logout and refreshes the icon when the avatar changes. The host
 * activity must implement NavigateCallback.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.myview.PersonSettingView;

public class UserInfoFragment extends Fragment implements View.OnClickListener, InputMediaToggle.MediaResponse,
        UserCenter.UserCenterEventListener {
    private View v;
    private ScrollView scrollView;
    private PersonSettingView personSettingView;

    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    /**
     * Request codes given to startActivityForResult; onActivityResult switches on them to tell a
     * gallery result from a camera result.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册
    private static final int CAMERA_WITH_DATA = 3023; // 相机
    /**
     * Resolved once when the class loads, from the external storage root.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");// 照片路径

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserCenter.getInstance().addEventListener(this);
        // The fragment may be recreated while the camera app runs; restoring the path here lets a
        // camera result still find its file, which onActivityResult reads without a null check.
        if (savedInstanceState != null) {
            String photoPath = savedInstanceState.getString("currentPhotoFile");
            if (photoPath != null) {
                mCurrentPhotoFile = new File(photoPath);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrentPhotoFile != null) {
            outState.putString("currentPhotoFile", mCurrentPhotoFile.getPath());
        }
    }

    @Override
    public void onDestroy() {
        v = null;
        UserCenter.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) v.getParent()).removeView(v);
        v = null;
        System.gc();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the settings view is built in code and placed inside the
        // layout's scroll view.
        v = inflater.inflate(R.layout.self_information, null);
        scrollView = (ScrollView) v.findViewById(R.id.User_info_scroll);
        personSettingView = new PersonSettingView(getActivity());
        scrollView.addView(personSettingView);
        personSettingView.passwordView.setOnClickListener(this);
        personSettingView.userIconView.setOnClickListener(this);

        return v;
    }

    public void onClick(View v) {
        // Clicks are matched by view identity, so only the two rows registered in onCreateView do
        // anything.
        if (v == personSettingView.passwordView) {
            ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment(); // 修改密码
            ((NavigateCallback) getActivity()).pushFragment(changePasswordFragment, "修改密码");
        } else if (v == personSettingView.userIconView) {
            ChoosePhoto();
        }
    }

    public boolean isMediaEnabled() {
        return false;
    }

    private void ChoosePhoto() {

        // Wrapping the activity in Theme_Light gives the dialog and its list items that light
        // theme.
        Context dialogContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light);
        String cancel = "返回";
        String[] choices;
        choices = new String[2];
        choices[0] = "拍照"; // 拍照
        choices[1] = "相册"; // 从相册中选择
        final ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle("更改头像");
        // -1 leaves no item preselected; picking one dismisses the dialog before starting the
        // chosen action.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        String status = Environment.getExternalStorageState();
                        // With no mounted external storage the camera choice does nothing, as the
                        // photo file is placed on that storage.
                        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
                            doTakePhoto();// 用户点击了从照相机获取
                        }
                        break;
                    case 1:
                        doPickPhotoFromGallery();// 从相册中去获取
                        break;
                }

            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.create().show();
    }

    protected void doTakePhoto() {
        try {
            // The mkdirs result is ignored, so an existing directory or a failed create both go on
            // to start the camera.
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
            // Set before the camera starts so the result handler knows which file to read; it
            // stays set even when no camera app is found and the exception is swallowed.
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            final Intent intent = getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // EXTRA_OUTPUT makes the camera write the full image to this file URI, so the camera
        // branch of onActivityResult reads the file rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // One-second resolution, giving a name like IMG_yyyy-MM-dd_HH-mm-ss.jpg; two captures in
        // the same second share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH-mm-ss");
        return dateFormat.format(date) + ".jpg";
    }

    // 请求Gallery程序
    protected void doPickPhotoFromGallery() {
        try {
            final Intent intent = getPhotoPickIntent();
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
        }
    }

    // 封装请求Gallery的intent
    public static Intent getPhotoPickIntent() {
        // Asks for any image type from whichever app handles picking.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, as is any request code other than the two
        // above, which leaves uri null.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
                    // For a gallery pick the chosen image's URI comes back as the intent's data.
                    uri = data.getData();
                    break;
                case CAMERA_WITH_DATA:// 照相机程序返回的

                    File f = new File(mCurrentPhotoFile.getPath());
                    try {
                        // Copies the captured file into the media store and gives its content URI,
                        // so both branches end with a URI the path query below can read. If the
                        // file is gone or cannot be inserted, uri stays null and the method returns.
                        String inserted = MediaStore.Images.Media.insertImage(this.getActivity().getContentResolver(), f.getAbsolutePath(),
                                null, null);
                        if (inserted != null) {
                            uri = Uri.parse(inserted);
                        }
                    } catch (FileNotFoundException e) {

                        e.printStackTrace();
                    }

                    break;

            }

            if (uri == null) {
                return;
            }

            // Only the DATA column, the image's file path, is requested.
            String[] proj = {MediaStore.Images.Media.DATA};

            // 查询多媒体数据库中该图片的信息
            Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return;
            }
            // 获得图片路径所在列的索引值
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
            if (column_index < 0 || !cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            // 最后根据索引值获取图片路径
            String path = cursor.getString(column_index);//查询选择图片路径
            // The cursor is closed on each path that reaches a non-null cursor.
            cursor.close();
            ChangePhotoFragment changePhotoFragment=new ChangePhotoFragment();
            Bundle bundle=new Bundle();
            bundle.putString("ImagePath",path);
            // ChangePhotoFragment receives the path as its "ImagePath" argument.
            changePhotoFragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(changePhotoFragment,"照片修改");


        }
    }

    /**
     * Pops this page once logout completes.
     */
    public void onLogoutComplete(User user) {
        ((NavigateCallback) getActivity()).popFragment();
    }

    /**
     * This page acts only on logout and avatar updates; the other listener callbacks are empty.
     */
    public void onLoginCanceled() {

    }

    public void onLoginComplete(User user) {

    }

    public void onUserAvatarUpdate(User user) {
        // The network User is turned into the app's own User by serializing it to JSON and parsing
        // it back, so fields carry over by matching JSON names and any the entity lacks are
        // dropped.
        personSettingView.setIcon(new Gson().fromJson(new Gson().toJson(user), org.velbevik.entity.User.class));
    }

    public void onUserStatInfoUpdate(User user) {

    }

    public void onNeedLogin() {

    }
}
