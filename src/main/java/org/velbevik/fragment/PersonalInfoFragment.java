/*
 * Shows another user's details: onCreate reads a serialized User from the "user" argument, and
 * onCreateView inflates personal_info once and adds an OtherPersonSettingView to its scroll view.
 * Tapping the user name opens MyMessageListFragment for that user when someone is logged in;
 * otherwise it shows a toast asking the user to log in.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.User;
import org.velbevik.myview.OtherPersonSettingView;
import org.velbevik.utils.CheckId;

public class PersonalInfoFragment extends Fragment implements View.OnClickListener{
	
	public interface onClick{
		public void onClickEvent();
	}
	
	private OtherPersonSettingView otherPersonSettingView;
	private User user;
	private View view;
	private ScrollView scrollView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Requires arguments holding a User under "user"; with no arguments getArguments() returns
		// null and this throws.
		user = (User) getArguments().getSerializable("user");
		
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Built once per instance and kept across onDestroyView, which only detaches it. The click
		// listener is reattached on every call.
		if (view == null) {
			
			view = inflater.inflate(R.layout.personal_info, container, false);
			scrollView = (ScrollView) view.findViewById(R.id.message_scrollview);
			otherPersonSettingView = new OtherPersonSettingView(getActivity());
			scrollView.addView(otherPersonSettingView);
		}
		otherPersonSettingView.userNameView.setOnClickListener(this);
	
		
		return view;
	}

	@Override
	public void onClick(View v) {
		
		if (v == otherPersonSettingView.userNameView) {

			if (UserCenter.getInstance().isLogin()) {
				onMessage();
			} else {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	public void onMessage(){
		
		MyMessageListFragment myMessageListFragment = new MyMessageListFragment();
		Bundle bundle = new Bundle();
		// The user's id is passed through CheckId.unCheck before it goes into the "userId"
		// argument.
		bundle.putString("userId", CheckId.unCheck(user.userId));
		myMessageListFragment.setArguments(bundle);
		((NavigateCallback)getActivity()).pushFragment(myMessageListFragment, "");
	}
	@Override
	public void onDestroy() {
		view = null;
		
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		// view was set in onCreateView; detaching it lets the same tree be returned by the next
		// onCreateView.
		if (view.getParent() != null) {

			((ViewGroup) view.getParent()).removeView(view);
		}
		super.onDestroyView();
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void onPause() {
		super.onPause();
		
	}
	


}
