/*
 * Shows one image as a page under a parent ImagePagerFragment, reading its bean, the pager's
 * builder and its index from the arguments set by newInstance. Views are built in onCreateView,
 * and the image loads once the view exists. Tapping the photo asks the parent to close, and the
 * check area asks the parent to toggle this file in the shared selection, then refreshes the
 * checkbox from the list the parent returns. A long press offers to save the image, and the
 * download it starts is kept so onDestroy can close it. The parent is cast without a check, so
 * this fragment only works inside ImagePagerFragment.
 */
package org.velbevik.module.image;

import org.velbevik.utils.DownloadUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.thirdparty.photodraweeview.OnPhotoTapListener;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.belnoro.android.base.utils.FileUtils;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.dalvofen.ajframe.utils.StringUtils;
import com.belnoro.android.support.frame.view.AjPhotoView;
import com.example.ajhttp.retrofit.bean.ImageOptions;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.entity.LocalFile;
import com.belnoro.android.base.dialog.ActionSheetDialog;
import com.belnoro.android.base.utils.PhotoUtil;
import com.belnoro.android.base.utils.SDUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;

public class ImageDetailFragment extends BaseFragment {

	private AjPhotoView mImageView;
	private ProgressBar progressBar;
	private RelativeLayout checkLayout;
	private CheckBox checkBox;
	/**
	 * Root view kept from onCreateView, and released in onDestroy.
	 */
	private View v;

	// 要显示图片的bean
	private ImageDetailBean bean;
	/**
	 * Holds the download started by the latest save request, so onDestroy can close it.
	 */
	private DataSource mDataSource;
	private ImagePagerFragment.Builder imageBuilder;
	/**
	 * Current selection of local files, taken from the builder at first, then replaced by the
	 * parent's toggle result or by setCheck.
	 */
	private ArrayList<LocalFile> choiceImage;
	private int index;

