/*
 * Lets the user pick local images or videos from a grid, within a selection limit, and then
 * returns them, crops and uploads them, or uploads them directly, depending on the arguments. In
 * onCreate the arguments are read and the upload helper and progress dialog are set up.
 * onCreateView inflates the layout once and starts a background scan through LocalImageHelper; the
 * scan's results come back through AlbumHandler and fill the grid and the folder list. Checkbox
 * callbacks, the chosen-item strip and EventBus events all edit the shared checkedItems list.
 * completeGallery then sends results through the ResultReceiver and pops the fragment, either at
 * once or after a crop or an upload callback.
 */
package org.velbevik.module.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.bean.ImageOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.yalantis.ucrop.model.AspectRatio;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.dialogs.OnSimpleSelectListener;
import org.velbevik.entity.LocalFile;
import org.velbevik.entity.LocalFolder;
import org.velbevik.entity.MyEventBean;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.module.camera.CameraPreviewActivity;
import org.velbevik.module.camera.dialog.DialogHelper;
import org.velbevik.module.crop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import org.velbevik.module.input.ui.view.UpLoadingView;
import org.velbevik.utils.LocalImageHelper;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import org.velbevik.utils.UpLoadUtils;
import com.belnoro.android.base.view.GridViewWithHeaderAndFooter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment itself is the checkbox listener for every grid cell, so all selection changes pass
 * through onCheckedChanged.
 */
