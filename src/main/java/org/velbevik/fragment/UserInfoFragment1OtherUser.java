/*
 * Shows another user's profile: onCreateView inflates the layout once, sends a "get_personal_tag"
 * request and then, through otherUserInfo, a "get_user_detail" request for the "userId" argument,
 * both via DataManager with this fragment as listener. onRecvResult tells the replies apart by
 * comparing the returned ResultToken with the stored ones, then fills name, place, intro, sex
 * icon, tags, avatar and up to four favourite-program images. Each program slot's id, name and
 * type are kept in public fields that onClick later packs into a Program to open that program's
 * community page. The fragment is registered with UserCenter from onCreate to onDestroy, so avatar
 * updates redraw the round image.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.velbevik.R;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.FlowLayout;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.UserCenter;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.entity.UserInfo;
import org.velbevik.entity.UserTags;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.liveroom.ui.view.CircleImageView;

/**
 * The inflated view is cached in the view field and reused, so a later onCreateView returns it
 * without sending new requests.
 */
public class UserInfoFragment1OtherUser extends BaseFragment implements View.OnClickListener, InputMediaToggle.MediaResponse, UserCenter.UserCenterEventListener, OnRecvResultListener {
	private View view;
	private Button zhanghao_guanli;// 账号管理
	private FlowLayout tag_vessel_new;
	private ImageView back_imageView;
	// 个人信息
	private CircleImageView yonghu_img;

	private TextView username;// 用户姓名
	private TextView nickname;
	private ImageView sex_image;// 性别
	private TextView province_per;// 省份
	private TextView city_per;// 城市
	private TextView simple_per;// 个人介绍
	private LinearLayout favProgramPic;
	private Random random;
	private ImageView program_img_1;
	private ImageView program_img_2;
	private ImageView program_img_3;
	private ImageView program_img_4;

	private TextView temp;
	private TextView gerenjianjieTextView;// 个人简介
	private TextView xihuantingTextView;// 喜欢听
	private TextView gexingbiaoqianTextView;// 个性标签
	private TextView none_personal_label;
	List<String> mTagList = new ArrayList<String>();
	long tagColors[] = { -688001L, -9583527L, -1935951L, -4356914L, -4873640L,
			-7812915L };
	/**
	 * Six tag backgrounds; AddTag picks one at random for each tag.
	 */
	int tagDrawables[] = { R.drawable.tag_checked_pressed_1, R.drawable.tag_checked_pressed_2,
			R.drawable.tag_checked_pressed_3, R.drawable.tag_checked_pressed_4,
			R.drawable.tag_checked_pressed_5, R.drawable.tag_checked_pressed_6 };

