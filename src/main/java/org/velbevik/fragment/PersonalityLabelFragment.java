/*
 * Shows a profile-tag editor: the user's original tags from UserCenter become toggle buttons in
 * one flow layout, and custom tags go in a second. Saving posts both sets back to the server.
 * onCreateView builds the tags once into a cached view. Toggling an original tag writes isSelected
 * straight into the shared UserCenter user. Custom tags are added through a dialog and removed by
 * long press, keeping list and myTagList in step. The complete button sends a change_user_detail
 * request, and onRecvResult matches its token, reports the outcome, notifies the caller's
 * ResultReceiver and pops the fragment.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.velbevik.R;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.FlowLayout;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Point;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.retrofit.module.user.bean.UserTagItem;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.MyToastUtil;
import com.belnoro.android.base.utils.MaxLengthFilter;

/**
 * Receives the save reply as OnRecvResultListener; the UserCenter and media callbacks below are
 * empty or return a fixed value.
 */
public class PersonalityLabelFragment extends BaseFragment4 implements View.OnClickListener, UserCenter.UserCenterEventListener, InputMediaToggle.MediaResponse, OnRecvResultListener{

	/**
	 * Holds one ToggleButton per original tag, with child index following orginTagList order.
	 */
	FlowLayout tag_vessel;
	/**
	 * Holds the custom tags; onDestroyView does not clear it, so its buttons stay with the cached
	 * view.
	 */
	FlowLayout tag_vessel_two;
	/**
	 * Custom tag names kept parallel to myTagList of the UserCenter user, so an index into one
	 * matches the other; delete relies on this.
	 */
	List<String> list = new ArrayList<String>();
	
	/**
	 * Original tag names in orginTagList order, so indexOf on a name gives the orginTagList index
	 * to update.
	 */
	List<String> mTagList = new ArrayList<String>();
	/**
	 * Append-only record of toggles; saving reads orginTagList isSelected instead.
	 */
	List<String> mTagList_selected = new ArrayList<String>();
	
	public TextView addTagTextView,complete;
	private String nick,sex,local_province,local_city,b_local_province,b_local_city,birthday,tag;
	private String tag_isNotSelected;
	private String tag_usr;
	public int com_2;
	
	private ImageView common_top_back_2;
	private View view;
	private LinearLayout dashLinearLayout;
	
	public TextView  textView1;
	private ResultToken requestToken;
	private ResultReceiver labelReceiver;
	private String simple_personal;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments must be present here; the receiver itself may be null, which onRecvResult
		// checks before sending.
		labelReceiver = getArguments().getParcelable("label");
		super.onCreate(savedInstanceState);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view survives onDestroyView and is reused, so this setup runs again only
		// after onDestroy has set view to null.
		if(view  == null){
			view  = inflater.inflate(R.layout.personal, null);
			setContextView(this,view);
			// Screen size is captured for sizing dialogs; for example, a 1080 px wide display
			// gives a 972 px add dialog and an 864 px delete dialog.
			screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
			tag_vessel  = (FlowLayout)view.findViewById(R.id.tag_vessel_one);
			tag_vessel_two = (FlowLayout)view.findViewById(R.id.tag_vessel_two);
			addTagTextView = (TextView)view.findViewById(R.id.add_new_tag);
			addTagTextView.setOnClickListener(this);
			complete = (TextView)view.findViewById(R.id.complete);
			complete.setOnClickListener(this);
			common_top_back_2 = (ImageView)view.findViewById(R.id.common_top_back_2);
			common_top_back_2.setOnClickListener(this);
			textView1 = (TextView)view.findViewById(R.id.textView1);
			dashLinearLayout = (LinearLayout)view.findViewById(R.id.dashLine);
			
			// Profile fields passed by the caller are copied into fields; getString yields null
			// for any missing key.
			tag_isNotSelected =getArguments().getString("tag_isNotSelected");
			sex = getArguments().getString("sex");
			local_province =getArguments().getString("local_province");
			local_city =getArguments().getString("local_city");
			b_local_province = getArguments().getString("b_local_province");
			b_local_city = getArguments().getString("b_local_city");
			birthday = getArguments().getString("birthday");
			simple_personal = getArguments().getString("simple_personal");
			nick = getArguments().getString("nick");
			// initTags must run after both containers are looked up, since it adds buttons to
			// each.
			initTags();
			// The heading over the custom tags is hidden when there are none; the add and delete
			// handlers set it again later.
			if(list == null || list.isEmpty()){
				textView1.setVisibility(View.GONE);
			}
            
		}
		
