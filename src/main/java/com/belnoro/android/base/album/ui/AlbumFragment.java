/*
 * Hosts a two-page pager, gallery then camera, for picking or shooting media. The result either
 * goes back through the config's ResultReceiver or is uploaded first. onCreate reads the config
 * and creates or recovers both child fragments and the upload helper, all of which init in
 * onCreateView relies on. Camera callbacks branch on the action type: 1 returns the local file
 * with code 1. 0 crops, uploads with the secret helper, or uploads through UploadUtils, whose
 * listener reports code 3. Leaving without a successful upload sends code 4.
 */
package com.belnoro.android.base.album.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.R;
import com.belnoro.android.base.album.AlbumConfig;
import com.belnoro.android.base.album.AlbumFile;
import com.belnoro.android.base.album.MediaType;
import com.belnoro.android.base.album.util.UploadUtilsKt;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.camera.CameraFragment;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.crop.UCropHelper;
import com.belnoro.android.base.dialog.LoadingDialog;
import com.belnoro.android.base.upload.UploadUtils;
import com.belnoro.android.base.widget.viewpager.CustomViewPager;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AlbumFragment extends BaseFragment2 implements CameraFragment.Callback {
    private static final String VIDEO_GUIDE = "video_guide";

    /**
     * The config is stored under "config", the key onCreate reads it back from.
     */
    public static AlbumFragment newInstance(AlbumConfig config) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putParcelable("config", config);
        fragment.setArguments(args);
        return fragment;
    }

    private AlbumConfig config;

    /**
     * Titles are indexed by pager position: 0 is the gallery, 1 the camera.
     */
    private final List<String> mTitles = Arrays.asList("相册", "拍摄");
    private GalleryFragment galleryFragment;
    private CameraFragment cameraFragment;

    private CustomViewPager mViewPager;
    private TabLayout mTabLayout;

    private GuideImageView guideImageView;

    protected UploadUtils utils;

    /**
     * Set to true after a successful upload so that sendResetMessage no longer reports a cancel.
     */
    protected boolean hasUpLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments()  != null) {
            config = getArguments().getParcelable("config");
        }
        // With no arguments, or no config in them, a default AlbumConfig is used so later calls
        // never see null.
        if (config == null) {
            config = new AlbumConfig();
        }

        // 257: picture camera, 258: video camera
        int cameraType = config.getMediaType() == MediaType.IMAGE.getValue() ? 257 : 258;

        // After a state restore the adapter reattaches the fragments it finds under its own tags
        // and never calls getItem. Reusing them keeps these fields pointing at the fragments the
        // pager actually shows and receives callbacks from.
        Fragment restoredGallery = findPagerChild(0);
        galleryFragment = restoredGallery instanceof GalleryFragment
                ? (GalleryFragment) restoredGallery : GalleryFragment.newInstance(config);
        // Marks which child starts out as the active page: the gallery, unless the config jumps
        // straight to the camera.
        galleryFragment.isSelect = !config.isJumpCamera();
        Fragment restoredCamera = findPagerChild(1);
        cameraFragment = restoredCamera instanceof CameraFragment
                ? (CameraFragment) restoredCamera : CameraFragment.newInstance(cameraType, this);
        cameraFragment.setSelect(config.isJumpCamera());

        utils = new UploadUtils();
        // Type 0 is the image upload. The video path switches it to 3, and the image path resets
        // it to 0 before uploading.
        utils.setType(0);
        utils.setListener(new OnResponse<Object>() {

            @Override
            public void onFailure(String errorCode, String message) {
                LoadingDialog.Companion.hide();

                // Error code "1315" also closes the fragment. Any other failure only hides the
                // dialog and leaves the user on the page.
                if ("1315".equalsIgnoreCase(errorCode)) {
                    popFragment();
                }
            }

            @Override
            public void onSuccess(Object responsed) {
                // A null response returns early and leaves the loading dialog showing.
                if (null == responsed) {
                   return;
                }
                uploadSuccess(String.valueOf(responsed));
            }

            @Override
            public void onSuccess(Object responsed, HashMap params) {
                if (null == responsed) {
                    return;
                }

                uploadVideoSuccess(responsed, params);
            }
        });
    }

    @Nullable
    private Fragment findPagerChild(int position) {
        // The tag follows FragmentPagerAdapter's "android:switcher:<viewId>:<itemId>" naming, and
        // the item id there is the position by default.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mView is the shared root field of the base fragment, which init reads its views from.
        mView = inflater.inflate(R.layout.fragment_camera_parent, container, false);
        init();
        return mView;
    }

    private void init() {
        mViewPager = mView.findViewById(R.id.view_pager);
        mTabLayout = mView.findViewById(R.id.tab_layout);
        guideImageView = mView.findViewById(R.id.video_guide_image);

        // The children are created, or taken from the restored state, once in onCreate and the
        // adapter always returns those same instances for pages 0 and 1.
        mViewPager.setAdapter(new FragmentPagerAdapter(this.getChildFragmentManager()) {

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? galleryFragment : cameraFragment;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The gallery page gets a black tab bar. The camera page gets a transparent one
                // over the preview and asks for camera permission each time it is selected.
                if (position == 0) {
                    mTabLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
                } else {
                    if (config.getMediaType() == MediaType.VIDEO.getValue()) {
                        // In video mode the four-step guide is passed on together with the
                        // VIDEO_GUIDE key.
                        guideImageView
                                .setGuideResourceImage(R.mipmap.post_video_guide1, R.mipmap.post_video_guide2, R.mipmap.post_video_guide3, R.mipmap.post_video_guide4)
                                .showOrHide(VIDEO_GUIDE);
                    }
                    mTabLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.trans));
                    cameraFragment.tryRequestPermission();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The change listener is registered before this, so jumping to the camera also runs the
        // camera-page setup in onPageSelected.
        if (config.isJumpCamera()) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending uploads are cancelled so their listener does not act on a destroyed fragment.
        utils.cancelAll();
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the gallery's open list and consumes the event. Otherwise it reports a
        // cancel, if nothing was uploaded, and defers to the base class.
        if (mViewPager.getCurrentItem() == 0 && galleryFragment.isListViewShow()) {
            galleryFragment.hideListViewShow();
            return true;
        }

        sendResetMessage();

        return super.onBackPressed();
    }

    @Override
    public void onTakePhoto(String path) {
        // Action type 1 returns the local file and 0 processes or uploads it; any other value does
        // nothing.
        if (config.getActionType() == 1) {
            selectImage(path);
        } else if (config.getActionType() == 0) {
            selectImageAndUpload(path);
        }

    }

    @Override
    public void onTakeVideo(String path, long duration, String thumbPath) {
        if (config.getActionType() == 1) {
            selectVideo(path, duration, thumbPath);
        } else if (config.getActionType() == 0) {
            selectVideoAndUpload(path, duration);
        }
    }

    @Override
    public void onLockCamera() {
        // The views are only assigned in init, so these callbacks may arrive while they are still
        // null. While the camera is locked, tabs are hidden and swiping is disabled;
        // onReleaseCamera undoes both.
        if (mTabLayout != null) {
            mTabLayout.setVisibility(View.GONE);
        }

        if (mViewPager != null) {
            mViewPager.setScanScroll(false);
        }
    }

    @Override
    public void onReleaseCamera() {
        if (mTabLayout != null) {
            mTabLayout.setVisibility(View.VISIBLE);
        }

        if (mViewPager != null) {
            mViewPager.setScanScroll(true);
        }
    }

    @Override
    public void onPopFragment() {
        sendResetMessage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A null intent, such as a cancelled crop, is ignored.
        if (null == data) {
            return;
        }

        if (requestCode == UCrop.REQUEST_CROP) {
            Uri uri = UCrop.getOutput(data);
            if (uri != null) {
                // Dismissing the loading dialog cancels the upload in progress.
                LoadingDialog.Companion.show(mContext, dialog -> utils.cancelAll());
                // The cropped file is uploaded to the configured URL, and the listener set in
                // onCreate finishes the flow.
                utils.uploadFile(new AlbumFile(uri.getPath()), config.getUploadUrl());
            } else {
                ToastUtil.showToast(mContext, R.string.toast_cannot_retrieve_cropped_image);
            }
        }

    }

    private void sendResetMessage() {
        // Code 4 goes out with an empty bundle only when no upload has succeeded and a receiver
        // exists.
        if (!hasUpLoad && config.getResultReceiver() != null) {
            Bundle bundle = new Bundle();
            config.getResultReceiver().send(4, bundle);
        }
    }

    private void selectImage(String path) {
        if (config.getResultReceiver() != null) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(path);
            albumFile.setMediaType(MediaType.IMAGE.getValue());
            Bundle bundle = new Bundle();
            bundle.putSerializable("albumFile", albumFile);
            // Code 1 carries the local AlbumFile under "albumFile". The fragment closes even when
            // there is no receiver.
            config.getResultReceiver().send(1, bundle);
        }
        popFragment();
    }

    private void selectImageAndUpload(String path) {
        if (config.isCrop()) {
            UCropHelper.startCropActivity(this,
                    String.format("file://%s", path),
                    config.getCropWidth(), config.getCropHeight());
        } else if (config.isSecret()) {
            LoadingDialog.Companion.show(mContext, dialog -> utils.cancelAll());
            UploadUtilsKt.uploadImageSecret(this, path, config.getResultReceiver(), (result, isSuccess) -> {
                LoadingDialog.Companion.hide();
                // Only success closes the page; on failure the dialog is hidden and the user
                // stays. The null return satisfies the Kotlin callback's Unit result.
                if (isSuccess) {
                    hasUpLoad = true;
                    popFragment();
                }
                return null;
            });
        } else {
            LoadingDialog.Companion.show(mContext, dialog -> utils.cancelAll());
            // An earlier video upload may have left the type at 3, so it is set back to 0 here.
            utils.setType(0);
            utils.uploadFile(new AlbumFile(path), config.getUploadUrl());
        }
    }

    private void selectVideo(String path, long duration, String thumbPath) {
        if (config.getResultReceiver() != null) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(path);
            albumFile.setThumbPath(thumbPath);
            albumFile.setDuration(duration);
            albumFile.setMediaType(MediaType.VIDEO.getValue());
            Bundle bundle = new Bundle();
            bundle.putSerializable("albumFile", albumFile);
            config.getResultReceiver().send(1, bundle);
        }
        popFragment();
    }

    private void selectVideoAndUpload(String path, long duration) {
        LoadingDialog.Companion.show(mContext, dialog -> utils.cancelAll());
        ImageOptions options = new ImageOptions();
        // Whole-number division drops the remainder: 15800 becomes 15.
        options.duration = duration / 1000;
        // Type 3 comes back as the "t" param that uploadVideoSuccess checks for.
        utils.setType(3);
        utils.uploadFile(new AlbumFile(path), options);
    }

    private void uploadSuccess(String success) {
        LoadingDialog.Companion.hide();
        hasUpLoad = true;
        if (config.getResultReceiver() != null) {
            Bundle bundle = new Bundle();
            // Code 3 returns the server response as a string under "contentAttach".
            bundle.putString("contentAttach", success);
            config.getResultReceiver().send(3, bundle);
        }
        popFragment();
    }

    private void uploadVideoSuccess(Object responsed, HashMap params) {
        LoadingDialog.Companion.hide();
        // The "t" param is parsed to an int. Only 3 completes the flow; any other value just hides
        // the dialog.
        int videoType = NumberUtil.stoi(StringUtils.getStringData(params.get("t")));

        if (videoType == 3) {
            hasUpLoad = true;
            if (config.getResultReceiver() != null) {
                Bundle bundle = new Bundle();
                // The response object is serialized to JSON with Gson before it is put in the
                // bundle.
                bundle.putString("contentAttach", new Gson().toJson(responsed));
                config.getResultReceiver().send(3, bundle);
            }
            popFragment();
        }
    }

}
