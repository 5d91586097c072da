/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, home and birth place,
 * birthday, intro, tags, phone check, password and logout. Most rows push a child fragment through
 * the host's NavigateCallback and hand it a ResultReceiver built in onCreate; the child reports
 * back with a fixed result code. Server calls go through DataManager, which returns a ResultToken,
 * and onRecvResult routes each reply by comparing it with the stored tokens. A successful place or
 * birthday change starts a fresh user-detail request, which redraws the screen. Changing the
 * avatar runs chooser dialog, camera or gallery, onActivityResult, ChangePhotoFragment, then
 * onUpSuccess.
 */
package org.velbevik.fragment;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import org.velbevik.module.user.ui.LocationProvinceFragment;
import org.velbevik.module.user.ui.MobilePhoneAuthentication;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.FlowLayout;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import org.velbevik.module.user.ui.listener.OnPhotoUpLoadListener;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Point;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.entity.UserInfo;
import org.velbevik.entity.UserTags;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.MyToastUtil;

/**
 * Acts as the click handler for every row, the UserCenter listener (only avatar updates do
 * anything), the photo upload listener, the media toggle and the DataManager reply listener.
 */
public class AccountManagementFragment extends BaseFragment implements View.OnClickListener
															,UserCenter.UserCenterEventListener
															,OnPhotoUpLoadListener,InputMediaToggle.MediaResponse
															,OnRecvResultListener
{
	private RelativeLayout change_passwd;// 更改密码
	private RelativeLayout login_out;// 退出登录
	private RelativeLayout labeLayout;//个性标签
	private RelativeLayout pic_setting;
	private RelativeLayout b_location;///地区
	private RelativeLayout profile_relativeLayout;///个人简介
	private RelativeLayout location;///地区
	private RelativeLayout birthdayLayout;
	private RelativeLayout mobile_phone_numberLayout;//更改绑定手机号
	private RelativeLayout sex_selectLayout;//性别
	private TextView usr_name_manager;//用户名
	private ImageView user_img_manager;//头像
	private ImageView mobile_phone_arrow;//手机认证箭头
	private TextView passwordView;//改密码显示 
	private TextView telephoneView;//改电话显示
	private TextView sexTextView;//性别显示
	private TextView nickTextView;//昵称显示
	private TextView location_province;//地区显示
	private TextView b_location_province;//出生地区显示
	private TextView simpleTextView;//个人简介显示
	private TextView dateshow;
	private RelativeLayout introLayout;//个人简介布局
	private RelativeLayout tagLayout;//标签布局
	private FlowLayout showTagLayout;//显示标签
	private ImageView userIconPoint;//头像红点
	private ImageView telephonePoint;//手机红点
	private ImageView telephonePointFinish;//手机已认证
	private ImageView userLevel;//用户等级
	private RelativeLayout userLevelLayout;
	
	private Button baocun;//保存
	private TextView complete;//完成
	/**
	 * Tag lists as comma-joined names, each ending in a trailing comma. They are filled from the
	 * tags reply in onRecvResult and passed to PersonalityLabelFragment: official tags the user
	 * selected, the user's own tags, and official tags not selected.
	 */
	public String tag;
	public String tag_usr;
	public String tag_isNotSelected;
	private RelativeLayout nick_name;
	/**
	 * Reused for every tags reply. Each is cleared with setLength(0) before appending, so names
	 * from an earlier reply do not pile up.
	 */
	StringBuilder tagBuilder_isNotSelected=new StringBuilder();
	StringBuilder tagBuilder=new StringBuilder();
	StringBuilder tag_usrBuilder=new StringBuilder();
	/**
	 * Each receiver reacts to one result code only: xiugaimima 18, receiver2 2, receiver3 3,
	 * receiver4 1234, receiver5 6, receiver6 9. The field receiver comes from this fragment's own
	 * arguments and is told about logouts.
	 */
	private ResultReceiver receiver,receiver2,receiver3,receiver4,receiver5,receiver6,xiugaimima;
	/**
	 * Shared by the password, sex and tag screens, which all use this same object as their
	 * arguments. Keys put for one screen stay in it, so later screens receive them as well.
	 */
	Bundle bundle = new Bundle();
	/**
	 * Holds the last URL reported by onUpSuccess.
	 */
	private String profile_image_url;
	private User user;
	
	private ResultReceiver labelReceiver;
	private View view;
	/**
	 * Set only by the tags reply: true after a successful one, false after a failed one. The tag
	 * row opens the editor only when it is true.
	 */
	private boolean isGetTags = false;
	/**
	 * Adds one tag chip to showTagLayout at child index i. Callers pass the new list size minus
	 * one, so chips append in order. Any failure is printed and that chip is skipped.
	 */
	@SuppressLint("NewApi")
	public void AddTag(String tag, int i) {
		try {
			ToggleButton mTag = new ToggleButton(getActivity());
			mTag.setText("" + tag);
			mTag.setGravity(Gravity.CENTER);
			mTag.setTextSize(12f);
			mTag.setTextColor(0xFFFFFFFF);
			@SuppressWarnings("deprecation")
			int bb=tagBackgrounds[(int) (Math.random()*6)];
			mTag.setBackgroundResource(bb);
			// The chip is as wide as its text and has a fixed height from y_27_00. Its margins are
			// left 0, top y_6_67, right x_16_00 and bottom y_3_33.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					getResources().getDimensionPixelSize(
							R.dimen.y_27_00));
			params.setMargins(0, getResources()
					.getDimensionPixelSize(R.dimen.y_6_67), getResources()
					.getDimensionPixelSize(R.dimen.x_16_00),getResources()
					.getDimensionPixelSize(R.dimen.y_3_33));
			showTagLayout.addView(mTag, i, params);
			// With null on and off text, ToggleButton leaves the text alone when checked or
			// unchecked, so the chip keeps the tag name instead of showing on/off labels.
			mTag.setTextOn(null);
			mTag.setTextOff(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets up the receivers and starts the first data requests before any view exists. It
	 * registers with UserCenter here and unregisters in onDestroy. getArguments() must be
	 * non-null, because it is read for the parent's receiver without a check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recovers the camera target file after the activity is recreated. onActivityResult needs
		// mCurrentPhotoFile to find the photo the camera saved.
		if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("photo_file"));
		}
		UserCenter.getInstance().addEventListener(this);
		receiver = (ResultReceiver) getArguments().getParcelable("receiver");
		// These receivers are built with a null Handler, so onReceiveResult runs on whichever
		// thread calls send. They update views, so a child screen must send from the main thread.
		xiugaimima = new ResultReceiver(null) {
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// A password change ends the session. It blanks the four saved send_message
				// fields, logs out, sends code 1 to the parent receiver, then pops this fragment.
				// The logout row runs the same steps.
				if (resultCode == 18) {// 修改密码成功
					Myshareperference.getinstance(getActivity()).write("send_message_username", "");
					Myshareperference.getinstance(getActivity()).write("send_message_address", "");
					Myshareperference.getinstance(getActivity()).write("send_message_telephone", "");
					Myshareperference.getinstance(getActivity()).write("send_message_zipcode", "");
					UserCenter.getInstance().logout();
					if (receiver!=null) {//发送退出登录状态
						receiver.send(1, null);
					}
					((NavigateCallback) getActivity()).popFragment();
				}
			}
		};
		receiver2 = new ResultReceiver(null) {
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (resultCode == 2) {// 接受选中的性别
					// Sex value 0 shows 男 and any other value shows 女.
					sexTextView.setText(resultData.getInt("sex")==0?"男":"女");
				}
			}
		};
		receiver3 = new ResultReceiver(null) {
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// Sends the new home place with t=lp and keeps locationToken so the reply can be
				// matched. The label changes at once, before the server confirms, and shows
				// province and city joined with no separator.
				if (resultCode == 3) {// 取得省市
					HashMap<String,Object> param = new HashMap<String,Object>();
					param.put("t", "lp");
					param.put("lp", resultData.getString("provice"));
					param.put("lc", resultData.getString("city"));
					locationToken = DataManager.getInstance().getData("change_user_detail", AccountManagementFragment.this, param);
					location_province.setText(resultData.getString("provice")+resultData.getString("city"));
				}
			}
		};
		receiver4 = new ResultReceiver(null) {
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (resultCode == 1234) {// 取得个人介绍
					String data = resultData.getString("profile_content");
					LogUtils.e(data);
					// Null or empty intro text hides the intro block. Otherwise the block is shown
					// with the text.
					if (data != null && !data.equalsIgnoreCase("")) {
						introLayout.setVisibility(View.VISIBLE);
						simpleTextView.setText(data);
					} else {
						simpleTextView.setText("");
						introLayout.setVisibility(View.GONE);
					}
				}
			}
		};
		receiver5 = new ResultReceiver(null) {
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// Works like the home-place receiver, but with t=bp and the birth keys, tracked
				// through birthLocationToken.
				if (resultCode == 6) {// 接受选中的出生地区
					HashMap<String,Object> param = new HashMap<String,Object>();
					param.put("t", "bp");
					param.put("bp", resultData.getString("birth_provice"));
					param.put("bc", resultData.getString("birth_city"));
					birthLocationToken = DataManager.getInstance().getData("change_user_detail", AccountManagementFragment.this, param);
					b_location_province.setText(resultData.getString("birth_provice")+resultData.getString("birth_city"));
				}
			}
		};
		receiver6 = new ResultReceiver(null) {
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// Changes only the nickname label. No request is made here.
				if (resultCode == 9) {//昵称
					nickTextView.setText(resultData.getString("nickname"));
				}
			}
		};
		
		labelReceiver = new ResultReceiver(null) {
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// Code 5 is a shared code. Whatever sends it triggers a full reload of the user
				// detail and tags.
				if (resultCode == 5) {//公用广播 利用code判别
					infoResultToken = DataManager.getInstance().getData("get_user_detail", AccountManagementFragment.this, new HashMap<String,Object>());
					userTagsResultToken = DataManager.getInstance().getData("get_personal_tag", AccountManagementFragment.this, new HashMap<String,Object>());
				}
			}
		};
		/** 刷新个人基本信息 */
		infoResultToken = DataManager.getInstance().getData("get_user_detail", this, new HashMap<String,Object>());
		userTagsResultToken = DataManager.getInstance().getData("get_personal_tag", this, new HashMap<String,Object>());
	}
	/**
	 * The view is inflated and wired only once and then cached in view. A return from the back
	 * stack reuses it, so init() and the listener setup do not run again. The red avatar dot is
	 * checked again on every call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.account_management, container, false);
			setContextView(this,view);
			labeLayout = (RelativeLayout) view.findViewById(R.id.personal_label);
			labeLayout.setOnClickListener(this);//个性标签
			mobile_phone_numberLayout = (RelativeLayout) view.findViewById(R.id.mobile_phone_number_management);
			mobile_phone_numberLayout.setOnClickListener(this);
			sex_selectLayout = (RelativeLayout) view.findViewById(R.id.sex_select);
			usr_name_manager = (TextView) view.findViewById(R.id.usr_name_manager);
			user_img_manager = (ImageView) view.findViewById(R.id.user_img_manager);
			sex_selectLayout.setOnClickListener(this);
			mobile_phone_arrow=(ImageView) view.findViewById(R.id.mobile_phone_arrow);
			telephoneView = (TextView) view.findViewById(R.id.phone_number);
			passwordView = (TextView) view.findViewById(R.id.passwd);
			passwordView.setOnClickListener(this);
			pic_setting = (RelativeLayout) view.findViewById(R.id.pic_setting);
			pic_setting.setOnClickListener(this);//头像设置
			change_passwd = (RelativeLayout) view.findViewById(R.id.change_passwd);
			// Users with a non-null channel get no change-password row.
			if (UserCenter.getInstance().getUser().channel!=null) {
				change_passwd.setVisibility(View.GONE);
			}
			change_passwd.setOnClickListener(this);//更改密码
			login_out = (RelativeLayout) view.findViewById(R.id.login_out);//退出登录
			login_out.setOnClickListener(this);
			birthdayLayout = (RelativeLayout) view.findViewById(R.id.birthday_setting);
			birthdayLayout.setOnClickListener(this);//生日
			dateshow = (TextView) view.findViewById(R.id.showdate);
			sexTextView = (TextView) view.findViewById(R.id.sex);
			simpleTextView = (TextView) view.findViewById(R.id.simple);
			location = (RelativeLayout) view.findViewById(R.id.location);
			location.setOnClickListener(this);//取得省市
			nick_name = (RelativeLayout) view.findViewById(R.id.nick_name);
			nick_name.setOnClickListener(this);
			location_province = (TextView) view.findViewById(R.id.location_province);
			b_location_province = (TextView) view.findViewById(R.id.b_location_province);
			nickTextView = (TextView) view.findViewById(R.id.nick);
			baocun = (Button) view.findViewById(R.id.baocun);
			baocun.setOnClickListener(this);
			profile_relativeLayout = (RelativeLayout) view.findViewById(R.id.profile_relative);
			profile_relativeLayout.setOnClickListener(this);
			b_location = (RelativeLayout) view.findViewById(R.id.b_location);
			b_location.setOnClickListener(this);//取得省市
			introLayout = (RelativeLayout) view.findViewById(R.id.simple_layout);
			tagLayout = (RelativeLayout) view.findViewById(R.id.tag_layout);
			showTagLayout = (FlowLayout) view.findViewById(R.id.tag_show_layout);
			// Limits the tag display to two lines.
			showTagLayout.setMaxLine(2);
			userIconPoint = (ImageView) view.findViewById(R.id.usericon_point);
			telephonePoint = (ImageView) view.findViewById(R.id.telephone_point);
			telephonePointFinish = (ImageView) view.findViewById(R.id.telephone_point_finish);
			userLevel = (ImageView) view.findViewById(R.id.level_img);
			userLevelLayout = (RelativeLayout) view.findViewById(R.id.level);
			userLevelLayout.setOnClickListener(this);
			init();
		}
		//没有头像的提示
		if (UserCenter.getInstance().getUser() != null && UserCenter.getInstance().getUser().imgPath!= null&&!UserCenter.getInstance().getUser().imgPath.equalsIgnoreCase("")) {
			userIconPoint.setVisibility(View.GONE);
		}else {
			userIconPoint.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	/**
	 * Draws the avatar, user name and a fixed row of asterisks in place of the password. Any
	 * exception is swallowed, leaving whatever views were already set.
	 */
	private void init() {
		try {
			// The avatar is set only when imgPath is non-null. The name and masked password are
			// set for any user.
			if (UserCenter.getInstance().getUser() != null) {
				if (UserCenter.getInstance().getUser().imgPath != null){
					// Asks AvatarUrl for a 400 by 400 image at quality 70. The image is cached on
					// disk but not in memory, rounded with radius 500, stretched to fit, and
					// turned according to its EXIF data.
					String avatar = AvatarUrl.avatarUrlBuild(
							UserCenter.getInstance().getUser().imgPath, 400, 400,
							70, "");
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(false).cacheOnDisk(true)
							.considerExifParams(true)
							.displayer(new RoundedBitmapDisplayer(500))
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.build();
					ImageLoader.getInstance().displayImage(avatar, user_img_manager, options);
				}
				usr_name_manager.setText(UserCenter.getInstance().getUser().username);
				passwordView.setText("*******");
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Masks an 11-character number as its first three and last four characters, e.g. "13812345678"
	 * becomes "138****5678" (substring 0 to 3 and 7 to 11). Any other length, or a failure,
	 * returns "".
	 */
	@SuppressWarnings("unused")
	private String changeMobile(String mobileString) {
		StringBuilder stringBuilder=new StringBuilder();
		try {
			if (mobileString.length()==11) {
				stringBuilder.append(mobileString.substring(0, 3));
				stringBuilder.append("****");
				stringBuilder.append(mobileString.substring(7, 11));
			}
		} catch (Exception e) {
		}
		return stringBuilder.toString();
	}
	
	/**
	 * One token per kind of pending request. A token is cleared to null when its reply is handled,
	 * and null means nothing is pending, so onDestroy cancels only live ones.
	 */
	private ResultToken infoResultToken;
	private ResultToken userTagsResultToken;
	private ResultToken locationToken;
	private ResultToken birthLocationToken;
	private ResultToken birthdayToken;
	
	/**
	 * Saves the camera target path under photo_file. onCreate reads it back from the same key.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null) {
			outState.putString("photo_file", mCurrentPhotoFile.getPath());
		}
	}

	/**
	 * Drops the cached view, cancels any pending requests so no reply reaches this fragment
	 * afterwards, and stops listening to UserCenter.
	 */
	@Override
	public void onDestroy()
	{
		view  = null;
		if (infoResultToken != null) {
			infoResultToken.cancel();
			infoResultToken = null;
		}
		if (userTagsResultToken != null) {
			userTagsResultToken.cancel();
			userTagsResultToken = null;
		}
		if (locationToken != null) {
			locationToken.cancel();
			locationToken = null;
		}
		if (birthLocationToken != null) {
			birthLocationToken.cancel();
			birthLocationToken = null;
		}
		if (birthdayToken != null) {
			birthdayToken.cancel();
			birthdayToken = null;
		}
		UserCenter.getInstance().removeEventListener(this);
		super.onDestroy();
	}
	
	/**
	 * Saves the shown nickname, birthday and intro text to shared preferences. It then detaches
	 * the cached view from its parent, because a view that still has a parent cannot be returned
	 * again from onCreateView.
	 */
	@Override
	public void onDestroyView() {
		Myshareperference.getinstance(getActivity()).write("nick", nickTextView.getText().toString());
		Myshareperference.getinstance(getActivity()).write("dateshow", dateshow.getText().toString());
		Myshareperference.getinstance(getActivity()).write("simpleEditText", simpleTextView.getText().toString());
		if (view.getParent() != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		super.onDestroyView();
	}
	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The whole switch is inside one try. Any exception in a row's handling is only logged, and
	 * the tap does nothing further.
	 */
	@Override
	public void onClick(View v) {
		try {
		switch (v.getId()) {
			case R.id.pic_setting://修改头像
				ChoosePhoto();
			break;
			case R.id.mobile_phone_number_management://手机认证
				// Opens phone authentication only when the stored mobile is null or blank. Once a
				// number exists, the row does nothing.
				if(UserCenter.getInstance().getUser().mobile==null||UserCenter.getInstance().getUser().mobile.trim().equalsIgnoreCase("")){
					MobilePhoneAuthentication mobilePhoneAuthentication=new MobilePhoneAuthentication();
					((NavigateCallback) getActivity()).pushFragment(mobilePhoneAuthentication, "手机认证");
				}
				break;
			case R.id.change_passwd:// 密码设置
				ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
				// Uses the shared bundle, so ChangePasswordFragment also receives any keys left by
				// the sex or tag rows.
				this.bundle.putParcelable("xiugaimima", xiugaimima);
				changePasswordFragment.setArguments(this.bundle);
				((NavigateCallback) getActivity()).pushFragment(changePasswordFragment, "修改密码");
				break;
			case R.id.level://等级
				Bundle bundle = new Bundle();
				ExhibitionFragment  fragment = new ExhibitionFragment();
				// Opens the user's pointLevelsUrl in ExhibitionFragment under the key link, with
				// an empty title.
				bundle.putString("link", UserCenter.getInstance().getUser().pointLevelsUrl);
				fragment.setArguments(bundle);
				((NavigateCallback) getActivity()).pushFragment(fragment, "");
				break;
			case R.id.nick_name://昵称设置
				NickNameFragment nickNameFragment = new NickNameFragment();
				Bundle bundle4 = new Bundle();
				// The key names are the ones NickNameFragment gets. receiver6 brings the new
				// nickname back with code 9.
				bundle4.putString("nicknamenickname", nickTextView.getText().toString());
				bundle4.putParcelable("nick_change", receiver6);
				nickNameFragment.setArguments(bundle4);
				((NavigateCallback) getActivity()).pushFragment(nickNameFragment, "更改昵称");
				break;
			case R.id.sex_select://选择性别
				SelectSexFragment selectSexFragment = new SelectSexFragment();
				this.bundle.putParcelable("receiver", receiver2);
				// With no sex shown yet, the picker starts on 男.
				if (sexTextView.getText().toString()==null || sexTextView.getText().toString().equals("")) {
					this.bundle.putString("sexTextView", "男");
				}else {
					this.bundle.putString("sexTextView", sexTextView.getText().toString());
				}
				selectSexFragment.setArguments(this.bundle);
				((NavigateCallback) getActivity()).pushFragment(selectSexFragment, "性别");
				break;
			case R.id.b_location:
				BirthProvinceFragment birthProvinceFragment = new BirthProvinceFragment();
				Bundle bundle3 = new Bundle();
				bundle3.putParcelable("receiverreceiver", receiver5);
				birthProvinceFragment.setArguments(bundle3);
				((NavigateCallback) getActivity()).pushFragment(birthProvinceFragment, "地区");
				break;
			case R.id.personal_label:
				// The tag editor receives the current tag strings and a snapshot of the other
				// labels, plus labelReceiver. Code 5 from that receiver reloads both user detail
				// and tags.
				if(isGetTags==true){
					PersonalityLabelFragment personalityLabelFragment = new PersonalityLabelFragment();
					String sex = sexTextView.getText().toString();
					String local_province = location_province.getText().toString();
					String b_local_province = b_location_province.getText().toString();
					String birthday = dateshow.getText().toString();// 出生日期
					String simple_personal = simpleTextView.getText()
							.toString();// 个人简介
					String nick = nickTextView.getText().toString();
					this.bundle.putParcelable("label", labelReceiver);
					this.bundle.putString("tag", tag);
					this.bundle.putString("tag_usr", tag_usr);
					this.bundle.putString("tag_isNotSelected", tag_isNotSelected);
					this.bundle.putString("sex", sex);
					this.bundle.putString("local_province", local_province);
					this.bundle.putString("b_local_province", b_local_province);
					this.bundle.putString("birthday", birthday);// 出生日期
					this.bundle.putString("simple_personal", simple_personal);// 个人简介
					this.bundle.putString("nick", nick);
					personalityLabelFragment.setArguments(this.bundle);
					((NavigateCallback) getActivity()).pushFragment(
							personalityLabelFragment, "个性标签");
				}else {
					Toast.makeText(getActivity(), "获取个人标签失败  请稍后再试", Toast.LENGTH_LONG).show();
					
				}
				
				break;

			case R.id.location:
				LocationProvinceFragment locationProvinceFragment = new LocationProvinceFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putParcelable("receiver", receiver3);
				locationProvinceFragment.setArguments(bundle1);
				((NavigateCallback) getActivity()).pushFragment(locationProvinceFragment, "地区");
				break;
			case R.id.birthday_setting://选择生日
				// Expects text like "1990-5-20", which gives year 1990, month 4 (DatePicker months
				// start at 0) and day 20. Text in any other form makes parseInt or the index
				// throw, and the outer catch only logs it.
				String[] temp = dateshow.getText().toString().split("-");
				// An empty label opens the picker on the year, month and day fields. These start
				// at 1 January 2000 and later hold the last date picked.
				if (dateshow.getText().equals("")) {
					DatePickerDialog dpd = new DatePickerDialog(getActivity(), Datelistener, year, month, day);
					dpd.show();
				}else {
					DatePickerDialog dpd = new DatePickerDialog(getActivity(), Datelistener,Integer.parseInt(temp[0]), Integer.parseInt(temp[1])-1, Integer.parseInt(temp[2]));
					dpd.show();
				}
				break;
			case R.id.profile_relative://修改个人简介
				ProfileFragment profileFragment = new ProfileFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putString("gerenjianjie", simpleTextView.getText().toString());
				LogUtils.e("gerenjianjie == "+simpleTextView.getText().toString());
				// receiver4 brings the edited intro back with code 1234.
				bundle2.putParcelable("profile", receiver4);
				profileFragment.setArguments(bundle2);
				((NavigateCallback) getActivity()).pushFragment(profileFragment, "个人简介");
				break;
			// Logs out directly: clears the same four saved fields as a password change, shows a
			// toast, notifies the parent with code 1, and leaves this screen.
			case R.id.login_out://退出登录
				Myshareperference.getinstance(getActivity()).write("send_message_username", "");
				Myshareperference.getinstance(getActivity()).write("send_message_address", "");
				Myshareperference.getinstance(getActivity()).write("send_message_telephone", "");
				Myshareperference.getinstance(getActivity()).write("send_message_zipcode", "");
				UserCenter.getInstance().logout();
				MyToastUtil.MyToast("退出登录成功", getActivity(), 1);
				if(receiver!=null){
					receiver.send(1, null);
				}
				((NavigateCallback) getActivity()).popFragment();
				break;
		}
		} catch (Exception e) {
			LogUtils.e("aa");
			LogUtils.e(e.toString());
		}
	}

	/**
	 * The picker's start date. The month is zero-based (0 is January), matching DatePickerDialog.
	 */
	private int year = 2000;
	private int month = 0;
	private int day = 1;
	/**
	 * Stores the picked date and calls updateDate, which writes it as year-month-day without zero
	 * padding. For example 1990, 4, 20 gives "1990-5-20". It then sends change_user_detail with
	 * t=b and that text, keeping birthdayToken. Errors are swallowed.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker view, int myyear,
                              int monthOfYear, int dayOfMonth)
        {
            try {
                year = myyear;
                month = monthOfYear;
                day = dayOfMonth;
                updateDate();
            } catch (Exception e)
            {
            }

        }

        private void updateDate()
        {
            dateshow.setText(
                    (new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day)));
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("t", "b");
			param.put("b", dateshow.getText());
			birthdayToken = DataManager.getInstance().getData("change_user_detail", AccountManagementFragment.this, param);
        }
	};
	
	private static final int DATE_PICKER_ID = 1;
	// 更新日期显示
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateshow.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	};

	/**
	 * Shows a two-item chooser over a light theme. Item 0 opens the camera, but only when external
	 * storage is mounted; otherwise the choice does nothing. Item 1 opens the gallery. The dialog
	 * is dismissed before either action starts.
	 */
	private void ChoosePhoto() {
		try {
			Context dialogContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light);
	        String cancel = "返回";
	        String[] choices;
	        choices = new String[2];
	        choices[0] = "拍照";
	        choices[1] = "相册";
	        final ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);
	        final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
	        builder.setTitle("更改头像");
	        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                switch (which) {
	                    case 0: {
	                        if (Environment.getExternalStorageState().equals(
	                                Environment.MEDIA_MOUNTED)) {
	                            doTakePhoto(); // 用户点击了从照相机获取
	                        }
	                        break;
	                    }
	                    case 1: {
	                        doPickPhotoFromGallery(); // 从相册中去获取
	                        break;
	                    }
	                }
	            }
	        });
	        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
	        builder.create().show();
		} catch (Exception e) {
		}
	}
	  
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int CAMERA_WITH_DATA = 3023;      
    private static final int PHOTO_PICKED_WITH_DATA = 3021; 
    /**
     * Static, so the path is fixed when the class loads: the Camera folder under DCIM in external
     * storage.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");   
    /**
     * Set before the camera starts and read in onActivityResult. onSaveInstanceState keeps it so
     * it survives activity recreation.
     */
    private File mCurrentPhotoFile;//照相机拍照得到的图片

    /**
     * Makes sure the folder exists, picks a time-stamped file name and asks the camera to write
     * there through EXTRA_OUTPUT. With no camera app, the ActivityNotFoundException is swallowed
     * and nothing happens.
     */
    protected void doTakePhoto() {      
       try {      
            
            PHOTO_DIR.mkdirs();   
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());  
                      
            final Intent intent = getTakePickIntent(mCurrentPhotoFile);      
            startActivityForResult(intent, CAMERA_WITH_DATA);      
        } catch (ActivityNotFoundException e) {      
                 
        }      
    }      
  
    /**
     * Returns an image-capture intent whose EXTRA_OUTPUT is a file Uri for f. The camera result
     * then carries the picture in that file rather than in the returned data.
     */
    public static Intent getTakePickIntent(File f) {      
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);      
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));      
        return intent;      
    }    
    
    private String getPhotoFileName() {  
        Date date = new Date(System.currentTimeMillis());  
        // The name embeds the time to the second. For example, 2001-03-05 14:07:09 gives
        // "IMG_20010305_140709.jpg". Two shots within one second
        // get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");  
        return dateFormat.format(date) + ".jpg";  
    }  
      
    /**
     * Starts the gallery picker. With no app to handle it, nothing happens.
     */
    protected void doPickPhotoFromGallery() {      
        try {      
            final Intent intent = getPhotoPickIntent();      
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);      
        } catch (ActivityNotFoundException e) {      
                 
        }      
    }      
  
    public static Intent getPhotoPickIntent() {      
        Intent intent = new Intent(Intent.ACTION_PICK);      
        intent.setType("image/*");     
        return intent;      
    }      
	
	/**
	 * Acts only on RESULT_OK. Both sources end as a content Uri whose file path is looked up and
	 * passed, with type 0, to ChangePhotoFragment. That fragment reports the upload through
	 * onUpSuccess on this listener. A missing cursor or path shows a toast and stops.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{		
		Uri imageUri = null;  

		if (resultCode == getActivity().RESULT_OK)  
		{  
			switch (requestCode) {      
			case CAMERA_WITH_DATA:  
				File f = new File(mCurrentPhotoFile.getPath());      

				try {      
					// insertImage copies the camera file into the media store and returns its
					// content Uri as a string, so both sources can use the same query below.
					imageUri = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(this.getActivity().getContentResolver(),f.getAbsolutePath(),null,null));    
					break;
				} catch (FileNotFoundException e) {      
					e.printStackTrace();      
					break;
				}      

			case PHOTO_PICKED_WITH_DATA:  
				imageUri = data.getData();
				break;
			}
			// Reads the DATA column, the image's file path, from the first row only. The cursor is
			// closed in the finally block even if reading fails.
			String[] proj = { MediaStore.Images.Media.DATA };  
			Cursor cursor = this.getActivity().getContentResolver().query(imageUri, proj, null,  
					null, null); 
			if (cursor == null)
			{
				Toast.makeText(this.getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
				return;
			}
			String path = null;
			try {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
				if (cursor.moveToFirst() && column_index >= 0) {
					path = cursor.getString(column_index);// 图片在的路径  
				}
			} finally {
				cursor.close();  
			}
			if (path == null)
			{
				Toast.makeText(this.getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
				return;
			}

			ChangePhotoFragment changePhotoFragment = new ChangePhotoFragment();
			changePhotoFragment.setListener(this);
			Bundle bundle = new Bundle();
			bundle.putString("ImagePath", path);
			bundle.putInt("type", 0);
			changePhotoFragment.setArguments(bundle);
			((NavigateCallback)this.getActivity()).pushFragment(changePhotoFragment, "照片修改");
		}
	}

	@Override
	public boolean isMediaEnabled() {
		return false;
	}
	/**
	 * Matches the reply to a request by reference equality with each stored token. It clears that
	 * token before handling the reply, so the token fields tell which requests are still pending.
	 * Any exception in handling is swallowed.
	 */
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			if (infoResultToken == resultToken) {
				infoResultToken = null;
				if (!result.getSuccess()) {
					Toast.makeText(getActivity(), result.getMessage() == null? "获取个人信息失败": result.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					UserInfo userInfo = (UserInfo)result.getData();
					if(userInfo!=null){
						if (userInfo.mobile!=null) {
							// Copies the mobile into the simple user and shows it. The arrow and
							// red dot show when the stored user has no mobile, and the finished
							// mark shows otherwise.
							UserCenter.getInstance().getSimpleUser().mobile = userInfo.mobile;
							telephoneView.setText(userInfo.mobile);
							if(UserCenter.getInstance().getUser().mobile==null||UserCenter.getInstance().getUser().mobile.trim().equalsIgnoreCase("")){
								mobile_phone_arrow.setVisibility(View.VISIBLE);
								telephonePoint.setVisibility(View.VISIBLE);
								telephonePointFinish.setVisibility(View.GONE);
							}else {
								mobile_phone_arrow.setVisibility(View.GONE);
								telephonePoint.setVisibility(View.GONE);
								telephonePointFinish.setVisibility(View.VISIBLE);
							}
						}
						nickTextView.setText(userInfo.nick);
						sexTextView.setText(userInfo.sex);
						// The place text is province followed by city with no separator; a missing
						// part adds nothing.
						location_province.setText(StringUtils.getStringData(userInfo.liveProvince)+StringUtils.getStringData(userInfo.liveCity));
						b_location_province.setText(StringUtils.getStringData(userInfo.bornProvince)+StringUtils.getStringData(userInfo.bornCity));
						dateshow.setText(userInfo.birthday);
						// The level badge stays hidden unless rankPath is present. It is then
						// loaded at 117 by 42.
						userLevel.setVisibility(View.GONE);
						if (userInfo.rankPath != null) {
								String avatar2 = AvatarUrl.avatarUrlBuild(
										userInfo.rankPath, 117, 42, 70, "");
								ImageLoader.getInstance().displayImage(avatar2, userLevel);
								userLevel.setVisibility(View.VISIBLE); 
						}
						//个人介绍的显示以及隐藏
						if (userInfo.intro!=null&&!userInfo.intro.equalsIgnoreCase("")) {
							introLayout.setVisibility(View.VISIBLE);
							simpleTextView.setText(userInfo.intro);
						}else {
							introLayout.setVisibility(View.GONE);
						}
						//标签的显示以及隐藏
						if (showTagLayout != null) {
							// Clears the old chips and list first. Detail replies repeat after
							// each place or birthday change, and without this the tags would be
							// doubled.
							showTagLayout.removeAllViews();
							mTagList.removeAll(mTagList);
						}
						if (userInfo.userTag!=null&&userInfo.userTag.size()>0) {
							tagLayout.setVisibility(View.VISIBLE);
							// Each tag is added to mTagList and then drawn at the list's last
							// index, so chip order follows the reply order.
							for (int i = 0; i < userInfo.userTag.size(); i++) {
								mTagList.add(userInfo.userTag.get(i));
								AddTag(mTagList.get(mTagList.size() - 1),
										mTagList.size() - 1);
							}
						} else {
							tagLayout.setVisibility(View.GONE);
						}
					}
				}
			}else if (userTagsResultToken == resultToken) {
					userTagsResultToken = null;
					if (!result.getSuccess()) {
						isGetTags = false;
						Toast.makeText(getActivity(), result.getMessage() == null? "获取个人标签失败": result.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						isGetTags = true;
						UserTags userTags = (UserTags)result.getData();
							tag_usrBuilder.setLength(0);
							tagBuilder.setLength(0);
							tagBuilder_isNotSelected.setLength(0);
							// The tag builders are fields and are cleared before each reply is
							// read. Each string ends with a trailing comma, e.g. "a,b,".
							if (userTags.userTag != null) {
								// Round-trips the user's tags through Gson to store them as
								// UserTagItem lists on the simple user. The same is done below for
								// the official tags.
								UserCenter.getInstance().getSimpleUser().setMyTagList(new Gson().<ArrayList<com.example.ajhttp.retrofit.module.user.bean.UserTagItem>>fromJson(new Gson().toJson(userTags.userTag), new TypeToken<ArrayList<com.example.ajhttp.retrofit.module.user.bean.UserTagItem>>(){}.getType()));
								for (int i = 0; i < userTags.userTag.size(); i++) {
									tag_usrBuilder.append(userTags.userTag.get(i).tagName);
									tag_usrBuilder.append(",");
								}
							}
							tag_usr = tag_usrBuilder.toString();
							if (userTags.officialTag != null) {
								UserCenter.getInstance().getSimpleUser().setOrginTagList(new Gson().<ArrayList<com.example.ajhttp.retrofit.module.user.bean.UserTagItem>>fromJson(new Gson().toJson(userTags.officialTag), new TypeToken<ArrayList<com.example.ajhttp.retrofit.module.user.bean.UserTagItem>>(){}.getType()));
								for (int i = 0; i < userTags.officialTag.size(); i++) {
									// isSelected 1 counts as chosen and 0 as not chosen. Any other
									// value is left out of both strings.
									if(userTags.officialTag.get(i).isSelected==1)
									{
										tagBuilder.append(userTags.officialTag.get(i).tagName);
										tagBuilder.append(",");
									}else if(userTags.officialTag.get(i).isSelected==0){
										tagBuilder_isNotSelected.append(userTags.officialTag.get(i).tagName);
										tagBuilder_isNotSelected.append(",");
									}
									
								}
							}
							tag_isNotSelected = tagBuilder_isNotSelected.toString();
							tag = tagBuilder.toString();
					}
					
				}else if (locationToken == resultToken) {
					locationToken = null;
					if (!result.getSuccess()) {
						Toast.makeText(getActivity(),	result.getMessage() == null ? "修改所在地失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
							try {
								// On success it shows the points carried under meta key point,
								// then asks again for user detail. An exception in the points step
								// skips that refresh.
								Point point =(Point)result.getMeta().get("point");
								MyToastUtil.pointToast(getActivity(), point);
								infoResultToken = DataManager.getInstance().getData("get_user_detail", this, new HashMap<String,Object>());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
				} else if (birthLocationToken == resultToken) {
					birthLocationToken = null;
					if (!result.getSuccess()) {
						Toast.makeText(getActivity(),	result.getMessage() == null? "修改出生地失败": result.getMessage(),Toast.LENGTH_SHORT).show();
					} else {
						try {
							Point point =(Point)result.getMeta().get("point");
							MyToastUtil.pointToast(getActivity(), point);
							infoResultToken = DataManager.getInstance().getData("get_user_detail", this, new HashMap<String,Object>());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (birthdayToken == resultToken) {
					birthdayToken = null;
					if (!result.getSuccess()) {
						Toast.makeText(getActivity(),result.getMessage() == null ? "修改生日失败" : result.getMessage(),Toast.LENGTH_SHORT).show();
					} else {
						try {
							Point point =(Point)result.getMeta().get("point");
							MyToastUtil.pointToast(getActivity(), point);
							infoResultToken = DataManager.getInstance().getData("get_user_detail", this, new HashMap<String,Object>());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

		} catch (Exception e) {
		}
	}
	
	/**
	 * A null URL is ignored. Otherwise it hides the missing-avatar dot, draws the new avatar with
	 * the same options as init(), and records the URL.
	 */
	@Override
	public void onUpSuccess(String url) {
		if (url!=null) {
			userIconPoint.setVisibility(View.GONE);
			String avatar = AvatarUrl.avatarUrlBuild(url,
					400, 400, 70, "");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(500))
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.build();
			ImageLoader.getInstance().displayImage(avatar, user_img_manager, options);
			profile_image_url=url;
		}
	}

	/**
	 * The login-state events from UserCenter need nothing on this screen, so these are empty.
	 */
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
	 * Redraws the avatar from the updated user's imgPath with the same settings as init(), and
	 * hides the dot. Failures are swallowed.
	 */
	@Override
	public void onUserAvatarUpdate(User user) {
		try {
			userIconPoint.setVisibility(View.GONE);
			String avatar = AvatarUrl.avatarUrlBuild(user.imgPath,400, 400, 70, "");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(500))
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.build();
			ImageLoader.getInstance().displayImage(avatar, user_img_manager, options);
		} catch (Exception e) {
		}
	}

	@Override
	public void onUserStatInfoUpdate(User user) {
		
	}
	
	/**
	 * Tag names in the same order as the chips in showTagLayout. Both are cleared together before
	 * a redraw.
	 */
	List<String> mTagList = new ArrayList<String>();
	
	/**
	 * Six backgrounds, matching the 0 to 5 index that AddTag picks at random.
	 */
	int[] tagBackgrounds = {
			R.drawable.tag_checked_pressed_1, R.drawable.tag_checked_pressed_2,
			R.drawable.tag_checked_pressed_3, R.drawable.tag_checked_pressed_4,
			R.drawable.tag_checked_pressed_5,R.drawable.tag_checked_pressed_6 };
}
