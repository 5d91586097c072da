/*
 * Shows a two-page screen, with a gallery page and a camera page, and turns what the user captures
 * into a result for the caller. onCreate reads back the arguments packed by newInstance and builds
 * both child pages, the uploader and its progress dialog before any view exists. The camera page
 * reports back through the CameraListener methods. Depending on actionType, a capture is either
 * sent straight to resultReceiver with code 1 or uploaded, with photos optionally cropped first.
 * In the upload case the uploader's listener sends code 3. A successful upload sets hasUpLoad,
 * which stops sendResetMessage from later sending code 4.
 */
package org.velbevik.module.camera;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.bean.ImageOptions;
import com.google.gson.Gson;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.module.crop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import org.velbevik.module.image.GalleryFragment;
import org.velbevik.module.input.ui.view.UpLoadingView;
import org.velbevik.myview.GuideImageView;
import org.velbevik.utils.LocalImageHelper;
import org.velbevik.utils.ToastUtil;
import org.velbevik.utils.UpLoadUtils;
import org.velbevik.widget.viewpager.CustomViewPager;

public class CameraParentFragment extends BaseFragment implements CameraListener
{
    /**
     * Caller's channel for results. The codes sent here are 1 for a local capture, 3 for an upload
     * result and 4 for a reset with no bundle.
     */
    private ResultReceiver resultReceiver;
    private int maxNum;
    private int choiceNum;
    private int actionType;
    /**
     * Titles of the pager pages, in the same order as fragments. getCount returns this list's
     * size, so the pager has two pages.
     */
    private List<String> mTitles = Arrays.asList("相册", "拍摄");

