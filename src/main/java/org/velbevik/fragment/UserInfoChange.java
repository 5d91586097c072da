/*
 * Finishes a sign-up that starts from a third-party login. It shows the nickname and avatar URL
 * passed in the arguments, lets the user edit the name or pick a new photo, then registers, logs
 * in and uploads the avatar. Each server call goes through DataManager and answers asynchronously
 * in onRecvResult, which tells replies apart by comparing the returned ResultToken with the fields
 * that hold pending requests. A register reply triggers a favorites sync and a login, and a login
 * reply triggers the avatar upload. Photo picking runs from the chooser dialog through
 * onActivityResult to ChangePhotoFragment, whose onUpSuccess callback replaces the avatar URL that
 * later register and upload calls use.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle.MediaResponse;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.module.user.ui.listener.OnPhotoUpLoadListener;
import com.belnoro.android.base.utils.UUIDs;
import org.velbevik.data.UserCenter;
import org.velbevik.data.UserCenter.UserCenterEventListener;
import org.velbevik.entity.Point;
import org.velbevik.entity.Program;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.event.PushClickData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.liveroom.ui.view.CircleImageView;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.MyToastUtil;

/**
 * Registers itself with UserCenter for account events and receives every DataManager reply through
 * onRecvResult; several of the interface callbacks have empty bodies.
 */
public class UserInfoChange extends Fragment implements OnRecvResultListener, OnClickListener, OnScrollChangedListener,MediaResponse, UserCenterEventListener,OnPhotoUpLoadListener {
	/**
	 * All come from the fragment arguments; mark holds the channel string ("qq", "weixin" or
	 * "weibo") that picks which register and login calls are made, and unionid is only read for
	 * "weixin".
	 */
	private String screen_name, openid, access_token, profile_image_url,mark,unionid;
	private CircleImageView userImageView;
	private Bitmap bitmap;
	private View view1;
	private Button complete, cancel;
	private EditText username;
	/**
	 * Each field holds the token of one pending request; onRecvResult matches a reply by reference
	 * and sets the field back to null, and a non-null rt keeps register from sending twice.
	 */
	private ResultToken lg, rt, verifyRT, favoriteProgramRt, uploadImage;
	private int time = 60;
	private ResultReceiver rr,rr2;
	private ImageButton changePhotoButton;
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell a gallery pick
	 * from a camera shot.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Built once when the class loads, from the external storage root at that moment.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needed so onUserAvatarUpdate can refresh the avatar view when UserCenter reports a
		// change.
		UserCenter.getInstance().addEventListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept across view recreation, so the arguments are read and the
		// listeners added only on the first call.
		if (view1 == null) {
			view1 = inflater.inflate(R.layout.user_info_change, container, false);
			screen_name = getArguments().getString("nickname");
			access_token = getArguments().getString("access_token");
			profile_image_url = getArguments().getString("headimgurl");
			LogUtils.e(profile_image_url);
			openid = getArguments().getString("openid");
			mark = getArguments().getString("xhxh");
			if (mark.equalsIgnoreCase("weixin")) {
				unionid = getArguments().getString("unionid");
			}
			// Receives code 1 once registration and the favorites step end; it stays null if the
			// caller passed none.
			rr2 = (ResultReceiver)getArguments().getParcelable("rr");
			userImageView = (CircleImageView) view1.findViewById(R.id.yonghu_img);
			complete = (Button) view1.findViewById(R.id.btn_complete);

			cancel = (Button) view1.findViewById(R.id.btn_cancel);
			username = (EditText) view1.findViewById(R.id.yonghuming);

			// Any edit restores the button background, undoing the gray set when the server
			// reports code 1006.
			username.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					complete.setBackgroundResource(R.drawable.bg_login_button);
				}

				public void beforeTextChanged(CharSequence s, int start, int count,

						int after) {

				}

