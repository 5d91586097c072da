/*
 * Builds the personal settings screen: a header background, a rounded avatar loaded from the
 * current user's image path, the username, a masked phone row, a password row and a logout button,
 * all created once in the constructor. Every child has a ViewLayout box designed on a 1080×1701
 * canvas. onMeasure scales these boxes to the given size, measures each child and applies the
 * action-bar offset, and onLayout then places each child from the same boxes, so measure must run
 * before layout. Tapping the logout text clears four stored sender-info keys and logs the user out
 * through UserCenter. Static helpers decode an image file downsampled to the screen size.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.User;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.shareperference.Myshareperference;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 个人设置界面
 */
public class PersonSettingView extends ViewGroup implements
		View.OnClickListener {
	/**
	 * Reference canvas of 1080×1701 units; every child box below uses these units and is rescaled
	 * with it in onMeasure.
	 */
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 1701, 1080, 1701, 0, 0,
					ViewLayout.CW);
	private ViewLayout topBackLayout = standardLayout.createChildLT(1080, 330,
			0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The avatar box is 400×400 at x=340, so it sits centred across the canvas: 340 + 400 + 340 =
	 * 1080.
	 */
	private ViewLayout uesrIconLayout = standardLayout.createChildLT(400, 400,
			340, 30, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout uesrNameLayout = standardLayout.createChildLT(1030, 80,
			25, 500, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The phone and password boxes are 1030×180, the same size as the canvas that
	 * PersonalSettingItemView lays out on.
	 */
	private ViewLayout telephoneLayout = standardLayout.createChildLT(1030, 180,
			25, 640, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout passwordLayout = standardLayout.createChildLT(1030, 180,
			25, 820, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout exitLayout = standardLayout.createChildLT(1030, 190, 25,
			1300, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private Bitmap mBitmap = null;
	private String mBitmap_String = "";

	private View topView;
	public ImageView userIconView;
	private TextView userNameView;
	public PersonalSettingItemView telephoneView;
	public PersonalSettingItemView passwordView;
	private TextView exiTextView;

	public PersonSettingView(Context content) {
		super(content);
		setBackgroundColor(this.getResources().getColor(R.color.setting));

		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}

		topView = new View(content);
		topView.setBackgroundResource(R.mipmap.bg);
		addView(topView);

		userIconView = new ImageView(content);
		userIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		userIconView.setImageResource(R.mipmap.face400);
		// Requests a 400×400 image to match the avatar box; the face400 placeholder set just above
		// stays visible until the loader replaces it.
		String url = AvatarUrl.avatarUrlBuild(UserCenter.getInstance()
				.getUser().imgPath, 400, 400, 70, "");
		// Caches the image on disk only, not in memory, applies EXIF orientation and draws it with
		// rounded corners of radius 500 after stretching it to the view's exact size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(
						new RoundedBitmapDisplayer(500))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		ImageLoader.getInstance().displayImage(url, userIconView, options);

		addView(userIconView);

		userNameView = new TextView(content);
		userNameView.setTextColor(this.getResources().getColor(
				R.color.actionbar_color));
		userNameView.setText(UserCenter.getInstance().getUser().username);
		userNameView.setSingleLine();
		userNameView.setGravity(Gravity.CENTER);
		userNameView.setEllipsize(TextUtils.TruncateAt.END);
		userNameView.setIncludeFontPadding(false);
		addView(userNameView);

		// The phone value is masked by changeMobile; when nobody is logged in an empty string is
		// passed, which changeMobile also returns as empty. The flags give no arrow, a text value
		// and a bottom divider.
		telephoneView = new PersonalSettingItemView(content,
				R.mipmap.icon_set02, "手机号", changeMobile(UserCenter
						.getInstance().isLogin() ? UserCenter.getInstance()
						.getUser().mobile : ""), false, false, true, 0);
		addView(telephoneView);

		// The password row shows a fixed mask instead of the real password, with an arrow, a text
		// value and no divider.
		passwordView = new PersonalSettingItemView(content, R.mipmap.icon_set03,
				"密  码", "*******", true, false, false, 0);
		addView(passwordView);

		exiTextView = new TextView(content);
		exiTextView.setBackgroundColor(this.getResources().getColor(
				R.color.exittextviewcolor));
		// Tab characters spread the four characters of the logout label apart.
		exiTextView.setText("退\t\t出\t\t登\t\t录");
		exiTextView.setTextColor(this.getResources().getColor(
				R.color.messsage_background));
		exiTextView.setSingleLine();
		exiTextView.setOnClickListener(this);
		exiTextView.setGravity(Gravity.CENTER);
		exiTextView.setEllipsize(TextUtils.TruncateAt.END);
		exiTextView.setIncludeFontPadding(false);
		addView(exiTextView);
	}

	/**
	 * Reloads the avatar for the given user with the same size and options as the constructor; a
	 * null or empty imgPath leaves the current image in place.
	 */
	public void setIcon(User user) {
		if (null != user.imgPath && !user.imgPath.equalsIgnoreCase("")) {
			String url = AvatarUrl.avatarUrlBuild(user.imgPath,
					400, 400,
					70, "");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(
							new RoundedBitmapDisplayer(
									500))
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
			ImageLoader.getInstance().displayImage(url, userIconView, options);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Text sizes are set again on every measure, so a new value from TextSizeManager takes
		// effect on the next layout pass.
		userNameView.setTextSize(TextSizeManager.getInstance().getTextSize(3));

		exiTextView.setTextSize(TextSizeManager.getInstance()
				.getTextSize(2));

		// scaleToBounds fits the reference canvas to the measured width and height, and each child
		// box is scaled with it; this has to happen before the measureView calls below use the
		// boxes.
		standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(
				topBackLayout, uesrIconLayout, uesrNameLayout,
				telephoneLayout, passwordLayout, exitLayout);
		topBackLayout.measureView(topView);
		uesrIconLayout.measureView(userIconView);
		uesrNameLayout.measureView(userNameView);
		telephoneLayout.measureView(telephoneView);
		passwordLayout.measureView(passwordView);
		exitLayout.measureView(exiTextView);

		/* 微调配置,按标题栏高度偏移 */
		standardLayout.heightOffset = topBackLayout.heightOffset = uesrIconLayout.topOffset = uesrNameLayout.topOffset = telephoneLayout.topOffset = passwordLayout.topOffset = exitLayout.topOffset = MainActivityV2.actionBarHeight;
		// The container's own size comes from the scaled canvas specs rather than from the
		// incoming specs.
		super.onMeasure(standardLayout.getWidthMeasureSpec(),
				standardLayout.getHeightMeasureSpec());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The l, t, r, b arguments are ignored; each child is placed from the box computed in the
		// most recent onMeasure.
		topBackLayout.layoutView(topView);
		uesrIconLayout.layoutView(userIconView);
		uesrNameLayout.layoutView(userNameView);
		telephoneLayout.layoutView(telephoneView);
		passwordLayout.layoutView(passwordView);
		exitLayout.layoutView(exiTextView);
	}

	@Override
	public void onClick(View v) {
		// The four sender-info preferences are overwritten with empty strings before logout, so
		// they are cleared even when logout itself fails.
		if (exiTextView == v) {
			/** 清空发件人信息 */
			Myshareperference.getinstance(getContext()).write(
					"send_message_username", "");
			Myshareperference.getinstance(getContext()).write(
					"send_message_address", "");
			Myshareperference.getinstance(getContext()).write(
					"send_message_telephone", "");
			Myshareperference.getinstance(getContext()).write(
					"send_message_zipcode", "");
			UserCenter.getInstance().logout();

		}
	}
	
	/**
	 * Keeps the first three and last four characters of an 11-character string and masks the
	 * middle, e.g. "12345678901" becomes "123****8901". Any other length, including empty, returns
	 * "", and a null argument throws NullPointerException.
	 */
	public String changeMobile(String mobileString) {
		StringBuilder stringBuilder = new StringBuilder();
		if (mobileString.length() == 11) {
			stringBuilder.append(mobileString.substring(0, 3));
			stringBuilder.append("****");
			stringBuilder.append(mobileString.substring(7, 11));
		}
		return stringBuilder.toString();
	}
	
	// 根据路径获得图片并压缩，返回bitmap用于显示
		public static Bitmap getSmallBitmap(String filePath) {
			// Decodes in two passes: the first, with inJustDecodeBounds set, only fills outWidth
			// and outHeight, and the second decodes the pixels with the sample size chosen from
			// those dimensions and the screen size.
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			options.inSampleSize = calculateInSampleSize(options,
					ScreenSize.width, ScreenSize.height);
			options.inJustDecodeBounds = false;
			// 获得路径下的图片
			Bitmap bm = BitmapFactory.decodeFile(filePath, options);
			// decodeFile returns null for a missing or unreadable file, and that null is returned
			// to the caller.
			if (null == bm) {
				return null;
			} else {
				ByteArrayOutputStream baos = null;
				try {
					baos = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 10, baos);

				} finally {
					if (baos != null) {
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			return bm;
		}

		/**
		 * 计算图片的缩放值
		 */
		private static int calculateInSampleSize(BitmapFactory.Options options,
				int reqWidth, int reqHeight) {

			int outWidth = 0;
			int outHeight = 0;

			// Treats the longer side as the height, so a landscape image is compared with the
			// screen in portrait orientation.
			if (options.outHeight > options.outWidth) {
				outHeight = options.outHeight;
				outWidth = options.outWidth;
			} else {
				outHeight = options.outWidth;
				outWidth = options.outHeight;
			}
			int inSampleSize = 1;

			// Sampling only happens when a side is larger than requested; each ratio is rounded
			// and the larger one wins. Example: a 3000×4000 image against a 1080×1920 screen gives
			// round(2.08)=2 and round(2.78)=3, so inSampleSize is 3.
			if (outHeight > reqHeight || outWidth > reqWidth) {

				final int heightRatio = Math.round((float) outHeight
						/ (float) reqHeight);
				final int widthRatio = Math.round((float) outWidth
						/ (float) reqWidth);
				inSampleSize = heightRatio < widthRatio ? widthRatio
						: heightRatio;
			}

			return inSampleSize;
		}
}