		// Runs only when mTagList is empty. On first creation initTags has already filled it, so
		// tags are not added twice.
		if(mTagList.isEmpty() && UserCenter.getInstance().getSimpleUser().orginTagList != null){
			for(int i=0;i<UserCenter.getInstance().getSimpleUser().orginTagList.size();i++){
				mTagList.add(UserCenter.getInstance().getSimpleUser().orginTagList.get(i).tagName);
				AddTag(UserCenter.getInstance().getSimpleUser().orginTagList.get(i).tagName, i, UserCenter.getInstance().getSimpleUser().orginTagList.get(i).isSelected == 1);
			}
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		if(view.getParent() != null){
			((ViewGroup)view.getParent()).removeView(view);
		}
		// The view clears the tag views and the tag name lists but keeps list. When the cached
		// view is reused, onCreateView rebuilds the original tags.
		if(tag_vessel != null){
			tag_vessel.removeAllViews();
			mTagList.removeAll(mTagList);
			mTagList_selected.removeAll(mTagList_selected);
			
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		// Dropping the cached view makes the next onCreateView inflate and fill everything afresh.
		view = null;
		// Cancels a save still in flight so its reply is not handled by this fragment.
		if(requestToken != null){
			requestToken.cancel();
			requestToken = null;
		}
		super.onDestroy();
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_top_back_2:
			((NavigateCallback) getActivity()).popFragment();
			break;
		case R.id.add_new_tag:
			AddTagDialog();
			break;
		case R.id.complete:
			
			// ot lists original tags whose isSelected is 1, each name followed by a comma; with a
			// and b selected and c not, ot is a,b, with a trailing comma. No selection sends an
			// empty string.
			StringBuilder tagBuilder = new StringBuilder();
			if(UserCenter.getInstance().getSimpleUser().orginTagList!=null){	
				for (int i = 0; i < UserCenter.getInstance().getSimpleUser().orginTagList.size(); i++) {
					if(UserCenter.getInstance().getSimpleUser().orginTagList.get(i).isSelected == 1){
						tagBuilder.append(UserCenter.getInstance().getSimpleUser().orginTagList.get(i).tagName);
						tagBuilder.append(",");
					}
				}
			}
			
			// ut lists every custom tag the same way, since custom tags carry no unselected state
			// here.
			StringBuilder myBuilder = new StringBuilder("");
			if(UserCenter.getInstance().getSimpleUser().myTagList!=null){	
				for (int i = 0; i < UserCenter.getInstance().getSimpleUser().myTagList.size(); i++) {
					myBuilder.append(UserCenter.getInstance().getSimpleUser().myTagList.get(i).tagName);
					myBuilder.append(",");
				}
			}
			
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("t", "ut");
			param.put("ot",tagBuilder.toString());          // 原始标签
			param.put("ut", myBuilder.toString());          // 自己发的标签
			// The token is kept so onRecvResult can match its reply and onDestroy can cancel it.
			requestToken = DataManager.getInstance().getData("change_user_detail",this,param);
			
			
			break;
		}
	}
	
	/**
	 * Position i is passed as the child index, which stays within the child count because each
	 * container starts empty and is filled in order.
	 */
	public void initTags(){
		
		if(UserCenter.getInstance().getSimpleUser().orginTagList!=null){	
			for(int i=0;i<UserCenter.getInstance().getSimpleUser().orginTagList.size();i++){
				mTagList.add(UserCenter.getInstance().getSimpleUser().orginTagList.get(i).tagName);
				AddTag(UserCenter.getInstance().getSimpleUser().orginTagList.get(i).tagName, i, UserCenter.getInstance().getSimpleUser().orginTagList.get(i).isSelected == 1);
			}
		}
		
		if(UserCenter.getInstance().getSimpleUser().myTagList!=null){	
			for(int i=0;i<UserCenter.getInstance().getSimpleUser().myTagList.size();i++){
				list.add(UserCenter.getInstance().getSimpleUser().myTagList.get(i).tagName);
				AddTag_usr(UserCenter.getInstance().getSimpleUser().myTagList.get(i).tagName, i);
			}
		}
		
		
		
	}
	