				public void afterTextChanged(Editable s) {

				}

			});
			changePhotoButton = (ImageButton) view1.findViewById(R.id.change_photo_btn);
		}
		
		
		// ImageLoader is initialised again on every onCreateView with a disk cache of 20 * 1024 *
		// 1024 = 20,971,520 bytes; any exception here is swallowed and the view keeps its
		// defaults.
		try {
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options).diskCacheSize(20 * 1024 * 1024).build();
			ImageLoader.getInstance().init(config);
			ImageLoader.getInstance().displayImage(profile_image_url, userImageView);
			username.setText(screen_name);
			userImageView.setImageBitmap(bitmap);
		} catch (Exception e) {

		}
		
		

		changePhotoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoosePhoto();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((NavigateCallback) getActivity()).popFragment();
			}
		});
		complete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String get_username = chuanzhi("chuanzhi", username.getText().toString());

				// The edited name and the current profile_image_url, which a photo upload may have
				// replaced, are sent; a mark matching none of the three channels sends nothing.
				if ("qq".equals(mark)) {
					register(username.getText().toString(), openid, profile_image_url, access_token, "qq");
				} else if ("weixin".equals(mark)) {
					register_weixin(username.getText().toString(), openid, profile_image_url, access_token, "weixin",unionid);
				} else if ("weibo".equals(mark)) {
					register(username.getText().toString(), openid, profile_image_url, access_token, "weibo");

				}

			}
		});

		return view1;
	}
	/**
	 * Shows a two-item dialog: index 0 opens the camera, but only when external storage is
	 * mounted, otherwise nothing happens; index 1 opens the gallery.
	 */
	private void ChoosePhoto() {
		Context builderContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light);
		String cancel = "返回";
		String[] choices;
		
		choices = new String[2];
		choices[0] = "拍照"; // 拍照
		choices[1] = "相册"; // 从相册中选择
		// The themed wrapper gives the dialog and its list the light theme whatever the activity
		// theme is.
		final ListAdapter adapter = new ArrayAdapter<String>(builderContext, android.R.layout.simple_list_item_1, choices);
		final AlertDialog.Builder builder = new AlertDialog.Builder(builderContext);
		builder.setTitle("更改头像");
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						doTakePhoto();
					}
					break;
				case 1:
					doPickPhotoFromGallery();
					break;
				}
			}
		});

		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
		
	}
	// 请求Gallery程序
	protected void doPickPhotoFromGallery() {
		// With no app able to handle the intent, the exception is swallowed and the user gets no
		// feedback.
		try {
			// Launch picker to choose photo
			final Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
		}
	}

	// 封装请求Gallery的intent
	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		return intent;
	}
	protected void doTakePhoto() {
		try {
			// Launch camera to take photo
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
			final Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
		}
	}
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	// 封装请求照相机的intent
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	// 用当前时间给取得的图片命名
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so a shot at 14:05:09 gets a name ending in
		// "_14-05-09.jpg"; two shots within the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH-mm-ss");
		return dateFormat.format(date) + ".jpg";
	}
	
	@Override	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		Uri u = null;
		getActivity();
		if (resultCode == getActivity().RESULT_OK) {//使用intent传值时，获取Uri
			switch (requestCode) {
				case PHOTO_PICKED_WITH_DATA:
					u = data.getData();
					break;
				case CAMERA_WITH_DATA:
					// Camera shots are added to the MediaStore so that, like gallery picks, they
					// yield a content Uri that the query below can resolve.
					if (mCurrentPhotoFile == null) {
						break;
					}
					File f = new File(mCurrentPhotoFile.getPath());
					try {
						String inserted = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), f.getAbsolutePath(),
								null, null);
						if (inserted != null) {
							u = Uri.parse(inserted);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;
			}
			if (u == null) {
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// The audio DATA constant names the same "_data" column that image entries have, so
			// the query returns the file path.
			String[] proj = { MediaStore.Audio.Media.DATA };
			Cursor cursor = getActivity().getContentResolver().query(u, proj, null, null, null);			
			if (cursor == null) {
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
			} else {
				cursor.moveToFirst();
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
				String path = cursor.getString(column_index);
				cursor.close();

				ChangePhotoFragment changePhotoFragment = new ChangePhotoFragment();
				// Makes this fragment the upload listener, so a successful upload reaches
				// onUpSuccess.
				changePhotoFragment.setListener(this);
				Bundle bundle = new Bundle();
				bundle.putString("ImagePath", path);
				bundle.putInt("type", 1);
				changePhotoFragment.setArguments(bundle);
				((NavigateCallback) getActivity()).pushFragment(changePhotoFragment, "照片修改");
			}			
		}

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
		// Detaches the kept view from its old parent so the next onCreateView can return it
		// without the "already has a parent" error.
		if (view1.getParent() != null) {
			((ViewGroup) view1.getParent()).removeView(view1);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Cancels the pending requests so their replies do not arrive after the fragment is gone.
		view1 = null;
		if (rt != null)
			rt.cancel();
		rt = null;
		if (verifyRT != null)
			verifyRT.cancel();
		verifyRT = null;
		if (favoriteProgramRt != null) {
			favoriteProgramRt.cancel();
		}
		favoriteProgramRt = null;

		if (uploadImage != null) {
			uploadImage.cancel();
		}
		uploadImage = null;
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			// Register reply: a failure maps the server code to a message, for example 1006 (name
			// taken) also grays the button.
			if (resultToken == rt) {
				rt = null;
				if (!result.getSuccess()) {
					String msg;
					if (result.getCode().equalsIgnoreCase("1006")) {
						msg = "用户名已存在";
						complete.setBackgroundColor(Color.GRAY);
					} else if (result.getCode().equalsIgnoreCase("1020")) {
						msg = "验证码错误";
					} else if (result.getCode().equalsIgnoreCase("1007")) {
						msg = "用户名不符合规则，请重新输入";
					} else {
						msg = "用户名、密码或手机号码错误，请重新注册";
					}

					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				} else {
					MobclickAgent.onEvent(getActivity(), "Register-Success");
					Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();


					try {
						// The reward point in the result meta is optional; a missing or mistyped
						// value only prints a stack trace.
						Point point = (Point) result.getMeta().get("point");
						MyToastUtil.pointToast(getActivity(), point);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					User user = (User) result.getData();
					if (user != null) {
						// The password is read from the parameters of the register request this
						// token carries.
						user.password = (String) resultToken.getParametets().get("password");
						user.channel = mark;
						UserCenter.getInstance().loginAtOtherPlace(user);

						// This local rt hides the field; the call passes no listener and reads its
						// result at once. Favorite ids are joined with commas, so ids 12 and 34
						// become "12,34", and are sent with f=1.
						ResultToken rt = DataManager.getInstance().getData("get_favorite_program_list", null, null);
						ArrayList<Program> programs = (ArrayList<Program>) rt.getResult().getData();

						if (programs != null && programs.size() > 0) {
							StringBuilder sb = new StringBuilder();

							Iterator<Program> iter = programs.iterator();
							while (iter.hasNext()) {
								Program program = iter.next();
								if (sb.length() > 0) {
									sb.append(",");
								}
								sb.append(program.programId);

							}

							HashMap<String, Object> param1 = new HashMap<String, Object>();
							param1.put("ids", sb.toString());
							param1.put("f", "1");
							favoriteProgramRt = DataManager.getInstance().getData("favorite_program_by_ids", this, param1);

						} else {
							// With no favorites, the caller is signalled and the fragment closes
							// right away.
							if (rr2!=null) {
								rr2.send(1, null);
							}
							((NavigateCallback) getActivity()).popFragment();
						}
					}
					// The login request is sent after every successful register, even when user is
					// null or the fragment has already been popped.
					if ("qq".equals(mark)) {
						login(openid, "qq", access_token);
					}else if ("weixin".equals(mark)) {
						login_weixin(openid, "weixin", access_token,unionid);
					}else if ("weibo".equals(mark)) {
						login(openid, "weibo", access_token);
					}
					
				}
			} else if (resultToken == lg) {
				// Login reply: code 1001 (account missing) restores the button background so the
				// user can retry registering.
				lg = null;
				if (!result.getSuccess()) {
					String msg;
					if (result.getCode().equalsIgnoreCase("1003")) {
						msg = "用户账号或密码错误";
					} else if (result.getCode().equalsIgnoreCase("1024")) {
						msg = "用户被禁言";
					}else if (result.getCode().equalsIgnoreCase("1001")) {
						msg = "账号不存在";
						complete.setBackgroundResource(R.drawable.bg_login_button);
					}else {
						msg = "用户名、密码或手机号码错误，请重新注册";
					}
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					LogUtils.e("登录失败");
				} else {
					User user = (User) result.getData();
					if (user != null) {
						// The user's openid, channel, token and, for "weixin" only, uid are copied
						// from the parameters sent with the login request.
						user.openid = (String) resultToken.getParametets().get("u");

						user.channel = (String) resultToken.getParametets().get("c");
						user.token = (String) resultToken.getParametets().get("token");
						if(user.channel.equalsIgnoreCase("weixin")){
							user.uid = (String) resultToken.getParametets().get("uid");
						}
	
						UserCenter.getInstance().loginAtOtherPlace(user);

						MyToastUtil.MyToast("登录成功", getActivity(), Toast.LENGTH_LONG);
						PushClickData.pushLoginData(user.channel);
						
						try {
							Map<String, Object> param = new HashMap<String, Object>();

							// Downloads the current avatar URL synchronously and uploads it as a
							// PNG; quality 100 has no effect on lossless PNG, and any failure is
							// swallowed.
							Bitmap bitmap = ImageLoader.getInstance().loadImageSync(profile_image_url);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bitmap.compress(CompressFormat.PNG, 100, baos);

							byte[] imageData = baos.toByteArray();
							UploadFile uploadFile = new UploadFile("ajmdUserIcon.png", imageData);
							param.put("upfile", uploadFile);
							uploadImage = DataManager.getInstance().getData("update_user_avatar", this, param);

						} catch (Exception e) {

						}

					}
				}
			} else if (resultToken == favoriteProgramRt) {
				// Sync finished: the caller is signalled and the fragment closes whether or not
				// the request succeeded.
				favoriteProgramRt = null;
				if (rr2 != null) {
					rr2.send(1, null);
				}
				((NavigateCallback) getActivity()).popFragment();
			} else if (resultToken == uploadImage) {
				// Only a successful upload updates the stored avatar path and closes the fragment;
				// a failure leaves the screen as it is, with no message.
				uploadImage = null;
				if (result.getSuccess()) {
					Toast.makeText(getActivity(), "头像修改成功", Toast.LENGTH_SHORT).show();
					try {
						Point point = (Point) result.getMeta().get("point");
						MyToastUtil.pointToast(getActivity(), point);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String imagePath = (String) result.getData();
					LogUtils.e(imagePath);
					UserCenter.getInstance().updateUserImagePath(imagePath);
					((NavigateCallback) getActivity()).popFragment();
				}

			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard if the input method is active.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏键盘
		if (imm.isActive())
			imm.hideSoftInputFromWindow(view1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	public void onScrollChanged() {

	}

	@Override
	public boolean isMediaEnabled() {
		// Tells the media controller this screen does not use media.
		return false;
	}


	/**
	 * The parameter named qq carries the channel string. While a register request is pending (rt
	 * not null), further taps are ignored.
	 */
	private void register(String username, String openid, String url, String token, String qq) {
		if (rt == null) {
			HashMap<String, Object> param = new HashMap<String, Object>();

			param.put("u", username);
			param.put("o", openid);
			param.put("img", url);
			param.put("token", token);
			param.put("c", qq);
			param.put("l", "1");

			rt = DataManager.getInstance().getData("register_v6", this, param);
		}
	}
	/**
	 * Same as register, with the unionid added as "uid".
	 */
	private void register_weixin(String username, String openid, String url, String token, String qq,String unionid) {
		if (rt == null) {
			HashMap<String, Object> param = new HashMap<String, Object>();

			param.put("u", username);
			param.put("o", openid);
			param.put("img", url);
			param.put("token", token);
			param.put("c", qq);
			param.put("l", "1");
			param.put("uid", unionid);
			rt = DataManager.getInstance().getData("register_v6", this, param);
		}
	}

	/**
	 * Sends the device id as "d". There is no pending check, so a second call replaces lg and the
	 * earlier reply no longer matches any branch.
	 */
	public void login(String openid, String channel, String token) {
		try {
			Map<String, Object> param = new HashMap<String, Object>();

			param.put("u", openid);
			param.put("c", channel);
			param.put("token", token);
		    param.put("d", UUIDs.getUUID(getActivity())); // 设备标识
		
			lg = DataManager.getInstance().getData("login_v6", this, param);

		} catch (Exception e) {

		}
	}
	public void login_weixin(String openid, String channel, String token,String unionid) {
		try {
			Map<String, Object> param = new HashMap<String, Object>();

			param.put("u", openid);
			param.put("c", channel);
			param.put("token", token);
		    param.put("d", UUIDs.getUUID(getActivity())); // 设备标识
		    param.put("uid", unionid);
			lg = DataManager.getInstance().getData("login_v6", this, param);

		} catch (Exception e) {

		}
	}

	/**
	 * Returns the second argument unchanged; the first is ignored.
	 */
	public String chuanzhi(String ok, String username_get) {
		return username_get;


	}

	@Override
	public void onNeedLogin() {
	}

	@Override
	public void onLogoutComplete(User user) {
	}

	@Override
	public void onLoginCanceled() {

	}

	@Override
	public void onLoginComplete(User user) {
	}

	/**
	 * Shows the new avatar at 400x400, quality 70, with rounded corners of radius 500, stretched
	 * to fit exactly.
	 */
	@Override
	public void onUserAvatarUpdate(User user) {
		try {
			String avatar = AvatarUrl.avatarUrlBuild(user.imgPath, 400, 400, 70, "");
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(500))
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
			ImageLoader.getInstance().displayImage(avatar, userImageView, options);

		} catch (Exception e) {

		}

	}


	@Override
	public void onUserStatInfoUpdate(User user) {
	}
	
	/**
	 * Only replaces profile_image_url, which later register and avatar-upload calls read; a null
	 * url keeps the previous one.
	 */
	@Override
	public void onUpSuccess(String url) {
		if (url != null) {
			String avatar = AvatarUrl.avatarUrlBuild(url, 400, 400, 70, "");
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(500))
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();		
			profile_image_url = url;

		}
	}
	
	/**
	 * Creates the parent folders and the file, stores the path in shared preferences, then writes
	 * the bitmap as JPEG quality 70 both to the file and to memory and returns the memory bytes. A
	 * recycled bitmap writes nothing and returns an empty array, and a path with no separator
	 * makes substring throw.
	 */
	public byte[] saveBitmapToFile(Bitmap bitmap, String _file) throws IOException { 

		ByteArrayOutputStream bs = null;
		FileOutputStream fOut = null;
		try {
			File file = new File(_file);
			int end = _file.lastIndexOf(File.separator);
			String _filePath = _file.substring(0, end);
			File filePath = new File(_filePath);

			// 创建路径目录
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			// 创建文件
			file.createNewFile();
			fOut = new FileOutputStream(file);
			Myshareperference.getinstance(getActivity()).write("MyUserIconsanfangdenglu", _file);
			long size = file.length();

			// The file's current length is only the buffer's starting capacity; the buffer grows
			// as needed.
			bs = new ByteArrayOutputStream((int) size);

			if (!bitmap.isRecycled()) {
				bitmap.compress(CompressFormat.JPEG, 70, bs);
				// 保存压缩后的图像
				bitmap.compress(CompressFormat.JPEG, 70, fOut);
				fOut.flush();
			}
		} finally {
			// Both streams are closed only when the buffer was created, and close failures are
			// ignored.
			if (bs != null) {
				try {
					fOut.close();
					bs.close();
				} catch (IOException e) { 
				}
			}
		}
		return bs.toByteArray();
	}

}
