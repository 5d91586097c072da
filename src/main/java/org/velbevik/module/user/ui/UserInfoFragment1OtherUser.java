/*
 * Shows another user's profile: on first view creation it inflates and caches the layout, then
 * asks DataManager for personal tags and for the user's detail, keeping a ResultToken for each
 * request. onRecvResult compares the returned token with those fields to tell the replies apart,
 * then fills nickname, location, intro, sex icon, tag chips and up to four favorite-program
 * images. It stores each program's id, name and type in fields that onClick reads to open that
 * program. The avatar URL kept in userAvatar comes from the detail reply or a UserCenter avatar
 * update and opens in an image pager on tap.
 */
package org.velbevik.module.user.ui;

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

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.user.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.velbevik.R;
import org.velbevik.base.BaseFragment1;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.EnterImagePagerManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.user.model.bean.UserInfo;
import org.velbevik.module.user.model.bean.UserTags;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.FlowLayout;
import org.velbevik.utils.ToastUtil;

public class UserInfoFragment1OtherUser extends BaseFragment1 implements
		View.OnClickListener, UserCenter.UserCenterEventListener, OnRecvResultListener {

	/**
	 * Inflated once and kept across view re-creation; onCreateView only builds it when this is
	 * null, so widgets and listeners are wired a single time per fragment instance.
	 */
	private View view;
	private ImageView back_imageView;
	private TextView username, nickname, city_per, province_per, simple_per,
			xihuantingTextView, gexingbiaoqianTextView, gerenjianjieTextView,
			temp, none_personal_label;
	private Button zhanghao_guanli;
	private ImageView sex_image;
	private FlowLayout tag_vessel_new;
	private AImageView yonghu_img, program_img_1, program_img_2,
			program_img_3, program_img_4;
	private LinearLayout favProgramPic;
	/**
	 * Handed to AccountManagementFragment through its arguments; a result code of 1 sent back on
	 * it pops this fragment.
	 */
	private ResultReceiver receiver;

	/**
	 * Each token is compared by identity in onRecvResult to route a reply, then set to null so a
	 * later reply carrying the same token no longer matches.
	 */
	private ResultToken userTagsResultToken, infoResultToken, programResultToken;
	private Random random;
	///标签列表
	List<String> mTagList = new ArrayList<String>();
	///标签颜色
	long[] tagColors 	 = {-688001L, -9583527L, -1935951L, -4356914L, -4873640L, -7812915L};
	///标签背景
	int[] tagBackgrounds = {R.drawable.tag_checked_pressed_1,
						    R.drawable.tag_checked_pressed_2,
						    R.drawable.tag_checked_pressed_3,
						    R.drawable.tag_checked_pressed_4,
						    R.drawable.tag_checked_pressed_5,
						    R.drawable.tag_checked_pressed_6};
	/**
	 * Written only by onRecvResult from the favorite-program list and read by onClick; slot N uses
	 * the fields with suffix N (the first slot has no suffix).
	 */
	public String program_nameString,program_nameString2,program_nameString3,program_nameString4;
	public Long program_id,program_id2,program_id3,program_id4;
	public String programType1, programType2, programType3, programType4;
	/**
	 * When true, the four program images get no click listener, so the profile can be viewed
	 * without opening programs.
	 */
	private boolean isJustShow = false;
	/**
	 * Starts as an empty string rather than null, so the avatar tap handler passes the null check
	 * even before any detail reply has arrived.
	 */
	private String userAvatar = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserCenter.getInstance().addEventListener(this);
		// A null Handler means onReceiveResult runs on whatever thread calls send; popFragment
		// then depends on the hosting activity implementing NavigateCallback.
		receiver = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (resultCode == 1) {

					((NavigateCallback) getActivity()).popFragment();

				}
			}

		};
		UserCenter.getInstance().addEventListener(this);

		// Read here rather than in onCreateView because onCreateView consults it while choosing
		// which listeners to attach.
		isJustShow = getArguments().getBoolean("isJustShow", false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// On re-creation after onDestroyView the cached view is returned as is; onDestroyView
		// detached it from its old parent so it can be added again.
		if (view == null) {
			view = inflater.inflate(R.layout.user_info, container, false);
			zhanghao_guanli = (Button) view.findViewById(R.id.zhanghao_guanli);
			zhanghao_guanli.setOnClickListener(this);
			// Hidden, so its click case in onClick is only reached if another piece of code makes
			// it visible.
			zhanghao_guanli.setVisibility(View.GONE);
			back_imageView = (ImageView) view.findViewById(R.id.backImage);
			back_imageView.setOnClickListener(this);
			tag_vessel_new = (FlowLayout) view
					.findViewById(R.id.tag_vessel_new);
			yonghu_img = (AImageView) view.findViewById(R.id.yonghu_img);
			username = (TextView) view.findViewById(R.id.username);
			username.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			nickname = (TextView) view.findViewById(R.id.nickname);
			sex_image = (ImageView) view.findViewById(R.id.sex_image);
			province_per = (TextView) view.findViewById(R.id.province_per);
			province_per.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			city_per = (TextView) view.findViewById(R.id.city_per);
			city_per.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			simple_per = (TextView) view.findViewById(R.id.simple_per);

			gerenjianjieTextView = (TextView) view
					.findViewById(R.id.gerenjianjie);
			gerenjianjieTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			TextPaint tp = gerenjianjieTextView.getPaint();
			tp.setFakeBoldText(true);

			xihuantingTextView = (TextView) view.findViewById(R.id.xihuanting);
			xihuantingTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			TextPaint tp_xihuantingTextView = xihuantingTextView.getPaint();
			tp_xihuantingTextView.setFakeBoldText(true);

			gexingbiaoqianTextView = (TextView) view
					.findViewById(R.id.gexingbiaoqian);
			gexingbiaoqianTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			TextPaint tp_gexingbiaoqianTextView = gexingbiaoqianTextView
					.getPaint();
			tp_gexingbiaoqianTextView.setFakeBoldText(true);

			favProgramPic = (LinearLayout) view.findViewById(R.id.favProgramPic);
			temp = (TextView) view.findViewById(R.id.temp);

			none_personal_label = (TextView) view
					.findViewById(R.id.none_personal_label);

			program_img_1 = (AImageView) view.findViewById(R.id.program_img_1);
			program_img_2 = (AImageView) view.findViewById(R.id.program_img_2);
			program_img_3 = (AImageView) view.findViewById(R.id.program_img_3);
			program_img_4 = (AImageView) view.findViewById(R.id.program_img_4);

			// Only the program images depend on this flag; the avatar and back button stay
			// clickable either way.
			if (isJustShow == false) {
				program_img_1.setOnClickListener(this);
				program_img_2.setOnClickListener(this);
				program_img_4.setOnClickListener(this);
				program_img_3.setOnClickListener(this);
			}

			yonghu_img.setOnClickListener(this);

			// Both requests go out only on the first inflation; replies arrive in onRecvResult,
			// which needs the widgets found above to already be assigned.
			userTagsResultToken = DataManager.getInstance().getData(
					"get_personal_tag", this, new HashMap());

			otherUserInfo();
		}
		return view;
	}

	/**
	 * Reads the target user's id from the arguments and requests "get_user_detail" with it under
	 * key "u". Bundle.getLong gives 0 when "userId" is absent, and any exception here is
	 * swallowed, leaving infoResultToken unset so no detail reply is handled.
	 */
	public void otherUserInfo() {
		try {

			Long userId = getArguments().getLong("userId");
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("u", userId);
			infoResultToken = DataManager.getInstance().getData(
					"get_user_detail", this, param);

		} catch (Exception e) {

		}
	}

	/**
	 * Adds one tag chip to the flow layout at position i, with a background drawn at random from
	 * the six tagBackgrounds entries. Spacing comes from dimension resources. Errors, such as a
	 * call after the fragment has detached, are swallowed and the chip is simply not added.
	 */
	@SuppressLint("NewApi")
	public void AddTag(String tag, int i) {
		try {
			int Y667 = getResources().getDimensionPixelSize(R.dimen.y_6_67);
			int X1600 = getResources().getDimensionPixelSize(R.dimen.x_16_00);
			TextView mTag = new TextView(getActivity());
			
			mTag.setText(tag);
			mTag.setGravity(Gravity.CENTER);
			mTag.setTextSize(12);
			
			// Math.random() is in [0, 1), so the product is in [0, 6) and the cast gives 0 to 5;
			// for example 0.99 * 6 = 5.94 becomes index 5.
			int tagBackground = tagBackgrounds[(int)(Math.random() * 6)];
			mTag.setBackgroundResource(tagBackground);	
			mTag.setPadding(X1600, Y667, X1600, Y667);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Margins are left 0, top y_6_67, right x_16_00, bottom y_3_33, so chips in a row are
			// separated only by the right margin.
			params.setMargins(0, getResources().getDimensionPixelSize(
					R.dimen.y_6_67), getResources().getDimensionPixelSize(
					R.dimen.x_16_00), getResources().getDimensionPixelSize(
					R.dimen.y_3_33));
			tag_vessel_new.addView(mTag, i, params);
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
		// The listener can fire before the view exists; without this check the avatar update would
		// dereference a null view.
		if (yonghu_img != null) {
			// Builds the URL with the same arguments as the detail reply, so both paths show the
			// avatar the same way and update userAvatar for the image pager.
			userAvatar = AvatarUrl.avatarUrlBuild(user.imgPath, 400, 400, 70, "");
			yonghu_img.setImageUrl(userAvatar);
		}
	}

	@Override
	public void onUserStatInfoUpdate(User user) {

	}

	@Override
	public void onClick(View v) {
		try {
			// All branches sit inside a try whose catch is empty, so a failed cast of the activity
			// to NavigateCallback or a failed navigation is silently ignored.
			switch (v.getId()) {
			// The program cases build a Program from the fields onRecvResult filled for that slot;
			// a slot with no favorite passes null id, name and type.
			case R.id.program_img_1: {
				Program program = new Program();
				program.programId = program_id;
				program.name      = program_nameString;
				program.programType = programType1;
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
			}
				break;
			case R.id.program_img_2: {
				Program program2 = new Program();
				program2.programId = program_id2;
				program2.name      = program_nameString2;
				program2.programType = programType2;
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program2);
			}
				break;
			case R.id.program_img_3: {
				Program program3 = new Program();
				program3.programId = program_id3;
				program3.name      = program_nameString3;
				program3.programType = programType3;
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program3);
			}
				break;
			case R.id.program_img_4: {
				Program program4 = new Program();
				program4.programId = program_id4;
				program4.name      = program_nameString4;
				program4.programType = programType4;
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program4);
			}
				break;
			case R.id.zhanghao_guanli:

				AccountManagementFragment accountManagementFragment = new AccountManagementFragment();
				Bundle bundle = new Bundle();
				// Passing the receiver lets the account screen report back; code 1 on it closes
				// this profile as well.
				bundle.putParcelable("receiver", receiver);
				accountManagementFragment.setArguments(bundle);
				((NavigateCallback) getActivity()).pushFragment(
						accountManagementFragment, "账号管理");
				break;

			case R.id.backImage:
				((NavigateCallback) getActivity()).popFragment();
				break;

			case R.id.yonghu_img:
				// Always true in practice because userAvatar starts as "" and is only replaced by
				// the result of avatarUrlBuild.
				if (userAvatar != null) {
					EnterImagePagerManager.enterImagePagerNet(getActivity(), userAvatar, R.mipmap.face400);
				}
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
		// Detaching the cached view from its parent is required because onCreateView returns the
		// same View next time, and a View that still has a parent cannot be added to another.
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so UserCenter stops calling this fragment after
		// it is destroyed.
		UserCenter.getInstance().removeEventListener(this);
	}

	/**
	 * Handles both DataManager replies, told apart by token identity. A failed detail reply shows
	 * the server's message or a fixed fallback toast. A successful one fills every profile widget.
	 * The tags reply is only cast, and changes no widget. Exceptions are printed and otherwise
	 * ignored, leaving the widgets partly filled.
	 */
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			if (infoResultToken == resultToken) {
				// Cleared before handling, so even if handling throws, a second delivery with this
				// token falls through both branches.
				infoResultToken = null;
				if (!result.getSuccess()) {
					ToastUtil.showToast(getActivity(), result.hasMessage() ? result
							.getMessage() : "获取个人信息失败");
				} else {
					UserInfo userInfo = (UserInfo) result.getData();
					if (userInfo != null) {
						province_per.setText(userInfo.liveProvince);
						city_per.setText(userInfo.liveCity);
						nickname.setText(userInfo.nick);
						if (userInfo.userTag != null) {

							// Each tag is appended to mTagList and then inserted at index size -
							// 1, the end of the flow layout; for tags "a" and "b" the indices are
							// 0 and 1. mTagList is not cleared, so it keeps tags from earlier
							// replies.
							for (int i = 0; i < userInfo.userTag.size(); i++) {
								mTagList.add(userInfo.userTag.get(i));
								AddTag(mTagList.get(mTagList.size() - 1),
										mTagList.size() - 1);
							}

						}

						// Empty or missing intros show a fixed placeholder sentence instead of a
						// blank line.
						if (userInfo.intro == null
								|| userInfo.intro.equals("")) {
							simple_per.setText("悄悄地来，还没留下只字片语");
						} else {
							simple_per.setText(userInfo.intro);
						}

						if (userInfo.sex != null) {

							// Any other sex value, like null, leaves the image the layout
							// supplies.
							if (userInfo.sex.equals("男")) {
								sex_image.setImageResource(R.mipmap.male);
							} else if (userInfo.sex.equals("女")) {
								sex_image.setImageResource(R.mipmap.female);
							}

						}

						// Falls back to the nickname so the username line is never left at its
						// layout text when a nickname exists.
						if (userInfo.username != null) {
							username.setText(userInfo.username);
						} else {
							username.setText(userInfo.nick);
						}

						// The label is shown whenever userTag is null or empty.
						if (userInfo.userTag == null || userInfo.userTag.size() == 0) {
							none_personal_label.setVisibility(View.VISIBLE);
							none_personal_label.setText("我正在思考怎么让别人了解自己");
						} else {
							none_personal_label.setVisibility(View.GONE);
						}

						// A null or empty list shows the placeholder text and hides the image row;
						// otherwise the placeholder is hidden and the row shown.
						if (userInfo.favProgram != null && userInfo.favProgram.size() > 0) {
							temp.setVisibility(View.GONE);
							favProgramPic.setVisibility(View.VISIBLE);
							// Each case fills image slots and their click fields in list order:
							// entry 0 goes to slot 1, entry 1 to slot 2, and so on. onClick builds
							// a Program from these fields, so a slot left unfilled passes nulls. At
							// most four programs fill slots; any further ones are not shown.
							switch (Math.min(userInfo.favProgram.size(), 4)) {

							case 1:
								program_img_1.setImageUrl(userInfo.favProgram.get(0).imgPath,400, 70, "");
								program_nameString = userInfo.favProgram.get(0).name;
								program_id         = userInfo.favProgram.get(0).programId;
								programType1       = userInfo.favProgram.get(0).programType;
								break;
							case 2:
								program_img_1.setImageUrl(userInfo.favProgram.get(0).imgPath,400, 70, "");
								program_img_2.setImageUrl(userInfo.favProgram.get(1).imgPath,400, 70, "");
								program_nameString  = userInfo.favProgram.get(0).name;
								program_nameString2 = userInfo.favProgram.get(1).name;
								program_id          = userInfo.favProgram.get(0).programId;
								program_id2         = userInfo.favProgram.get(1).programId;
								programType1        = userInfo.favProgram.get(0).programType;
								programType2        = userInfo.favProgram.get(1).programType;
								break;
							case 3:
								program_img_1.setImageUrl(userInfo.favProgram.get(0).imgPath,400, 70, "");
								program_img_2.setImageUrl(userInfo.favProgram.get(1).imgPath,400, 70, "");
								program_img_3.setImageUrl(userInfo.favProgram.get(2).imgPath,400, 70, "");
								program_nameString  = userInfo.favProgram.get(0).name;
								program_nameString2 = userInfo.favProgram.get(1).name;
								program_nameString3 = userInfo.favProgram.get(2).name;
								program_id          = userInfo.favProgram.get(0).programId;
								program_id2         = userInfo.favProgram.get(1).programId;
								program_id3         = userInfo.favProgram.get(2).programId;
								programType1        = userInfo.favProgram.get(0).programType;
								programType2        = userInfo.favProgram.get(1).programType;
								programType3        = userInfo.favProgram.get(2).programType;
								break;
							case 4:
								program_img_1.setImageUrl(userInfo.favProgram.get(0).imgPath,400, 70, "");
								program_img_2.setImageUrl(userInfo.favProgram.get(1).imgPath,400, 70, "");
								program_img_3.setImageUrl(userInfo.favProgram.get(2).imgPath,400, 70, "");
								program_img_4.setImageUrl(userInfo.favProgram.get(3).imgPath,400, 70, "");
								program_nameString  = userInfo.favProgram.get(0).name;
								program_nameString2 = userInfo.favProgram.get(1).name;
								program_nameString3 = userInfo.favProgram.get(2).name;
								program_nameString4 = userInfo.favProgram.get(3).name;
								program_id          = userInfo.favProgram.get(0).programId;
								program_id2         = userInfo.favProgram.get(1).programId;
								program_id3         = userInfo.favProgram.get(2).programId;
								program_id4         = userInfo.favProgram.get(3).programId;
								programType1        = userInfo.favProgram.get(0).programType;
								programType2        = userInfo.favProgram.get(1).programType;
								programType3        = userInfo.favProgram.get(2).programType;
								programType4        = userInfo.favProgram.get(3).programType;
								break;
							}

						} else {

							temp.setVisibility(View.VISIBLE);
							favProgramPic.setVisibility(View.GONE);
							temp.setText("第一个想听的节目，我还没想好");
						}

						// Replaces the initial empty userAvatar so a tap on the avatar opens this
						// user's image.
						if (yonghu_img != null) {
							userAvatar = AvatarUrl.avatarUrlBuild(userInfo.imgPath, 400, 400, 70, "");
							yonghu_img.setImageUrl(userAvatar);
						}

					}
				}
			} else if (userTagsResultToken == resultToken) {
				// The tag data is read but no widget is updated from it; the displayed chips come
				// only from userInfo.userTag in the detail reply.
				userTagsResultToken = null;
				if (result.getSuccess()) {
					UserTags userTags = (UserTags) result.getData();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