    @Bind(R.id.view_pager)
    CustomViewPager mViewPager;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.video_guide_image)
    GuideImageView guideImageView;

    private boolean isCrop; // 是否要裁剪
    private int cropWidth; // 裁剪比例
    private int cropHeight;
    /**
     * Passed to upLoadFile for photo uploads, both plain and cropped. It defaults to 0.
     */
    private int upType;
    /**
     * Forwarded to both child pages. In onPageSelected, a value of 1 shows the video guide on the
     * camera page.
     */
    private int type;

    // 图片视频的跳入方式
    private boolean isJumpCamera;

    /**
     * Pages in pager order, read by the adapter's getItem. onCreate fills it with the gallery at
     * index 0 and the camera at 1.
     */
    private ArrayList<Fragment> fragments;
    protected UpLoadUtils utils;
    protected Dialog progressDialog;
    private UpLoadingView upLoadingView;

    private GalleryFragment galleryFragment;
    private CameraFragment cameraFragment;

    /**
     * Set only after a successful upload. While it is false, back and onPopFragment send reset
     * code 4.
     */
    protected boolean hasUpLoad = false;
    private static final String VIDEO_GUIDE = "video_guide";

    /**
     * Each shorter overload fills defaults into the full one: no crop, a 1:1 crop size, upType 0
     * and isJumpCamera false, except where that overload takes the value as a parameter.
     */
    public static CameraParentFragment newInstance(ResultReceiver resultReceiver, int maxNum, int choiceNum, int actionType, int type) {
        return newInstance(resultReceiver, maxNum, choiceNum, actionType, false, 1, 1, 0, type, false);
    }

    public static CameraParentFragment newInstance(ResultReceiver resultReceiver, int maxNum, int choiceNum, int actionType, boolean isCrop, int type) {
        return newInstance(resultReceiver, maxNum, choiceNum, actionType, isCrop, 1, 1, 0, type, false);
    }

    public static CameraParentFragment newInstance(ResultReceiver resultReceiver, int maxNum, int choiceNum, int actionType, boolean isCrop, int upType, int type) {
        return newInstance(resultReceiver, maxNum, choiceNum, actionType, isCrop, 1, 1, upType, type, false);
    }

    public static CameraParentFragment newInstance(ResultReceiver resultReceiver, int maxNum, int choiceNum, int actionType, int type, boolean isJumpCamera) {
        return newInstance(resultReceiver, maxNum, choiceNum, actionType, false, 1, 1, 0, type, isJumpCamera);
    }

    /**
     * Packs every setting into the arguments Bundle, which onCreate reads back. The keys here must
     * match the ones read there.
     */
    public static CameraParentFragment newInstance(ResultReceiver resultReceiver, int maxNum, int choiceNum, int actionType,
                                                   boolean isCrop, int cropWidth, int cropHeight, int upType, int type, boolean isJumpCamera) {
        CameraParentFragment fragment = new CameraParentFragment();
        Bundle b = new Bundle();
        b.putInt("maxNum", maxNum);
        b.putInt("choiceNum", choiceNum);
        b.putInt("actionType", actionType);
        b.putParcelable("resultReceiver", resultReceiver);
        b.putInt("cropWidth", cropWidth);
        b.putInt("cropHeight", cropHeight);
        b.putBoolean("isCrop", isCrop);
        b.putInt("upType", upType);
        b.putInt("type", type);
        b.putBoolean("isJumpCamera", isJumpCamera);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReceiver = getArguments().getParcelable("resultReceiver");
        maxNum = getArguments().getInt("maxNum");
        choiceNum = getArguments().getInt("choiceNum");
        actionType = getArguments().getInt("actionType");
        // These defaults match those of the short overloads, so a missing key behaves like no crop
        // with a 1:1 size.
        cropWidth = getArguments().getInt("cropWidth", 1);
        cropHeight = getArguments().getInt("cropHeight", 1);
        isCrop = getArguments().getBoolean("isCrop", false);
        upType = getArguments().getInt("upType", 0);
        type = getArguments().getInt("type", 0);
        isJumpCamera = getArguments().getBoolean("isJumpCamera", false);
        fragments = new ArrayList<>();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". After a
        // restore, the gallery page that already exists under that tag is reused, so
        // galleryFragment refers to the page the pager actually shows.
        Fragment restoredGallery = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        galleryFragment = restoredGallery instanceof GalleryFragment ? (GalleryFragment) restoredGallery
                : GalleryFragment.newInstance(resultReceiver, maxNum, choiceNum, actionType, isCrop, cropWidth, cropHeight, upType, type);
        fragments.add(galleryFragment);
        // The camera page is created fresh each time and is handed this fragment, which implements
        // CameraListener.
        cameraFragment = CameraFragment.newInstance(type, this);
        fragments.add(cameraFragment);
        utils = new UpLoadUtils(mContext);
        // Type 0 is used for photo uploads. selectVideoAndUpload switches it to 3 before a video
        // upload.
        utils.setType(0);
        // Every callback cancels progressDialog first, so initDialog must have run before any
        // upload finishes. It runs at the end of onCreate, before any upload can start.
        utils.setListener(new OnResponse() {
            @Override
            public void onSuccess(Object t) {
                progressDialog.cancel();
                // A null result leaves the screen open and hasUpLoad false.
                if (t != null) {
                    hasUpLoad = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("contentAttach", String.valueOf(t));
                    resultReceiver.send(3, bundle);
                    popFragment();
                }
            }

            @Override
            public void onSuccess(Object t, HashMap map) {
                progressDialog.cancel();
                if (t != null) {
                    // The map's "t" entry is converted to an int. Only when it equals 3 is the
                    // result sent as JSON under contentAttach and the screen popped; any other
                    // value just closes the dialog.
                    if (NumberUtil.stringToInt(StringUtils.getStringData(map.get("t"))) == 3) {
                        hasUpLoad = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("contentAttach", new Gson().toJson(t));
                        resultReceiver.send(3, bundle);
                        ((NavigateCallback) mContext).popFragment();
                    }
                }
            }

            @Override
            public void onFailure() {
                progressDialog.cancel();
            }
        });
        initDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are pushed onto FragmentAgent stacks here and popped back in the return call
        // below. Each push needs its matching pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.fragment_camera_parent, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before init, which uses mViewPager, mTabLayout and guideImageView.
        ButterKnife.bind(this, mView);
        init();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    private void init() {
        // The child fragment manager makes the pages belong to this fragment. It is also where
        // onCreate looks for a restored gallery page.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                Fragment item;
                // Positions 0 and 1 return the matching page, and any other position falls back to
                // the gallery.
                switch (position) {
                    case 0:
                        item = fragments.get(position);
                        break;
                    case 1:
                        item = fragments.get(position);
                        break;
                    default:
                        item = fragments.get(0);
                        break;
                }
                return FragmentPagerAdapterAgent.getItem(item,
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });

        // The tabs take their labels from getPageTitle, so mTitles and fragments must stay in the
        // same order.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The gallery page gets a black tab bar, and the camera page gets the colour
                // R.color.trans.
                if (position == 0) {
                    mTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
                } else {
                    // 视频模式下显示拍摄引导
                    if (type == 1) {
                        // Four guide images are passed together with the VIDEO_GUIDE key. The same
                        // key is used on every selection of the camera page.
                        guideImageView.setGuideResourceImage(R.mipmap.post_video_guide1,
                                R.mipmap.post_video_guide2,
                                R.mipmap.post_video_guide3,
                                R.mipmap.post_video_guide4)
                                .showOrHide(VIDEO_GUIDE);
                    }
                    mTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.trans));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only when isJumpCamera is set does the screen open on the camera page, index 1.
        // Otherwise it starts on the gallery.
        if (isJumpCamera) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // utils is created in onCreate, so it is stopped here in onDestroy rather than in
        // onDestroyView.
        utils.cancelRt();
    }

    @Override
    public boolean onBackPressed() {
        // On the gallery page with its list showing, back only hides that list and is consumed.
        // Otherwise it sends the reset code if nothing was uploaded and clears LocalImageHelper
        // before normal handling.
        if (mViewPager.getCurrentItem() == 0 && galleryFragment.isListViewShow()) {
            galleryFragment.hideListViewShow();
            return true;
        } else {
            sendResetMessage();
            LocalImageHelper.getInstance().clear();
            return super.onBackPressed();
        }
    }

    // 照片获取
    @Override
    public void onTakePhoto(String path) {
        completeCamera(path);
    }

    // 视频获取
    @Override
    public void onTakeVideo(String path, long duration, String photoPath) {
        // FINISH hands the video straight back, while SEND and HTML_SEND upload it. Any other
        // actionType does nothing.
        if (actionType == CameraGalleryConstant.UPLOAD_ACTION_FINISH) {
            selectVideo(path, duration, photoPath);
        } else if (actionType == CameraGalleryConstant.UPLOAD_ACTION_SEND ||
                actionType == CameraGalleryConstant.UPLOAD_ACTION_HTML_SEND) {
            selectVideoAndUpload(path, duration);
        }
    }

    @Override
    public void onLockCamera() {
        // The views are null once onDestroyView has unbound them, so each one is checked before
        // use.
        if (mTabLayout != null) {
            // While the camera is locked, the tab bar is hidden and setScanScroll(false) is
            // applied to the pager. onReleaseCamera restores both.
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

    // 调用返回的方法
    @Override
    public void onPopFragment() {
        sendResetMessage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 69 is the request code startCropActivity uses, so only the crop screen's result is
        // handled here.
        if (requestCode == 69) {
            handleCropResult(data);
        }
    }

    // 选择录制视频
    private void selectVideo(String path, long duration, String photoPath) {
        // 消息返回到指定的界面
        Bundle bundle = new Bundle();
        // The code 1 bundle for a video holds type 1, photoPath under path, the video under url
        // and its duration under time.
        bundle.putString("path", photoPath);
        bundle.putInt("type", 1);
        bundle.putString("url", path);
        bundle.putLong("time", duration);
        // 消息返回的方法写在退栈的前面
        resultReceiver.send(1, bundle);
        popFragment();
    }

    // 选择录制视频后上传
    private void selectVideoAndUpload(String url, long duration) {
        utils.setType(3);
        progressDialog.show();
        ImageOptions imageOptions = new ImageOptions();
        // Integer division drops the remainder, so a duration of 12500 becomes 12.
        imageOptions.duration = duration / 1000;
        // Video uploads pass 0 here instead of upType, together with the duration in imageOptions.
        utils.upLoadFile(url, 0, imageOptions);
    }

    // 初始化Dialog
    private void initDialog() {
        upLoadingView = new UpLoadingView(mContext);
        progressDialog = new Dialog(mContext, R.style.dialog);
        // Pressing back while the dialog shows cancels both the dialog and the upload and consumes
        // the key. Other keys fall through to default handling.
        progressDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ToastUtil.showToast(mContext, "取消上传");
                    progressDialog.cancel();
                    utils.cancelRt();
                    return true;
                }
                return false;
            }
        });
        progressDialog.setContentView(upLoadingView);
        // Touching outside does not dismiss it. It closes through back or through the upload
        // listener.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    // 实例化裁剪器
    private Bundle advancedConfig() {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarCropDrawable(R.mipmap.about_logo);
        options.setToolbarCancelDrawable(R.mipmap.my_cancle);
        options.setAspectRatioOptions(0,
                new AspectRatio("6:7", cropWidth, cropHeight)
        );
        return options.getOptionBundle();
    }

    // 开始裁剪
    private void startCropActivity(@NonNull String path) {
        Uri imageUri = Uri.parse(path);
        Bundle bundle = advancedConfig();
        // The input and output URIs go in under uCrop's extra keys. The output is always the same
        // cache file, so each crop overwrites the previous one.
        bundle.putParcelable("com.yalantis.ucrop.InputUri", imageUri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(mContext.getCacheDir(), "SampleCropImage.jpg")));
        Intent intent = new Intent();
        intent.setClass(mContext, UCropActivity.class);
        intent.putExtras(bundle);
        // Started from this fragment, so the result returns to its own onActivityResult under
        // request code 69.
        startActivityForResult(intent, 69);
    }

    // 拍照完成
    protected void completeCamera(String path) {
        // FINISH returns the photo path directly with code 1 and type 0. SEND and HTML_SEND upload
        // it, going through the crop screen first when isCrop is set. Other actionType values are
        // ignored.
        if (actionType == CameraGalleryConstant.UPLOAD_ACTION_FINISH) {
            // 消息返回到指定的界面
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            bundle.putString("path", path);
            resultReceiver.send(1, bundle);
            popFragment();
        } else if (actionType == CameraGalleryConstant.UPLOAD_ACTION_SEND ||
                actionType == CameraGalleryConstant.UPLOAD_ACTION_HTML_SEND) {
            if (isCrop) {
                startCropActivity(String.format("file://%s", path));
            } else {
                progressDialog.show();
                utils.upLoadFile(path, upType);
            }
        }
    }

    // 裁剪的结果返回
    private void handleCropResult(@NonNull Intent result) {
        // A null Intent does nothing. A missing output URI shows a toast and skips the upload.
        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                progressDialog.show();
                // getPath turns the cached output URI back into a file path for the uploader.
                utils.upLoadFile(resultUri.getPath(), upType);
            } else {
                Toast.makeText(mContext, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 未上传时通知调用方重置
    private void sendResetMessage() {
        // Code 4 goes out with no bundle, and only when no upload has succeeded and a receiver was
        // supplied. It is reached from back handling and from onPopFragment.
        if (!hasUpLoad && resultReceiver != null) {
            resultReceiver.send(4, null);
        }
    }
}