	/**
	 * Matched by reference in onRecvResult and set to null once handled, so a second delivery
	 * carrying the same token no longer matches.
	 */
	private ResultToken infoResultToken;
	private ResultToken userTagsResultToken;
	private ResultToken programResultToken;
	/**
	 * Passed to AccountManagementFragment in its arguments; a result code of 1 pops this fragment.
	 */
	private ResultReceiver receiver; // 账号管理完成更新界面用
	/**
	 * Slot 1 program data (name and type), copied from favProgram in onRecvResult and read by
	 * onClick; the numbered fields below hold slots 2 to 4.
	 */
	public String program_nameString, programType1;
	public String program_nameString2, programType2;
	public String program_nameString3, programType3;
	public String program_nameString4, programType4;
	public Long program_id;
	public Long program_id2;
	public Long program_id3;
	public Long program_id4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UserCenter.getInstance().addEventListener(this);
		// Built with a null Handler, so onReceiveResult runs directly on the thread that calls
		// send.
		receiver = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// 账号管理完成后返回
				if (resultCode == 1) {
					((NavigateCallback) getActivity()).popFragment();
				}
			}
		};
		UserCenter.getInstance().addEventListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the first call inflates, binds views and sends the requests; later calls return the
		// same view with its content as left.
		if (view == null) {
			view = inflater.inflate(R.layout.user_info, container, false);

			zhanghao_guanli = (Button) view.findViewById(R.id.zhanghao_guanli);
			zhanghao_guanli.setOnClickListener(this);
			// The account button gets a click listener but is hidden, so its onClick branch only
			// runs if something makes it visible.
			zhanghao_guanli.setVisibility(View.GONE);
			back_imageView = (ImageView) view.findViewById(R.id.backImage);
			back_imageView.setOnClickListener(this);
			// 个人信息
			tag_vessel_new = (FlowLayout) view.findViewById(R.id.tag_vessel_new);
			yonghu_img = (CircleImageView) view.findViewById(R.id.yonghu_img);
			username = (TextView) view.findViewById(R.id.username);
			username.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			nickname = (TextView) view.findViewById(R.id.nickname);
			sex_image = (ImageView) view.findViewById(R.id.sex_image);
			province_per = (TextView) view.findViewById(R.id.province_per);
			province_per.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			city_per = (TextView) view.findViewById(R.id.city_per);
			city_per.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			simple_per = (TextView) view.findViewById(R.id.simple_per);
			gerenjianjieTextView = (TextView) view.findViewById(R.id.gerenjianjie);
			gerenjianjieTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			// Fake bold is set on the paint, on top of the monospace italic typeface.
			TextPaint tp = gerenjianjieTextView.getPaint();
			tp.setFakeBoldText(true);
			xihuantingTextView = (TextView) view.findViewById(R.id.xihuanting);
			xihuantingTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			TextPaint tp_xihuantingTextView = xihuantingTextView.getPaint();
			tp_xihuantingTextView.setFakeBoldText(true);
			gexingbiaoqianTextView = (TextView) view.findViewById(R.id.gexingbiaoqian);
			gexingbiaoqianTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			TextPaint tp_gexingbiaoqianTextView = gexingbiaoqianTextView.getPaint();
			tp_gexingbiaoqianTextView.setFakeBoldText(true);
			favProgramPic = (LinearLayout) view.findViewById(R.id.favProgramPic);
			temp = (TextView) view.findViewById(R.id.temp);
			none_personal_label = (TextView) view.findViewById(R.id.none_personal_label);
			program_img_1 = (ImageView) view.findViewById(R.id.program_img_1);
			program_img_1.setOnClickListener(this);
			program_img_2 = (ImageView) view.findViewById(R.id.program_img_2);
			program_img_2.setOnClickListener(this);
			program_img_3 = (ImageView) view.findViewById(R.id.program_img_3);
			program_img_3.setOnClickListener(this);
			program_img_4 = (ImageView) view.findViewById(R.id.program_img_4);
			program_img_4.setOnClickListener(this);
			// 获取用户标签
			userTagsResultToken = DataManager.getInstance().getData(
					"get_personal_tag", UserInfoFragment1OtherUser.this,
					new HashMap<String, Object>());

			// Sent after the tag request; each request has its own token, so the two results may
			// arrive in either order.
			otherUserInfo();
		}

		return view;
	}

	/**
	 * 
	 * 其他用户的个人信息
	 */
	public void otherUserInfo() {
		// getLong returns 0 when the "userId" key is absent; if no arguments were set,
		// getArguments() returns null, the catch swallows the exception and no detail request is
		// sent.
		Long userId = 0l;
		try {
			userId = getArguments().getLong("userId");
			Map<String, Object> param = new HashMap<String, Object>();
			// The user id travels under the key "u".
			param.put("u", userId);
			infoResultToken = DataManager.getInstance().getData(
					"get_user_detail", UserInfoFragment1OtherUser.this, param);
		} catch (Exception e) {
		}

	}

	/**
	 * 添加个性标签
	 * 
	 * @param str 标签文字
	 * @param id 插入位置
	 */
	@SuppressLint("NewApi")
	public void AddTag(String str, int id) {
		// The text is padded with one space on each side, and id is the child index in the
		// FlowLayout; onRecvResult passes the tag's position in mTagList, e.g. the third tag goes
		// to index 2. Any exception, such as an index past the child count, is swallowed and the
		// tag is skipped.
		try {

			ToggleButton mTag = new ToggleButton(getActivity());
			mTag.setText(" " + str + " ");
			mTag.setGravity(Gravity.CENTER);
			mTag.setTextSize(12);
			// Math.random() is in [0, 1), so the product is below 6 and the cast yields 0 to 5,
			// always a valid index.
			int bb = tagDrawables[(int) (Math.random() * 6)];
			mTag.setBackgroundResource(bb);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(
							R.dimen.y_27_00));
			// Margins are top, right and bottom only, spacing tags inside the flow layout.
			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.y_6_67),
					getResources().getDimensionPixelSize(R.dimen.x_16_00), getResources()
							.getDimensionPixelSize(R.dimen.y_3_33));
			tag_vessel_new.addView(mTag, id, params);
			// With textOn and textOff null, ToggleButton keeps the label set above when its
			// checked state changes instead of swapping in other text.
			mTag.setTextOn(null);
			mTag.setTextOff(null);

		} catch (Exception e) {
		}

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

	@Override
	public void onUserAvatarUpdate(User user) {
		String tag = "";
		// Uses the same size and argument values as the avatar set in onRecvResult; an empty or
		// null URL leaves the current image.
		String avatarUrl = AvatarUrl.avatarUrlBuild(user.imgPath, 400, 400, 70, tag);

		if (avatarUrl != null && !"".equals(avatarUrl)) {
			ImageLoader.getInstance().displayImage(avatarUrl, yonghu_img);
		}
	}

	@Override
	public void onUserStatInfoUpdate(User user) {

	}

	@Override
	public boolean isMediaEnabled() {
		return false;
	}

	@Override
	public void onClick(View v) {

		// Any exception, e.g. a null or non-matching activity after detach, is swallowed and the
		// click does nothing.
		try {
			switch (v.getId()) {
			case R.id.zhanghao_guanli:
				AccountManagementFragment accountManagementFragment = new AccountManagementFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable("receiver", receiver);
				accountManagementFragment.setArguments(bundle);
				((NavigateCallback) getActivity()).pushFragment(accountManagementFragment, "账号管理");
				break;
			case R.id.backImage:
				((MainActivityV2) getActivity()).popFragment();
				break;
			case R.id.program_img_1:
				Program mProgram = new Program();
				// If this slot was never filled, the Program is sent with null id, name and type.
				mProgram.programId = program_id;
				mProgram.name = program_nameString;
				mProgram.programType = programType1;
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), mProgram);
				break;
			case R.id.program_img_2:
				Program mProgram2 = new Program();
				mProgram2.programId = program_id2;
				mProgram2.name = program_nameString2;
				mProgram2.programType = programType2;
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), mProgram2);
				break;
			case R.id.program_img_3:
				Program mProgram3 = new Program();
				mProgram3.programId = program_id3;
				mProgram3.name = program_nameString3;
				mProgram3.programType = programType3;
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), mProgram3);
				break;
			case R.id.program_img_4:
				Program mProgram4 = new Program();
				mProgram4.programId = program_id4;
				mProgram4.name = program_nameString4;
				mProgram4.programType = programType4;
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), mProgram4);
				break;
			default:
				break;
			}
		} catch (Exception e) {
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
		// Detaching the cached view lets the next onCreateView hand it to a new container; a view
		// still attached to its old parent cannot be added again.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		UserCenter.getInstance().removeEventListener(this);
		super.onDestroy();
	}

	/**
	 * 返回结果的回调
	 */
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			// Tokens are compared by reference, not by value.
			if (infoResultToken == resultToken) {
				infoResultToken = null;
				if (!result.getSuccess()) {
					// When the server gives no message, a fixed text is shown instead.
					Toast.makeText(getActivity(), result.getMessage() == null ? "获取个人信息失败"
							: result.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					UserInfo userInfo = (UserInfo) result.getData();

					if (userInfo != null) {
						// 设置省
						province_per.setText(userInfo.liveProvince);
						// 设置市
						city_per.setText(userInfo.liveCity);
						// 设置昵称

						nickname.setText(userInfo.nick);
						// 添加用户自定义标签
						if (userInfo.userTag != null) {
							// Each tag is appended to mTagList and inserted at the new last index,
							// so tags appear in the order received, e.g. a list of two gives
							// indexes 0 and 1.
							for (int i = 0; i < userInfo.userTag.size(); i++) {
								mTagList.add(userInfo.userTag.get(i));
								AddTag(mTagList.get(mTagList.size() - 1), mTagList.size() - 1);
							}
						}

						// 用户介绍
						if (userInfo.intro != null && !userInfo.intro.equals(""))
							simple_per.setText(userInfo.intro);
						else
							simple_per.setText("悄悄地来，还没留下只字片语");

						// 设置性别
						if (userInfo.sex != null)
							if (userInfo.sex.equals("男"))
								sex_image.setImageResource(R.mipmap.male);
							else if (userInfo.sex.equals("女"))
								sex_image.setImageResource(R.mipmap.female);
						// 设置用户名称
						if (userInfo.username != null)
							username.setText(userInfo.username);
						else
							username.setText(userInfo.nick);
						// The placeholder is shown whenever the userTag list is null or empty.
						if (userInfo.userTag == null || userInfo.userTag.size() == 0) {
							// Decided by userInfo.userTag, not by mTagList or by how many tags
							// AddTag actually added.
							none_personal_label.setVisibility(View.VISIBLE);
							none_personal_label.setText("我正在思考怎么让别人了解自己");
						} else {
							none_personal_label.setVisibility(View.GONE);
						}
						// 设置最喜欢的节目
						if (userInfo.favProgram != null && userInfo.favProgram.size() > 0) {
							// The text placeholder is hidden and the image row shown whenever at
							// least one program exists.
							temp.setVisibility(View.GONE);
							favProgramPic.setVisibility(View.VISIBLE);
							// At most four programs fill slots; any further ones are not shown.
							// Slots beyond the count keep values from any earlier result.
							switch (Math.min(userInfo.favProgram.size(), 4)) {
							// One program fills slot 1 only.
							case 1:
								String img0 = AvatarUrl.avatarUrlBuild(
										userInfo.favProgram.get(0).imgPath, 400, 400, 70, "");
								ImageLoader.getInstance().displayImage(img0, program_img_1);
								program_nameString = userInfo.favProgram.get(0).name;
								program_id = userInfo.favProgram.get(0).programId;
								programType1 = userInfo.favProgram.get(0).programType;
								break;
							// Two programs fill slots 1 and 2.
							case 2:
								String img1 = AvatarUrl.avatarUrlBuild(
										userInfo.favProgram.get(0).imgPath, 400, 400, 70, "");
								ImageLoader.getInstance().displayImage(img1, program_img_1);
								String img2 = AvatarUrl.avatarUrlBuild(
										userInfo.favProgram.get(1).imgPath, 400, 400, 70, "");
								ImageLoader.getInstance().displayImage(img2, program_img_2);
								program_nameString = userInfo.favProgram.get(0).name;
								program_nameString2 = userInfo.favProgram.get(1).name;
								program_id = userInfo.favProgram.get(0).programId;
								program_id2 = userInfo.favProgram.get(1).programId;
								programType1 = userInfo.favProgram.get(0).programType;
								programType2 = userInfo.favProgram.get(1).programType;
								break;
							// Three programs fill slots 1 to 3.
							case 3:

								String img2_1 = AvatarUrl.avatarUrlBuild(
										userInfo.favProgram.get(0).imgPath, 400, 400, 70, "");
								ImageLoader.getInstance().displayImage(img2_1, program_img_1);
								String img2_2 = AvatarUrl.avatarUrlBuild(
										userInfo.favProgram.get(1).imgPath, 400, 400, 70, "");
								ImageLoader.getInstance().displayImage(img2_2, program_img_2);
								String img2_3 = AvatarUrl.avatarUrlBuild(
										userInfo.favProgram.get(2).imgPath, 400, 400, 70, "");
								ImageLoader.getInstance().displayImage(img2_3, program_img_3);
								program_nameString = userInfo.favProgram.get(0).name;
								program_nameString2 = userInfo.favProgram.get(1).name;
								program_nameString3 = userInfo.favProgram.get(2).name;
								program_id = userInfo.favProgram.get(0).programId;
								program_id2 = userInfo.favProgram.get(1).programId;
								program_id3 = userInfo.favProgram.get(2).programId;
								programType1 = userInfo.favProgram.get(0).programType;
								programType2 = userInfo.favProgram.get(1).programType;
								programType3 = userInfo.favProgram.get(2).programType;
								break;
							// Four or more programs fill all slots; e.g. a list of six gives
							// min(6, 4) = 4 and lands here.
							case 4:
								String img2_4 = AvatarUrl.avatarUrlBuild(
										userInfo.favProgram.get(0).imgPath, 400, 400, 70, "");
								ImageLoader.getInstance().displayImage(img2_4, program_img_1);
								String img2_5 = AvatarUrl.avatarUrlBuild(
										userInfo.favProgram.get(1).imgPath, 400, 400, 70, "");
								ImageLoader.getInstance().displayImage(img2_5, program_img_2);
								String img2_6 = AvatarUrl.avatarUrlBuild(
										userInfo.favProgram.get(2).imgPath, 400, 400, 70, "");
								ImageLoader.getInstance().displayImage(img2_6, program_img_3);
								String img2_7 = AvatarUrl.avatarUrlBuild(
										userInfo.favProgram.get(3).imgPath, 400, 400, 70, "");
								ImageLoader.getInstance().displayImage(img2_7, program_img_4);
								program_nameString = userInfo.favProgram.get(0).name;
								program_nameString2 = userInfo.favProgram.get(1).name;
								program_nameString3 = userInfo.favProgram.get(2).name;
								program_nameString4 = userInfo.favProgram.get(3).name;
								program_id = userInfo.favProgram.get(0).programId;
								program_id2 = userInfo.favProgram.get(1).programId;
								program_id3 = userInfo.favProgram.get(2).programId;
								program_id4 = userInfo.favProgram.get(3).programId;
								programType1 = userInfo.favProgram.get(0).programType;
								programType2 = userInfo.favProgram.get(1).programType;
								programType3 = userInfo.favProgram.get(2).programType;
								programType4 = userInfo.favProgram.get(3).programType;
								break;
							}
						} else {
							// No programs: the row is hidden and the placeholder text shown
							// instead.
							temp.setVisibility(View.VISIBLE);
							favProgramPic.setVisibility(View.GONE);
							temp.setText("第一个想听的节目，我还没想好");
						}
						// The profile avatar uses the same size and arguments as the program
						// images; an empty URL leaves the current image.
						String tag = "";
						String avatarUrl = AvatarUrl.avatarUrlBuild(userInfo.imgPath, 400, 400, 70,
								tag);

						if (avatarUrl != null && !"".equals(avatarUrl)) {
							ImageLoader.getInstance().displayImage(avatarUrl, yonghu_img);
						}
					}

				}

			} else if (userTagsResultToken == resultToken) {
				// Only the token is cleared here; the tags drawn on screen come from the userTag
				// list in the user detail result.
				userTagsResultToken = null;
				if (!result.getSuccess()) {
				} else {
					UserTags userTags = (UserTags) result.getData();

				}
			}
		} catch (Exception e) {
			// Any failure while filling views stops the rest of that result's updates and only
			// prints the stack trace.
			e.printStackTrace();
		}

	}

}
