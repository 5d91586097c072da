/*
 * Shows the device's local images in a checkable grid, uploads the chosen images or a new camera
 * photo, and hands the uploaded result back to the caller. A background thread scans the images
 * through LocalImageHelper, then passes the list through AlbumHandler to showAlbumList and
 * MyAdapter. The send button or a camera result starts a batch. The batch resets the shared
 * counters, token list and per-image slots, then starts one upload thread per image. Each thread
 * posts a DataManager "upload" request back to the main thread. onRecvResult fills the slot for
 * each reply by index. When every reply has succeeded, it sends a JSON ContentAttach through
 * resultReceiver and pops the fragment. Leaving without an upload sends UPLOAD_NOTHING instead.
 */
package org.velbevik.module.download.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ajhttp.services.communuty.model.topiclist.ContentAttach;
import com.example.ajhttp.services.communuty.model.topiclist.ImageOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.LocalFile;
import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.event.CameraGalleryManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.input.ui.view.UpFailedView;
import org.velbevik.module.input.ui.view.UpLoadingView;
import org.velbevik.myview.ProgressDialogView;
import org.velbevik.utils.LocalImageHelper;
import com.belnoro.android.base.utils.PhotoUtil;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.FilterImageView;

/**
 * Acts as the click listener for its header buttons, the checked-change listener for every grid
 * checkbox, and the receiver of DataManager upload replies.
 */
public class LocalAlbumDetailDirectFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnRecvResultListener {
    public GridView gridView;
    public TextView album_finish;
    public TextView album_title;
    public TextView album_number;
    public TextView album_hint;
    public View view;
    private AlbumHandler mHandler;
    /**
     * Set in onDestroy. The image-scan thread reads it before handing its results to the UI, so a
     * destroyed fragment gets no list.
     */
    public volatile boolean stopThread = false;
    private Dialog progressDialog;
    private UpFailedView upFailedView;
    private UpLoadingView upLoadingView;
    private ProgressDialogView myProgressBarView;
    private ArrayList<ResultToken> uploadRTs;
    /**
     * Volatile because upload threads read it. While it is false, upLoadPicture starts no new
     * threads and a finished batch is not delivered. A failed reply, the back key on the dialog or
     * onDestroy sets it false, and each new batch sets it true again.
     */
    private volatile boolean uploadSuccess = true;
    /**
     * Number of successful replies in the current batch. When it equals unpFileNum, the batch is
     * complete.
     */
    private int uploadNum = 0;
    private int unpFileNum = 0;
    /**
     * One slot per image in the batch, in selection order. Each reply overwrites the slot named by
     * its index parameter, so the order of replies does not change the order of images.
     */
    private ArrayList<ImageOptions> imageOptions;
    private File mCurrentPhotoFile;    //照相机拍照得到的图片
    private ImageView backImageView, cameraView;
    /**
     * Images already chosen before this screen opened, computed as max size minus left size and
     * floored at 0. The badge adds the current checks to this number.
     */
    private int choiceNum;
    private LocalImageHelper helper;
    /**
     * Taken from LocalImageHelper, so the same list is read by the adapter, changed by
     * onCheckedChanged and cleared in onDestroy.
     */
    private List<LocalFile> checkedItems;
    public ResultReceiver resultReceiver;
    /**
     * Set just before a successful result is sent, so a later back press does not also send
     * UPLOAD_NOTHING.
     */
    private boolean hasUpLoad = false;