	public void AddTagDialog(){
		// The window is sized to 90 percent of the screenWidth captured in onCreateView and given
		// the add-tag layout.
		final Dialog dlg = new Dialog(getActivity(), R.style.dialog);
		dlg.show();
		dlg.getWindow().setGravity(Gravity.CENTER);
		dlg.getWindow().setLayout((int) (screenWidth * 0.9),
				 LayoutParams.WRAP_CONTENT);
		LogUtils.e(screenHeight+"" );
		dlg.getWindow().setContentView(R.layout.setting_add_tags_dialg);
		final EditText add_tag_dialg_content = (EditText) dlg
				.findViewById(R.id.add_tag_dialg_content);
		//设置输入文本长度限制
		InputFilter[] contentFilters = { new MaxLengthFilter(12) };
		// MaxLengthFilter is given 12 as the limit for typed tag text.
		add_tag_dialg_content.setFilters(contentFilters);
		add_tag_dialg_content.setCursorVisible(false);
		TextView addTagNoView = (TextView) dlg
				.findViewById(R.id.add_tag_dialg_no);

		TextView addTagOkView = (TextView) dlg
				.findViewById(R.id.add_tag_dialg_ok);
		
		// Adds the trimmed text; when it is empty or blank, only the keyboard and dialog are
		// closed.
		Button tianjia_button = (Button)dlg.findViewById(R.id.tianjia_button);//键盘中添加标签按钮
		tianjia_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = add_tag_dialg_content.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					// The keyboard is toggled and the dialog dismissed before validation, so a
					// duplicate or over-limit tag still closes the dialog and only shows a toast.
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
					dlg.dismiss();
					// Up to 50 custom tags are allowed, so an add is accepted while list holds 0
					// to 49 entries. A new tag is refused if it equals an existing custom tag or
					// an original tag. That check, like the emptiness test, uses the trimmed text.
					if(list.size() < 50){
						for (int i = 0; i < list.size(); i++) {
							if(content.equals(list.get(i))){
								MyToastUtil.MyToast("标签重复！",getActivity(), Toast.LENGTH_LONG);
								return;
							}
						}
						
						for (int j = 0; j < mTagList.size(); j++) {
							if(content.equals(mTagList.get(j))){
								MyToastUtil.MyToast("标签重复！",getActivity(), Toast.LENGTH_LONG);
								return;
							}
							
						}
						
						// The tag is appended to the user's myTagList and to list together,
						// keeping them parallel; the item is created with 1 as its selected value.
						UserCenter.getInstance().getSimpleUser().myTagList.add(new UserTagItem(content, 1));
						list.add(content);
						// Size minus one as the child index appends the button after the existing
						// custom tags.
						AddTag_usr( list.get(list.size()-1), list.size()-1);
						if(list != null && !list.isEmpty()){
							textView1.setVisibility(View.VISIBLE);
							
						}else{
							textView1.setVisibility(View.GONE);
							
						}
						
						
					}else{
						MyToastUtil.MyToast("输入标签不超过50个",getActivity(), Toast.LENGTH_LONG);	
					}
				}else{
					v.clearFocus();
					KeyBoard.closKeyBoard(getActivity(), v);
					dlg.dismiss();
	 			}
			}
		});
		
	}
	int screenWidth = 0;
	int screenHeight = 0;
	@SuppressLint("NewApi")
	public void AddTag(final String tag, int id, boolean isChoice){
	
		final ToggleButton mTag = new ToggleButton(getActivity());
		// Spaces pad the label; the checked listener trims them before looking the name up in
		// mTagList.
		mTag.setText(" "+tag+" ");
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getResources().getDimension(R.dimen.text_size_11));
		mTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_checked_normal));

		// Math.random() times 15 lies in 0 up to just under 15, so the cast gives an index from 0
		// to 14, matching the 15 entries of each array.
		final long tagColor = tagColors[(int) (Math.random() * 15)];//随机得到颜色
		final int checkedDrawable = tagDrawables[(int) (Math.random() * 15)];//随机得到图片
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.y_27_00));
		params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.y_6_67), getResources().getDimensionPixelSize(R.dimen.x_16_00), getResources().getDimensionPixelSize(R.dimen.y_3_33));
		tag_vessel.addView(mTag, id, params);
		// Null on and off texts stop ToggleButton from replacing the label when its state changes,
		// so they must be set before setChecked below.
		mTag.setTextOn(null);//设置切换的值的问题
		mTag.setTextOff(null);	
		
		// Selected tags get the random coloured background and white text; unselected ones get the
		// normal background with the default text colour.
		if(isChoice){
			mTag.setBackgroundResource(checkedDrawable);
			mTag.setTextColor(Color.WHITE);
			mTag.setChecked(true);
		}else{
			mTag.setBackgroundResource(R.drawable.tag_checked_normal);
			mTag.setChecked(false);
		}
		mTag.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mTag.setChecked(isChecked);
				// Looks the name up by trimmed label; a name absent from mTagList gives -1, and
				// the toggle then changes nothing in the model.
				int index = mTagList.indexOf(buttonView.getText().toString().trim());
				
				if(index >=0){
					
					// Writes the choice into the shared UserCenter user, which the complete
					// handler reads when building ot.
					UserCenter.getInstance().getSimpleUser().orginTagList.get(index).isSelected = isChecked ? 1 : 0;
					mTag.setBackgroundResource( isChecked ?  checkedDrawable : R.drawable.tag_checked_normal);
					mTag.setTextColor(isChecked ? Color.WHITE : Color.BLACK);
					
					mTagList_selected.add(isChecked ? mTag.getText().toString() : "");//添加到数组中
					
				}
				
				
			}
		});
	}
	
	
	/**
	 * Custom tags always show the random coloured background with white text and are not padded,
	 * so delete compares them with spaces stripped.
	 */
	public void AddTag_usr(final String tag, int id){
		final ToggleButton mTag = new ToggleButton(getActivity());
		mTag.setText(tag);
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getResources().getDimension(R.dimen.text_size_11));
		mTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_checked_normal));

		final long tagColor = tagColors[(int) (Math.random() * 15)];//随机得到颜色
		final int checkedDrawable = tagDrawables[(int) (Math.random() * 15)];//随机得到图片
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.y_27_00));
		params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.y_6_67), getResources().getDimensionPixelSize(R.dimen.x_16_00), getResources().getDimensionPixelSize(R.dimen.y_3_33));
		tag_vessel_two.addView(mTag, id, params);
		mTag.setTextOn(null);//设置切换的值的问题
		mTag.setTextOff(null);
		mTag.setBackgroundResource(checkedDrawable);
		mTag.setTextColor(Color.WHITE);
		mTag.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mTag.setChecked(isChecked);
			}
		});
		// A long press opens a confirm dialog at 80 percent of screenWidth; returning true
		// consumes the press.
		mTag.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
				dlg.show();
				dlg.getWindow().setGravity(Gravity.CENTER);
				dlg.getWindow().setLayout((int) (screenWidth * 0.8),
						 LayoutParams.WRAP_CONTENT);
				dlg.getWindow().setContentView(R.layout.setting_delete_tags_dialg);
				
				TextView delete_tag_dialg_content = (TextView) dlg.findViewById(R.id.delete_tag_dialg_content);
				
				TextView delete_tag_dialg_no = (TextView) dlg.findViewById(R.id.delete_tag_dialg_no);
				TextView delete_tag_dialg_ok = (TextView) dlg.findViewById(R.id.delete_tag_dialg_ok);
				
				delete_tag_dialg_content.setText("您确定要删除“"+ mTag.getText().toString().trim() + "”这个标签吗？");

				delete_tag_dialg_no.setOnClickListener(new View.OnClickListener() {
									
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				
				delete_tag_dialg_ok.setOnClickListener(new View.OnClickListener() {
									
					@Override
					public void onClick(View v) {
						// Removes list entries whose text matches the button's once all spaces are
						// stripped, and removes the same index from myTagList so both stay
						// parallel.
						tag_vessel_two.removeView(mTag);
						for (int j = 0; j < list.size(); j++) {
							if (mTag.getText().toString().replaceAll(" ", "").equals(list.get(j).toString().replaceAll(" ", ""))) {
								list.remove(j);
								UserCenter.getInstance().getSimpleUser().myTagList.remove(j);
							}
						}
						
						dlg.dismiss();
						// Heading visibility follows whether any custom tags remain.
						if(list != null && !list.isEmpty()){
							textView1.setVisibility(View.VISIBLE);
							
						}else{
							textView1.setVisibility(View.GONE);
							
						}
					}
				});
				
				return true;
			}
		});
	}
	
	
	/**
	 * Builds a checked tag in the original-tags container; checking adds its text to
	 * mTagList_selected and unchecking removes it.
	 */
	@SuppressLint("NewApi")
	public void AddTag_Selected(final String tag, int id){
		final ToggleButton mTag = new ToggleButton(getActivity());
		mTag.setText(tag);
		mTag.setGravity(Gravity.CENTER);
		// The one-argument setTextSize takes scaled pixels, unlike the pixel dimension used by the
		// other tag builders.
		mTag.setTextSize(12);
		mTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_checked_normal));

		final long tagColor = tagColors[(int) (Math.random() * 15)];//随机得到颜色
		final int checkedDrawable = tagDrawables[(int) (Math.random() * 15)];//随机得到图片
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.y_27_00));
		params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.y_6_67), getResources().getDimensionPixelSize(R.dimen.x_16_00), getResources().getDimensionPixelSize(R.dimen.y_3_33));
		tag_vessel.addView(mTag, id, params);
		mTag.setTextOn(null);//设置切换的值的问题
		mTag.setTextOff(null);
		mTag.setChecked(true);
		if (mTag.isChecked()) {
			mTag.setBackgroundResource(checkedDrawable);
			
			
		}
		mTag.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mTag.setChecked(isChecked);
				mTag.setBackgroundResource( isChecked ?  checkedDrawable : R.drawable.tag_checked_normal);
				if(mTag.isChecked())
					mTagList_selected.add(mTag.getText().toString());
				else{
					mTagList_selected.remove(mTag.getText().toString());
				}
			}
		});
	}
	
	
	/**
	 * tag标签背景颜色
	 */
	long[]tagColors = new long[]{
			0xFD6D6D,
			0xF2628E,
			0xC0966D,
			0xBD83CE,
			0x9DA590,
			0x64CA88,
			0xEBB90C,
			0x6F93DD,
			0x9581E1,
			0xEA8148,
			0xE174C6,
			0x9CC749,
			0xB6B401,
			0x58C1B8,
			0x4AACD5,
			};
	
	/**
	 * tag标签背景背景图
	 */
	int[]tagDrawables = new int[]{
			R.drawable.tag_checked_pressed_1,
			R.drawable.tag_checked_pressed_2,
			R.drawable.tag_checked_pressed_3,
			R.drawable.tag_checked_pressed_4,
			R.drawable.tag_checked_pressed_5,
			R.drawable.tag_checked_pressed_6,
			R.drawable.tag_checked_pressed_7,
			R.drawable.tag_checked_pressed_8,
			R.drawable.tag_checked_pressed_9,
			R.drawable.tag_checked_pressed_10,
			R.drawable.tag_checked_pressed_11,
			R.drawable.tag_checked_pressed_12,
			R.drawable.tag_checked_pressed_13,
			R.drawable.tag_checked_pressed_14,
			R.drawable.tag_checked_pressed_15,
			
			};
	private Random random;
	StringBuilder MyStringBuilder = new StringBuilder("");
	ArrayList<PersonalityLabelFragment.PersonLabel> strArray = new ArrayList<PersonalityLabelFragment.PersonLabel>();
	
	/**
	 * A non-static inner class, so each instance is tied to an instance of this fragment.
	 */
	public class PersonLabel implements Serializable{
		public String tagName;
		public int isSelected;
		public String Tag;
	}
	
	/**
	 * Its fields start as null and 0.
	 */
	final PersonLabel label = new PersonLabel();
	
	StringBuilder selectedBuilder = new StringBuilder("");;
	StringBuilder selectedBuilder_two = new StringBuilder("");
	
	
	/**
	 * label.tagName must be set first, since toString on a null tagName throws
	 * NullPointerException.
	 */
	public void personLabel(){
		String tagName =  label.tagName.toString();

		int isSelected = label.isSelected;
		
		String tagValue = label.Tag;
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tagName", tagName);
		param.put("isSelected", isSelected);

	}
	
	/**
	 * Always returns false to the InputMediaToggle.MediaResponse query.
	 */
	@Override
	public boolean isMediaEnabled() {return false;}

	/**
	 * UserCenter events need no handling on this screen, so these callbacks are empty.
	 */
	@Override
	public void onNeedLogin() {}

	@Override
	public void onLogoutComplete(User user) {}

	@Override
	public void onLoginCanceled() {}

	@Override
	public void onLoginComplete(User user) {}

	@Override
	public void onUserAvatarUpdate(User user) {}

	@Override
	public void onUserStatInfoUpdate(User user) {}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Replies for other tokens are ignored; clearing the field first keeps onDestroy from
		// cancelling a finished request.
		if(resultToken == requestToken){
			requestToken = null;
			if(!result.getSuccess()){
				// Shows the server's message, or a default text when that message is null.
				Toast.makeText(getActivity(), result.getMessage() == null ? "修改个人标签失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
			}else{
				// A null meta or a missing or non-Point point entry is caught and logged, so the
				// success path still goes on.
				try {
					Point point = (Point)result.getMeta().get("point");
					MyToastUtil.pointToast(getActivity(),point);

				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				if(labelReceiver != null){
					// Code 5 with no data tells the caller that the tags were saved; popping
					// afterwards requires the activity to implement NavigateCallback, as the back
					// button does.
					labelReceiver.send(5, null);
				}
				((NavigateCallback) getActivity()).popFragment();
			}
		}
	}
	
	
}
