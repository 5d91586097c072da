/*
 * Lets the user rotate and crop a local image, then uploads the cropped JPEG either as the user's
 * avatar (type 0) or through the "upload_something" request with the result passed to a listener
 * (type 1). onCreateView decodes a downsampled preview from the "ImagePath" argument and seeds
 * rotate from its EXIF orientation. Each rotate tap adds 90 degrees, and resetImageView redraws
 * the preview in a CropImage. On save, the clip rectangle is mapped back into the full-size file's
 * coordinates, and that region is cut, scaled, rotated, written to disk and handed to DataManager.
 * The returned token rt marks the one pending request; further saves are blocked until
 * onRecvResult receives that same token.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.module.user.ui.listener.OnPhotoUpLoadListener;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Point;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.MyToastUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.CropImage;
import org.velbevik.widget.MyProgressBarView;

@SuppressLint("NewApi")
public class ChangePhotoFragment extends Fragment implements
		OnRecvResultListener, InputMediaToggle.MediaResponse, View.OnClickListener {
	/**
	 * Only used when type is 1, receiving the image path from a successful result.
	 */
	private OnPhotoUpLoadListener onPhotoUpLoadListener;

	public void setListener(OnPhotoUpLoadListener listener) {
		this.onPhotoUpLoadListener = listener;
	}

	private LinearLayout view;
	/**
	 * Parent directory of this path also receives the cropped JPEG written on save.
	 */
	private String imageUrl = "";// 传递的图片路径

	private ImageView backImageView;
	private ImageView saveImageView;
	private ImageView rotateImageView;
	private TextView titleTextView;
	// 上传头像参数
	private ResultToken rt;
	/**
	 * Also picks the request name, the saved file's name prefix and the preference key written in
	 * saveBitmapToFile.
	 */
	private int type = 0; // 0 头像修改 1修改图片

	/**
	 * Added to the root during an upload and removed when the matching result arrives.
	 */
	private MyProgressBarView myProgressBarView;
	private LinearLayout layout;
	private static final int ROTATE_NINETY_DEGREES = 90;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "type" argument yields 0, the avatar mode.
		type = getArguments().getInt("type");
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so decoding and listener wiring
		// happen only once. The container may not be laid out yet and report 0 width or height;
		// getSmallBitmap then falls back to the screen size.
		if (view == null) {
			view = (LinearLayout) inflater.inflate(R.layout.edit_photo,
					container, false);
			imageUrl = getArguments().getString("ImagePath");
			layout = (LinearLayout) view.findViewById(R.id.LinearLayout);
			mBitmap = getSmallBitmap(imageUrl, container.getWidth(),
					container.getHeight());
			// Starting from the EXIF angle shows the preview upright; rotate taps add to it.
			rotate = readPictureDegree(imageUrl);
			cropImageView = new CropImage(getActivity());
			cropImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			layout.addView(cropImageView);
			backImageView = (ImageView) view.findViewById(R.id.photo_top_back);
			saveImageView = (ImageView) view.findViewById(R.id.photo_top_pic);
			rotateImageView = (ImageView) view
					.findViewById(R.id.photo_top_post_rotate);
			titleTextView = (TextView) view.findViewById(R.id.photo_top_title);
			backImageView.setOnClickListener(this);
			saveImageView.setOnClickListener(this);
			rotateImageView.setOnClickListener(this);
			titleTextView.setOnClickListener(this);
		}
		// Runs on every view creation so the preview reflects the current rotate value.
		resetImageView();
		return view;
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			// Results for any other or cancelled request are ignored. Clearing rt re-enables the
			// save button.
			if (resultToken != rt)
				return;
			rt = null;
			if (view != null && myProgressBarView != null)
				view.removeView(myProgressBarView);
			String msg = result.getMessage();
			if (!result.getSuccess()) {
				Toast.makeText(getActivity(),
						msg == null ? "头像修改失败" : msg, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result.getData() == null) {
					Toast.makeText(getActivity(),
							msg == null ? "头像修改失败" : msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Data is expected to be the uploaded image's path; a non-String value throws
					// and is only logged by the outer catch.
					String imagePath = (String) result.getData();
					if (imagePath != null) {
						if (type == 0) {
							UserCenter.getInstance().updateUserImagePath(
									imagePath);
						} else if (type == 1) {
							if (onPhotoUpLoadListener != null)
								onPhotoUpLoadListener.onUpSuccess(imagePath);
						}
					}
					Toast.makeText(getActivity(), "头像修改成功",
							Toast.LENGTH_SHORT).show();
					try {
						// The point meta entry is optional; any failure here is only logged, so
						// the cache clear and navigation still run.
						Point point = (Point) result.getMeta().get("point");
						MyToastUtil.pointToast(getActivity(), point);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Clears ImageLoader's disk cache before leaving, so images it cached earlier
					// are fetched again.
					ImageLoader.getInstance().clearDiscCache();
					((NavigateCallback) getActivity()).popFragment();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling the pending request stops a result from arriving after the fragment is gone.
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if (rt != null) {
			rt.cancel();
			rt = null;
		}
		// A null view makes the next onCreateView inflate and decode again.
		view = null;
		super.onDestroy();
	}

	public void onDestroyView() {
		// The cached view must leave its old parent before it can be returned and attached again.
		if (((ViewGroup) view.getParent()) != null)
			((ViewGroup) view.getParent()).removeView(view);
		super.onDestroyView();
	}

	Bitmap mBitmap = null; // 原始图片
	private CropImage cropImageView; // 图片显示

	private int rotate = 0;

	@Override
	public boolean isMediaEnabled() {
		return false;
	}

	/**
	 * Maps inRect, given in a picture the size of outRect, to where it lands once that picture is
	 * turned clockwise by rotate degrees. For 90, (x, y) goes to (height - y, x); for 270, it goes
	 * to (y, width - x). Any angle other than 90, 180 or 270 returns an unchanged copy.
	 */
	private RectF rotateRect(RectF inRect, RectF outRect, int rotate) {
		RectF r = new RectF(inRect);
		if (rotate == 90) {
			r.left = outRect.height() - inRect.bottom;
			r.top = inRect.left;
			r.right = outRect.height() - inRect.top;
			r.bottom = inRect.right;
		} else if (rotate == 180) {
			r.left = outRect.width() - inRect.right;
			r.top = outRect.height() - inRect.bottom;
			r.right = outRect.width() - inRect.left;
			r.bottom = outRect.height() - inRect.top;
		} else if (rotate == 270) {
			r.left = inRect.top;
			r.top = outRect.width() - inRect.right;
			r.right = inRect.bottom;
			r.bottom = outRect.width() - inRect.left;
		}
		return r;
	}

	/**
	 * Always rotates from the unrotated preview rather than the last shown bitmap. rotate may
	 * exceed 360; Matrix treats 450 like 90.
	 */
	private void resetImageView() {
		if (mBitmap == null) {
			Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
			((NavigateCallback) getActivity()).popFragment();
		} else {
			Matrix m = new Matrix();
			m.postRotate(rotate);
			Bitmap tmp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
					mBitmap.getHeight(), m, true);
			cropImageView.setBitmap(tmp);
		}
	}

	/**
	 * Decodes only the file header, giving full-resolution bounds; mBitmap is downsampled, so
	 * these bounds, not mBitmap's, serve as crop coordinates.
	 */
	public Rect getSourceSize() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageUrl, options);
		return new Rect(0, 0, options.outWidth, options.outHeight);
	}

	/**
	 * Two passes: a bounds-only decode sizes inSampleSize, then a real decode loads the reduced
	 * pixels. Returns null if the file cannot be decoded.
	 */
	public Bitmap getSmallBitmap(String filePath, int width, int height) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 不把图片读帖到内存中，只读取图片宽高
		BitmapFactory.decodeFile(filePath, options);
		if (width <= 0 || height <= 0) {
			width = ScreenSize.width;
			height = ScreenSize.height;
		}
		options.inSampleSize = calculateInSampleSize(options, width,
				height);
		options.inJustDecodeBounds = false;
		Bitmap srcBmp = BitmapFactory.decodeFile(filePath, options);

		return srcBmp;
	}

	/**
	 * The longer side is checked against reqHeight and the shorter against reqWidth, whatever the
	 * orientation. Each ratio is rounded and the larger is kept. Example: 4000×3000 with 1080×1920
	 * requested gives round(4000/1920)=2 and round(3000/1080)=3, so 3.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = 0;
		int width = 0;
		if (options.outHeight > options.outWidth) {
			height = options.outHeight;
			width = options.outWidth;
		} else {
			height = options.outWidth;
			width = options.outHeight;
		}
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	/***
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	private static int readPictureDegree(String path) {
		// Flipped or transposed orientations and unreadable files all leave 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Compresses the bitmap twice at JPEG quality 70: once to the file and once into memory, whose
	 * bytes are returned for the upload. The file path is also stored in preferences under
	 * "MyUserIcon" plus the username or "sanfangdenglu".
	 */
	public byte[] saveBitmapToFile(Bitmap bitmap, String _file)
			throws IOException {
		ByteArrayOutputStream bs = null;
		FileOutputStream fOut = null;
		try {
			File file = new File(_file);

			// _file must contain a separator; otherwise end is -1 and substring throws.
			int end = _file.lastIndexOf(File.separator);
			String _filePath = _file.substring(0, end);
			File filePath = new File(_filePath);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}

			file.createNewFile();

			fOut = new FileOutputStream(file);
			Myshareperference.getinstance(getActivity()).write(
					"MyUserIcon"
							+ (type == 0 ? UserCenter.getInstance().getUser().username
									: "sanfangdenglu"), _file);
			long size = file.length();
			bs = new ByteArrayOutputStream((int) size);
			// A recycled bitmap writes nothing, leaving an empty file and an empty array.
			if (!bitmap.isRecycled()) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bs);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
				fOut.flush();
			}
		} finally {
			if (bs != null)
				try {
					fOut.close();
					bs.close();
				} catch (IOException e) {
				}
		}
		return bs.toByteArray();
	}

	// 保存修改后并生效图片
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		// A failed createNewFile is ignored; if the stream cannot be opened, the method logs and
		// returns without writing.
		File f = new File(bitName);

		FileOutputStream fOut = null;
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backImageView || v == titleTextView) {
			((NavigateCallback) getActivity()).popFragment();
		} else if (v == saveImageView) {
			// Only one upload runs at a time; taps during a pending request do nothing.
			if (rt != null)
				return;
			try {
				RectF srcRect = new RectF(getSourceSize());
				// 校正旋转矩形
				if (rotate % 360 == 90 || rotate % 360 == 270) {
					// Swapping width and height for 90 and 270 makes srcRect match the rotated
					// image shown in the preview.
					float r = srcRect.right;
					srcRect.right = srcRect.bottom;
					srcRect.bottom = r;
				}
				// The clip comes back in rotated coordinates and is turned back by (360 - rotate %
				// 360) % 360. Example: a 400×300 file at rotate 90 gives srcRect 300×400, and a
				// clip of (0,0,100,50) maps to (0,200,50,300) in the file.
				RectF clipRect = cropImageView.getClipRect(srcRect);
				// 将裁剪矩形映射会实际的图像坐标系
				clipRect = rotateRect(clipRect, srcRect,
						(360 - rotate % 360) % 360);
				// Decoding the file without sampling makes the crop use full resolution, not the
				// preview.
				Bitmap cliped = BitmapFactory.decodeFile(imageUrl);
				Matrix m = new Matrix();
				// Caps output width at 1000 px before rotation; a 2000 px wide clip gets s = 0.5
				// on both axes.
				if (clipRect.width() > 1000.0f) {
					float s = 1000.0f / clipRect.width();
					m.postScale(s, s);
				}
				// Rotating after scaling orients the upload like the preview.
				m.postRotate(rotate);
				Bitmap tmp = Bitmap.createBitmap(cliped, (int) clipRect.left,
						(int) clipRect.top, (int) clipRect.width(),
						(int) clipRect.height(), m, false);
				// The full-size decode is freed once the region has been copied out.
				cliped.recycle();
				cliped = tmp;
				Map<String, Object> param = new HashMap<String, Object>();
				// The cropped file goes beside the source image, named with the username (type 0)
				// or nothing, then the current milliseconds.
				int end = imageUrl.lastIndexOf(File.separator);
				String pathImageUrl = imageUrl.substring(0, end);
				byte[] imageData = saveBitmapToFile(
						cliped,
						pathImageUrl
								+ "/"
								+ (type == 0 ? UserCenter.getInstance()
										.getUser().username : "")
								+ System.currentTimeMillis() + ".jpg");
				// The bytes are already in imageData, so the cropped bitmap can be freed before
				// the upload.
				cliped.recycle();
				UploadFile uploadFile = new UploadFile("ajmdUserIcon.png",
						imageData);
				param.put("upfile", uploadFile);
				// The token is kept so onRecvResult can match it and cancellation can use it.
				rt = DataManager.getInstance().getData(
						type == 0 ? "update_user_avatar" : "upload_something",
						this, param);
				myProgressBarView = new MyProgressBarView(getActivity());
				LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lineLayoutParams.gravity = Gravity.CENTER;
				view.addView(myProgressBarView, lineLayoutParams);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if (v == rotateImageView) {
			// rotate is never reduced; onClick uses rotate % 360, and Matrix accepts any angle.
			rotate += ROTATE_NINETY_DEGREES;
			resetImageView();
		}
	}

}
