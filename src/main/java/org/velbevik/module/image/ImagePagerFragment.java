/*
 * Shows a list of images (ImageOptions, LocalFile entries or plain urls) in a swipeable pager,
 * with one ImageDetailFragment per page, and can let the user pick images and send them on. A
 * Serializable Builder holds every option; create() stores it in the arguments, and onCreate reads
 * it back, takes its choice list and builds the adapter. The root view is inflated once and
 * cached, so later onCreateView calls only re-select the start page. The confirm label either
 * uploads the picks through UpLoadUtils, after an optional uCrop step that comes back through
 * onActivityResult, or posts them on EventBus. Leaving the screen through popFragment posts the
 * current picks when editing is allowed.
 */
package org.velbevik.module.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.bean.ImageOptions;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.LocalFile;
import org.velbevik.entity.MyEventBean;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.module.crop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import org.velbevik.myview.UploadDialog;
import org.velbevik.utils.ToastUtil;
import org.velbevik.utils.UpLoadUtils;
import org.velbevik.widget.viewpager.HackyViewPager;
import org.greenrobot.eventbus.EventBus;

public class ImagePagerFragment extends BaseFragment {
    @Bind(R.id.image_detail_back)
    ImageView imageDetailBack;

    @Bind(R.id.image_detail_indicator)
    TextView indicator;

    @Bind(R.id.album_number)
    TextView albumNumber;

    @Bind(R.id.image_detail_pager)
    HackyViewPager mPager;
    /**
     * Created in onCreate before any view exists, so the same adapter is reused when the cached
     * view is attached again.
     */
    private ImagePagerAdapter mAdapter;

    /**
     * Cached root view, kept across onDestroyView so onCreateView can skip inflation, and cleared
     * only in onDestroy.
     */
    private View view;
    private Builder imageBuilder;
    /**
     * The live selection list: changeChoiceFile edits it in place, and this same instance is
     * passed to the pages and to the EventBus posts.
     */
    private ArrayList<LocalFile> choiceImageList;
    private ArrayList<?> urls;

    private UploadDialog dialog;
    private UpLoadUtils utils;

    /**
     * Puts the builder in the arguments under "image_builder", the key onCreate reads, so the
     * options come back when the fragment is recreated from its arguments.
     */
    public static ImagePagerFragment newInstance(Builder imageBuilder) {
        ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_builder", imageBuilder);
        imagePagerFragment.setArguments(bundle);
        return imagePagerFragment;
    }

    /** Browses the urls (or ImageOptions) from the given page. */
    public static ImagePagerFragment newInstance(int pagerPosition, ArrayList<?> urls) {
        // All other options keep their defaults, so allowEdit is false and the confirm label stays
        // hidden.
        return new Builder().setPagerPosition(pagerPosition).setUrls(urls).create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the dialog reports a failure, it closes itself and also cancels the running upload.
        dialog = new UploadDialog(mContext, R.style.dialog);
        dialog.setListener(new OnResponse() {
            @Override
            public void onFailure() {
                dialog.cancel();
                utils.cancelRt();
            }
        });
        // utils is assigned after the dialog listener captures it; this works because that
        // listener only runs once the dialog is shown.
        utils = new UpLoadUtils(mContext);
        utils.setType(0);
        utils.setListener(new OnResponse() {
            @Override
            public void onFailure() {
                dialog.cancel();
            }

            @Override
            public void onSuccess(Object result) {
                dialog.cancel();
                // Only a non-null result is posted, as its string under event code 13, and closes
                // the screen; a null result just hides the dialog.
                if (result != null) {
                    EventBus.getDefault().post(new MyEventBean(13, String.valueOf(result)));
                    popFragment();
                }
            }
        });

        // getChoiceImageList returns a fresh empty list when none was set, so choiceImageList is
        // never null here.
        imageBuilder = (Builder) getArguments().getSerializable("image_builder");
        choiceImageList = imageBuilder.getChoiceImageList();
        // The adapter gets the builder's raw urls field, which may be null; getCount then reports
        // 0 pages.
        mAdapter = new ImagePagerAdapter(getChildFragmentManager(), imageBuilder.urls);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // Inflation, binding and listener setup happen only on the first call; later calls reuse
        // the cached view.
        if (view == null) {
            InflateAgent.beginInflate(inflater, R.layout.image_detail_pager, null);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            // Binding must come before resetChoiceButton, which writes to albumNumber.
            ButterKnife.bind(this, view);
            resetChoiceButton();

            mPager.setOffscreenPageLimit(0);
            mPager.setAdapter(mAdapter);
            // The indicator starts with page number 1 and the adapter's page count as its format
            // arguments.
            CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
                    .getAdapter().getCount());

            indicator.setText(text);

            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    // arg0 is zero-based, so selecting position 2 of 5 pages formats the indicator
                    // with 3 and 5.
                    CharSequence text = getString(R.string.viewpager_indicator,
                            arg0 + 1, mAdapter.getCount());
                    indicator.setText(text);
                    if (imageBuilder.isAllowEdit()) {
                        // instantiateItem gives back the page fragment the adapter holds for this
                        // position, creating it if needed. Its check marks are then refreshed from
                        // choiceImageList, so picks changed on other pages show up.
                        ImageDetailFragment fragment = (ImageDetailFragment) mAdapter.instantiateItem(mPager, arg0);
                        fragment.setCheck(choiceImageList);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }

        // Runs on every call, so returning to the cached view jumps back to the builder's start
        // page.
        mPager.setCurrentItem(imageBuilder.getPagerPosition());

        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        // The cached view may still be attached to its old container; detaching it lets the next
        // onCreateView hand it to a new parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels any upload and closes the dialog before the bindings and the cached view are
        // dropped.
        utils.cancelRt();
        dialog.dismiss();
        ButterKnife.unbind(this);
        view = null;
        super.onDestroy();
    }

