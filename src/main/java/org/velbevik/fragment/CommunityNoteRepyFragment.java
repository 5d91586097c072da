/*
 * Text input fragment that posts either a reply (type 0) or a comment (type 1) for the id passed
 * to setType. onSubmit starts the post, and only when no request is pending; onRecvResult closes
 * the keyboard, shows a toast and ends the input's posting state. On success it also notifies
 * onListener. The InputView is kept across view rebuilds and detached from its old parent in
 * onDestroyView.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.KeyBoard;
import org.velbevik.view.InputView;

public class CommunityNoteRepyFragment extends Fragment implements InputView.InputViewListener,OnRecvResultListener{

	private InputView view;
	private ResultToken rt;
	private onPostOverListener onListener;
	private int type = 0;
	private Object _id = 0;
	/**
	 * Must be called before onCreateView, since the hint is chosen only when the input view is
	 * first created.
	 */
	public void setType(int type,Object _id){
		this.type = type;
		this._id = _id;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The input view is reused when the fragment's view is rebuilt, so typed text and the hint
		// carry over.
		if(view == null){
			view = new InputView(getActivity());
			if(type == 0){
				view.setHint("请输入回帖内容");
			}else if(type == 1){
				view.setHint("请输入评论内容");
			}
		}
		view.setEventListener(this);
		return view;
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		KeyBoard.closKeyBoard(getActivity(), view);
		rt = null;
		if(!result.getSuccess()){
			if(view != null){
				view.endPost(false);
			}
			// On failure the toast shows the message carried by the result.
			Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
		}else{
			switch (type) {
			case 0:
				Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
				break;
			}
			if(view != null){
				view.endPost(true);
			}
			if(onListener != null){
				onListener.onPostOver();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onSubmit(String content) {
		// Further submits are ignored while a post is still pending.
		if(rt == null){
			view.beginPost();
			HashMap<String , Object> params = new HashMap<String ,Object>();
			// Both kinds send the text as "c"; a reply sends the id as "t" to "post_reply", and a
			// comment sends it as "r" to "post_comment".
			if(type == 0){
				params.put("c", content);
				params.put("t", _id);
				rt = DataManager.getInstance().getData("post_reply", this, params);
			}else if(type == 1){
				params.put("c", content);
				params.put("r", _id);
				rt = DataManager.getInstance().getData("post_comment", this, params);
			}
		}
	}

	@Override
	public void onDestroy() {
		view = null;
		rt = null;
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// Detaches the kept view so it can be added to a new container next time.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		super.onDestroyView();
	}

}
