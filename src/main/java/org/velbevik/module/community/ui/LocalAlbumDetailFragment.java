/*
 * Shows a grid of device images for multi-select picking, with a camera shortcut, and reports the
 * outcome through a ResultReceiver passed in the arguments. onCreate loads images through
 * LocalImageHelper on a background thread, then on the UI thread attaches MyAdapter to the grid or
 * shows the empty hint instead. Each cell's checkbox calls onCheckedChanged, which adds or removes
 * that cell's LocalFile in checkedItems under the helper's limit and refreshes the count badge.
 * Finish sends GALLERY_CODE with an empty bundle. A camera shot is inserted into MediaStore and
 * its file path sent with CAMERA_CODE. Both then pop the fragment.
 */
package org.velbevik.module.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.LocalFile;
import org.velbevik.event.CameraGalleryManager;
import org.velbevik.utils.LocalImageHelper;
import com.belnoro.android.base.utils.PhotoUtil;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.FilterImageView;

public class LocalAlbumDetailFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public GridView gridView;
	public TextView album_number;
	public TextView album_hint;
	public TextView album_title, album_finish;
	public View view;
	public ResultReceiver resultReceiver;
	private LocalImageHelper helper;
	private List<LocalFile> checkedItems;
	private File mCurrentPhotoFile;
	/**
	 * Count of images already picked before this screen opened, clamped to 0..getMaxSize() in
	 * onCreateView and added to the badge count.
	 */
	private int choiceNum;
	/**
	 * Set in onDestroy so the loader thread skips building the adapter once the fragment is going
	 * away.
	 */
	private boolean stopThread = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			helper = LocalImageHelper.getInstance();
			resultReceiver = getArguments().getParcelable("resultReceiver");
			// Image loading runs off the main thread; only the adapter and visibility changes are
			// posted back to the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					LocalImageHelper.getInstance().initImage();
					if (!stopThread) {
						final List<LocalFile> folders = helper.getPaths();
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The fragment may have lost its activity by the time this runs,
								// so the adapter is built only while one is attached.
								if (folders != null && getActivity() != null) {
									MyAdapter adapter = new MyAdapter(getActivity(), folders);
									if (gridView != null) {
										gridView.setAdapter(adapter);
										// An empty list hides the grid and shows album_hint;
										// otherwise the reverse, so exactly one of the two is
										// visible.
										if (folders.size() == 0) {
											gridView.setVisibility(View.GONE);
											album_hint.setVisibility(View.VISIBLE);
										}
										else {
											gridView.setVisibility(View.VISIBLE);
											album_hint.setVisibility(View.GONE);
										}
									}
								}
							}
						});
					}
				}
			}).start();
			checkedItems = helper.getCheckedItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so widgets, listeners and the badge
		// are set up only on the first call.
		if (view == null) {
			view = inflater.inflate(R.layout.local_album_detail_layout, container, false);
			gridView = (GridView) view.findViewById(R.id.album_gridview);

			album_hint = (TextView) view.findViewById(R.id.album_hint);
			album_title = (TextView) view.findViewById(R.id.album_title);
			album_title.setText("选择图片");

			album_finish = (TextView) view.findViewById(R.id.album_finish);
			album_finish.setOnClickListener(this);

			view.findViewById(R.id.album_back).setOnClickListener(this);
			ImageView backImageView = (ImageView) view.findViewById(R.id.album_back);
			backImageView.setOnClickListener(this);
			ImageView cameraView = (ImageView) view.findViewById(R.id.album_camera);
			cameraView.setOnClickListener(this);

			album_number = (TextView) view.findViewById(R.id.album_number);

			// Example: max 9 and left 6 give choiceNum 3, the images chosen elsewhere before this
			// screen.
			choiceNum = helper.getMaxSize() - helper.getLeftSize();
			if (choiceNum < 0) {
				choiceNum = 0;
			}
			else if (choiceNum > helper.getMaxSize()) {
				choiceNum = helper.getMaxSize();
			}

			if (choiceNum > 0) {
				album_number.setText(String.valueOf(choiceNum));
				album_number.setVisibility(View.VISIBLE);
			}
			else {
				album_number.setVisibility(View.GONE);
			}
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The loader thread checks this flag only once, after initImage returns.
		stopThread = true;

		// Empties the helper's checked list so selections do not carry over to the next time the
		// picker opens.
		LocalImageHelper.getInstance().getCheckedItems().clear();
	}

	@Override
	public void onDestroyView() {
		// The cached view must be detached from its old parent, or returning it again from
		// onCreateView would fail because it already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.album_back :
					((NavigateCallback) getActivity()).popFragment();
					break;
				case R.id.album_finish :
					// Finish sends only the result code; the receiver gets no paths in the bundle,
					// only the signal.
					if (resultReceiver != null) {
						resultReceiver.send(CameraGalleryManager.GALLERY_CODE, new Bundle());
					}
					((NavigateCallback) getActivity()).popFragment();
					break;
				case R.id.album_camera : {
					// The photo file is created only when external storage is mounted; otherwise a
					// toast is shown and no intent starts.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						PhotoUtil.PHOTO_DIR.mkdirs(); // 创建照片的存储目录
						mCurrentPhotoFile = new File(PhotoUtil.PHOTO_DIR, PhotoUtil.getPhotoFileName()); // 给新照片命名

						final Intent intent = PhotoUtil.getTakePickIntent(mCurrentPhotoFile);
						// Request code 3023 is the one onActivityResult handles; the file is kept
						// in mCurrentPhotoFile for that callback.
						startActivityForResult(intent, 3023);
					}
					else {
						ToastUtil.showToast(getActivity(), "没有SD卡");
					}
				}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// Unchecking removes the box's LocalFile tag if present; checking adds it unless already
		// present, so the list never holds duplicates.
		if (!b) {
			if (checkedItems.contains(compoundButton.getTag())) {
				checkedItems.remove(compoundButton.getTag());
			}
		}
		else {
			if (!checkedItems.contains(compoundButton.getTag())) {// 如果已经在list里面，无需再添加
				// Example: left size 9 and current size 2 allow 7 checked items; trying an 8th
				// gives 7 + 2 = 9 >= 9, so it is refused.
				if (checkedItems.size() + LocalImageHelper.getInstance().getCurrentSize() >= helper.getLeftSize()) { // 判断已选择的相册+从其他页面选择好的图片是否超过设定值
					ToastUtil.showToast(getActivity(), "最多只能选择" + helper.getMaxSize() + "张图片");
					// Unchecking re-enters this method with false; the tag is not in the list, so
					// only the badge is refreshed there.
					compoundButton.setChecked(false);
					return;
				}
				checkedItems.add((LocalFile) compoundButton.getTag());
			}
		}

		// The badge shows earlier picks plus this screen's picks, e.g. choiceNum 3 and two checked
		// give "5"; it hides when both are zero.
		if ((checkedItems != null && checkedItems.size() != 0) || choiceNum != 0) {
			final int i = (checkedItems == null ? 0 : checkedItems.size());

			album_number.setText(String.valueOf(choiceNum + i));
			album_number.setVisibility(View.VISIBLE);
		}
		else {
			album_number.setText("");
			album_number.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed camera results are ignored silently.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		try {
			Uri uri = null;
			// Only request 3023 sets uri, so any other request code ends at the failure toast
			// below.
			switch (requestCode) {
				case 3023 : {
					try {
						// insertImage copies the captured file into the MediaStore and returns the
						// new row's content URI as a string.
						uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mCurrentPhotoFile.getAbsolutePath(), null, null));
					} catch (OutOfMemoryError e) {
						ToastUtil.showToast(getActivity(), "图片过大");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			String[] proj = {MediaStore.Images.Media.DATA};
			if (uri == null) {
				ToastUtil.showToast(getActivity(), "获取图片失败");
				return;
			}

			Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
			if (cursor == null) {
				ToastUtil.showToast(getActivity(), "获取图片失败");
				return;
			}

			// The DATA column of the inserted row holds the file path sent back to the receiver.
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			String path = cursor.getString(column_index);
			if (path == null) {
				cursor.close();
				ToastUtil.showToast(getActivity(), "获取图片失败");
				return;
			}
			cursor.close();

			// The path goes out with CAMERA_CODE, separate from the gallery finish code.
			if (resultReceiver != null) {
				Bundle bundle = new Bundle();
				bundle.putString("path", path);
				resultReceiver.send(CameraGalleryManager.CAMERA_CODE, bundle);
			}
			((NavigateCallback) getActivity()).popFragment();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds each LocalFile to a cell with a resized thumbnail and a checkbox whose tag is that
	 * file.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater miInflater;
		private Context mContext;
		List<LocalFile> paths;

		MyAdapter(Context context, List<LocalFile> paths) {
			mContext = context;
			this.paths = paths;
			miInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public LocalFile getItem(int i) {
			return paths.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			ViewHolder vh = null;
			// A convertView without a ViewHolder tag is re-inflated rather than reused.
			if (view == null || view.getTag() == null) {
				vh = new ViewHolder();
				view = miInflater.inflate(R.layout.simple_list_item_layout, null);
				vh.imageView = (FilterImageView) view.findViewById(R.id.imageView);
				vh.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
				// All checkboxes share the fragment as listener, which identifies the item through
				// the checkbox tag.
				vh.checkBox.setOnCheckedChangeListener(LocalAlbumDetailFragment.this);
				view.setTag(vh);
			}
			else {
				vh = (ViewHolder) view.getTag();
			}

			try {
				final LocalFile localFile = paths.get(i);

				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(localFile.getThumbnailUri())).setResizeOptions(new ResizeOptions(LocalImageHelper.LOCAL_IMAGE_SIZE,
						LocalImageHelper.LOCAL_IMAGE_SIZE)).setAutoRotateEnabled(true).build();

				ImagePipelineConfig.newBuilder(mContext).setDownsampleEnabled(true).build();
				PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(vh.imageView.getController()).setImageRequest(request).build();
				vh.imageView.setController(controller);

				final ViewHolder holder = vh;
				// The tag must be set before setChecked, because setChecked fires
				// onCheckedChanged, which reads this tag; with the new tag and a state matching
				// list membership, that call changes nothing in the list.
				vh.checkBox.setTag(localFile);
				vh.checkBox.setChecked(checkedItems.contains(localFile));

				vh.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the image toggles the checkbox, so the same limit check in
						// onCheckedChanged applies.
						holder.checkBox.setChecked(!checkedItems.contains(localFile));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		private class ViewHolder {
			FilterImageView imageView;
			CheckBox checkBox;
		}
	}
}