public class GalleryFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.album_back)
    ImageView albumBack;
    @Bind(R.id.album_number)
    TextView albumNumber;
    @Bind(R.id.album_grid_view)
    GridViewWithHeaderAndFooter albumGridView;
    @Bind(R.id.album_hint)
    TextView albumHint;
    @Bind(R.id.gallery_choice_list)
    RecyclerView choiceList;
    /**
     * Adapter for the horizontal strip of chosen items above the grid; it is filled from
     * checkedItems by resetChoiceList.
     */
    private ChoiceListAdapter choiceListAdapter;
    @Bind(R.id.gallery_folder_list)
    ListView galleryListView;
    @Bind(R.id.loading)
    ProgressBar progressBar;
    @Bind(R.id.gallery_folder_name)
    TextView galleryFolderName;
    @Bind(R.id.gallery_folder_arrow)
    View galleryFolderArrow;
    @Bind(R.id.gallery_folder_layout)
    LinearLayout galleryFolderNameLayout;

    /**
     * Null until the first image scan finishes; only type 0 builds it, in setFolder.
     */
    private FolderAdapter folderAdapter;
    protected Dialog progressDialog;
    /**
     * Items chosen in this session, in order of choice. Shared by the grid cells, the chosen
     * strip, the pager events and completeGallery, and replaced outright by a type 12 event.
     */
    protected ArrayList<LocalFile> checkedItems;
    /**
     * Receives the results: code 1 carries a video path, code 2 an image list, code 3 an upload
     * reply, code 4 a null bundle when the user backs out with no upload.
     */
    protected ResultReceiver resultReceiver;

    private AlbumHandler sendTimeHandler;
    /**
     * Written in onDestroy on the main thread and read by the scan thread, hence volatile; once
     * true, the scan result is not posted.
     */
    public volatile boolean stopThread = false;
    /**
     * 0 selects images (and enables the folder picker); any other value selects videos.
     */
    public int type;
    /**
     * Video limits in milliseconds; the checkbox click handler compares against them before it
     * lets a video be chosen.
     */
    private final static int VIDEO_MAX_TIME = 30 * 1000;
    private final static int VIDEO_MIN_TIME = 3 * 1000;
    /**
     * Upper limit on the total selection; it counts choiceNum plus the items in checkedItems.
     */
    private int maxNum;
    /**
     * Items already chosen before this fragment opened; they count toward maxNum and show in the
     * button label, but are not in checkedItems.
     */
    private int choiceNum;
    private int cropWidth;
    private int cropHeight;
    /**
     * When true, the send actions crop the first chosen image with uCrop and upload the crop
     * instead of the raw files.
     */
    private boolean isCrop;
    private DialogHelper mDialogHelper;

    private int upType;
    private NiftyDialogBuilder mDialogBuilder;
    private UpLoadingView upLoadingView;
    /**
     * Compared by name with each folder so the folder list marks the shown folder; the start value
     * equals the label set for type 0 in onCreateView.
     */
    private String currentFolderName = "所有照片";

    /**
     * Shorter overloads pass a 1:1 crop ratio, and upType 0 unless one is given, to the full
     * factory.
     */
    public static GalleryFragment newInstance(ResultReceiver resultReceiver, int maxNum, int choiceNum, int actionType, int type) {
        return newInstance(resultReceiver, maxNum, choiceNum, actionType, false, 1, 1, 0, type);
    }

    public static GalleryFragment newInstance(ResultReceiver resultReceiver, int maxNum, int choiceNum, int actionType, boolean isCrop, int type) {
        return newInstance(resultReceiver, maxNum, choiceNum, actionType, isCrop, 1, 1, 0, type);
    }

    public static GalleryFragment newInstance(ResultReceiver resultReceiver, int maxNum, int choiceNum, int actionType, boolean isCrop, int upType, int type) {
        return newInstance(resultReceiver, maxNum, choiceNum, actionType, isCrop, 1, 1, upType, type);
    }

    /**
     * Everything goes into the arguments Bundle so the values are read back in onCreate and
     * survive a fragment recreation.
     */
    public static GalleryFragment newInstance(ResultReceiver resultReceiver, int maxNum, int choiceNum, int actionType, boolean isCrop, int cropWidth, int cropHeight, int upType, int type) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("maxNum", maxNum);
        bundle.putInt("choiceNum", choiceNum);
        bundle.putInt("actionType", actionType);
        bundle.putParcelable("resultReceiver", resultReceiver);
        bundle.putInt("cropWidth", cropWidth);
        bundle.putInt("cropHeight", cropHeight);
        bundle.putBoolean("isCrop", isCrop);
        bundle.putInt("upType", upType);
        bundle.putInt("type", type);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so type 12 and 13 events reach
     * the fragment for its whole life, even while its view is detached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        maxNum = getArguments().getInt("maxNum");
        choiceNum = getArguments().getInt("choiceNum");
        actionType = getArguments().getInt("actionType");
        resultReceiver = getArguments().getParcelable("resultReceiver");
        // Missing crop sizes default to 1, so the aspect ratio defaults to 1:1 rather than to a
        // zero ratio.
        cropWidth = getArguments().getInt("cropWidth", 1);

        cropHeight = getArguments().getInt("cropHeight", 1);
        isCrop = getArguments().getBoolean("isCrop", false);
        upType = getArguments().getInt("upType", 0);
        type = getArguments().getInt("type", 0);
        // Upload helper shared by every upload path; selectVideoAndUpload later switches it to
        // type 3, and onDestroy and the dialog back key cancel its request.
        utils = new UpLoadUtils(mContext);
        utils.setType(0);
        // Each callback closes the progress dialog shown before the upload. On success the reply
        // goes to the receiver as code 3 and the host pops the fragment; hasUpLoad stops onClick's
        // back branch from also sending the reset code.
        utils.setListener(new OnResponse() {
            @Override
            public void onFailure() {
                // A failure only closes the dialog; the user stays on the grid and can try again.
                progressDialog.cancel();
            }

            // Plain-reply variant: the reply is passed on as text through String.valueOf.
            @Override
            public void onSuccess(Object data) {
                progressDialog.cancel();
                if (data != null) {
                    hasUpLoad = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("contentAttach", String.valueOf(data));
                    resultReceiver.send(3, bundle);
                    ((NavigateCallback) mContext).popFragment();
                }
            }

            // Reply-with-meta variant: the reply is passed on only when meta "t" parses to 3, and
            // then it is sent as JSON built by Gson.
            @Override
            public void onSuccess(Object data, HashMap meta) {
                progressDialog.cancel();
                if (data != null && NumberUtil.stringToInt(StringUtils.getStringData(meta.get("t"))) == 3) {
                    hasUpLoad = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("contentAttach", new Gson().toJson(data));
                    resultReceiver.send(3, bundle);
                    ((NavigateCallback) mContext).popFragment();
                }
            }
        });
        // The handler needs the fragment, so it is built here, before onCreateView starts the scan
        // that posts to it.
        sendTimeHandler = new AlbumHandler(this);
        checkedItems = new ArrayList<>();
        // The dialog exists from onCreate on, so upload callbacks and handleCropResult can always
        // show or cancel it.
        initDialog();
    }

    protected int actionType;

    protected MyAdapter adapter;
    protected UpLoadUtils utils;
    protected boolean hasUpLoad = false;

    /**
     * The agent push calls and the matching pops in the return statement bracket the body; the
     * inflate is split into begin, pop and end calls for the same agent. The view is built only
     * when mView is null, so returning to this fragment reuses the old grid, selection and scan
     * result and does not scan again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.local_album_detail_layout, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            // ButterKnife must bind before any of the bound views below are touched; onDestroy
            // unbinds.
            ButterKnife.bind(this, mView);
            // The chosen strip scrolls sideways and starts empty; resetChoiceList shows it once
            // something is chosen.
            choiceList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            choiceListAdapter = new ChoiceListAdapter(mContext);
            choiceList.setAdapter(choiceListAdapter);
            // The confirm button shows at the start only if items were chosen earlier. With maxNum
            // 9 and choiceNum 2 its label shows 2/9; a single-choice picker shows no counts.
            if (choiceNum > 0) {
                if (maxNum == 1) {
                    albumNumber.setText("确定");
                } else {
                    albumNumber.setText(String.format("确定(%d/%d)", choiceNum,
                            maxNum));
                }

                albumNumber.setVisibility(View.VISIBLE);
            } else {
                albumNumber.setVisibility(View.GONE);
            }

            // Empty-album hint and header label depend on type; only image mode makes the folder
            // header clickable and shows its arrow.
            albumHint.setText(type == 1 ? "当前相册没有视频~" : " 当前相册没有图片~");
            galleryFolderName.setText(type == 0 ? "所有照片" : "所有视频");
            galleryFolderNameLayout.setClickable(type == 0);
            galleryFolderArrow.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            // Blank footers of a fixed dimen height leave room at the end of each list, so the
            // last rows can scroll clear of any overlay.
            galleryListView.addFooterView(getFooterView(Color.WHITE));
            albumGridView.addFooterView(getFooterView(Color.TRANSPARENT));
            // Image loading is paused during a fling and resumed when scrolling stops; other
            // states leave it as it is.
            albumGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            ImageUtils.resume();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            // 由于用户的操作，屏幕产生惯性滑动时停止加载图片
                            ImageUtils.pause();
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            // Runs once, at first inflation; the grid stays hidden behind the progress bar until
            // showAlbumList runs.
            startRunnable();
        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    /**
     * Builds a plain spacer view; AbsListView.LayoutParams is used because the spacer is added as
     * a footer to a list and a grid.
     */
    private View getFooterView(int color) {
        View view = new View(mContext);
        view.setBackgroundColor(color);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.x_88_00));
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onDestroyView() {
        // mView is kept for reuse, so it is removed from its old parent here; without this, adding
        // it to a new container on return would throw because the view still has a parent.
        super.onDestroyView();
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resumes image loading in case the fragment dies in the middle of a fling, which would
        // leave the loader paused.
        ImageUtils.resume();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        // Stops the scan thread from posting to a dead fragment, then cancels any upload in
        // progress.
        stopThread = true;
        utils.cancelRt();
    }

    /**
     * Lets the host ask whether the folder list is open, for example to close it on back rather
     * than leave the fragment.
     */
    public boolean isListViewShow() {
        return galleryListView != null && galleryListView.getVisibility() == View.VISIBLE;
    }

    public void hideListViewShow() {
        if(galleryListView!=null){
            galleryListView.setVisibility(View.GONE);
        }
    }

    /**
     * Back first closes an open folder list. Only a second press clears LocalImageHelper, tells
     * the receiver about the reset, and pops.
     */
    @OnClick({R.id.album_back, R.id.gallery_folder_layout, R.id.album_number})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_number:
                completeGallery();
                break;
            case R.id.album_back:
                if (galleryListView.getVisibility() == View.VISIBLE) {
                    galleryListView.setVisibility(View.GONE);
                } else {
                    LocalImageHelper.getInstance().clear();
                    sendResetMessage();
                    popFragment();
                }
                break;
            case R.id.gallery_folder_layout:
                // Ignored until the first scan has set a grid adapter; by then setFolder has run
                // too, so folderAdapter is set for image mode.
                if (adapter != null) {
                    if (galleryListView.getVisibility() == View.VISIBLE) {
                        galleryListView.setVisibility(View.GONE);
                    } else {
                        galleryListView.setVisibility(View.VISIBLE);
                        galleryListView.setAdapter(folderAdapter);
                    }
                }
                break;
        }
    }

    /**
     * Keeps the strip in step with checkedItems. The adapter copies the list into its own, so it
     * must be called after every change; an empty list hides the strip.
     */
    private void resetChoiceList() {
        if (ListUtil.exist(checkedItems)) {
            choiceList.setVisibility(View.VISIBLE);
            choiceListAdapter.setData(checkedItems);
        } else {
            choiceList.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one chosen item in the strip: its close button and a thumbnail, loaded only when the
     * item changes.
     */
    public class ChoiceListDelegate implements ItemViewDelegate<LocalFile> {
        ChoiceListDeleteListener listDeleteListener;

        public ChoiceListDelegate(ChoiceListDeleteListener listDeleteListener) {
            this.listDeleteListener = listDeleteListener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.gallery_choice_list_item;
        }

        /**
         * The strip has a single view type, so this delegate claims every item.
         */
        @Override
        public boolean isForViewType(LocalFile item, int position) {
            return true;
        }

        /**
         * The image view's tag holds the URI last shown in it. A rebound cell with the same URI is
         * skipped, and a failed load clears the tag so the next bind tries again.
         */
        @Override
        public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final LocalFile localFile, int position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            // The first item gets a wider left margin, 60 scaled units, than the 15 between items,
            // which offsets the strip from the screen edge.
            layoutParams.setMargins(position == 0 ? ScreenSize.getScaleSizePx(60) : ScreenSize.getScaleSizePx(15), 0, 0, 0);
            // The close button removes the item through the adapter's listener, which also updates
            // checkedItems and the grid.
            holder.setOnClickListener(R.id.gallery_choice_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (listDeleteListener != null) {
                        listDeleteListener.onChoiceListDelete(localFile);
                    }
                }
            });
            final AImageView aImageView=(AImageView)holder.getView(R.id.gallery_choice_image);
            if (localFile.getFileType() == 0) {
                // Images load from their thumbnail URI, resized to LOCAL_IMAGE_SIZE, with EXIF
                // rotation applied and the old controller reused.
                if (!StringUtils.equalsIgnoreCase(localFile.getThumbnailUri(), StringUtils.getStringData(aImageView.getTag()))) {
                    final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(localFile.getThumbnailUri())).setResizeOptions(new ResizeOptions(LocalImageHelper.LOCAL_IMAGE_SIZE, LocalImageHelper.LOCAL_IMAGE_SIZE)).setAutoRotateEnabled(true).build();
                    ImagePipelineConfig config = ImagePipelineConfig.newBuilder(mContext).setDownsampleEnabled(true).build();
                    // The tag is set only when the final image arrives, so a load still in
                    // progress does not block a retry.
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            aImageView.setTag(localFile.getThumbnailUri());
                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            aImageView.setTag(null);
                        }
                    }).setOldController(aImageView.getController()).setImageRequest(request).build();
                    aImageView.setController(controller);
                }
            } else {
                if (!StringUtils.equalsIgnoreCase(localFile.getVideoUrl(), StringUtils.getStringData(aImageView.getTag()))) {
                    final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(String.format("file://%s", localFile.getVideoUrl()))).setResizeOptions(new ResizeOptions(LocalImageHelper.LOCAL_IMAGE_SIZE, LocalImageHelper.LOCAL_IMAGE_SIZE)).setAutoRotateEnabled(true).build();
                    ImagePipelineConfig config = ImagePipelineConfig.newBuilder(mContext).setDownsampleEnabled(true).build();
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            aImageView.setTag(localFile.getVideoUrl());
                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            aImageView.setTag(null);
                        }
                    }).setOldController(aImageView.getController()).setImageRequest(request).build();
                    aImageView.setController(controller);
                }
            }
        }
    }

    /**
     * Callback from a strip cell's close button to the adapter that owns the data.
     */
    interface ChoiceListDeleteListener {
        void onChoiceListDelete(LocalFile localFile);
    }

    /**
     * The adapter keeps its own copy of the chosen items in mDatas and passes itself to the
     * delegate as the delete listener.
     */
    public class ChoiceListAdapter extends MultiItemTypeAdapter<LocalFile> implements ChoiceListDeleteListener {

        public ChoiceListAdapter(Context context) {
            super(context, new ArrayList<LocalFile>());
            addItemViewDelegate(new ChoiceListDelegate(this));
        }

        /**
         * Appends and redraws the whole strip; no range notify is used.
         */
        public void addData(ArrayList<LocalFile> data) {
            mDatas.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Clearing first makes this a full replace, so calling it again with the same list does
         * not duplicate items.
         */
        public void setData(ArrayList<LocalFile> data) {
            mDatas.clear();
            addData(data);
        }

        public void removeData(LocalFile localFile) {
            mDatas.remove(localFile);
            notifyDataSetChanged();
        }

        /**
         * Removing from the strip also removes from checkedItems, redraws the grid to clear that
         * cell's check and overlay, and updates the button count.
         */
        @Override
        public void onChoiceListDelete(LocalFile localFile) {
            removeData(localFile);
            checkedItems.remove(localFile);
            adapter.notifyDataSetChanged();
            resetChoiceButton();
        }
    }

    /**
     * Grid adapter over one list of files, either all media or one folder. Check state is never
     * stored in a cell; each bind reads it again from checkedItems.
     */
    public class MyAdapter extends BaseAdapter {
        private Context m_context;
        ArrayList<LocalFile> paths;
        private LayoutInflater miInflater;

        MyAdapter(Context context, ArrayList<LocalFile> paths) {
            m_context = context;
            this.paths = paths;
            this.miInflater = LayoutInflater.from(m_context);
        }

        public int getCount() {
            return paths.size();
        }

        public LocalFile getItem(int position) {
            return paths.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are built with the inflate agent and a ViewHolder stored in the tag; a recycled
         * view with no tag is inflated again.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            if (convertView == null || convertView.getTag() == null) {
                InflateAgent.beginInflate(miInflater, R.layout.simple_list_item_layout, null);
                convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The checkbox tag is set before setChecked. A recycled box still has this fragment as
            // listener, so the callback fired by setChecked reads the new item, and since isCheck
            // already matches checkedItems the callback changes nothing.
            final LocalFile localFile = paths.get(position);
            viewHolder.giftHint.setVisibility(ImageUtils.isGifTypeByType(localFile.getImageType()) ? View.VISIBLE : View.GONE);
            viewHolder.checkbox.setTag(localFile);
            boolean isCheck = localFile.isSameImage(checkedItems);
            viewHolder.checkbox.setChecked(isCheck);
            // The overlay tracks the same membership test as the checkbox.
            viewHolder.imageViewFilter.setVisibility(isCheck ? View.VISIBLE : View.GONE);
            viewHolder.checkbox.setOnCheckedChangeListener(GalleryFragment.this);
            // A tap on the checkbox area runs the limits before it toggles. setChecked then calls
            // onCheckedChanged, which makes the real change to checkedItems or refuses it and
            // redraws.
            viewHolder.checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (localFile.getFileType() == 0) {
                        // Images flagged as oversize GIFs cannot be chosen; a toast explains why.
                        if (localFile.isGifOverSize()) {
                            ToastUtil.showToast(mContext, "当前文件太大，不能上传！");
                        } else {
                            viewHolder.imageViewFilter.setVisibility(localFile.isSameImage(checkedItems) ? View.GONE : View.VISIBLE);
                            viewHolder.checkbox.setChecked(localFile.isSameImage(checkedItems) ? false : true);
                        }
                    } else {
                        // The video check uses whole seconds: 30,999 ms gives 30, which is
                        // allowed, and 31,000 ms gives 31, which is refused. The lower check uses
                        // raw milliseconds, so 2,999 ms is refused.
                        if (localFile.getDuration() / 1000 > (VIDEO_MAX_TIME / 1000)) {
                            ToastUtil.showToast(mContext, "视频超过" + (VIDEO_MAX_TIME / 1000) + "秒不能上传");
                        } else if (localFile.getDuration() < VIDEO_MIN_TIME) {
                            ToastUtil.showToast(mContext, "视频短于" + ((VIDEO_MIN_TIME / 1000)) + "秒不能上传");
                        } else {
                            viewHolder.imageViewFilter.setVisibility(localFile.isSameImage(checkedItems) ? View.GONE : View.VISIBLE);
                            viewHolder.checkbox.setChecked(localFile.isSameImage(checkedItems) ? false : true);
                        }
                    }
                }
            });

            // Square cells a third of the screen width, less two gap dimens. For a 1080 px screen
            // and a 12 px dimen: (1080 - 24) / 3 = 352 px.
            viewHolder.imageView.getLayoutParams().width = viewHolder.imageView.getLayoutParams().height = (ScreenUtils
                    .getScreenWidth(mContext) - getResources().getDimensionPixelOffset(R.dimen.x_6_00) * 2) / 3;
            viewHolder.imageViewFilter.getLayoutParams().width = viewHolder.imageViewFilter.getLayoutParams().height = (ScreenUtils
                    .getScreenWidth(mContext) - getResources().getDimensionPixelOffset(R.dimen.x_6_00) * 2) / 3;

            if (localFile.getFileType() == 0) {
                viewHolder.videoTime.setVisibility(View.GONE);
                if (!StringUtils.equalsIgnoreCase(localFile.getThumbnailUri(), StringUtils.getStringData(viewHolder.imageView.getTag()))) {
                    final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(localFile.getThumbnailUri())).setResizeOptions(new ResizeOptions(LocalImageHelper.LOCAL_IMAGE_SIZE, LocalImageHelper.LOCAL_IMAGE_SIZE)).setAutoRotateEnabled(true).build();
                    ImagePipelineConfig config = ImagePipelineConfig.newBuilder(mContext).setDownsampleEnabled(true).build();
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            viewHolder.imageView.setTag(localFile.getThumbnailUri());
                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            viewHolder.imageView.setTag(null);
                        }
                    }).setOldController(viewHolder.imageView.getController()).setImageRequest(request).build();
                    viewHolder.imageView.setController(controller);
                }
            } else {
                if (!StringUtils.equalsIgnoreCase(localFile.getVideoUrl(), StringUtils.getStringData(viewHolder.imageView.getTag()))) {
                    viewHolder.videoTime.setVisibility(View.VISIBLE);
                    // Length label in whole seconds, with a floor of 1: 800 ms shows as 1s, 4,700
                    // ms as 4s.
                    viewHolder.videoTime.setText(String.format("%ds", localFile.getDuration() / 1000 == 0 ? 1 : localFile.getDuration() / 1000));
                    final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(String.format("file://%s", localFile.getVideoUrl()))).setResizeOptions(new ResizeOptions(LocalImageHelper.LOCAL_IMAGE_SIZE, LocalImageHelper.LOCAL_IMAGE_SIZE)).setAutoRotateEnabled(true).build();
                    ImagePipelineConfig config = ImagePipelineConfig.newBuilder(mContext).setDownsampleEnabled(true).build();
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            viewHolder.imageView.setTag(localFile.getVideoUrl());
                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            viewHolder.imageView.setTag(null);
                        }
                    }).setOldController(viewHolder.imageView.getController()).setImageRequest(request).build();
                    viewHolder.imageView.setController(controller);
                }
            }

            // A tap on an image opens the pager with the whole list, the current selection and
            // every limit, crop and upload setting. A tap on a video plays it if its file still
            // exists.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (localFile.getFileType() == 0) {
                        pushFragment(new ImagePagerFragment.Builder().setPagerPosition(position).setUrls(paths).setChoiceImageList(checkedItems).setAllowEdit(true).setForbidDownload(true).setMaxSize(maxNum).setChoiceSize(choiceNum).setActionType(actionType).setCrop(isCrop).setCropWidth(cropWidth).setCropHeight(cropHeight).setUpType(upType).create(), "");
                    } else {
                        File file = new File(localFile.getVideoUrl());
                        if (file != null && file.exists()) {
                            CameraPreviewActivity.start(mContext, localFile.getVideoUrl(), localFile.getDuration());
                        } else {
                            ToastUtil.showToast(mContext, "视频已删除");
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.image_view)
            AImageView imageView;
            @Bind(R.id.video_time)
            TextView videoTime;
            @Bind(R.id.checkbox)
            CheckBox checkbox;
            @Bind(R.id.checkbox_layout)
            RelativeLayout checkboxLayout;
            @Bind(R.id.image_view_filter)
            View imageViewFilter;
            @Bind(R.id.gift_hint)
            TextView giftHint;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * The checkbox tag holds the LocalFile it stands for. Membership is tested with isSameImage,
     * so a check that matches the list already, such as during a rebind, does nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            if (((LocalFile) buttonView.getTag()).isSameImage(checkedItems)) {
                checkedItems.remove(buttonView.getTag());
                resetChoiceList();
            }
        } else {
            if (!((LocalFile) buttonView.getTag()).isSameImage(checkedItems)) {
                // Single-choice mode replaces the old pick, then redraws the grid so the old cell
                // loses its check.
                if (maxNum == 1) {
                    checkedItems.clear();
                    checkedItems.add((LocalFile) buttonView.getTag());
                    adapter.notifyDataSetChanged();
                } else {
                    // Refuses once existing plus new picks reach the limit. With maxNum 9 and
                    // choiceNum 3, a sixth new pick is refused (6 + 3 >= 9), so the total stays at
                    // 9. The redraw puts the checkbox back to unchecked.
                    if (checkedItems.size() + choiceNum >= maxNum) {
                        ToastUtil.showToast(mContext, "最多只能选择" + maxNum + (type == 0 ? "张图片" : "个视频"));
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        checkedItems.add((LocalFile) buttonView.getTag());
                   }
                }

                resetChoiceList();
            }
        }

        // Runs after every branch except a refused pick, so the label follows the count.
        resetChoiceButton();
    }

    /**
     * Hides the button only when nothing is chosen here or before. Otherwise it shows the total
     * against maxNum: choiceNum 2 plus 3 picks out of 9 shows 5/9.
     */
    private void resetChoiceButton() {
        if (checkedItems == null || checkedItems.size() == 0) {
            if (choiceNum == 0) {
                albumNumber.setText("");
                albumNumber.setVisibility(View.GONE);
                return;
            }
        }

        int checkNum = 0;
        if (checkedItems != null) {
            checkNum = checkedItems.size();
        }

        if (maxNum == 1) {
            albumNumber.setText("确定");
        } else {
            albumNumber.setText(String.format("确定(%d/%d)", choiceNum + checkNum,
                    maxNum));
        }
        albumNumber.setVisibility(View.VISIBLE);
    }


    /**
     * Request code 69 is the one startCropActivity uses; resultCode is not checked, and a
     * cancelled crop brings no data, which handleCropResult ignores.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 69) {
            handleCropResult(data);
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                // The cropped file is uploaded with the current upType; the upload callbacks in
                // onCreate close the dialog and deliver the result.
                progressDialog.show();
                utils.upLoadFile(resultUri.getPath(), upType);
            } else {
                Toast.makeText(mContext, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sent only when nothing has been uploaded, so the caller gets code 4 only when the user
     * leaves with no result.
     */
    private void sendResetMessage() {
        if (!hasUpLoad && resultReceiver != null) {
            resultReceiver.send(4, null);
        }
    }

    /**
     * Video mode needs a pick first, since every video path reads checkedItems.get(0). Image mode
     * with the finish action may send an empty list.
     */
    private void completeGallery() {
        if (type != 0 && checkedItems.size() == 0) {
            ToastUtil.showToast(mContext, "请选择一个视频");
            return;
        }
        // The finish action returns local paths with no upload: images as a list through code 2,
        // videos through selectVideo.
        if (actionType==CameraGalleryConstant.UPLOAD_ACTION_FINISH) {
            if (type == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("image_list", utils.getStringByLocalFile(checkedItems));
                resultReceiver.send(2, bundle);
                popFragment();
            } else {
                // When NetCheck.isNetNormal returns true, a warning dialog about the chosen video
                // comes first and only its yes button goes on; otherwise the code goes straight
                // on.
                if (NetCheck.isNetNormal(mContext)) {
                    mDialogHelper.showNetWarnDialog(mContext, checkedItems.get(0).getVideoUrl(), new OnSimpleSelectListener() {
                        @Override
                        public void onYes() {
                            selectVideo();
                        }
                    });
                } else {
                    selectVideo();
                }
            }
        } else if (actionType == CameraGalleryConstant.UPLOAD_ACTION_SEND || actionType == CameraGalleryConstant.UPLOAD_ACTION_HTML_SEND) {
            // The send actions upload. Images need at least one pick; with crop on, only the first
            // pick is cropped and uploaded, and without crop every pick is uploaded together.
            if (type == 0) {
                if (checkedItems.size() == 0) {
                    ToastUtil.showToast(mContext, "请选择一张图片");
                } else {
                    if (isCrop) {
                        startCropActivity(checkedItems.get(0).getOriginalUri());
                    } else {
                        progressDialog.show();

                        utils.upLoadLocalFile(checkedItems, upType);
                    }
                }
            } else {
                if (NetCheck.isNetNormal(mContext)) {
                    mDialogHelper.showNetWarnDialog(mContext, checkedItems.get(0).getVideoUrl(), new OnSimpleSelectListener() {
                        @Override
                        public void onYes() {
                            selectVideoAndUpload();
                        }
                    });
                } else {
                    selectVideoAndUpload();
                }
            }
        }
    }

    /**
     * Hands the first chosen video back through code 1. The path goes in under two keys and the
     * length in milliseconds under "time".
     */
    private void selectVideo() {
        Bundle bundle = new Bundle();
        bundle.putString("path", checkedItems.get(0).getVideoUrl());
        bundle.putInt("type", 1);
        bundle.putString("url", checkedItems.get(0).getVideoUrl());
        bundle.putLong("time", checkedItems.get(0).getDuration());
        resultReceiver.send(1, bundle);
        popFragment();
    }

    /**
     * Sets the helper to type 3 before uploading and passes the length in whole seconds through
     * ImageOptions, so 12,400 ms becomes 12. The type stays 3 for any later upload from this
     * fragment.
     */
    private void selectVideoAndUpload() {
        utils.setType(3);
        progressDialog.show();
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.duration = checkedItems.get(0).getDuration() / 1000;
        utils.upLoadFile(checkedItems.get(0).getVideoUrl(), 0, imageOptions);
    }

    /**
     * The input and output URIs go in under the uCrop extra keys. The output is a fixed file in
     * the cache dir, so each crop overwrites the one before.
     */
    private void startCropActivity(String url) {
        Uri uri = Uri.parse(url);
        Bundle bundle = advancedConfig();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", uri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(mContext.getCacheDir(), "SampleCropImage.jpg")));

        Intent mIntent = new Intent();
        mIntent.setClass(mContext, UCropActivity.class);
        mIntent.putExtras(bundle);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(mIntent, 69);
    }

    /**
     * JPEG at quality 90 with a single fixed aspect ratio of cropWidth to cropHeight. Free-style
     * crop and the bottom controls are off, so the user cannot change the ratio.
     */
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

    private void initDialog() {
        upLoadingView = new UpLoadingView(mContext);
        progressDialog = new Dialog(mContext, R.style.dialog);
        // Back while uploading cancels both the dialog and the request, and consumes the key;
        // other keys keep their normal handling.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ToastUtil.showToast(mContext, "取消图片上传");
                    progressDialog.cancel();
                    utils.cancelRt();
                    return true;
                }
                return false;
            }
        });
        progressDialog.setContentView(upLoadingView);
        // A touch outside does not close it, so only back or an upload callback ends an upload.
        progressDialog.setCanceledOnTouchOutside(false);
        mDialogHelper = new DialogHelper();
    }

    /**
     * The media scan runs off the main thread. The result is posted to the UI thread and then the
     * handler, which reads the lists from LocalImageHelper.
     */
    private void startRunnable() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalImageHelper.getInstance().initImage();
                // Checked after the scan, so a fragment destroyed during the scan gets no post; a
                // destroy after this check still reaches the handler.
                if (!stopThread) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendTimeHandler.sendMessage();
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Static, holding the fragment weakly, so a queued message does not keep a destroyed fragment
     * alive.
     */
    static class AlbumHandler extends Handler {
        WeakReference<GalleryFragment> mFragment;

        AlbumHandler(GalleryFragment fragment) {
            mFragment = new WeakReference<GalleryFragment>(fragment);

        }

        /**
         * Message 0 is the only one handled: the scan is done.
         */
        void sendMessage() {
            Message msg = new Message();
            msg.what = 0;
            sendMessage(msg);
        }

        /**
         * Image mode fills the grid with all files and builds the folder list; video mode fills it
         * with the video list only.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GalleryFragment theFragment = mFragment.get();
            switch (msg.what) {
                case 0:
                    // Any exception while filling the views, including one from a fragment that
                    // has been collected, is caught and printed, so the message is dropped instead
                    // of crashing.
                    try {
                        if (theFragment.type == 0) {
                            theFragment.showAlbumList(LocalImageHelper.getInstance().getPaths());
                            theFragment.setFolder(LocalImageHelper.getInstance().getFolder());
                        } else {//视频
                            theFragment.showAlbumList(LocalImageHelper.getInstance()
                                    .getVideoList());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Each call builds a new grid adapter over the given list; checkedItems is kept, so picks
     * survive a folder switch. An empty or null list shows the hint instead of the grid, and
     * either way the progress bar goes away.
     */
    private void showAlbumList(ArrayList<LocalFile> list) {
        if (list != null) {
            adapter = new MyAdapter(mContext, list);
            albumGridView.setAdapter(adapter);
            if (list.size() == 0) {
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

    /**
     * Only builds the adapter; it is attached to the list the first time the header is tapped.
     */
    private void setFolder(ArrayList<LocalFolder> list) {
        folderAdapter = new FolderAdapter(mContext, list);
    }

    /**
     * Lists the scanned folders with a cover image, name and count. The row whose name matches
     * currentFolderName shows a checked box.
     */
    public class FolderAdapter extends BaseAdapter {
        ArrayList<LocalFolder> folders;
        private LayoutInflater miInflater;

        FolderAdapter(Context context, ArrayList<LocalFolder> paths) {
            folders = paths;
            // The inflater comes from the fragment's mContext; the context passed in is not used.
            this.miInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return folders.size();
        }

        public Object getItem(int position) {
            return folders.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderViewHolder viewHolder;
            if (convertView == null || convertView.getTag() == null) {
                InflateAgent.beginInflate(miInflater, R.layout.gallery_folder_item, null);
                convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                viewHolder = new FolderViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FolderViewHolder) convertView.getTag();
            }

            final LocalFolder localFolder = folders.get(position);
            // Each folder's first image, resized like the grid cells, is its cover; this load has
            // no tag guard and runs on every bind.
            final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(localFolder.getFirstImage())).setResizeOptions(new ResizeOptions(LocalImageHelper.LOCAL_IMAGE_SIZE, LocalImageHelper.LOCAL_IMAGE_SIZE)).setAutoRotateEnabled(true).build();
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(mContext).setDownsampleEnabled(true).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(viewHolder.galleryFolderImage.getController()).setImageRequest(request).build();
            viewHolder.galleryFolderImage.setController(controller);
            if (localFolder.getName().equals(currentFolderName)) {
                viewHolder.checkbox.setChecked(true);
                viewHolder.checkbox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkbox.setChecked(false);
                viewHolder.checkbox.setVisibility(View.GONE);
            }

            // Choosing a folder updates the header and the shown-folder name, closes the list, and
            // refills the grid with that folder's files.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    currentFolderName = localFolder.getName();
                    galleryFolderName.setText(currentFolderName);
                    galleryListView.setVisibility(View.GONE);
                    showAlbumList(localFolder.getFiles());
                }
            });

            viewHolder.galleryFolderName.setText(localFolder.getName());
            // The count label is built with %s from getFilesSize.
            viewHolder.galleryFolderCount.setText(String.format("%s张", localFolder.getFilesSize()));
            return convertView;
        }

        class FolderViewHolder {
            @Bind(R.id.gallery_folder_image)
            AImageView galleryFolderImage;
            @Bind(R.id.gallery_folder_name)
            TextView galleryFolderName;
            @Bind(R.id.gallery_folder_count)
            TextView galleryFolderCount;
            @Bind(R.id.checkbox)
            CheckBox checkbox;
            @Bind(R.id.gallery_folder_image_layout)
            RelativeLayout galleryFolderImageLayout;

            FolderViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Type 12 replaces checkedItems with the sent list, then redraws the grid and strip; the
     * button label is not refreshed here. Type 13 ends the picker with the sent data.
     */
    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        if (event.type == 12) {
            checkedItems = (ArrayList<LocalFile>) event.data;
            adapter.notifyDataSetChanged();
            resetChoiceList();
        } else if (event.type == 13) {
            // With the finish action the sent list becomes the selection and goes out as code 2.
            // The send actions forward the sent data as an upload reply under code 3 and set
            // hasUpLoad.
            if (actionType==CameraGalleryConstant.UPLOAD_ACTION_FINISH) {
                checkedItems = (ArrayList<LocalFile>) event.data;
                Bundle bundle = new Bundle();
                bundle.putSerializable("image_list", utils.getStringByLocalFile(checkedItems));
                resultReceiver.send(2, bundle);
                popFragment();
            } else if (actionType == CameraGalleryConstant.UPLOAD_ACTION_SEND || actionType == CameraGalleryConstant.UPLOAD_ACTION_HTML_SEND) {
                if (event.data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contentAttach", String.valueOf(event.data));
                    hasUpLoad = true;
                    resultReceiver.send(3, bundle);
                    ((NavigateCallback) getActivity()).popFragment();
                }
            }
        }
    }
}
