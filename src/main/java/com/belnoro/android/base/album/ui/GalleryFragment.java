/*
 * Shows a grid of the device's images or videos, lets the user pick up to a configured count, and
 * then either returns the picks through the config's ResultReceiver or uploads them. Once the
 * fragment is visible and storage permission is held, a MediaReadTask scans media into folders.
 * onScanCallback fills the grid from the first folder, and for videos a ThumbnailBuildTask then
 * rebuilds that list before it is shown again. The picks live in checkedItems, which the grid
 * checkboxes, the bottom strip, the confirm label, EventBus events and the image pager all read or
 * replace. Confirming routes by action type and media type to returning results, cropping, secret
 * upload or UploadUtils, whose listener reports through result codes and closes the fragment.
 */
package com.belnoro.android.base.album.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.album.Album;
import com.belnoro.android.base.album.AlbumConfig;
import com.belnoro.android.base.album.AlbumFile;
import com.belnoro.android.base.album.AlbumFolder;
import com.belnoro.android.base.album.MediaType;
import com.belnoro.android.base.album.data.MediaReadTask;
import com.belnoro.android.base.album.data.MediaReader;
import com.belnoro.android.base.album.data.ThumbnailBuildTask;
import com.belnoro.android.base.album.util.UploadUtilsKt;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.camera.PreviewActivity;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.crop.UCropHelper;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.extension.ImageViewUtilKt;
import com.belnoro.android.base.listener.OnSimpleSelectListener;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.upload.UploadUtils;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.base.view.GridViewWithHeaderAndFooter;
import com.belnoro.android.base.view.LoadingView;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ImageUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.google.gson.Gson;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.yalantis.ucrop.UCrop;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for clicks, grid checkbox changes, permission answers and the scan and
 * thumbnail task callbacks, so all of those land in the methods below.
 */
public class GalleryFragment extends BaseFragment2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PermissionManager.PermissionFeedBackListener, MediaReadTask.Callback, ThumbnailBuildTask.Callback {

    /**
     * Shortest video, in milliseconds, that the grid lets the user pick; getDuration() values are
     * compared against it directly.
     */
    private static final int VIDEO_MIN_TIME = 3000;

    /**
     * Longest allowed video in milliseconds, compared in whole seconds: 30999 ms gives 30 > 30,
     * which is false, so it is accepted, while 31000 ms gives 31 and is refused.
     */
    private static final int VIDEO_MAX_TIME = 30000;

    /**
     * Name of the folder the grid shows; it starts as the same text initUI sets for the image
     * folder label, and FolderAdapter ticks the folder whose name equals it.
     */
    private String currentFolderName = "所有照片";

    private GridViewWithHeaderAndFooter albumGridView;

    private FileAdapter adapter;

    /**
     * Holds folders only when setAlbumFolders runs before mContext exists; onCreateView passes
     * them back to setAlbumFolders.
     */
    private ArrayList<AlbumFolder> albumFolders;

    /**
     * Files the user has picked, in pick order. Grid checkboxes, the choice strip, the confirm
     * label and the image pager all read this list, and events of type 12 and 13 can replace it
     * with another list object.
     */
    private ArrayList<AlbumFile> checkedItems;

    private TextView albumNumber;

    private TextView galleryFolderName;

    private ListView galleryListView;

    /**
     * Built in setAlbumFolders and attached to the folder list only when the user opens it.
     */
    private FolderAdapter folderAdapter;

    private RelativeLayout rlBar;

    private TextView albumHint;

    private ProgressBar progressBar;

    /**
     * Read from the arguments in onCreate, or a default AlbumConfig when none was passed, so later
     * code reads it without null checks.
     */
    private AlbumConfig config;

    private MediaReadTask mediaReadTask;

    private ThumbnailBuildTask thumbnailBuildTask;

    private RecyclerView choiceList;

    private ChoiceListAdapter choiceListAdapter;

    /**
     * Shared uploader. Its type is switched to 3 for video uploads and back to 0 for image
     * uploads, so each upload path sets the type before calling uploadFile.
     */
    protected UploadUtils utils;

    /**
     * Loading dialog shown while an upload runs; each upload callback cancels it, and the back key
     * inside it cancels all uploads.
     */
    protected Dialog progressDialog;

    /**
     * Network warning dialog currently on screen, kept so that showNetWarnDialog can dismiss it
     * before building another.
     */
    private Dialog mDialog;

    /**
     * Set once an upload result has been sent; it stops sendResetMessage from sending code 4 after
     * a successful upload.
     */
    protected boolean hasUpLoad = false;