    /**
     * Builds the modal progress dialog around the loading view. Any exception is swallowed, which
     * can leave progressDialog null, so showProgessDialog and hideDialog both check for null.
     */
    public void initDialog() {
        try {
            upLoadingView = new UpLoadingView(getActivity());
            upFailedView = new UpFailedView(getActivity());
            progressDialog = new Dialog(getActivity(), R.style.dialog);
            myProgressBarView = new ProgressDialogView(getActivity());

            myProgressBarView.cancleImageView.setOnClickListener(this);
            progressDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key abandons the whole batch. Every token is cancelled and the list
                    // is emptied, so onRecvResult ignores any reply that still arrives, because
                    // its token is no longer listed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ToastUtil.showToast(getActivity(), "发帖取消");
                        hideDialog();
                        uploadSuccess = false;
                        uploadNum = 0;
                        imageOptions.clear();
                        for (int i = 0; i < uploadRTs.size(); i++) {
                            uploadRTs.get(i).cancel();
                        }
                        uploadRTs.clear();
                        // Returning true consumes the key. The dialog has already been closed by
                        // hideDialog above.
                        return true;
                    }

                    return false;
                }
            });

            progressDialog.setContentView(upLoadingView);
            progressDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            helper = LocalImageHelper.getInstance();
            // The caller supplies the receiver under the "resultReceiver" argument key. Both the
            // success bundle and UPLOAD_NOTHING go back through it.
            resultReceiver = getArguments().getParcelable("resultReceiver");
            // Created on the main thread in onCreate, so its messages and posted runnables run on
            // the UI thread. upLoadPicture and the scan thread depend on this.
            mHandler = new AlbumHandler(this);
            // The scan thread only touches mHandler and helper, which are both set before this
            // call. The upload lists created next are not used by it.
            startRunnable();
            uploadRTs = new ArrayList<>();
            imageOptions = new ArrayList<>();
            initDialog();
            checkedItems = helper.getCheckedItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the slow initImage scan off the main thread. It then switches to the UI thread and
     * sends helper.getPaths() through AlbumHandler, which calls showAlbumList.
     */
    private void startRunnable() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalImageHelper.getInstance().initImage();
                if (!stopThread) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendMessage(helper.getPaths());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A null list leaves the grid as it is. An empty list still sets an adapter, but shows the
     * hint text in place of the grid.
     */
    private void showAlbumList(List<LocalFile> folders) {
        if (folders != null) {
            MyAdapter adapter = new MyAdapter(getActivity(), folders);
            gridView.setAdapter(adapter);
            if (folders.size() == 0) {
                gridView.setVisibility(View.GONE);
                album_hint.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                album_hint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned again on later calls. onDestroyView
        // detaches it from its old parent so it can be added to a new container.
        if (view == null) {
            view = inflater.inflate(R.layout.local_album_detail_layout, container, false);
            gridView = (GridView) view.findViewById(R.id.album_gridview);
            album_hint = (TextView) view.findViewById(R.id.album_hint);
            album_title = (TextView) view.findViewById(R.id.album_title);
            album_title.setText("选择图片");
            album_finish = (TextView) view.findViewById(R.id.album_finish);
            album_finish.setText("发送");
            album_finish.setOnClickListener(this);
            view.findViewById(R.id.album_back).setOnClickListener(this);
            backImageView = (ImageView) view.findViewById(R.id.album_back);
            backImageView.setOnClickListener(this);
            cameraView = (ImageView) view.findViewById(R.id.album_camera);
            cameraView.setOnClickListener(this);
            album_number = (TextView) view.findViewById(R.id.album_number);
            // For example, a max size of 9 with 6 left gives choiceNum 3, and the badge shows 3
            // before anything is checked here.
            choiceNum = helper.getMaxSize() - helper.getLeftSize();
            if (choiceNum < 0) {
                choiceNum = 0;
            } else if (choiceNum > helper.getMaxSize()) {
            }
            if (choiceNum > 0) {
                album_number.setText(String.valueOf(choiceNum));
                album_number.setVisibility(View.VISIBLE);
            } else {
                album_number.setVisibility(View.GONE);
            }

        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the scan from delivering and blocks new upload threads. Cancelling every listed
        // token makes any later reply fail the contains check in onRecvResult.
        stopThread = true;
        uploadSuccess = false;
        // Empties the shared selection so the next time this screen opens it starts with nothing
        // checked.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        for (int i = 0; i < uploadRTs.size(); i++) {
            if (uploadRTs.get(i) != null) {
                uploadRTs.get(i).cancel();
            }
        }
        uploadRTs.clear();
    }

    /**
     * Reports that nothing was uploaded, but only when no batch has succeeded and a receiver was
     * supplied.
     */
    private void sendResetMessage() {
        if (!hasUpLoad && null != resultReceiver) {
            resultReceiver.send(CameraGalleryManager.UPLOAD_NOTHING, null);
        }
    }


    @Override
    public boolean onBackPressed() {
        sendResetMessage();
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view so it can be returned again by onCreateView under a new parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }


    /**
     * Gallery picks need no extra rotation, so the degree is 0.
     */
    public void upLoadPicture(String path, int index) {
        upLoadPicture(path, index, 0);
    }

    /**
     * On a worker thread, rotates the image by oldDegree, saves it to a file and wraps that file
     * as the "upfile" parameter along with the slot index. If decoding or saving fails, upfile is
     * null and the request is still sent. The request itself is posted to the main thread.
     */
    public void upLoadPicture(final String path, final int index, final int oldDegree) {
        if (uploadSuccess) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap cliped = PhotoUtil.rotationBitmap(path, oldDegree);
                    final Map<String, Object> param = new HashMap<>();
                    UploadFile uploadFile = null;
                    try {
                        if (cliped != null) {
                            uploadFile = new UploadFile("upload_file.png", PhotoUtil.saveBitmapToFile(cliped));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    param.put("upfile", uploadFile);
                    param.put("index", index);
                    // Submitted on the main thread, where onRecvResult and the cancel paths also
                    // read and clear this list, so the token is listed before its reply is handled.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ResultToken resultToken = DataManager.getInstance().getData("upload", LocalAlbumDetailDirectFragment.this, param);
                            uploadRTs.add(resultToken);
                        }
                    });
                    // Recycling here is possible because the posted request carries only the saved
                    // file and the index, not the bitmap.
                    if (cliped != null) {
                        cliped.recycle();
                    }
                }
            }).start();
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. It returns "" when
     * the path is null, showing a toast, or when the column is missing, which throws
     * IllegalArgumentException. The cursor is closed in every case.
     */
    public String showPic(Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
            cursor.moveToFirst();
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
            if (path == null) {
                ToastUtil.showToast(getActivity(), "获取图片失败");
                path = "";
            }
        } catch (IllegalArgumentException e) {
            path = "";
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.album_back:
                    // Clears the helper's state and reports UPLOAD_NOTHING when nothing was
                    // uploaded, then leaves through the host activity's navigation.
                    LocalImageHelper.getInstance().clear();
                    sendResetMessage();
                    ((NavigateCallback) getActivity()).popFragment();
                    break;
                case R.id.album_finish:
                    List<LocalFile> checkedItems = LocalImageHelper.getInstance().getCheckedItems();
                    // Starts a new batch. The earlier tokens are cancelled, so replies from them
                    // are ignored. For example, 3 checked images give unpFileNum 3, three empty
                    // slots and uploads for indices 0, 1 and 2.
                    if (null != checkedItems && checkedItems.size() != 0) {
                        uploadSuccess = true;
                        uploadNum = 0;
                        for (int i = 0; i < uploadRTs.size(); i++) {
                            uploadRTs.get(i).cancel();
                        }
                        uploadRTs.clear();
                        unpFileNum = checkedItems.size();
                        imageOptions.clear();
                        showProgessDialog();
                        for (int i = 0; i < checkedItems.size(); i++) {
                            // The slot must exist before its upload starts, because onRecvResult
                            // uses set at the reply's index, which needs an existing element.
                            imageOptions.add(i, new ImageOptions());
                            upLoadPicture(showPic(Uri.parse(checkedItems.get(i).getOriginalUri())), i);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), "请选择一张图片下载");
                    }

                    break;
                case R.id.album_camera: {
                    // The camera needs mounted external storage for its output file. The capture
                    // result returns under request code 3023, which onActivityResult handles.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        PhotoUtil.PHOTO_DIR.mkdirs();// 创建照片的存储目录
                        mCurrentPhotoFile = new File(PhotoUtil.PHOTO_DIR, PhotoUtil.getPhotoFileName());// 给新照的照片文件命名
                        final Intent intent = PhotoUtil.getTakePickIntent(mCurrentPhotoFile);
                        startActivityForResult(intent, 3023);
                    } else {
                        ToastUtil.showToast(getActivity(), "没有SD卡");
                    }
                }

                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking removes the item's LocalFile from the shared list. Checking adds it only if
        // the limit allows and it is not already there.
        if (!isChecked) {
            if (checkedItems.contains(compoundButton.getTag())) {
                checkedItems.remove(compoundButton.getTag());
            }
        } else if (!checkedItems.contains(compoundButton.getTag())) {
            // The check is rejected when the current size plus the checked items reaches the left
            // size. With 6 left, a current size of 0 and 5 checked, size is 5 and the add is
            // allowed. The next attempt gives 6 and is rejected. The box is unchecked again, which
            // re-enters this method as an uncheck of an item that is not in the list, so nothing
            // changes.
            int currentSize = LocalImageHelper.getInstance().getCurrentSize();
            int size = currentSize + checkedItems.size();
            if (size >= helper.getLeftSize()) {
                ToastUtil.showToast(getActivity(), "最多只能选择" + helper.getMaxSize() + "张图片");
                compoundButton.setChecked(false);
                return;
            }
            checkedItems.add(((LocalFile) compoundButton.getTag()));
        }
        // The badge is hidden only when nothing is checked here and nothing was chosen earlier.
        if (null == checkedItems || checkedItems.size() == 0) {
            if (choiceNum == 0) {
                album_number.setText("");
                album_number.setVisibility(View.GONE);
                return;
            }
        }
        int checkedSize = checkedItems == null ? 0 : checkedItems.size();
        // For example, a choiceNum of 3 with 2 items checked here makes the badge show 5.
        int coffee = choiceNum + checkedSize;
        album_number.setText(String.valueOf(coffee));
        album_number.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        int oldDegree = 0;
        // Only a RESULT_OK camera capture gives a URI. The photo is inserted into the MediaStore
        // to get a content URI, and its EXIF rotation is read so the upload can be straightened.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case 3023:
                        try {
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mCurrentPhotoFile.getAbsolutePath(), null, null));
                            oldDegree = PhotoUtil.readPictureDegree(mCurrentPhotoFile.getAbsolutePath());
                            // The break sits inside the try. Any caught error therefore falls
                            // through to default with uri still null, which leads to the failure
                            // toast below.
                            break;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {//防止遇到OOM崩溃
                            ToastUtil.showToast(getActivity(), "图片过大");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    default:
                        break;
                }

                String path = null;
                String[] proj = {MediaStore.Images.Media.DATA};

                if (null == uri) {
                    ToastUtil.showToast(getActivity(), "获取图片失败");

                } else {
                    // Resolves the inserted image to a file path the same way showPic does,
                    // closing the cursor on both the null-path branch and the success branch.
                    Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                    if (null == cursor) {
                        ToastUtil.showToast(getActivity(), "获取图片失败");

                    } else {
                        cursor.moveToFirst();
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = cursor.getString(column_index);
                        if (path == null) {
                            cursor.close();
                            ToastUtil.showToast(getActivity(), "获取图片失败");

                        } else {
                            cursor.close();
                            uploadSuccess = true;
                            // A camera shot is a batch of one at index 0. imageOptions, uploadNum
                            // and the earlier uploads are reset here so an earlier batch leaves
                            // nothing behind.
                            unpFileNum = 1;
                            uploadNum = 0;
                            for (int i = 0; i < uploadRTs.size(); i++) {
                                uploadRTs.get(i).cancel();
                            }
                            uploadRTs.clear();
                            showProgessDialog();
                            imageOptions.clear();
                            imageOptions.add(new ImageOptions());
                            upLoadPicture(path, 0, oldDegree);
                        }
                    }

                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both helpers check for a null dialog because initDialog may have failed.
     */
    public void showProgessDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (uploadRTs.contains(resultToken)) {
            if (!result.getSuccess()) {
                hideDialog();
                ToastUtil.showViewToast(getActivity(), upFailedView, Toast.LENGTH_LONG);
                uploadSuccess = false;
            } else {
                if (progressDialog != null && progressDialog.isShowing() && myProgressBarView != null) {
                    // The progress text shows a count starting at 1, so the first success shows 1.
                    myProgressBarView.setTexts(uploadNum + 1);
                }
                // The index travels back as an Object in the token's parameters. String.valueOf
                // followed by parseInt turns it into a slot number, and the reply data becomes
                // that slot's ImageOptions.
                imageOptions.set(Integer.parseInt(String.valueOf(resultToken.getParametets().get("index"))), new ImageOptions(String.valueOf(result.getData())));
                uploadNum++;
                // For example, in a batch of 3 with replies for indices 2, 0 and 1, uploadNum goes
                // 1, 2, 3. On the third reply every slot is filled and the batch is delivered. The
                // counters are reset either way for the next batch.
                if (uploadNum == unpFileNum) {
                    if (uploadSuccess) {
                        hideDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("contentAttach", new Gson().toJson(new ContentAttach("img", imageOptions)));//上传成功
                        hasUpLoad = true;
                        // hasUpLoad is set before sending, so the pop that follows cannot also
                        // lead to UPLOAD_NOTHING.
                        resultReceiver.send(CameraGalleryManager.UPLOAD_SUCCESS, bundle);
                        ((NavigateCallback) getActivity()).popFragment();
                    } else {
                        imageOptions.clear();
                    }
                    uploadNum = 0;
                    uploadSuccess = true;
                }
            }
        }
    }

    /**
     * Binds each LocalFile to a thumbnail and a checkbox. The checkbox's tag holds the LocalFile,
     * which is how the fragment's onCheckedChanged knows which item changed.
     */
    public class MyAdapter extends BaseAdapter {
        List<LocalFile> paths;

        public MyAdapter(Context context, List<LocalFile> paths) {
            m_context = context;
            this.paths = paths;
            miInflater = LayoutInflater.from(m_context);
        }

        private Context m_context;
        private LayoutInflater miInflater;

        @Override
        public int getCount() {
            return paths.size();
        }


        @Override
        public LocalFile getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a holder tag is inflated again, so every returned view has a
            // holder and a listener.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = miInflater.inflate(R.layout.simple_list_item_layout, null);
                holder.imageView = (FilterImageView) convertView.findViewById(R.id.imageView);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.checkBox.setOnCheckedChangeListener(LocalAlbumDetailDirectFragment.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                final LocalFile localFile = paths.get(position);
                // Loads the thumbnail URI through Fresco, resized to a LOCAL_IMAGE_SIZE square and
                // auto-rotated. The holder's old controller is reused when the view is recycled.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(localFile.getThumbnailUri()))
                        .setResizeOptions(new ResizeOptions(LocalImageHelper.LOCAL_IMAGE_SIZE, LocalImageHelper.LOCAL_IMAGE_SIZE))
                        .setAutoRotateEnabled(true)
                        .build();
                ImagePipelineConfig.newBuilder(mContext).setDownsampleEnabled(true).build();
                PipelineDraweeControllerBuilder
                        builder = Fresco.newDraweeControllerBuilder();
                PipelineDraweeController controller = (PipelineDraweeController) builder
                        .setOldController(holder.imageView.getController())
                        .setImageRequest(request)
                        .build();
                holder.imageView.setController(controller);
                // The tag is set before setChecked. If a recycled box changes state, the listener
                // then sees the current item, which already matches the list, so only the badge is
                // refreshed.
                holder.checkBox.setTag(localFile);
                holder.checkBox.setChecked(checkedItems.contains(localFile));

                final ViewHolder finalHolder = holder;
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the picture toggles the checkbox, so it goes through the same
                        // limit check as tapping the box.
                        finalHolder.checkBox.setChecked(!(checkedItems.contains(localFile)));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private class ViewHolder {
            FilterImageView imageView;
            CheckBox checkBox;
        }
    }

    /**
     * Holds the fragment weakly so a pending message does not keep it alive. Message 0 carries the
     * scanned image list to showAlbumList.
     */
    static class AlbumHandler extends Handler {
        WeakReference<LocalAlbumDetailDirectFragment> mFragment;

        public AlbumHandler(LocalAlbumDetailDirectFragment fragment) {
            mFragment = new WeakReference<LocalAlbumDetailDirectFragment>(fragment);
        }

        public void sendMessage(List<LocalFile> folders) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = folders;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocalAlbumDetailDirectFragment theFragment = mFragment.get();
            switch (msg.what) {
                case 0:
                    try {
                        // The call sits inside try, so any exception from it is printed instead of
                        // being thrown on the UI thread.
                        theFragment.showAlbumList((List<LocalFile>) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