	/**
	 * Bean and builder go in as Serializable values, so both types must stay Serializable, or
	 * putting them in the Bundle fails.
	 */
	public static ImageDetailFragment newInstance(ImageDetailBean bean, ImagePagerFragment.Builder builder, int index) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putSerializable(ArgumentsType.IMAGE_BEAN, bean);
		args.putInt(ArgumentsType.IMAGE_INDEX, index);
		args.putSerializable(ArgumentsType.EXTRA_DATA, builder);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read with no null checks, and the builder is used right away, so creating
		// the fragment any way other than newInstance fails here.
		bean = (ImageDetailBean) getArguments().getSerializable(ArgumentsType.IMAGE_BEAN);
		imageBuilder = (ImagePagerFragment.Builder) getArguments().getSerializable(ArgumentsType.EXTRA_DATA);
		index = getArguments().getInt(ArgumentsType.IMAGE_INDEX);
		choiceImage = imageBuilder.getChoiceImageList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The four callback arguments pushed here are popped again, in the same order, in the
		// return statement, so each push must stay matched by a pop in this method.
		FragmentAgent.pushOnCreateViewStackFragment(this);
		FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
		FragmentAgent.pushOnCreateViewStackViewGroup(container);
		FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
		// The inflater, layout, container and attach flag recorded by beginInflate are popped back
		// and passed to inflate, and endInflate receives the inflated view.
		InflateAgent.beginInflate(inflater,R.layout.image_detail_fragment,container,false);
		v = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource() ,InflateAgent.popRoot(),InflateAgent.popAttachToRoot()));
		checkLayout = (RelativeLayout) v.findViewById(R.id.image_detail_check_layout);
		// The selection control appears only when the builder allows editing.
		checkLayout.setVisibility(imageBuilder.isAllowEdit() ? View.VISIBLE : View.GONE);
		checkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickAgent.onClick(this,v);
				// The parent toggles this file in the shared selection and returns the updated
				// list. isCheck then reports true only for a type 1 bean whose local file is in
				// that list.
				choiceImage = ((ImagePagerFragment) getParentFragment()).changeChoiceFile(bean.localFile);
				checkBox.setChecked(bean.isCheck(choiceImage));
			}
		});
		checkBox = (CheckBox) v.findViewById(R.id.image_detail_checkbox);
		checkBox.setChecked(bean.isCheck(choiceImage));
		mImageView = (AjPhotoView) v.findViewById(R.id.image);
		// A hardware layer is used while the photo view is zoomed and panned.
		mImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mImageView.setOnPhotoTapListener(new OnPhotoTapListener() {

			@Override
            public void onPhotoTap(View view, float x, float y) {
				((ImagePagerFragment) getParentFragment()).popFragment();
			}
		});
		mImageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// When downloads are forbidden the long press returns false, so it is not
				// consumed.
				if (!imageBuilder.isForbidDownload()) {
					ActionSheetDialog dialog = new ActionSheetDialog(mContext)
							.builder().setCancelable(false)
							.setCanceledOnTouchOutside(false);
					dialog.addSheetItem("保存到本地相册",
							ActionSheetDialog.SheetItemColor.BLACK,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// GIFs are saved as the raw downloaded stream so the animation
									// is kept, and any other format is decoded to a bitmap and
									// saved with a .jpg name.
									String format = AvatarUrl.getOriginFormat(bean.getImageUrl());
									if (format.equals("gif")) {
										saveGif();
									} else {
										saveImage();
									}
								}
							});
					dialog.show();
					return true;
				} else {
					return false;
				}
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return FragmentAgent.onCreateView(v, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
	}

	/**
	 * This may be called before the view exists, and then only the list is stored, and
	 * onCreateView applies it when it builds the checkbox.
	 */
	public void setCheck(ArrayList<LocalFile> choiceImage) {
		this.choiceImage = choiceImage;
		if (this.checkBox != null) {
			this.checkBox.setChecked(this.bean.isCheck(this.choiceImage));
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showImage();
	}

	@Override
	protected void onSupportVisible(boolean isVisible) {
		super.onSupportVisible(isVisible);
		// The selection may have changed on another page, so the checkbox is resynced each time
		// this page becomes visible.
		if (isVisible) {
			checkBox.setChecked(bean.isCheck(choiceImage));
		}
	}

	@Override
	public void onDestroy() {
		// Closing the data source ends any save still in progress, so its callback does not run
		// against a destroyed fragment.
		v = null;
		if (mDataSource != null) {
			mDataSource.close();
			mDataSource = null;
		}
		super.onDestroy();
	}

	// 显示图片的具体代码
	private void showImage() {
		// The spinner shows only for type 0, loaded through ImageOptions, and types 1 and 2 open
		// with it hidden.
		progressBar.setVisibility(bean.getType() == 0 ? View.VISIBLE : View.GONE);
		mImageView.setPhotoUri(Uri.parse(bean.getImageUrl()), new com.belnoro.android.support.frame.listener.OnResponse<ImageInfo>() {
			@Override
			public void onSuccess(ImageInfo data) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onFailure() {
				// On a failed load the builder's default image replaces it, but only when a custom
				// image is configured, and the spinner hides in both cases.
				if (imageBuilder.isCustomImage()) {
					mImageView.setActualImageResource(imageBuilder.getDefaultImage());
				}
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	// 保存图片到本地相册的代码
	private void saveImage() {
		mDataSource = ImageUtils.downloadImageUI(bean.getImageUrl(), new OnResponse<Bitmap>() {
			@Override
			public void onSuccess(Bitmap data) {
				// Saving needs external storage, and without it the user gets a toast and nothing
				// is written.
				if (SDUtils.isSDExist()) {
					try {
						String fileName = DownloadUtils.getUrlFileName(bean.getImageUrl()) + ".jpg";
						PhotoUtil.saveImageFile(mContext, data, fileName);
						ToastUtil.showToast(mContext, "保存成功");
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtil.showToast(mContext, "保存失败");
					}
				} else {
					ToastUtil.showToast(mContext, "没有SD卡，无法保存图片");
				}
			}

			@Override
			public void onFailure() {
				ToastUtil.showToast(mContext, "保存失败");
			}
		});
	}

	// 保存gif图片到本地相册的代码
	private void saveGif() {
		mDataSource = ImageUtils.downloadGif(bean.getImageUrl(), new OnResponse<InputStream>() {
			@Override
			public void onSuccess(InputStream data) {
				if (SDUtils.isSDExist()) {
					try {
						// The file name comes from the URL plus a .gif suffix, matching the raw
						// stream that is written.
						String fileName = DownloadUtils.getUrlFileName(bean.getImageUrl()) + ".gif";
						PhotoUtil.saveGifFile(mContext, data, fileName);
						ToastUtil.showToast(mContext, "保存成功");
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtil.showToast(mContext, "保存失败");
					}
				} else {
					ToastUtil.showToast(mContext, "没有SD卡，无法保存图片");
				}
			}

			@Override
			public void onFailure() {
				ToastUtil.showToast(mContext, "保存失败");
			}
		});
	}

	private Bitmap getImage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		//以屏幕尺寸作为目标宽高
		float hh = ScreenSize.width;
		float ww = ScreenSize.height;
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;//be=1表示不缩放
		// The ratio is cut to an int, so an edge 2.7 times the bound gives a sample size of 2.
		if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// The sample size is kept at 1 or more, so the decode never asks for a scale below full
		// size.
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;//设置缩放比例
		//重新读入图片，注意此时把options.inJustDecodeBounds 设回false了
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}

	/**
	 * Serializable so it can go in the fragment's arguments. The type value chooses which one of
	 * url, imageOptions or localFile is the source, and the getters give back empty objects in
	 * place of null so getImageUrl can read them without null checks.
	 */
	public static class ImageDetailBean implements Serializable {

        private String url;
		private ImageOptions imageOptions;
		// 0默认显示路径imgUrl 1显示本地文件 2显示具体路径
		private int type;
		// 本地文件
		private LocalFile localFile;

		public String getUrl() {
			return StringUtils.getStringData(url);
		}

		public void setUrl(String url) {
			this.url = url;
		}

		LocalFile getLocalFile() {
			return localFile == null ? new LocalFile() : localFile;
		}

		void setLocalFile(LocalFile localFile) {
			this.localFile = localFile;
		}

        public ImageOptions getImageOptions() {
            return imageOptions == null ? new ImageOptions() : imageOptions;
        }

        public void setImageOptions(ImageOptions imageOptions) {
            this.imageOptions = imageOptions;
        }

		public int getType() {
			return type;
		}

		/**
		 * The object is cast to match the type, so a wrong object for type 0 or 1 throws
		 * ClassCastException. Other types store String.valueOf(object), so a null object becomes
		 * the text "null".
		 */
		public void setType(int type, Object object) {
			this.type = type;
			if (type == 0) {
				setImageOptions((ImageOptions) object);
			} else if (type == 1) {
				setLocalFile((LocalFile) object);
			} else {
				setUrl(String.valueOf(object));
			}
		}

		/**
		 * Only local files, type 1, can count as checked, so remote or path images never show as
		 * selected.
		 */
		public boolean isCheck(ArrayList<LocalFile> choiceImage) {
			return type == 1 && getLocalFile().isSameImage(choiceImage);
		}

		String getImageUrl() {
			String url;
			switch (type) {
				case 0:
					url = getImageOptions().url;
					break;
				case 1:
					url = getLocalFile().getOriginalUri();
					break;
				case 2:
					url = "file://" + getUrl();
					break;
				default:
					url = "file://" + getUrl();
					break;
			}
			return url;
		}
	}

}
