/*
 * Lets a user confirm or edit the nickname and avatar that a QQ, WeChat or Weibo sign-in supplied,
 * then registers the account and signs in with it. The arguments bundle supplies the profile data
 * and a ResultReceiver. The complete button calls register, and its success path starts both the
 * favourite-program sync and thirdLogin. thirdLogin downloads the avatar URL, re-uploads it as a
 * PNG and routes the upload result back through onRecvResult. Camera or gallery picks go to
 * ChangePhotoFragment, and its onUpSuccess callback replaces the avatar URL that registration and
 * upload later use.
 */
package org.velbevik.module.user.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.LocUser;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.module.user.ui.listener.OnPhotoUpLoadListener;
import org.velbevik.fragment.ChangePhotoFragment;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.base.utils.SDUtils;
import org.velbevik.utils.ToastUtil;

/**
 * 用户信息
 */
public class UserInfoChange extends BaseFragment implements OnRecvResultListener, View.OnClickListener, ViewTreeObserver.OnScrollChangedListener, UserCenter.UserCenterEventListener, OnPhotoUpLoadListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
	 * gallery pick from a camera shot.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;

	private static final int CAMERA_WITH_DATA = 3023;

	private View rootView;
	private AImageView userImageView;
	private Button complete, cancel;
	private EditText username;

	/**
	 * Third-party profile values read from the arguments in onCreateView; profile_image_url can
	 * later be replaced by onUpSuccess.
	 */
	private String screen_name,access_token,profile_image_url;
	private String openid;
	/**
	 * Target file of the pending camera capture, set before the camera starts so onActivityResult
	 * can find the image the camera wrote there.
	 */
	private File mCurrentPhotoFile;
	/**
	 * Request tokens held so onDestroy can cancel any request that has not yet reported back.
	 */
	private ResultToken registerRt;
	private ResultToken favoriteProgramRt;

	/**
	 * Directory under the SD card path where camera shots are written; doTakePhoto creates it on
	 * demand.
	 */
	private static final File PHOTO_DIR = new File(SDUtils.getSDPath() + "/DCIM/Camera");
	/**
	 * Receiver from the arguments; it is sent code 1 just before this fragment pops itself after
	 * registration.
	 */
	private ResultReceiver mRR;
	private ResultToken loginRt;
	private ResultToken verifyRT;
	private String unionid;
	/**
	 * Sign-in platform from the arguments ("qq", "weixin" or "weibo"); it picks the register
	 * channel, the thirdLogin overload and the user's channel field.
	 */
	private String mark;
	private ImageButton changePhotoButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes to user events so onUserAvatarUpdate can refresh the avatar view.
		UserCenter.getInstance().addEventListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These four pushes are matched by the four pops in the return statement, so the two sets
		// must stay in step.
		FragmentAgent.pushOnCreateViewStackFragment(this);
		FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
		FragmentAgent.pushOnCreateViewStackViewGroup(container);
		FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
		// The view is inflated and the arguments read only once; later calls reuse the cached
		// rootView, which onDestroyView detached from its old parent.
		if (rootView == null) {
			InflateAgent.beginInflate(inflater, R.layout.user_info_change, container, false);
			rootView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
					.inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
			screen_name = getArguments().getString("nickname");
			access_token = getArguments().getString("access_token");
			profile_image_url = getArguments().getString("headimgurl");
			openid= getArguments().getString("openid");
			mark = getArguments().getString("xhxh");
			// Only WeChat supplies a unionid; the other platforms leave it null.
			if(mark.equalsIgnoreCase("weixin")){
				unionid= getArguments().getString("unionid");
			}
			mRR = getArguments().getParcelable("rr");

			userImageView = (AImageView) rootView.findViewById(R.id.yonghu_img);
			complete = (Button) rootView.findViewById(R.id.btn_complete);
			cancel = (Button) rootView.findViewById(R.id.btn_cancel);

			username = (EditText) rootView.findViewById(R.id.yonghuming);
			username.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
					// Any edit to the nickname switches the complete button to the login-button
					// background.
					complete.setBackgroundResource(R.drawable.bg_login_button);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			changePhotoButton = (ImageButton) rootView.findViewById(R.id.change_photo_btn);

		}

		// Refilled on every view creation, so returning to the screen shows the argument values
		// again; failures are ignored.
		try {
			userImageView.setImageUrl(profile_image_url);
			username.setText(screen_name);
		} catch (Exception e) { }


		changePhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickAgent.onClick(this, v);
				ChoosePhoto();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                ((NavigateCallback) getActivity()).popFragment();
            }
        });

		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickAgent.onClick(this, v);
				String nickname = username.getText().toString();
				// Each branch passes the matching channel string; only WeChat adds the unionid.
				// Any other mark makes the button do nothing.
				if (TextUtils.equals(mark,"qq")) {
					register(username.getText().toString(),openid,profile_image_url,access_token,"qq","");
				}else if(TextUtils.equals(mark,"weixin")){
					register(username.getText().toString(),openid,profile_image_url,access_token,"weixin",unionid);
				}else if(TextUtils.equals(mark,"weibo")){
					register(username.getText().toString(),openid,profile_image_url,access_token,"weibo","");
				}
			}
		});

		return FragmentAgent.onCreateView(rootView, FragmentAgent.popOnCreateViewStackFragment(),
				FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
				FragmentAgent.popOnCreateViewStackBundle());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Removes the cached view from its parent so the next onCreateView can return it without
		// it already having a parent.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Releases the avatar image request and cancels pending requests so that no result arrives
		// after the fragment is gone.
		if (dataSource != null) dataSource.close();
		rootView = null;
		if (registerRt != null)
			registerRt.cancel();
		registerRt = null;
		if (verifyRT != null)
			verifyRT.cancel();
		verifyRT = null;
		if (favoriteProgramRt != null)
			favoriteProgramRt.cancel();
		favoriteProgramRt = null;
		if(uploadImage!=null){
			uploadImage.cancel();
		}
		uploadImage = null;

		super.onDestroy();
	}

	/**
	 * Shows a two-item dialog: item 0 starts the camera and item 1 opens the gallery. The dialog
	 * closes before either action starts.
	 */
	private void ChoosePhoto() {
		final Context _Context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light);// 内容
		String titles[] = new String[] { "拍照", "相册" };
		String cancelString = "返回";
		ListAdapter adapter = new ArrayAdapter<String>(_Context, android.R.layout.simple_list_item_1, titles);
		// 使用builder创建出对应的AlertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(_Context);
		builder.setTitle("更改头像");// 标题
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
					case 0: {
						String status = Environment.getExternalStorageState();
						// The camera is started only when external storage is mounted, because the
						// photo is written to PHOTO_DIR there.
						if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SDk
							doTakePhoto();// 用户点击了从照相机获取

						}
						break;
					}

					case 1:
						doPickPhotoFromGallery();// 从相册中去获取
						break;
					default:
						break;
				}
			}

		});

		builder.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Creates the photo directory and a time-stamped file, then asks the camera app to write into
	 * that file. If no camera app exists, the exception is swallowed.
	 */
	protected void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录

			String fileName = getPhotoFileName();
			mCurrentPhotoFile = new File(PHOTO_DIR, fileName);// 给新照的照片文件命名

			final Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		}
		catch (ActivityNotFoundException e) { }

	}

	/**
	 * EXTRA_OUTPUT makes the camera save the full image to the given file, so the result Intent
	 * itself carries no image.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * Builds names such as IMG_yyyy-MM-dd_HH-mm-ss.jpg, which is to the second, so two shots in
	 * one second share a name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyy-MM-dd_HH-mm-ss");
		return dateFormat.format(date) + ".jpg";
	}

	protected void doPickPhotoFromGallery() {
		try {
			final Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (final ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		final Activity activity = getActivity();
		String photoPath = null;

		// 以下是取得图片的两种方式--拍照得到以及从相册选取图片
		if (resultCode == Activity.RESULT_OK) {

			Uri uri = null;
			switch (requestCode) {
				case PHOTO_PICKED_WITH_DATA: {// 拿到从相册选取图片返回的
					uri = data.getData();

					break;
				}
				case CAMERA_WITH_DATA: {// 拿到拍照所得的图片
					if (mCurrentPhotoFile == null) {
						break;
					}
					File file = new File(mCurrentPhotoFile.getPath());
					try {
						// Registers the captured file with the media store to get a content URI,
						// so both sources resolve the same way below.
						String inserted = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), file.getAbsolutePath(), null, null);
						if (inserted != null) {
							uri = Uri.parse(inserted);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					break;
				}
			}
			// Both sources end here as a content URI and are resolved to a file path through the
			// DATA column. If insertImage failed, uri stays null and the pick is dropped.
			if (uri == null) {
				ToastUtil.showToast(getActivity(), "获取图片失败");
				return;
			}
			String[] proj = { MediaStore.Images.Media.DATA };
			// Only the DATA column is queried; its first row is taken as the file path on disk.
			Cursor actualimagecursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
			if (actualimagecursor == null) {
				ToastUtil.showToast(getActivity(), "获取图片失败");
			} else {
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				photoPath = actualimagecursor.getString(actual_image_column_index);
				actualimagecursor.close();

				// Registers this fragment as the listener so the edited photo's URL comes back
				// through onUpSuccess.
				ChangePhotoFragment changePhotoFragment = new ChangePhotoFragment();
				changePhotoFragment.setListener(this);
				Bundle bundle = new Bundle();
				bundle.putString("ImagePath", photoPath);
				bundle.putInt("type", 1);
				changePhotoFragment.setArguments(bundle);
				pushFragment(changePhotoFragment, "照片修改");
			}

		}
	}

	private ResultToken uploadImage;

	@Override
	public void onRecvResult(Result<?> result, ResultToken token) {
		try{
			// The favourite sync and the avatar upload are handled here. The token is cleared first
			// so onDestroy will not cancel a request that has already completed.
			if (token == favoriteProgramRt) {
				favoriteProgramRt = null;
				// Code 1 is sent before popping, so the receiver's owner learns that registration
				// finished.
				if (mRR != null)
					mRR.send(1, null);
				((NavigateCallback) getActivity()).popFragment();
			} else if (token == uploadImage) {
				uploadImage = null;
				if(result.getSuccess()){
					ToastUtil.showToast(getActivity(), "头像修改成功");
					try {
						// The "point" meta value is optional; if it is missing or of another type,
						// only the point toast is skipped.
						Point point = (Point) result.getMeta().get("point");
						MyDialogUtil.pointToast(getActivity(), point);
					}catch (Exception e){
						e.printStackTrace();
					}
					String imagePath = (String) result.getData();
					// Stores the uploaded avatar path with UserCenter, which can then notify
					// avatar listeners.
					UserCenter.getInstance().updateUserImagePath(imagePath);
					((NavigateCallback) getActivity()).popFragment();
				}

			}

		}  catch (Exception e) { }
	}

	private DataSource<CloseableReference<CloseableImage>> dataSource;

    /**
     * Closes the soft keyboard when a view that uses this fragment as its click listener is
     * tapped.
     */
    @Override
    public void onClick(View v) {
		ClickAgent.onClick(this, v);
		Keyboard.close(rootView);
    }

	/**
	 * Sends the registration fields under short keys, with "l" fixed to "1". "uid" is added only
	 * for a non-empty unionId, so QQ and Weibo, which pass "", omit it.
	 */
	private void register(String onlyName,String id, String url, String token, String channel,String unionId) {

		HashMap<String, Object> param = new HashMap<>();
		param.put("u", onlyName);
		param.put("o", id);
		param.put("img", url);
		param.put("token", token);
		param.put("c", channel);
		param.put("l", "1");
		if(!TextUtils.isEmpty(unionId)){
			param.put("uid",unionId);
		}
		UserCenter.getInstance().register(param, new OnResponse<LocUser>() {

			@Override
			public void onFailure(String msg) {
				ToastUtil.showToast(mContext, msg);
			}

			@Override
			public void onSuccess(LocUser userInfo, Object obj) {
				ToastUtil.showToast(mContext, "注册成功");
				try {
					MyDialogUtil.pointToast(mContext, userInfo.getPoint());
				}catch (Exception e){
					e.printStackTrace();
				}
				User user = userInfo.getUser();

				if (user != null) {
					// The password is blanked and the channel set to mark before updateClock
					// receives the user.
					user.password = "";
					user.channel = mark;
					UserCenter.getInstance().updateClock(user);

					// 登录成功后主动获取喜好节目单
					ResultToken rt = DataManager.getInstance().getData("get_favorite_program_list", null, null);

					ArrayList<Program> programList = (ArrayList<Program>) rt.getResult().getData();
					if (programList != null && programList.size() > 0) {
						// Joins the program ids with commas, e.g. ids 5 and 9 give "5,9"; the sync
						// result then reaches onRecvResult through favoriteProgramRt.
						StringBuilder stringBuilder = new StringBuilder();
						for (Program program : programList) {
							if (stringBuilder.length() > 0) stringBuilder.append(",");
							stringBuilder.append(program.programId);
						}

						HashMap<String, Object> param = new HashMap<>();
						param.put("ids", stringBuilder.toString());
						param.put("f", "1");
						favoriteProgramRt = DataManager.getInstance().getData("favorite_program_by_ids", UserInfoChange.this, param);
					} else {
						// With no favourites to sync, the fragment notifies the receiver and pops
						// at once instead of waiting for onRecvResult.
						if (mRR != null)
							mRR.send(1, null);

						((NavigateCallback) mContext).popFragment();
					}
				}
				StatisticManager.getInstance().pushRegisterData(channel);
				// Sign-in follows every successful registration, even when the response had no
				// user. It passes the mark, access_token and unionid fields, not register's own
				// parameters.
				thirdLogin(id, mark,access_token,unionid);
			}

		});
	}

	/**
	 * Signs in with the third-party credentials. WeChat uses the overload that takes the unionid,
	 * and the other platforms use the one without it.
	 */
	public void thirdLogin(String openId, String platform, String accessToken, String uid) {
		final OnResponse<User> _OnResponse = new OnResponse<User>() {
			@Override
			public void onSuccess(User result, Object obj) {
				if (result != null) {
					ToastUtil.showToast(mContext, "登录成功");
					// Fetches the current profile_image_url, which may be the URL from
					// onUpSuccess. The data source is kept in a field so onDestroy can close it.
					dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(profile_image_url)).build(), mContext);
					dataSource.subscribe(new BaseBitmapDataSubscriber() {
						@Override
						public void onNewResultImpl(@Nullable Bitmap bitmap) {
							if (bitmap != null && !bitmap.isRecycled()) {
								Map<String, Object> param = new HashMap<>();
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// The bitmap is re-encoded as PNG at quality 100 and uploaded
								// under "upfile"; the result returns to onRecvResult via
								// uploadImage.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
								byte[] uploadData = baos.toByteArray();
								UploadFile uplaodFile = new UploadFile("ajmdUserIcon.png", uploadData);
								param.put("upfile", uplaodFile);
								uploadImage = DataManager.getInstance().getData("update_user_avatar", UserInfoChange.this, param);
							}
						}

						@Override
						public void onFailureImpl(DataSource dataSource) {

						}
					}, UiThreadImmediateExecutorService.getInstance());
				}
			}

			@Override
			public void onFailure(String msg) {
				ToastUtil.showToast(getActivity(), msg);
				// A failed sign-in shows the server message; one specific message also resets the
				// complete button background.
				if (StringUtils.equals(msg, "账号不存在")) {
					complete.setBackgroundResource(R.drawable.bg_login_button);
				}
			}
		};

		if (TextUtils.equals(mark, "weixin")) {
			UserCenter.getInstance().thirdLogin(openId, platform, accessToken, uid, _OnResponse);
		} else {
			UserCenter.getInstance().thirdLogin(openId, platform, accessToken, _OnResponse);
		}

	}

	@Override
	public void onScrollChanged() {
	}

	@Override
	public void onLogoutComplete(User user) {
	}

	@Override
	public void onUserAvatarUpdate(User user) {
		try {
			// Builds the displayed avatar URL from the user's image path through AvatarUrl with
			// fixed arguments; a null user is caught and logged here.
			userImageView.setImageUrl(AvatarUrl.avatarUrlBuild(user.imgPath, 400, 400, 70, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUserStatInfoUpdate(User user) {
	}

	@Override
	public void onUpSuccess(String string) {
		if (string != null) {
			profile_image_url = string;
		}
	}

}
