/*
 * Shows a swipeable full-screen pager of images and, when editing is allowed, lets the user build
 * a selection of images and confirm it. Setup arrives as a serialized Builder in the fragment
 * arguments: onCreate reads it, builds the page adapter, and prepares a loading dialog and an
 * upload helper whose results go out through EventBus events. The selection list is shared state:
 * changeChoiceFile edits it, resetChoiceButton refreshes the confirm button and writes the list
 * back into the Builder, and each page change pushes it to the page shown. Confirming either
 * uploads (plain, after cropping, or through the secret path) or posts the list straight back,
 * depending on the Builder's action type.
 */
package com.belnoro.android.base.album.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.R;
import com.belnoro.android.base.album.AlbumFile;
import com.belnoro.android.base.album.util.UploadUtilsKt;
import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.crop.UCropHelper;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.upload.UploadUtils;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.base.view.LoadingView;
import com.belnoro.android.base.widget.viewpager.HackyViewPager;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.yalantis.ucrop.UCrop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ImagePagerFragment extends BaseFragment2 implements View.OnClickListener {

    private TextView indicator;
    private TextView albumNumber;
    private HackyViewPager mPager;

    private RelativeLayout rlBar;
    private Builder imageBuilder;
    /**
     * Only passed on to the secret upload; it stays null when the fragment was created without a
     * receiver.
     */
    private ResultReceiver resultReceiver;

    private ImagePagerAdapter mAdapter;
    /**
     * The selection the user is building; it starts from the Builder's list and is handed to pages
     * and events as the same object.
     */
    private ArrayList<AlbumFile> choiceImageList;
    private UploadDialog dialog;
    private UploadUtils utils;

    @Override
    public boolean isMediaEnabled() {
        return false;
    }

    public static ImagePagerFragment newInstance(Builder builder) {
        return newInstance(builder, null);
    }

    /**
     * A null receiver is still stored under its key, but it fails the instanceof check in
     * onCreate, so resultReceiver stays null.
     */
    public static ImagePagerFragment newInstance(Builder builder, ResultReceiver resultReceiver) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_builder", builder);
        bundle.putParcelable("image_receiver", resultReceiver);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog's callback runs only from its back-key handler, where it closes the dialog
        // and cancels every pending upload.
        dialog = new UploadDialog(mContext, R.style.dialog);
        dialog.setCallback(new AjCallback<Object>() {
            @Override
            public void onError(String msg, String code) {
                dialog.cancel();
                utils.cancelAll();
            }
        });
        utils = new UploadUtils();
        utils.setType(0);
        utils.setListener(new OnResponse<Object>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Any failure closes the dialog and keeps the pager open, except error code 1315,
                // which also posts event 13 with an empty payload and closes the pager.
                dialog.cancel();
                if ("1315".equalsIgnoreCase(errorCode)){
                    EventBus.getDefault().post(new MyEventBean(13, ""));
                    popFragment();
                }
            }

            @Override
            public void onSuccess(Object result) {
                dialog.cancel();
                // A null result closes the dialog but leaves the pager open; otherwise the result,
                // as a string, goes out in event 13 before the pager closes.
                if (result == null) {
                    return;
                }
                EventBus.getDefault().post(new MyEventBean(13, String.valueOf(result)));
                popFragment();
            }
        });
        if (getArguments() != null) {
            // instanceof also rejects a missing argument, in which case imageBuilder,
            // choiceImageList and mAdapter stay unset.
            if (getArguments().getSerializable("image_builder") instanceof Builder) {
                imageBuilder = (Builder) getArguments().getSerializable("image_builder");
                if (imageBuilder != null) {
                    // getChoiceImageList never returns null; it gives a fresh empty list when none
                    // was set.
                    choiceImageList = imageBuilder.getChoiceImageList();
                    // The adapter reads the urls field directly, so null urls give zero pages
                    // through getCount; the child fragment manager makes the pages children of
                    // this fragment.
                    mAdapter = new ImagePagerAdapter(getChildFragmentManager(), imageBuilder.urls);
                }
            }
            if (getArguments().getParcelable("image_receiver") instanceof ResultReceiver) {
                resultReceiver = getArguments().getParcelable("image_receiver");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_image_pager, null);
        initUI();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener added in initUI belongs to this view's pager and is removed so it does not
        // fire once the view is gone.
        mPager.clearOnPageChangeListeners();
        if (imageBuilder.isAllowEdit()) {
            // The selection as it stands is posted as event 12 every time the view is destroyed,
            // whether or not it was confirmed.
            EventBus.getDefault().post(new MyEventBean(12, choiceImageList));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending uploads are cancelled when the fragment itself is destroyed, not when its
        // view is.
        utils.cancelAll();
        dialog.dismiss();
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        // Visible: status bar contrast follows the dark-mode setting; hidden: it is set back with
        // false. Both steps are skipped when there is no current activity.
        if (visible) {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        } else {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initUI() {

        mView.findViewById(R.id.image_detail_back).setOnClickListener(this);
        rlBar = mView.findViewById(R.id.image_detail_title);

        //标题栏下移状态栏高度
        RelativeLayout.LayoutParams params_bar = (RelativeLayout.LayoutParams) rlBar.getLayoutParams();
        // The params come from the freshly inflated view, so the status bar height is added once
        // per view and does not build up across view recreations.
        params_bar.topMargin += ScreenSize.getStatusHeight(mContext);

        indicator = mView.findViewById(R.id.image_detail_indicator);
        albumNumber = mView.findViewById(R.id.album_number);
        albumNumber.setOnClickListener(this);
        mPager = mView.findViewById(R.id.image_detail_pager);

        // Needs imageBuilder and choiceImageList from onCreate; it also writes the list back into
        // the Builder before any page is created.
        resetChoiceButton();

        mPager.setOffscreenPageLimit(0);
        mPager.setAdapter(mAdapter);
        if (mPager.getAdapter() != null) {
            // Covers the start before any page change, e.g. five images give the arguments 1 and
            // 5.
            indicator.setText(getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount()));
        }
        // Added before setCurrentItem so that jumping to a non-zero start position updates the
        // indicator; at position 0 the text set above stands.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setText(getString(R.string.viewpager_indicator, position + 1, mAdapter.getCount()));
                if (imageBuilder.isAllowEdit()) {
                    // instantiateItem hands back the fragment already created for that position
                    // instead of a new one; the cast holds because getItem only creates
                    // ImageDetailFragment pages.
                    ImageDetailFragment fragment = (ImageDetailFragment) mAdapter.instantiateItem(mPager, position);
                    fragment.setCheck(choiceImageList);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPager.setCurrentItem(imageBuilder.getPagerPosition());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_detail_back) {
            popFragment();
        } else if (v.getId() == R.id.album_number) {
            if (imageBuilder.getActionType() == 0) {
                // The click is tracked here because the return skips the tracking call at the end.
                if (choiceImageList.size() == 0) {
                    ToastUtil.showToast(mContext, "请选择一张图片");
                    ClickTracker.trackViewOnClick(v);
                    return;
                }
                if (imageBuilder.isCrop()) {
                    // Only the first chosen image is cropped; the upload follows in
                    // handleCropResult once the crop screen returns.
                    UCropHelper.startCropActivity(this, choiceImageList.get(0).getUri(), imageBuilder.getCropWidth(), imageBuilder.getCropHeight());
                } else {
                    if (imageBuilder.isSecretUpload()) {
                        uploadImageSecret();
                    } else {
                        dialog.show();
                        // The whole selection is uploaded; the outcome arrives in the listener set
                        // up in onCreate.
                        utils.uploadFile(choiceImageList, imageBuilder.getUploadUrl());
                    }
                }
            } else if (imageBuilder.getActionType() == 1) {
                // Action type 1 uploads nothing: the list itself is posted as event 13 and the
                // pager closes.
                EventBus.getDefault().post(new MyEventBean(13, choiceImageList));
                popFragment();
            }
        }
        ClickTracker.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; a null intent or one without an output URI is handled
        // in handleCropResult.
        if (requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        }
    }

    private void uploadImageSecret() {
        dialog.show();
        // Only the first chosen image's path is sent, along with the receiver from the arguments.
        // A Kotlin function type called from Java needs a return value, hence the return null.
        UploadUtilsKt.uploadImageSecret(this, choiceImageList.get(0).getPath(), resultReceiver, (model, success) -> {
            dialog.cancel();
            // On failure the dialog closes and the pager stays open.
            if (success) {
                popFragment();
                popFragment();
            }
            return null;
        });
    }

    private void handleCropResult(Intent result) {
        if (result == null) return;
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            dialog.show();
            // Only the cropped file is uploaded, built from the output URI's path, and its result
            // reaches the same listener as a plain upload.
            utils.uploadFile(new AlbumFile(resultUri.getPath()), imageBuilder.getUploadUrl());
        } else {
            ToastUtil.showToast(mContext, R.string.toast_cannot_retrieve_cropped_image);
        }
    }

    @Override
    public boolean onBackPressed() {
        popFragment();
        // Returning true consumes the back press, so popFragment is the only handling it gets.
        return true;
    }

    /**
     * Toggles a file in the selection: a file already present (found through equals) is removed;
     * otherwise it is added if it passes the GIF size check and the limit.
     */
    public ArrayList<AlbumFile> changeChoiceFile(AlbumFile file) {
        int indexOf = choiceImageList.indexOf(file);
        if (indexOf != -1) {
            choiceImageList.remove(indexOf);
        } else {
            if (AlbumFile.isGifOverSize(file)){
                ToastUtil.showToast(mContext, "当前文件太大，不能上传！");
            } else if (choiceImageList.size() + imageBuilder.getChoiceSize() >= imageBuilder.getMaxSize()) {
                if (imageBuilder.getMaxSize() == 1) {
                    // With maxSize 1 a new file replaces the current one, e.g. one chosen gives 1
                    // >= 1, the list is cleared, and the new file becomes the selection.
                    choiceImageList.clear();
                    choiceImageList.add(file);
                } else {
                    ToastUtil.showToast(mContext, "最多只能选择" + imageBuilder.getMaxSize() + "张图片");
                }
            } else {
                choiceImageList.add(file);
            }
        }
        // Runs on every path, so the button label and the Builder's list always match the list
        // returned to the caller.
        resetChoiceButton();
        return choiceImageList;
    }

    private void resetChoiceButton() {
        // The button hides, and the Builder gets a new empty list, when editing is off, or when
        // nothing is chosen and choiceSize is zero or less.
        if ((!ListUtil.exist(choiceImageList) && imageBuilder.choiceSize <= 0) || !imageBuilder.isAllowEdit()) {
            albumNumber.setVisibility(View.GONE);
            imageBuilder.setChoiceImageList(new ArrayList<AlbumFile>());
        } else {
            albumNumber.setVisibility(View.VISIBLE);
            imageBuilder.setChoiceImageList(choiceImageList);
            if (imageBuilder.maxSize == 1) {
                albumNumber.setText("确定");
            } else {
                // The count includes choiceSize, e.g. two chosen here, choiceSize 3 and maxSize 9
                // gives 确定(5/9); Locale.CHINA fixes how the digits are formatted.
                albumNumber.setText(String.format(Locale.CHINA, "确定(%d/%d)", choiceImageList.size() + imageBuilder.choiceSize, imageBuilder.maxSize));
            }
        }
    }

    /**
     * State-saving adapter that builds one ImageDetailFragment per entry of the Builder's url
     * list.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<?> fileList;

        ImagePagerAdapter(FragmentManager fm, ArrayList<?> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            ImageDetailFragment.ImageDetailBean bean = new ImageDetailFragment.ImageDetailBean();
            bean.setFile(fileList.get(position));
            // Each page gets the shared Builder and its own position, so it sees the selection
            // last written back by resetChoiceButton.
            return ImageDetailFragment.newInstance(bean, imageBuilder, position);
        }
    }

    /**
     * Loading dialog shown while an upload runs; it holds a LoadingView and reports a back-key
     * cancel through its callback.
     */
    private static class UploadDialog extends Dialog{

        private AjCallback<Object> callback;

        private UploadDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            initDialog();
        }

        private void setCallback(AjCallback<Object> callback) {
            this.callback = callback;
        }

        private void initDialog(){
            // The back key cancels the upload dialog and calls the callback's onError, which here
            // cancels it again and cancels pending uploads.
            setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    ToastUtil.showToast(getContext(), "取消图片上传");
                    cancel();
                    if (callback != null){
                        callback.onError("-1", "无内容");
                    }
                    // Returning true consumes the back key, so only the handling above runs.
                    return true;
                }
                return false;
            });
            setContentView(new LoadingView(getContext()));
            // Touching outside does not close the dialog, so the back key is the only way out
            // while an upload runs.
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Serializable so it can travel in the fragment arguments; setters return this for chaining,
     * and create builds the fragment from it.
     */
    public static class Builder implements Serializable {

        private int pagerPosition;
        /**
         * Upper bound on the whole selection, counting choiceSize as well as images chosen in this
         * pager; 1 switches to single-choice replacement.
         */
        private int maxSize;
        /** 选择的个数*/
        private int choiceSize;
        /** 类型，0：点击确定之后上传图片  1：点击确定之后返回结果并关闭页面*/
        private int actionType = 0;

        /** 禁止下载 */
        private boolean forbidDownload;
        /** 是否允许编辑 */
        private boolean allowEdit;
        /** 选择的图片列表 */
        private ArrayList<AlbumFile> choiceImageList;
        /** 要显示的图片Url列表 */
        private ArrayList<?> urls;

        private boolean isCrop;

        private int cropWidth;

        private int cropHeight;

        private String uploadUrl;

        /**
         * 是否加密传输
         */
        private boolean isSecretUpload;
        public boolean isSecretUpload() {
            return isSecretUpload;
        }

        public Builder setSecretUpload(boolean secretUpload) {
            isSecretUpload = secretUpload;
            return  this;
        }

        public int getCropWidth() {
            return cropWidth;
        }

        public Builder setCropWidth(int cropWidth) {
            this.cropWidth = cropWidth;
            return this;
        }

        public int getCropHeight() {
            return cropHeight;
        }

        public Builder setCropHeight(int cropHeight) {
            this.cropHeight = cropHeight;
            return this;
        }

        public Builder setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }

        public boolean isCrop() {
            return isCrop;
        }

        public Builder setCrop(boolean crop) {
            isCrop = crop;
            return this;
        }

        public int getPagerPosition() {
            return pagerPosition;
        }

        public Builder setPagerPosition(int pagerPosition) {
            this.pagerPosition = pagerPosition;
            return this;
        }

        public int getMaxSize() {
            return maxSize;
        }
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public int getChoiceSize() {
            return choiceSize;
        }
        public Builder setChoiceSize(int choiceSize) {
            this.choiceSize = choiceSize;
            return this;
        }

        public int getActionType() {
            return actionType;
        }
        public Builder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public boolean isForbidDownload() {
            return forbidDownload;
        }
        public Builder setForbidDownload(boolean forbidDownload) {
            this.forbidDownload = forbidDownload;
            return this;
        }

        public boolean isAllowEdit() {
            return allowEdit;
        }
        public Builder setAllowEdit(boolean allowEdit) {
            this.allowEdit = allowEdit;
            return this;
        }

        /**
         * The empty list made for a null field is not stored, so changes to it stay out of the
         * Builder until setChoiceImageList is called.
         */
        public ArrayList<AlbumFile> getChoiceImageList() {
            return choiceImageList == null ? new ArrayList<AlbumFile>() : choiceImageList;
        }
        public Builder setChoiceImageList(ArrayList<AlbumFile> choiceImageList) {
            this.choiceImageList = choiceImageList;
            return this;
        }

        public ArrayList<?> getUrls() {
            return urls == null ? new ArrayList<>() : urls;
        }
        public Builder setUrls(ArrayList<?> urls) {
            this.urls = urls;
            return this;
        }

        public ImagePagerFragment create() {
            // Without a receiver the secret upload gets null for it.
            return create(null);
        }

        public ImagePagerFragment create(ResultReceiver resultReceiver) {
            return ImagePagerFragment.newInstance(this, resultReceiver);
        }
    }

}
