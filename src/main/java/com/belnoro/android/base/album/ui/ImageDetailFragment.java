/*
 * Shows one image page inside an ImagePagerFragment, with a loading indicator, a selection
 * checkbox, tap-to-close and long-press-to-save. newInstance packs the item, the pager builder and
 * the page index into arguments, and onCreate unpacks them and takes the builder's chosen-file
 * list. Selection changes go through the parent pager, which returns the updated list; the parent
 * can also push a new list via setCheck. The checkbox is re-synced on inflation, on each toggle,
 * on setCheck and whenever the page becomes visible. A save request uses the item's resolved URL
 * or path and is cancelled in onDestroy.
 */
package com.belnoro.android.base.album.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnoro.android.base.R;
import com.belnoro.android.base.album.AlbumFile;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.dialog.ActionSheetDialog;
import com.belnoro.android.base.extension.ImageViewUtilKt;
import com.belnoro.android.base.photoview.PhotoView;
import com.belnoro.android.base.utils.ImageHelper;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 大图显示
 */
public class ImageDetailFragment extends BaseFragment2 {

    public static final String IMAGE_BEAN = "image_bean";
    public static final String IMAGE_INDEX = "image_index";
    public static final String EXTRA_DATA = "image_builder";
    public static final String IMAGE_RECEIVER = "image_receiver";

    private PhotoView mImageView;
    private CheckBox checkBox;
    private ImageDetailBean bean;
    private ImagePagerFragment.Builder imageBuilder;
    private ArrayList<AlbumFile> choiceImage;
    private int index;
    private ImageHelper downLoadHelper;
    private ProgressBar progressBar;

    /**
     * All three values go into the arguments bundle rather than fields, so they are restored when
     * the system recreates the fragment. The builder must therefore be Serializable.
     */
    public static ImageDetailFragment newInstance(ImageDetailBean imageUrl, ImagePagerFragment.Builder imageBuilder, int index) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable(IMAGE_BEAN, imageUrl);
        args.putInt(IMAGE_INDEX, index);
        args.putSerializable(EXTRA_DATA, imageBuilder);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = (ImageDetailBean) getArguments().getSerializable(IMAGE_BEAN);
            imageBuilder = (ImagePagerFragment.Builder) getArguments().getSerializable(EXTRA_DATA);
            index = getArguments().getInt(IMAGE_INDEX);
        }

        // imageBuilder is read without a null check, so the fragment must be built through
        // newInstance with a non-null builder.
        choiceImage = imageBuilder.getChoiceImageList();
        downLoadHelper = new ImageHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_image_detail, container, false);

        RelativeLayout checkLayout = mView.findViewById(R.id.image_detail_check_layout);
        // The selection area appears only when the builder allows editing. A click asks the parent
        // pager to toggle this item's local file and keeps the list it returns.
        checkLayout.setVisibility(imageBuilder.isAllowEdit() ? View.VISIBLE : View.GONE);
        checkLayout.setOnClickListener(v -> {
            if (getParentFragment() != null) {
                choiceImage = ((ImagePagerFragment) getParentFragment()).changeChoiceFile(bean.localFile);
                checkBox.setChecked(bean.isCheck(choiceImage));
            }
            ClickTracker.trackViewOnClick(v);
        });
        checkBox = mView.findViewById(R.id.image_detail_checkbox);
        checkBox.setChecked(bean.isCheck(choiceImage));

        mImageView = mView.findViewById(R.id.image);
        mImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // A single tap on the photo closes the whole pager through the parent, when one is
        // attached.
        mImageView.setOnPhotoTapListener((view, x, y) -> {
            if(getParentFragment() != null) {
                ((ImagePagerFragment)getParentFragment()).popFragment();
            }
        });

        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unhandled, so no save sheet appears when
                // downloading is forbidden.
                if (imageBuilder.isForbidDownload()) {
                    return false;
                }

                new ActionSheetDialog(mContext).setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("保存到本地相册", ActionSheetDialog.SheetItemColor.BLACK, which -> {
                            // For a local album file this passes the file path, not a remote URL,
                            // because that is what getImageUrl returns.
                            downLoadHelper.downLoadImage(bean.getImageUrl());
                        }).builder()
                        .show();
                return true;
            }
        });

        progressBar = mView.findViewById(R.id.loading);

        return mView;
    }

    /**
     * The parent can call this before the view exists. The list is then only stored, and it is
     * applied by onCreateView or onSupportVisible.
     */
    public void setCheck(ArrayList<AlbumFile> choiceImage) {
        this.choiceImage = choiceImage;
        if (checkBox != null) {
            checkBox.setChecked(bean.isCheck(choiceImage));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view is inflated, because showImage uses progressBar and
        // mImageView.
        showImage();
    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        super.onSupportVisible(isVisible);

        if (isVisible) {
            // The selection may have changed while another page was shown, so the checkbox is
            // refreshed whenever this page becomes visible.
            checkBox.setChecked(bean.isCheck(choiceImage));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any download still running is cancelled, and the helper is dropped so it is not used
        // again.
        if (downLoadHelper != null) {
            downLoadHelper.cancelDownLoad();
            downLoadHelper = null;
        }
    }

    private void showImage() {
        // The indicator is hidden on both success and failure, so a failed load never leaves it
        // spinning.
        progressBar.setVisibility(View.VISIBLE);
        ImageViewUtilKt.imageBuilder(mImageView)
                .centerCrop(false)
                .response(new OnResponse<Object>() {
                              @Override
                              public void onSuccess(Object result) {
                                  progressBar.setVisibility(View.GONE);
                              }

                              @Override
                              public void onFailure() {
                                  progressBar.setVisibility(View.GONE);
                              }
                          }
                )
                .load(bean.getImageUrl());
    }

    /**
     * 图片固化形式
     */
    public static class ImageDetailBean implements Serializable {
        /**
         * One item holds an image option, a local album file or a plain URL string. getImageUrl
         * picks whichever of them is set.
         */
        private ImageOptions imageOptions;
        private AlbumFile localFile;
        private String url;

        /**
         * Any other argument type is ignored. Repeated calls with different types can leave
         * several fields set, and getImageUrl's order then decides which one wins.
         */
        public void setFile(Object file) {
            if (file instanceof ImageOptions) {
                imageOptions = (ImageOptions) file;
            } else if (file instanceof AlbumFile) {
                localFile = (AlbumFile) file;
            } else if (file instanceof String) {
                url = String.valueOf(file);
            }
        }

        public boolean isCheck(ArrayList<AlbumFile> fileList) {
            // Only items backed by a local album file can count as checked, so URL or option items
            // never show as selected.
            return localFile != null && AlbumFile.isSame(localFile, fileList);
        }

        String getImageUrl() {
            // The order is option URL, then local file path, then plain URL, then an empty string
            // when nothing was set.
            if (imageOptions != null) {
                return StringUtils.getStringData(imageOptions.url);
            } else if (localFile != null) {
                return localFile.getImagePath();
            } else if (url != null) {
                return url;
            } else {
                return "";
            }
        }
    }
}