    @OnClick({R.id.image_detail_back, R.id.album_number})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_detail_back:
                popFragment();
                break;
            case R.id.album_number:
                // Both send actions need at least one pick. With crop enabled, only the first pick
                // is cropped and uploaded; otherwise every pick is uploaded with the builder's
                // upType.
                if (imageBuilder.getActionType() == CameraGalleryConstant.UPLOAD_ACTION_SEND
                        || imageBuilder.getActionType() == CameraGalleryConstant.UPLOAD_ACTION_HTML_SEND) {
                    if (choiceImageList.size() == 0) {
                        ToastUtil.showToast(mContext, "请选择一张图片");
                    } else {
                        if (imageBuilder.isCrop()) {
                            startCropActivity();
                        } else {
                            dialog.show();
                            utils.upLoadLocalFile(choiceImageList, imageBuilder.getUpType());
                        }
                    }
                } else if (imageBuilder.getActionType() == CameraGalleryConstant.UPLOAD_ACTION_FINISH) {
                    // The finish action hands the list itself to subscribers under code 13 and
                    // pops through NavigateCallback directly, bypassing the code-12 post in
                    // popFragment.
                    EventBus.getDefault().post(new MyEventBean(13, choiceImageList));
                    ((NavigateCallback) mContext).popFragment();
                }
                break;
            default:
                break;
        }
    }

    /*********裁剪图片***********/
    private void startCropActivity() {
        // A fixed name in the cache directory, so each crop overwrites the previous output file.
        String destinationFileName = "SampleCropImage.jpg";

        Bundle bundle = advancedConfig();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", Uri.parse(choiceImageList.get(0).getOriginalUri()));

        bundle.putParcelable("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(mContext.getCacheDir(), destinationFileName)));

        Intent intent = new Intent();
        intent.setClass(mContext, UCropActivity.class);
        intent.putExtras(bundle);
        // Request code 69 is the value onActivityResult matches to route the result to
        // handleCropResult.
        startActivityForResult(intent, 69);

    }

    private Bundle advancedConfig() {
        // JPEG at quality 90, bottom controls hidden and free-style cropping off. The crop frame
        // therefore keeps the single ratio built below from cropWidth and cropHeight.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarCropDrawable(R.mipmap.about_logo);
        options.setToolbarCancelDrawable(R.mipmap.my_cancle);
        //设置比例
        options.setAspectRatioOptions(0, new AspectRatio("6:7", imageBuilder.getCropWidth(), imageBuilder.getCropHeight()));
        return options.getOptionBundle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 69) {
            handleCropResult(data);
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        if (result != null) {
            // The cropped file's path, not the uri, goes to upLoadFile; the outcome is then
            // handled by the listener set in onCreate.
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                dialog.show();
                utils.upLoadFile(resultUri.getPath(),imageBuilder.getUpType());
            } else {
                Toast.makeText(mContext, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Consumes every back press by running popFragment, so the selection is posted as it
        // stands when leaving.
        popFragment();
        return true;
    }

    @Override
    public void popFragment() {
        ((NavigateCallback) mContext).popFragment();
        // Subscribers get the live list under code 12 only in edit mode; browse-only screens post
        // nothing.
        if (imageBuilder.isAllowEdit())
            EventBus.getDefault().post(new MyEventBean(12, choiceImageList));
    }

    public ArrayList<LocalFile> changeChoiceFile(LocalFile choiceFile) {
        // A position of -1 means the file is not chosen yet; any other position means the tap
        // removes an existing pick.
        int position = choiceFile.getSameImagePosition(choiceImageList);
        if (position != -1) {
            choiceImageList.remove(position);
        } else {
            if (choiceFile.isGifOverSize()) {
                ToastUtil.showToast(mContext, "当前文件太大，不能上传！");
            } else if ((choiceImageList.size() + imageBuilder.getChoiceSize()) >= imageBuilder.getMaxSize()) {
                if (imageBuilder.getMaxSize() == 1) {
                    choiceImageList.clear();
                    choiceImageList.add(choiceFile);
                } else {
                    ToastUtil.showToast(mContext, "最多只能选择" + imageBuilder.getMaxSize() + "张图片");
                }
            } else {
                choiceImageList.add(choiceFile);
            }
        }
        // The label is refreshed after every change, and the same list object is returned so the
        // caller sees the current selection.
        resetChoiceButton();
        return choiceImageList;
    }


    private void resetChoiceButton() {
        //判断是否显示允许操作
        if ((ListUtil.exist(choiceImageList) || imageBuilder.choiceSize > 0) && imageBuilder.isAllowEdit()) {
            albumNumber.setVisibility(View.VISIBLE);
            // Stores the live list on the builder, so the builder and the fragment hold the same
            // list object.
            imageBuilder.setChoiceImageList(choiceImageList);
            if (imageBuilder.maxSize == 1)
                albumNumber.setText("确定");
            else
                albumNumber.setText(String.format("确定(%d/%d)", choiceImageList.size() + imageBuilder.choiceSize, imageBuilder.maxSize));
        } else {
            albumNumber.setVisibility(View.GONE);
            // Once hidden, the builder gets a fresh empty list and no longer shares
            // choiceImageList.
            imageBuilder.setChoiceImageList(new ArrayList<LocalFile>());
        }
    }


    /**
     * Mutable option holder whose setters return this for chaining; create() wraps it in a new
     * fragment. It travels in the fragment arguments, so anything put in urls or the choice list
     * has to be Serializable when those arguments are serialized.
     */
    public static class Builder implements Serializable {
        private int actionType;//操作类型
        private boolean forbidDownload;//是否禁止下载
        private boolean isCrop;
        private boolean allowEdit;//是否允许编辑，不是的话就只能浏览
        private ArrayList<LocalFile> choiceImageList;//本地图片的选择List
        private ArrayList<?> urls;//传入的url地址、ImageOptions或者LocalFile(本地地址)
        private int upType;
        private int pagerPosition;
        private int defaultImage;//为url加载失败定制的图片
        private int maxSize;//设定可以选择最大的数量
        private int choiceSize;//其它操作导致已经选择了几张，这个参数就是几
        private int cropWidth;
        private int cropHeight;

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

        public Builder setUpType(int upType) {
            this.upType = upType;
            return this;
        }

        public int getUpType() {
            return upType;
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

        public boolean isCustomImage() {
            // A zero defaultImage means no fallback image was set for failed url loads.
            return defaultImage != 0;
        }

        public int getDefaultImage() {
            return defaultImage;
        }

        public Builder setDefaultImage(int defaultImage) {
            this.defaultImage = defaultImage;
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

        public ArrayList<LocalFile> getChoiceImageList() {
            // The empty list returned when unset is not stored back, so changes to it stay off the
            // builder unless it is set again.
            return choiceImageList == null ? new ArrayList<LocalFile>() : choiceImageList;
        }

        public Builder setChoiceImageList(ArrayList<LocalFile> choiceImageList) {
            this.choiceImageList = choiceImageList;
            return this;
        }

        public ArrayList<?> getUrls() {
            return urls == null ? new ArrayList<>() : urls;
        }

        public Builder setUrls(ArrayList<?> url) {
            this.urls = url;
            return this;
        }

        public ImagePagerFragment create() {
            return ImagePagerFragment.newInstance(this);
        }
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<?> fileList;
        private int mChildCount = 0;

        ImagePagerAdapter(FragmentManager fm, ArrayList<?> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager rather than an exception.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
            FragmentPagerAdapterAgent.pushGetItemStackInt(position);
            // 0: ImageOptions, 1: LocalFile, 2: anything else (url)
            int type = fileList.get(position) instanceof ImageOptions ? 0 :
                    fileList.get(position) instanceof LocalFile ? 1 : 2;
            ImageDetailFragment.ImageDetailBean bean = new ImageDetailFragment.ImageDetailBean();
            bean.setType(type, fileList.get(position));
            // Every page fragment receives the same builder instance along with its own position.
            return FragmentPagerAdapterAgent.getItem(ImageDetailFragment.newInstance(bean, imageBuilder, position),
                    FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                    FragmentPagerAdapterAgent.popGetItemStackInt());
        }

    }

}