    /**
     * Passes the config through the argument bundle under "config", which onCreate reads back.
     */
    public static GalleryFragment newInstance(AlbumConfig config) {
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("config", config);
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for MyEventBean events; onDestroy unregisters, so the two stay paired over the
        // fragment's life.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            config = getArguments().getParcelable("config");
        }
        if (config == null) {
            config = new AlbumConfig();
        }
        // The upload listener touches progressDialog only when a callback fires, so initDialog may
        // run after it.
        initUpload();
        checkedItems = new ArrayList<>();
        initDialog();
    }

    /**
     * Becomes true the first time the fragment is visible. onCreateView checks it because
     * visibility can arrive before the view exists, when tryRequestPermission returns early.
     */
    public boolean isSelect = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_gallery, container, false);
        initUI();
        // Replays folders that arrived before mContext was set; a null field makes this a no-op.
        setAlbumFolders(albumFolders);

        if (isSelect) {
            tryRequestPermission();
        }
        return mView;
    }


    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        // Asks for permission only on the first visible call; later visibility changes do nothing.
        if (visible && !isSelect) {
            isSelect = true;
            tryRequestPermission();
        }
    }

    /**
     * 检查存储权限，已授权时开始读取媒体文件
     */
    public void tryRequestPermission() {
        // 检测
        if (!isViewInitialized()) {
            return;
        }

        // Without storage permission, asks through PermissionManager using the current activity,
        // and the answer comes back in permissionGranted. With permission, a scan starts only
        // while no grid adapter exists, so a second visit does not rescan.
        if (!PermissionManager.getInstance().hasPermission(PermissionDialog.AJPermissionType.AJStoragePermission)) {
            PermissionManager.getInstance().setContext(AppManager.getInstance().getCurrentActivity());
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
        } else if (adapter == null) {
            MediaReader mediaReader = new MediaReader(getContext(), Album.sSizeFilter, Album.sMimeFilter, Album.sDurationFilter, Album.filterVisibility);
            mediaReadTask = new MediaReadTask(mediaReader, config.getMediaType(), this);
            // The task reports its folders through onScanCallback.
            mediaReadTask.execute();
        }
    }

    @Override
    public void permissionGranted(PermissionDialog.AJPermissionType type, boolean state) {

        // Same guard as tryRequestPermission: only a granted storage permission with no grid
        // adapter yet starts the scan.
        if (state && type == PermissionDialog.AJPermissionType.AJStoragePermission && adapter == null) {
            MediaReader mediaReader = new MediaReader(getContext(), Album.sSizeFilter, Album.sMimeFilter, Album.sDurationFilter, Album.filterVisibility);
            mediaReadTask = new MediaReadTask(mediaReader, config.getMediaType(), this);
            mediaReadTask.execute();
        }
    }

    /**
     * Fills the grid from the first folder and prepares the folder list adapter. A null list is
     * ignored, and before mContext exists the list is only stored for onCreateView. An empty list
     * still gets a FolderAdapter but leaves the grid untouched.
     */
    public void setAlbumFolders(ArrayList<AlbumFolder> albumFolders) {
        if (albumFolders == null) {
            return;
        }
        if (mContext == null) {
            this.albumFolders = albumFolders;
            return;
        }
        if (ListUtil.exist(albumFolders)) {
            setAlbumFiles(albumFolders.get(0).getAlbumFiles());
        }
        folderAdapter = new FolderAdapter(albumFolders);
    }

    /**
     * Replaces the grid adapter with a new one over the given files. Null or empty input hides the
     * grid and shows the empty hint, and in every case the loading spinner is hidden. Because
     * adapter becomes non-null here, later permission checks stop starting scans.
     */
    public void setAlbumFiles(ArrayList<AlbumFile> albumFiles) {
        if (albumFiles != null) {
            adapter = new FileAdapter(albumFiles);
            albumGridView.setAdapter(adapter);
            if (albumFiles.size() == 0) {
                albumGridView.setVisibility(View.GONE);
                albumHint.setVisibility(View.VISIBLE);
            } else {
                albumGridView.setVisibility(View.VISIBLE);
                albumHint.setVisibility(View.GONE);
            }
        } else {
            albumGridView.setVisibility(View.GONE);
            albumHint.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    private void initUpload() {
        utils = new UploadUtils();
        utils.setType(0);
        utils.setListener(new OnResponse() {
            @Override
            public void onSuccess(Object data, HashMap resultHead) {
                progressDialog.cancel();
                if (data == null) {
                    return;
                }
                int type = NumberUtil.stoi(StringUtils.getStringData(resultHead.get("t")));
                if (type != 3) {
                    return;
                }
                hasUpLoad = true;
                if (config.getResultReceiver() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contentAttach", new Gson().toJson(data));
                    config.getResultReceiver().send(3, bundle);
                }
                popFragment();
            }

            @Override
            public void onSuccess(Object data) {
                progressDialog.cancel();
                if (data == null) {
                    return;
                }
                hasUpLoad = true;
                if (config.getResultReceiver() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contentAttach", String.valueOf(data));
                    config.getResultReceiver().send(3, bundle);
                }
                popFragment();
            }

            @Override
            public void onFailure(String code, String s) {
                progressDialog.cancel();
                if ("1315".equalsIgnoreCase(code)) {
                    popFragment();
                }
            }
        });
    }

    private void initUI() {
        View statusBar = mView.findViewById(R.id.album_title_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        // Grows the title bar by the status bar height by changing the existing LayoutParams
        // object before the view is laid out.
        layoutParams.height += ScreenSize.getStatusHeight(mContext);
        mView.findViewById(R.id.album_back).setOnClickListener(this);
        albumNumber = (TextView) mView.findViewById(R.id.album_number);
        albumNumber.setOnClickListener(this);
        LinearLayout galleryFolderLayout = (LinearLayout) mView.findViewById(R.id.gallery_folder_layout);
        galleryFolderLayout.setOnClickListener(this);
        galleryFolderName = (TextView) mView.findViewById(R.id.gallery_folder_name);
        galleryListView = (ListView) mView.findViewById(R.id.gallery_folder_list);
        albumHint = (TextView) mView.findViewById(R.id.album_hint);
        albumGridView = (GridViewWithHeaderAndFooter) mView.findViewById(R.id.album_grid_view);
        progressBar = (ProgressBar) mView.findViewById(R.id.loading);
        View galleryFolderArrow = mView.findViewById(R.id.gallery_folder_arrow);
        choiceList = mView.findViewById(R.id.gallery_choice_list);
        choiceList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        choiceListAdapter = new ChoiceListAdapter(mContext);
        choiceList.setAdapter(choiceListAdapter);

        // The confirm button appears up front only when config.getChoiceNum() is above zero. With
        // maxNum 1 it shows the plain label; otherwise it shows the counts, so choiceNum 2 and
        // maxNum 9 give (2/9).
        if (config.getChoiceNum() > 0) {
            if (config.getMaxNum() == 1) {
                this.albumNumber.setText("确定");
            } else {
                this.albumNumber.setText(String.format(Locale.CHINA, "确定(%d/%d)", config.getChoiceNum(), config.getMaxNum()));
            }
            this.albumNumber.setVisibility(View.VISIBLE);
        } else {
            this.albumNumber.setVisibility(View.GONE);
        }
        if (config.getMediaType() == MediaType.VIDEO.getValue()) {
            albumHint.setText("当前相册没有视频~");
        } else {
            albumHint.setText(" 当前相册没有图片~");
        }
        // Folder switching is offered only for images: for videos the folder row is not clickable
        // and its arrow is hidden.
        galleryFolderName.setText(config.getMediaType() == MediaType.IMAGE.getValue() ? "所有照片" : "所有视频");
        galleryFolderLayout.setClickable(config.getMediaType() == MediaType.IMAGE.getValue());
        galleryFolderArrow.setVisibility(config.getMediaType() == MediaType.IMAGE.getValue() ? View.VISIBLE : View.GONE);

        // Adds a blank spacer footer of the x_88_00 height to each list, white under the folder
        // list and transparent under the grid.
        galleryListView.addFooterView(getFooterView(Color.WHITE));
        albumGridView.addFooterView(getFooterView(Color.TRANSPARENT));
    }

    private View getFooterView(int color) {
        View view = new View(mContext);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.x_88_00)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and cancels any uploads still running once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
        utils.cancelAll();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_back) {
            // Back first closes an open folder list; only when the list is closed does back send
            // the reset result and leave.
            if (galleryListView.getVisibility() == View.VISIBLE) {
                galleryListView.setVisibility(View.GONE);
            } else {
                sendResetMessage();
                popFragment();
            }
        } else if (v.getId() == R.id.album_number) {
            completeGallery();
        } else if (v.getId() == R.id.gallery_folder_layout && adapter != null) {
            // 相册视图没有加载时，此处不进行操作
            if (galleryListView.getVisibility() == View.VISIBLE) {
                galleryListView.setVisibility(View.GONE);
            } else {
                galleryListView.setVisibility(View.VISIBLE);
                // The adapter is set each time the list opens, so it picks up the FolderAdapter
                // that setAlbumFolders last built.
                galleryListView.setAdapter(folderAdapter);
            }
        }
        /**
         * 自动埋点代码插入方法
         */
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Null-safe, so callers can ask before onCreateView has run.
     */
    public boolean isListViewShow() {
        return galleryListView != null && galleryListView.getVisibility() == View.VISIBLE;
    }

    public void hideListViewShow() {
        if (galleryListView != null) {
            galleryListView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部小窗内容，
     */
    private void resetChoiceList() {
        // Copies the current picks into the strip and shows it, or hides the strip when nothing is
        // picked.
        if (ListUtil.exist(checkedItems)) {
            choiceList.setVisibility(View.VISIBLE);
            choiceListAdapter.setData(checkedItems);
        } else {
            choiceList.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps checkedItems in step with a grid checkbox whose tag holds its AlbumFile. Unchecking
     * removes a file found by AlbumFile.isSame; checking adds a file not yet present unless the
     * limit is reached.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            if (AlbumFile.isSame((AlbumFile) buttonView.getTag(), checkedItems)) {
                checkedItems.remove(buttonView.getTag());
                resetChoiceList();
            }
        } else {
            if (!AlbumFile.isSame((AlbumFile) buttonView.getTag(), checkedItems)) {
                // With maxNum 1 a new pick replaces the old one, and the grid is redrawn so the
                // old checkbox clears.
                if (config.getMaxNum() == 1) {
                    checkedItems.clear();
                    checkedItems.add((AlbumFile) buttonView.getTag());
                    adapter.notifyDataSetChanged();
                } else {
                    // The count already chosen plus the current picks must stay below maxNum
                    // before another is added. With maxNum 9 and choiceNum 2, adds succeed up to 7
                    // picks; the eighth sees 7 + 2 = 9 and is refused. Redrawing the grid rebinds
                    // the checkbox from checkedItems, which undoes the tick.
                    if ((checkedItems.size() + config.getChoiceNum()) >= config.getMaxNum()) {
                        ToastUtil.showToast(mContext, "最多只能选择" + config.getMaxNum() + (config.getMediaType() == MediaType.IMAGE.getValue() ? "张图片" : "个视频"));
                        adapter.notifyDataSetChanged();
                        /**
                         * 自动埋点代码插入方法
                         */
                        ClickTracker.trackViewOnClick(buttonView);
                        return;
                    }
                    checkedItems.add((AlbumFile) buttonView.getTag());
                }

                resetChoiceList();
            }
        }
        resetChoiceButton();
        /**
         * 自动埋点代码插入方法
         */
        ClickTracker.trackViewOnClick(buttonView);
    }

    /**
     * Updates the confirm label from checkedItems and config. No picks with choiceNum 0 hides the
     * button; otherwise maxNum 1 shows the plain label and larger limits show picks plus choiceNum
     * over maxNum, so 3 picks, choiceNum 2 and maxNum 9 give (5/9).
     */
    private void resetChoiceButton() {
        if (checkedItems == null || checkedItems.size() == 0) {
            if (config.getChoiceNum() == 0) {
                this.albumNumber.setText("");
                this.albumNumber.setVisibility(View.GONE);
            } else {
                if (config.getMaxNum() == 1) {
                    this.albumNumber.setText("确定");
                } else {
                    this.albumNumber.setText(String.format(Locale.CHINA, "确定(%d/%d)", config.getChoiceNum(), config.getMaxNum()));
                }
                this.albumNumber.setVisibility(View.VISIBLE);
            }
        } else {
            int checkedSize = checkedItems == null ? 0 : checkedItems.size();
            if (config.getMaxNum() == 1) {
                this.albumNumber.setText("确定");
            } else {
                this.albumNumber.setText(String.format(Locale.CHINA, "确定(%d/%d)", checkedSize + config.getChoiceNum(), config.getMaxNum()));
            }
            this.albumNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理裁剪页面返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the crop request code is handled; the crop screen is started from
        // selectImageAndUpload.
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                handleCropResult(data);
                break;
            default:
                break;
        }
    }


    private void handleCropResult(Intent result) {
        if (result == null) {
            return;
        }
        // The cropped file's path becomes a new AlbumFile, uploaded to the config's upload URL
        // with whatever type utils last had. A missing output URI only shows a toast.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            progressDialog.show();
            utils.uploadFile(new AlbumFile(resultUri.getPath()), config.getUploadUrl());
        } else {
            ToastUtil.showToast(mContext, R.string.toast_cannot_retrieve_cropped_image);
        }
    }

    /**
     * 返回重置按钮
     */
    private void sendResetMessage() {
        // Code 4 with an empty bundle goes out only while no upload has succeeded.
        if (!hasUpLoad && config.getResultReceiver() != null) {
            config.getResultReceiver().send(4, new Bundle());
        }
    }

    /**
     * 完成点击事件：
     * 按操作类型回调所选图片/视频，或上传所选图片/视频
     */
    private void completeGallery() {
        // Action type 1 returns the picks to the receiver, and 0 uploads them; any other value
        // does nothing. Video paths start with useMobile false so that the network check runs.
        if (config.getActionType() == 1) {
            if (config.getMediaType() == MediaType.IMAGE.getValue()) {
                selectImage();
            } else {
                selectVideo(false);
            }
        } else if (config.getActionType() == 0) {
            if (config.getMediaType() == MediaType.IMAGE.getValue()) {
                selectImageAndUpload();
            } else {
                selectVideoAndUpload(false);
            }
        }
    }

    /**
     * Returns the first picked video through result code 1 under "albumFile". When useMobile is
     * false and NetCheck.isNetNormal reports true, a warning with the file size is shown first,
     * and confirming calls this again with true to skip the check.
     */
    private void selectVideo(boolean useMobile) {
        if (checkedItems.size() == 0) {
            ToastUtil.showToast(mContext, "请选择一个视频");
            return;
        }
        if (!useMobile) {
            if (NetCheck.isNetNormal(mContext)) {
                showNetWarnDialog(mContext, checkedItems.get(0).getPath(), new OnSimpleSelectListener<Object>() {
                    @Override
                    public void onYes() {
                        selectVideo(true);
                    }
                });
                return;
            }
        }
        if (config.getResultReceiver() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("albumFile", checkedItems.get(0));
            config.getResultReceiver().send(1, bundle);
        }
        popFragment();
    }

    /**
     * Same empty check and network warning flow as selectVideo, then uploads only the first picked
     * video with utils switched to type 3, so the success callback with headers accepts its
     * result.
     */
    private void selectVideoAndUpload(boolean useMobile) {
        if (checkedItems.size() == 0) {
            ToastUtil.showToast(mContext, "请选择一个视频");
            return;
        }
        if (!useMobile) {
            if (NetCheck.isNetNormal(mContext)) {
                showNetWarnDialog(mContext, checkedItems.get(0).getPath(), new OnSimpleSelectListener<Object>() {
                    @Override
                    public void onYes() {
                        selectVideoAndUpload(true);
                    }
                });
                return;
            }
        }
        progressDialog.show();
        ImageOptions imageOptions = new ImageOptions();
        // The duration goes into ImageOptions in whole seconds, so 12800 ms becomes 12.
        imageOptions.duration = checkedItems.get(0).getDuration() / 1000;
        utils.setType(3);
        utils.uploadFile(checkedItems.get(0), imageOptions);
    }

    /**
     * Sends every pick, an empty list included, through code 2 under "checkedItems" and then
     * closes the fragment.
     */
    private void selectImage() {
        if (config.getResultReceiver() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("checkedItems", checkedItems);
            config.getResultReceiver().send(2, bundle);
        }
        popFragment();
    }

    /**
     * Upload path for images. Cropping uses only the first pick and continues in onActivityResult,
     * the secret path uploads only the first pick's path, and the normal path uploads the whole
     * list.
     */
    private void selectImageAndUpload() {
        if (checkedItems.size() == 0) {
            ToastUtil.showToast(mContext, "请选择一张图片");
            return;
        }
        if (config.isCrop()) {
            UCropHelper.startCropActivity(GalleryFragment.this, checkedItems.get(0).getUri(), config.getCropWidth(), config.getCropHeight());
        } else {
            if (config.isSecret()) {
                progressDialog.show();
                // The callback closes the fragment only when success is true, and returns null
                // because the Java lambda must give back a value.
                UploadUtilsKt.uploadImageSecret(this, checkedItems.get(0).getPath(), config.getResultReceiver(), (ossModel, success) -> {
                    progressDialog.cancel();
                    if (success) {
                        popFragment();
                    }
                    return null;
                });
            } else {
                progressDialog.show();
                // Sets the type back to 0 in case a video upload left it at 3.
                utils.setType(0);
                utils.uploadFile(checkedItems, config.getUploadUrl());
            }
        }
    }

    /**
     * Used for event 13 in upload mode; it repeats the listener's success handling for a text
     * result already in hand.
     */
    private void uploadSuccess(String contentAttach) {
        hasUpLoad = true;
        if (config.getResultReceiver() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("contentAttach", contentAttach);
            config.getResultReceiver().send(3, bundle);
        }
        popFragment();
    }

    /**
     * Builds the loading dialog once. Touches outside do not close it; the back key shows a toast,
     * cancels the dialog and all uploads, and returns true so the key goes no further.
     */
    private void initDialog() {
        progressDialog = new Dialog(mContext, com.belnoro.android.base.R.style.dialog);
        progressDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ToastUtil.showToast(mContext, "取消图片上传");
                    progressDialog.cancel();
                    utils.cancelAll();
                    return true;
                }
                return false;
            }
        });
        progressDialog.setContentView(new LoadingView(mContext));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Events with null data are ignored. Type 12 swaps in a new pick list and redraws the grid and
     * strip; type 13 either returns that list as picks or treats the data as an upload result,
     * depending on the action type.
     */
    @Subscribe
    public void onEventMainThread(MyEventBean myEventBean) {
        if (myEventBean.data == null) {
            return;
        }
        if (myEventBean.type == 12) {
            // The list object from the event becomes checkedItems, so later picks change that
            // object.
            checkedItems = (ArrayList<AlbumFile>) myEventBean.data;
            adapter.notifyDataSetChanged();
            resetChoiceList();
        } else if (myEventBean.type == 13) {
            if (config.getActionType() == 1) {
                checkedItems = (ArrayList<AlbumFile>) myEventBean.data;
                selectImage();
            } else if (config.getActionType() == 0) {
                uploadSuccess(String.valueOf(myEventBean.data));
            }
        }
    }

    @Override
    public void onScanCallback(ArrayList<AlbumFolder> albumFolders) {
        setAlbumFolders(albumFolders);
        if (config.getMediaType() == MediaType.VIDEO.getValue() && ListUtil.exist(albumFolders)) {
            thumbnailBuildTask = new ThumbnailBuildTask(getContext(), albumFolders.get(0).getAlbumFiles(), this);
            thumbnailBuildTask.execute();
        }
    }

    @Override
    public void onThumbnailStart() {

    }

    @Override
    public void onThumbnailCallback(ArrayList<AlbumFile> albumFiles) {
        setAlbumFiles(albumFiles);
    }

    /**
     * Horizontal strip of picked files, each with a close button.
     */
    private final class ChoiceListAdapter extends MultiItemTypeAdapter<AlbumFile> {

        public ChoiceListAdapter(Context context) {
            super(context, new ArrayList<>());

            addItemViewDelegate(new ItemViewDelegate<AlbumFile>() {

                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_gallery_choice_list;
                }

                @Override
                public boolean isForViewType(AlbumFile item, int position) {
                    // One item layout serves every position.
                    return true;
                }

                @Override
                public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, AlbumFile item, int position) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                    // The first item gets a left margin of 60 scaled units and each later one 15.
                    params.setMargins(ScreenSize.getScaleSizePx(position == 0 ? 60 : 15), 0, 0, 0);
                    holder.setOnClickListener(R.id.gallery_choice_close, view -> {
                        onClickClose(item);
                        /**
                         * 自动埋点代码插入方法
                         */
                        ClickTracker.trackViewOnClick(view);
                    });
                    ImageView ivChoice = holder.getView(R.id.gallery_choice_image);
                    ImageViewUtilKt.imageBuilder(ivChoice)
                            .localSize(ScreenSize.width / 3)
                            .placeHolder(R.mipmap.pic_default)
                            .load(item.getImagePath());
                }
            });
        }

        /**
         * Copies the list into mDatas, so the strip holds its own list, and later changes to
         * checkedItems show only after another setData.
         */
        public void setData(ArrayList<AlbumFile> data) {
            mDatas.clear();
            mDatas.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Close removes the file from the strip and from checkedItems through List.remove, which
         * matches by equals. It then redraws the grid so that file's checkbox clears, and
         * refreshes the confirm label.
         */
        public void onClickClose(AlbumFile albumFile) {
            mDatas.remove(albumFile);
            notifyDataSetChanged();

            checkedItems.remove(albumFile);
            adapter.notifyDataSetChanged();
            resetChoiceButton();
        }
    }

    /**
     * List adapter for the folder picker; tapping a row switches the grid to that folder.
     */
    private final class FolderAdapter extends BaseAdapter {

        ArrayList<AlbumFolder> folders;

        private LayoutInflater miInflater;

        FolderAdapter(ArrayList<AlbumFolder> folders) {
            this.folders = folders;
            this.miInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int i) {
            return folders.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            FolderViewHolder folderViewHolder = null;
            // Reuses a recycled row only when its tag carries a holder; otherwise it inflates a
            // new row and stores the holder there.
            if (null == view || null == view.getTag()) {
                view = miInflater.inflate(R.layout.item_gallery_folder, null);
                folderViewHolder = new FolderViewHolder(view);
                view.setTag(folderViewHolder);
            } else {
                folderViewHolder = (FolderViewHolder) view.getTag();
            }
            final AlbumFolder folder = folders.get(i);
            ImageViewUtilKt.imageBuilder(folderViewHolder.galleryFolderImage)
                    .localSize(ScreenSize.width / 3)
                    .placeHolder(R.mipmap.pic_default)
                    .load(folder.getFirstImage());
            // Only the folder whose name matches currentFolderName shows a ticked checkbox; the
            // rest hide it.
            if (TextUtils.equals(folder.getName(), currentFolderName)) {
                folderViewHolder.checkbox.setChecked(true);
                folderViewHolder.checkbox.setVisibility(View.VISIBLE);
            } else {
                folderViewHolder.checkbox.setChecked(false);
                folderViewHolder.checkbox.setVisibility(View.GONE);
            }
            // Tapping records the folder as current, updates the header label, closes the list and
            // rebuilds the grid adapter over that folder's files.
            view.setOnClickListener(clickView -> {
                currentFolderName = folder.getName();
                galleryFolderName.setText(currentFolderName);
                galleryListView.setVisibility(View.GONE);
                setAlbumFiles(folder.getAlbumFiles());
                /**
                 * 自动埋点代码插入方法
                 */
                ClickTracker.trackViewOnClick(clickView);
            });
            folderViewHolder.galleryFolderName.setText(folder.getName());
            // The count label uses ListUtil.size on the folder's files.
            folderViewHolder.galleryFolderCount.setText(String.format("%s张", ListUtil.size(folder.getAlbumFiles())));
            return view;
        }

        private final class FolderViewHolder {

            ImageView galleryFolderImage;

            RelativeLayout galleryFolderImageLayout;

            TextView galleryFolderName;

            TextView galleryFolderCount;

            CheckBox checkbox;

            FolderViewHolder(View v) {
                galleryFolderImage = (ImageView) v.findViewById(R.id.gallery_folder_image);
                galleryFolderImageLayout = (RelativeLayout) v.findViewById(R.id.gallery_folder_image_layout);
                galleryFolderName = (TextView) v.findViewById(R.id.gallery_folder_name);
                galleryFolderCount = (TextView) v.findViewById(R.id.gallery_folder_count);
                checkbox = (CheckBox) v.findViewById(R.id.checkbox);
            }
        }
    }

    /**
     * Grid adapter; each cell shows a thumbnail, a GIF badge, a video length and a checkbox bound
     * to checkedItems.
     */
    private final class FileAdapter extends BaseAdapter {

        ArrayList<AlbumFile> files;

        private LayoutInflater miInflater;

        FileAdapter(ArrayList<AlbumFile> files) {
            this.files = files;
            this.miInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public AlbumFile getItem(int i) {
            return files.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (null == view || null == view.getTag()) {
                view = miInflater.inflate(R.layout.item_gallery_simple_list, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final AlbumFile file = files.get(position);
            viewHolder.giftHint.setVisibility(ImageUtils.isGifTypeByType(file.getMimeType()) ? View.VISIBLE : View.GONE);
            // The checkbox tag carries the file so that onCheckedChanged knows which file changed.
            viewHolder.checkbox.setTag(file);
            // Selection state is recomputed from checkedItems on every bind, which is why other
            // code redraws the grid after changing the list.
            boolean isSelect = AlbumFile.isSame(file, checkedItems);
            viewHolder.checkbox.setChecked(isSelect);
            viewHolder.imageViewFilter.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            viewHolder.checkbox.setOnCheckedChangeListener(GalleryFragment.this);
            final ViewHolder finalViewHolder = viewHolder;
            // Tapping the checkbox area checks the file before toggling: images refuse oversized
            // GIFs, and videos refuse lengths outside the allowed range.
            viewHolder.checkboxLayout.setOnClickListener(clickView -> {
                if (file.getMediaType() == MediaType.IMAGE.getValue()) {
                    // gif 过大，不能进行选择
                    if (AlbumFile.isGifOverSize(file)) {
                        ToastUtil.showToast(mContext, "当前文件太大，不能上传！");
                        /**
                         * 自动埋点代码插入方法
                         */
                        ClickTracker.trackViewOnClick(clickView);
                        return;
                    }
                } else {
                    if (file.getDuration() / 1000 > VIDEO_MAX_TIME / 1000) {
                        ToastUtil.showToast(mContext, "视频超过30秒不能上传");
                        /**
                         * 自动埋点代码插入方法
                         */
                        ClickTracker.trackViewOnClick(clickView);
                        return;
                    }
                    // Short videos are compared in milliseconds, so 2999 ms is refused and 3000 ms
                    // passes.
                    if (file.getDuration() < VIDEO_MIN_TIME) {
                        ToastUtil.showToast(mContext, "视频短于3秒不能上传");
                        /**
                         * 自动埋点代码插入方法
                         */
                        ClickTracker.trackViewOnClick(clickView);
                        return;
                    }
                }
                // Both lines read membership before the toggle, because setChecked then fires
                // onCheckedChanged, which updates checkedItems. If that call refuses the pick, it
                // redraws the grid and the overlay is hidden again.
                finalViewHolder.imageViewFilter.setVisibility(!AlbumFile.isSame(file, checkedItems) ? View.VISIBLE : View.GONE);
                finalViewHolder.checkbox.setChecked(!AlbumFile.isSame(file, checkedItems));
                /**
                 * 自动埋点代码插入方法
                 */
                ClickTracker.trackViewOnClick(clickView);
            });
            // Cell size is a third of the screen width minus two spacer widths. For a 1080-px
            // screen and a 6-px spacer, (1080 - 12) / 3 gives 356 px, which is used for both the
            // thumbnail and its selection overlay.
            int width = (ScreenUtils.getScreenWidth(mContext) - getResources().getDimensionPixelOffset(R.dimen.x_6_00) * 2) / 3;
            ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
            viewHolder.imageView.getLayoutParams().height = width;
            layoutParams.width = width;
            ViewGroup.LayoutParams layoutParams2 = viewHolder.imageViewFilter.getLayoutParams();
            viewHolder.imageViewFilter.getLayoutParams().height = width;
            layoutParams2.width = width;
            if (file.getMediaType() == MediaType.IMAGE.getValue()) {
                viewHolder.videoTime.setVisibility(View.GONE);
            } else {
                viewHolder.videoTime.setVisibility(View.VISIBLE);
                // Video length is shown in whole seconds with a floor of 1, so 800 ms shows 1s and
                // 4500 ms shows 4s.
                viewHolder.videoTime.setText(String.format(Locale.CHINA, "%ds", file.getDuration() / 1000 == 0 ? 1 : file.getDuration() / 1000));
            }
            ImageViewUtilKt.imageBuilder(viewHolder.imageView)
                    .localSize(width)
                    .placeHolder(R.mipmap.pic_default)
                    .load(file.getImagePath());
            viewHolder.imageView.setOnClickListener(clickView -> {
                // Tapping an image opens ImagePagerFragment at this position over the same file
                // list and pick list, passing on the limit, crop, upload and receiver settings.
                // Tapping a video with a non-empty path opens PreviewActivity if the file still
                // exists, or else shows a toast.
                if (file.getMediaType() == MediaType.IMAGE.getValue()) {
                    pushFragment(new ImagePagerFragment.Builder()
                            .setSecretUpload(config.isSecret())
                            .setPagerPosition(position)
                            .setUrls(files)
                            .setChoiceImageList(checkedItems)
                            .setAllowEdit(true)
                            .setForbidDownload(true)
                            .setMaxSize(config.getMaxNum())
                            .setChoiceSize(config.getChoiceNum())
                            .setActionType(config.getActionType())
                            .setCrop(config.isCrop())
                            .setCropWidth(config.getCropWidth())
                            .setCropHeight(config.getCropHeight())
                            .setUploadUrl(config.getUploadUrl())
                            .create(config.getResultReceiver()), "");
                } else {
                    if (!TextUtils.isEmpty(file.getPath())) {
                        if (file.exists()) {
                            PreviewActivity.start(mContext, file);
                        } else {
                            ToastUtil.showToast(mContext, "视频已删除");
                        }
                    }
                }
                /**
                 * 自动埋点代码插入方法
                 */
                ClickTracker.trackViewOnClick(clickView);
            });

            return view;
        }


        /**
         * Holds the cell's child views so that rebinding skips findViewById.
         */
        private final class ViewHolder {

            ImageView imageView;
            TextView giftHint;
            TextView videoTime;
            RelativeLayout checkboxLayout;
            CheckBox checkbox;
            // 目的显示选择框
            View imageViewFilter;

            ViewHolder(View v) {
                imageViewFilter = v.findViewById(R.id.image_view_filter);
                imageView = (ImageView) v.findViewById(R.id.image_view);
                giftHint = (TextView) v.findViewById(R.id.gift_hint);
                checkbox = (CheckBox) v.findViewById(R.id.checkbox);
                checkboxLayout = (RelativeLayout) v.findViewById(R.id.checkbox_layout);
                videoTime = (TextView) v.findViewById(R.id.video_time);
            }
        }
    }

    /**
     * Shows a confirm/cancel dialog whose message includes the file size from FileUtils. Confirm
     * calls the listener's onYes and cancel calls its onNo; with a null listener both only record
     * the click.
     */
    private void showNetWarnDialog(Context context, String path, final OnSimpleSelectListener listener) {
        // Closes any earlier warning so that only one is on screen.
        dismiss(mDialog);
        mDialog = DialogBuilder.create(context).setMessageText(String.format("当前非Wi-Fi环境，上传视频将会耗费约%sM的流量，确认是否上传", FileUtils.getFileSize(path)))
                .setConfirmText("确认").setOnConfirmListener(view -> {
                    if (listener != null) {
                        listener.onYes();
                    }
                    /**
                     * 自动埋点代码插入方法
                     */
                    ClickTracker.trackViewOnClick(view);
                })
                .setCancelText("取消").setOnCancelListener(view -> {
                    if (listener != null) {
                        listener.onNo();
                    }
                    /**
                     * 自动埋点代码插入方法
                     */
                    ClickTracker.trackViewOnClick(view);
                })
                .buildNormal();
        mDialog.show();
    }

    /**
     * Null-safe dismiss, used before mDialog is replaced.
     */
    private void dismiss(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
