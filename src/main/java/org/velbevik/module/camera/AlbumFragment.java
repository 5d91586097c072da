/*
 * Shows loaded local media as a three-column grid in a fragment, with a pop-up folder list for
 * switching albums. onCreate fixes the media type on the selection config; onCreateView inflates
 * and binds the layout, builds the folder window, loader and adapter in initView, then calls
 * readLocalMedia. That shows a progress dialog while LocalMediaLoader loads folders, then fills
 * the grid from the first folder. A folder picked in the pop-up reaches onItemClick, which
 * retitles the screen and swaps the adapter data. The back and right title buttons close an open
 * pop-up, otherwise pop the fragment.
 */
package org.velbevik.module.camera;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.module.camera.adapter.PicAlbumAdapter;
import org.velbevik.module.camera.adapter.PictureAlbumDirectoryAdapter;
import org.velbevik.module.camera.config.PictureSelectionConfig;
import org.velbevik.module.camera.dialog.PictureDialog;
import org.velbevik.module.camera.entity.LocalMedia;
import org.velbevik.module.camera.entity.LocalMediaFolder;
import org.velbevik.module.camera.view.FolderPopWindow;
import org.velbevik.utils.LocalImageHelper;
import org.velbevik.widget.FilterImageView;

public class AlbumFragment extends BaseFragment implements PictureAlbumDirectoryAdapter.OnItemClickListener {

    @Bind(R.id.picture_left_back)
    ImageView pictureLeftBack;
    @Bind(R.id.picture_title)
    TextView pictureTitle;
    @Bind(R.id.picture_right)
    TextView pictureRight;
    @Bind(R.id.rl_picture_title)
    RelativeLayout rlPictureTitle;
    @Bind(R.id.picture_id_preview)
    TextView pictureIdPreview;
    @Bind(R.id.picture_tv_img_num)
    TextView pictureTvImgNum;
    @Bind(R.id.picture_tv_ok)
    TextView pictureTvOk;
    @Bind(R.id.id_ll_ok)
    LinearLayout idLlOk;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @Bind(R.id.picture_recycler)
    RecyclerView pictureRecycler;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * The progress dialog from the latest showPleaseDialog call; dismissDialog closes it.
     */
    private PictureDialog dialog;
    private static final int SHOW_DIALOG = 0;
    private static final int DISMISS_DIALOG = 1;
    private static final int STATUSBAR = 2;
    private static final String TAG = AlbumFragment.class.getSimpleName();
    /**
     * Created in initView and used by the load callback and click handlers, so those rely on
     * initView having run.
     */
    private FolderPopWindow folderWindow;
    private LocalMediaLoader mediaLoader;
    /**
     * Media currently in the grid; it starts empty, so the size check in the first load always
     * passes.
     */
    private ArrayList<LocalMedia> images = new ArrayList<>();
    private ArrayList<LocalMediaFolder> foldersList = new ArrayList<>();
    private PicAlbumAdapter adapter;
    /**
     * Obtained from PictureSelectionConfig.getInstance in onCreate; initView reads its
     * selectionMode, mimeType, isGif and video length limits.
     */
    private PictureSelectionConfig config;
    /**
     * Takes no arguments; every setting comes from the selection config read in onCreate.
     */
    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    /**
     * Any dialog still showing is dismissed first, so repeated loads do not leave dialogs stacked.
     */
    protected void showPleaseDialog() {
        dismissDialog();
        dialog = new PictureDialog(mContext);
        dialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so both the load callback
     * and onDestroyView can call it.
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = PictureSelectionConfig.getInstance();
        // Set before onCreateView because initView passes mimeType to both the folder window and
        // the media loader.
        config.mimeType = 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The four arguments are pushed onto FragmentAgent stacks here and popped in the return
        // statement, keeping each push paired with one pop inside this call.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // beginInflate records inflater, layout, root and attach flag; the pops hand them back to
        // inflate in that order, and endInflate receives the inflated view.
        InflateAgent.beginInflate(inflater, R.layout.picture_selector, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Views must be bound before initView, which reads rlBottom, pictureTitle, pictureRecycler
        // and tvEmpty.
        ButterKnife.bind(this, mView);
        initView();
        // Loading starts only after initView has created mediaLoader, folderWindow and adapter,
        // all of which the load callback uses.
        readLocalMedia();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    private void initView() {
        // The bottom bar is hidden when selectionMode is 1 and shown for any other value.
        rlBottom.setVisibility(config.selectionMode == 1 ? View.GONE : View.VISIBLE);
        pictureTitle.setText("图库");
        folderWindow = new FolderPopWindow(mContext, config.mimeType);
        // The pop-up gets the title view and this fragment as listener, so folder picks arrive in
        // onItemClick.
        folderWindow.setPictureTitleView(pictureTitle);
        folderWindow.setOnItemClickListener(this);
        pictureRecycler.setHasFixedSize(true);
        // setHasFixedSize tells RecyclerView that content changes do not alter its own size,
        // sparing a relayout of the list itself.
        pictureRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The cast requires mContext to be a FragmentActivity; any other context throws
        // ClassCastException here.
        mediaLoader = new LocalMediaLoader((FragmentActivity) mContext, config.mimeType, config.isGif,
                config.videoMaxSecond, config.videoMinSecond);
        tvEmpty.setText("没有图片呐");
        adapter = new PicAlbumAdapter(mContext);
        pictureRecycler.setAdapter(adapter);
    }



    protected void readLocalMedia() {
        showPleaseDialog();
        // Besides onDestroyView, loadComplete is the only place that dismisses the dialog opened
        // just above.
        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                // With no folders, images and foldersList keep their earlier contents and only the
                // adapter and empty text are refreshed.
                if (folders.size() > 0) {
                    // The cast requires the loader to hand back an ArrayList.
                    foldersList = (ArrayList<LocalMediaFolder>) folders;
                    LocalMediaFolder folder = folders.get(0);
                    folder.setChecked(true);
                    List<LocalMedia> localImg = folder.getImages();
                    // only replace the current list when the loaded one is not smaller
                    if (localImg.size() >= images.size()) {
                        // For example, with 12 items shown and a first folder of 10, images and
                        // the pop-up's folders stay as they were; a first folder of 12 or more
                        // replaces both.
                        images = (ArrayList<LocalMedia>) localImg;
                        folderWindow.bindFolder(folders);
                    }
                }
                if (adapter != null) {
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    adapter.setData(images);
                    // tvEmpty is nulled by the unbind in onDestroyView, so this check covers a
                    // load that completes after the view is gone.
                    if (tvEmpty != null) {
                        // The empty text appears only when the list has no items; INVISIBLE keeps
                        // its layout space while hidden.
                        tvEmpty.setVisibility(images.size() > 0
                                ? View.INVISIBLE : View.VISIBLE);
                    }
                }
                dismissDialog();
            }
        });
    }

    /**
     * A list adapter over its own copy of a media list, reusing row views through a ViewHolder
     * kept as each row's tag.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater miInflater;
        private Context m_context;
        ArrayList<LocalMedia> paths;

        MyAdapter(Context context) {
            m_context = context;
            paths = new ArrayList<>();
            miInflater = LayoutInflater.from(m_context);
        }

        /**
         * Clears and then copies, so later changes to the caller's list show only after the next
         * call; a null list makes addAll throw.
         */
        public void bindImagesData(List<LocalMedia> images) {
            paths.clear();
            paths.addAll(images);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public LocalMedia getItem(int i) {
            return paths.get(i);
        }

        /**
         * The position doubles as the id, so an item's id changes whenever the data shifts.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View _v, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled view is reused only if it carries a holder tag; otherwise a new row is
            // inflated and its holder stored as the tag.
            if (_v != null && _v.getTag() != null) {
                viewHolder = (ViewHolder) _v.getTag();
            } else {
                // Inflating with a null root means no parent applies the layout params declared on
                // the row's root element.
                InflateAgent.beginInflate(miInflater, R.layout.simple_list_item_layout, null);
                _v = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                        .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                viewHolder = new ViewHolder(_v);
                _v.setTag(viewHolder);
            }

            LocalMedia localFile = paths.get(i);
            // The GIF hint shows only when ImageUtils recognises the item's picture type as GIF.
            viewHolder.giftHint.setVisibility(ImageUtils.isGifTypeByType(localFile.getPictureType()) ? View.VISIBLE : View.GONE);
            // Rows are reused, so the checkbox's LocalMedia tag and checked state are reset on
            // every bind.
            viewHolder.checkbox.setTag(localFile);
            viewHolder.checkbox.setChecked(localFile.isChecked());
            viewHolder.checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                }
            });
            // The request loads the compressed path, asks for decoding near LOCAL_IMAGE_SIZE on
            // each side, and rotates by the image's orientation metadata.
            ImageRequest imgRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(localFile.getCompressPath()))
                    .setResizeOptions(new ResizeOptions(LocalImageHelper.LOCAL_IMAGE_SIZE, LocalImageHelper.LOCAL_IMAGE_SIZE))
                    .setAutoRotateEnabled(true)
                    .build();

            ImagePipelineConfig imageConfig = ImagePipelineConfig.newBuilder(mContext).setDownsampleEnabled(true).build();

            PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder();

            // Passing the row's previous controller lets Fresco reuse it when a recycled row is
            // bound again.
            PipelineDraweeController controller = (PipelineDraweeController)
                    draweeControllerBuilder.setOldController(viewHolder.imageView.getController())
                            .setImageRequest(imgRequest)
                            .build();
            viewHolder.imageView.setController(controller);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                }
            });

            return _v;
        }

        /**
         * Binding happens in the constructor, so a holder's fields are filled as soon as it is
         * created for a new row.
         */
        class ViewHolder {
            @Bind(R.id.gift_hint)
            TextView giftHint;
            @Bind(R.id.checkbox)
            CheckBox checkbox;
            @Bind(R.id.image_view)
            FilterImageView imageView;
            @Bind(R.id.checkbox_layout)
            RelativeLayout checkboxLayout;
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * After unbinding, the bound view fields are null, so later callbacks must check them; the
     * dialog is closed so it does not outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        dismissDialog();
    }

    /**
     * Both title buttons act alike: a press with the folder pop-up open only closes it, and a
     * press with it closed leaves the fragment.
     */
    @OnClick({R.id.picture_left_back, R.id.picture_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.picture_left_back:
            case R.id.picture_right:
                if (folderWindow.isShowing()) {
                    folderWindow.dismiss();
                } else {
                    popFragment();
                }
                break;
        }
    }

    @Override
    public void onItemClick(String folderName, List<LocalMedia> images) {
        pictureTitle.setText(folderName);
        adapter.setData((ArrayList<LocalMedia>) images);
        folderWindow.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
