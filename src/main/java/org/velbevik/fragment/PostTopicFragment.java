/*
 * Lets a user write a post for one program, attach up to six pictures from the camera or a local
 * album, upload those pictures, and then send the post. It also leads the user through mobile
 * verification when the server asks for it. A tap on post goes to hehePostTopic, which either
 * calls postTopic at once or starts one upload per picture. onRecvResult routes every server
 * answer by comparing its ResultToken with the stored tokens, and the last successful upload calls
 * postTopic with the collected image URLs. The draft text is cached under the program id in
 * onDestroy and restored in onCreateView.
 */
package org.velbevik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.velbevik.R;
import org.velbevik.adapter.PicChoiceAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.ImageOptions;
import org.velbevik.entity.LocalFile;
import org.velbevik.entity.Point;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.PushClickData;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.myview.AuthenticationDialogView;
import org.velbevik.myview.PicDialogView;
import org.velbevik.myview.ProgressDialogView;
import org.velbevik.myview.SendCodeDialogView;
import com.belnoro.android.base.utils.BitmapScale;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.LocalImageHelper;
import org.velbevik.utils.MatcherPattern;
import org.velbevik.utils.MyTextWatcher;
import org.velbevik.utils.MyToastUtil;
import com.belnoro.android.base.utils.PhotoUtil;
import org.velbevik.widget.CropImage;

public class PostTopicFragment extends Fragment implements View.OnClickListener, OnRecvResultListener, InputMediaToggle.MediaResponse, OnOpenListener, DialogInterface.OnKeyListener{
	private PostTopicView view;
	
	/**
	 * Used once, in onCreateView, to force the soft keyboard open 100 ms after the view is built;
	 * the task runs on the timer's own thread.
	 */
	Timer timer = new Timer();
	/**programID*/
	private long programId;
	private String programName;
	private AuthenticationDialogView authenticationDialogView;
	private SendCodeDialogView sendCodeDialogView;
	private PicDialogView picDialogView;
	private Dialog progressDialog;
	private Dialog sendDialog;
	private ImageView backImageView;
	private TextView postTextView;
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	private ProgressDialogView myProgressBarView;
	/**
	 * Stays true while the current upload batch has no failure; cancel, the back key and a failed
	 * upload set it false or reset the batch.
	 */
	private boolean uploadSuccess = true;
	private HashMap<String, String> um_map;
	/**图片上传请求*/
	private ArrayList<ResultToken> uploadRTs;
	private LinearLayout linearLayout;
	/**已上传完成的图片数量*/
	private int uploadNum = 0;
	/**
	 * Blocks hehePostTopic from starting a second upload batch while one is running; each end or
	 * reset of a batch clears it.
	 */
	boolean upLoading = false;
	Bitmap mBitmap = null;
	private int rotate = 0;
	/**
	 * Set once the post or the mobile verification has finished, so onDestroy drops the cached
	 * draft instead of saving it.
	 */
	private boolean isSuccess = false;
	/**
	 * Non-null while a send-code request is pending; the send button only issues a new request
	 * when it is null, and onRecvResult matches the answer by identity.
	 */
	private ResultToken sendCodeResultToken;
	/**
	 * Non-null while a verification request is pending, with the same one-at-a-time rule as
	 * sendCodeResultToken.
	 */
	private ResultToken verifyMobileResultToken;
	/**验证手机号时提交的ID*/
	private long notByProgramId;
	/**回调*/
	private ResultReceiver rr;
	/**
	 * Handed to LocalAlbumFragment under "re"; code 2 means the user confirmed a selection in the
	 * album.
	 */
	private ResultReceiver resultReceiver;
	/**
	 * Non-null while a post request is pending; postTopic does nothing until onRecvResult clears
	 * it.
	 */
	private ResultToken postTopicRT;
	PicChoiceAdapter picChoiceAdapter;
	private File mCurrentPhotoFile;
	private CropImage cropImageView;
	/**已上传图片信息*/
	private ArrayList<ImageOptions> imageOptions;
	/**
	 * Draft store; keys are programId written as a decimal string, values hold the text under
	 * "content".
	 */
	private ACache cache;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cache = ACache.get(getActivity());
		// Registers for the countdown events (type 23) that onOpen turns into the send-code button
		// text.
		SendCodeTimeLeftManager.getinstance().setEventListener(this);
		uploadRTs = new ArrayList<ResultToken>();
		imageOptions = new ArrayList<ImageOptions>();
		// Capacity 6 matches the album limits set in onClick.
		picChoiceAdapter = new PicChoiceAdapter(getActivity(), 6);
		picChoiceAdapter.setEventListener(this);
		// Arguments must be present; programId, programName and resultReceiver all come from them.
		programId = getArguments().getLong("programId");
		programName = getArguments().getString("programName");
		rr = getArguments().getParcelable("resultReceiver");
		// With a null handler, onReceiveResult runs on whatever thread calls send.
		resultReceiver = new ResultReceiver(null){

			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if(resultCode == 2){
					try{
				        //表示回调收，图片数据
				        resultData.getParcelableArrayList("uri");
				         // 获取选择的图片
				        List<LocalFile> chechedItems = LocalImageHelper.getInstance().getCheckedItems();
				        // Each checked item is resolved to a file path and added through showPic,
				        // one picture at a time.
				        for(int i = 0; i < chechedItems.size(); i++){
				        	LocalFile localFile = chechedItems.get(i);
				        	Uri uri = Uri.parse(localFile.getOriginalUri());
				        	showPic(uri);
				        }
					}
			        catch(Exception e){
			           // 打印异常信息
			           e.printStackTrace();
					}
				}
			}
		};
	}
		


	
	/**从相册获取图片显示*/
	public void showPic(Uri uri){
		try{
			//通过content://...的形式的Uri，获取图片的物理路径
			String[] proj = { MediaStore.Images.Media.DATA };
			// Resolves a content Uri to a file path through the DATA column of the media store.
			Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null,null);
			// The picture path is taken from the DATA column of the first row.
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			String path = cursor.getString(column_index);
			// A row without a path only shows a toast; nothing is added to the adapter.
			if (path == null) {
				cursor.close();
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
			} else {
				cursor.close();
				// The adapter is set on the grid again before adding, so the grid shows the new
				// picture.
				view.gridView.setAdapter(picChoiceAdapter);
				picChoiceAdapter.addSingelData(path);
				view.topicPicView.setTexts(picChoiceAdapter.getSimpleCount());
			}
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}
	};
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and PostTopicView are built only once and reused across view recreation;
		// onDestroy nulls linearLayout so the next instance rebuilds them.
		if(linearLayout == null){
			linearLayout = (LinearLayout) inflater.inflate(R.layout.post_topic_layout, container, false);
			view = new PostTopicView(getActivity());
			view.topicPicView.picImageView.setOnClickListener(this);
			view.gridView.setAdapter(picChoiceAdapter);
			// 打开键盘
			view.beginInput(view.contentView);
			um_map = new HashMap<String, String>();
			um_map.put("program-name", programName);
			MobclickAgent.onEvent(getActivity(), "Post", um_map);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					View etv = (View) view.contentView;
					InputMethodManager inputManager =
							(InputMethodManager) etv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.showSoftInput(etv,InputMethodManager.SHOW_FORCED);
				}
			}, 100);
			backImageView = (ImageView) linearLayout.findViewById(R.id.post_topic_back);
			postTextView = (TextView) linearLayout.findViewById(R.id.post_topic);
			backImageView.setOnClickListener(this);
			postTextView.setOnClickListener(this);
			// initDialog must run before the countdown block below, which reads
			// sendCodeDialogView.
			initDialog();
			try{
				// Restores the draft that onDestroy cached for the same programId; any read or
				// cast error is only logged.
				if(cache != null && cache.getAsObject(String.valueOf(programId)) != null){
			    	HashMap<String, Object> param = (HashMap<String, Object>) cache.getAsObject(String.valueOf(programId));
			    	view.setContent((String) param.get("content"));
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		// Runs on every view creation so the send-code button matches the shared countdown; with
		// 42 seconds left it is disabled and reads "42秒后重新获取".
		if(SendCodeTimeLeftManager.getinstance().getLeftTime() <= 0){
            sendCodeDialogView.sendTextView.setClickable(true);
            sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
            sendCodeDialogView.sendTextView.setText("获取验证码");
		}else{
			SendCodeTimeLeftManager.getinstance().setLeftTime(SendCodeTimeLeftManager.getinstance().getLeftTime());
            sendCodeDialogView.sendTextView.setClickable(false);
            sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
            sendCodeDialogView.sendTextView.setText(SendCodeTimeLeftManager.getinstance().getLeftTime()+"秒后重新获取");
            sendCodeDialogView.sendTextView.setText(
            		SendCodeTimeLeftManager.getinstance().getLeftTime()+"秒后重新获取");
		}
		// onDestroyView detached view from linearLayout, which is why it can be added again here.
		linearLayout.addView(view);
		return linearLayout;
	}
	
	/**
	 * Builds the progress dialog and the verification dialog; the latter's content switches
	 * between the authentication prompt and the code-entry view.
	 */
	public void initDialog(){
		try{
			progressDialog = new Dialog(
					getActivity(), R.style.dialog);
			// This fragment is the key listener, so the back key on the progress dialog cancels
			// the upload through onKey.
			progressDialog.setOnKeyListener(this);
			myProgressBarView = new ProgressDialogView(getActivity());
			myProgressBarView.cancleImageView.setOnClickListener(this);
			progressDialog.setContentView(myProgressBarView);
			progressDialog.setCanceledOnTouchOutside(false);
			authenticationDialogView = new AuthenticationDialogView(getActivity());
			authenticationDialogView.setHintText(getResources().getString(R.string.community_send_hint));
			authenticationDialogView.cancleTextView.setOnClickListener(this);
			authenticationDialogView.loginTextView.setOnClickListener(this);
			sendCodeDialogView = new SendCodeDialogView(getActivity());
			sendCodeDialogView.closeImageView.setOnClickListener(this);
			sendCodeDialogView.sendTextView.setOnClickListener(this);
			sendCodeDialogView.sureButton.setOnClickListener(this);
			sendDialog = new Dialog(getActivity(), R.style.dialog);	
			sendDialog.setCanceledOnTouchOutside(false);
			sendDialog.setContentView(authenticationDialogView);
			sendDialog.setCancelable(false);
			// The verification dialog is centred, full width and as tall as its content.
			Window window = sendDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.CENTER;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}catch(Exception e){
		}
	}
	
	/**
	 * Shows only when not already showing, so repeated calls during one upload are harmless.
	 */
	public void showProgessDialog(){
		if(progressDialog != null){
			if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}
	}
	
	public void detailShow(){
		if((sendDialog != null)){
			if(!sendDialog.isShowing()){
				sendDialog.show();
			}
		}
	}
	
	/**
	 * Uses cancel rather than dismiss, and only when the dialog is showing.
	 */
	public void hideDialog(){
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.cancel();
			}
		}
	}
	
	/**读取图片的旋转角度*/
	private static int readPictureDegree(String path){
		int degree  = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);   
			int orientation = exifInterface.getAttributeInt(   
				    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);    
				        switch (orientation) {   
				        case ExifInterface.ORIENTATION_ROTATE_90:   
				            degree = 90;   
				            break;   
				        case ExifInterface.ORIENTATION_ROTATE_180:   
				            degree = 180;   
				            break;   
				        case ExifInterface.ORIENTATION_ROTATE_270:   
				            degree = 270;   
				            break;   
				        }   
		} catch (IOException e) {
			e.printStackTrace();
		}  
        return degree;  
	}

	
	/**
	 * With no bitmap it reports the failure and leaves the fragment; otherwise it draws a copy
	 * rotated by rotate degrees, so 90 swaps width and height, and gives it to the crop view.
	 */
	private void resetImageView(){
		if(mBitmap == null){
			Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
			((NavigateCallback) getActivity()).popFragment();
		}else{
			Matrix m = new Matrix();
			m.postRotate(rotate);
			Bitmap tmp = Bitmap.createBitmap(mBitmap, 0, 0,
		    	mBitmap.getWidth(), mBitmap.getHeight(), m, true);
			cropImageView.setBitmap(tmp);
		}
	}

	@Override
	public void onPause() {
		// The keyboard is hidden before the page leaves, and the analytics page end pairs with the
		// page start in onResume.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("Program-Post");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("Program-Post");
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try{
		if(resultToken == postTopicRT){
			// Cleared first so postTopic can send again after a failure.
			postTopicRT = null;
			if(result.getSuccess() == true){
				if(rr != null)rr.send(1, null);
				hideDialog();
				KeyBoard.closKeyBoard(getActivity(), linearLayout);
				Toast.makeText(getActivity(), "发帖成功", Toast.LENGTH_SHORT).show();
				view.setContent("");
				// On success the data is the new topic id, parsed through its string form.
				long topicId = Long.parseLong(String.valueOf(result.getData()));
		    	PushClickData.pushCommunityPostTopic("post", programId, topicId);//发帖成功，统计
				// 积分提示
				try{
					// Points are optional meta; a missing or wrong value is only logged and does
					// not stop closing the page.
					Point point =  (Point) result.getMeta().get("point");
					MyToastUtil.pointToast(getActivity(), point);
				}catch(Exception e){
					e.printStackTrace();
				}
				isSuccess = true;
				((NavigateCallback) getActivity()).popFragment();
			}
			else{
				// 1005 opens login, 1060 asks for mobile verification and its data is the id later
				// sent as "v", and 1062 is treated like success. The first two then fall through
				// to hiding the dialog and showing the message.
				if(result.getCode().equalsIgnoreCase("1005")){
				    KeyBoard.closKeyBoard(getActivity(), view);
				    LoginFragment loginFragment = new LoginFragment();
				    ((NavigateCallback) getActivity()).pushFragment(loginFragment, getActivity().getResources().getString(R.string.login_name));
				}else if(result.getCode().equalsIgnoreCase("1060")){//需要验证手机号
					// The data must be a Long here; a different type throws and is swallowed by
					// the outer catch.
					notByProgramId = (Long) result.getData();
					KeyBoard.closKeyBoard(getActivity(), view);
					sendDialog.setContentView(authenticationDialogView);
					detailShow();
				}else if(result.getCode().equalsIgnoreCase("1062")){
					if(rr != null)rr.send(1,null);
					hideDialog();
					KeyBoard.closKeyBoard(getActivity(), linearLayout);
					MyToastUtil.ShowToastNew(result.getMessage(), getActivity());
					isSuccess = true;
					((NavigateCallback) getActivity()).popFragment();
					return ;
				}
				hideDialog();
				String msg= result.getMessage();
				// For 1060 the message is suppressed because the verification dialog is shown
				// instead.
				if(msg != null 
						&& !result.getCode().equalsIgnoreCase("1060") 
						&& !msg.equals("") 
						&& msg.trim().length() > 0)
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}else if(uploadRTs.contains(resultToken)){
			if(result.getSuccess() == false){
				// The index stored in the request is zero-based, so index 0 is reported as the
				// first picture.
				Toast.makeText(getActivity(), "上传第"+(Integer.parseInt(String.valueOf(resultToken.getParametets().get("index"))) + 1)+"图片失败", Toast.LENGTH_SHORT).show();
				uploadSuccess = false;
				//上传失败
				upLoading = false;
				// The rest of the batch is cancelled and the counters reset, as cancel does, so a
				// new tap on post uploads every picture again into fresh slots.
				uploadNum = 0;
				for(int i = 0; i < uploadRTs.size(); i++){
					uploadRTs.get(i).cancel();
				}
				imageOptions.clear();
				uploadRTs.clear();
				hideDialog();
			}else{
				// The progress text shows the count including this answer: the first success shows
				// 1.
				if(progressDialog != null && progressDialog.isShowing()){
					if(myProgressBarView != null) myProgressBarView.setTexts(uploadNum + 1);
				}
				// Written by index into the placeholder made in hehePostTopic, so URLs keep
				// picture order even when answers arrive out of order.
				imageOptions.set(Integer.parseInt(String.valueOf(resultToken.getParametets().get("index"))),
				new ImageOptions(String.valueOf(result.getData())));
				uploadNum += 1;
				// The post is sent only once every picture has answered; with 3 pictures,
				// uploadNum goes 1, 2, 3 and the third success triggers postTopic. A failed upload
				// resets the batch above, so its other answers are no longer counted.
				if(uploadNum ==  picChoiceAdapter.getSimpleCount()){
					if(uploadSuccess == true){//上传图片成功
						upLoading = false;
						postTopic();
					}else{//上传图片有失败的
						imageOptions.clear();
					}
					// clear
					uploadNum = 0;
					uploadSuccess = true;
				}
			}
		}else if(resultToken == sendCodeResultToken){
			try{
			sendCodeResultToken = null;
			if(result.getSuccess()){
				sendCodeDialogView.sendTextView.setClickable(false);
				// Starts a 60-second countdown; the manager's type 23 events update the button in
				// onOpen.
				SendCodeTimeLeftManager.getinstance().setLeftTime(60);
				Toast.makeText(getActivity(), "发送成功，请在手机上查看", Toast.LENGTH_SHORT).show();
			}else{
				MyToastUtil.ShowToastNew(result.getMessage(), getActivity());
			}
			}catch(Exception e){
			}
		}else if(resultToken == verifyMobileResultToken){
			try{
			// The mobile number is read from the request's own parameters before the token is
			// dropped.
			String mobile = (String) verifyMobileResultToken.getParametets().get("m");
			verifyMobileResultToken = null;
			//验证手机号
			if(result.getSuccess() == true){
					if(rr != null)rr.send(1,null);
					if(UserCenter.getInstance().getSimpleUser() != null){
					UserCenter.getInstance().getSimpleUser().mobile = mobile;// 更新本地保存的手机号
					}
					// The locally stored user is updated before login, so the refreshed session
					// carries the new number.
					UserCenter.getInstance().login();
					//关闭验证对话框
					if(sendDialog != null){
						if(sendDialog.isShowing()){
							sendDialog.dismiss();
						}
					}
					// 隐藏键盘
					KeyBoard.closKeyBoard(getActivity(), linearLayout);
					Toast.makeText(getActivity(), "手机验证成功", Toast.LENGTH_SHORT).show();
					// 积分提示
					try{
						Point point =  (Point) result.getMeta().get("point");
						MyToastUtil.pointToast(getActivity(), point);
					}catch(Exception e){
						e.printStackTrace();
					}
					isSuccess = true;
					((NavigateCallback) getActivity()).popFragment();
			}else{
				MyToastUtil.ShowToastNew(result.getMessage(), getActivity());
				// 1062 on verification also closes the page, after showing the server message.
				if(result.getCode().equalsIgnoreCase("1062")){
					if(rr != null)rr.send(1,null);
					if(UserCenter.getInstance().getSimpleUser() != null){
					UserCenter.getInstance().getSimpleUser().mobile = mobile;// 更新本地保存的手机号
					}
					UserCenter.getInstance().login();
					//关闭验证对话框，并且关闭键盘
					if(sendDialog != null){
						if(sendDialog.isShowing()){
							sendDialog.dismiss();
						}
					}
					KeyBoard.closKeyBoard(getActivity(), linearLayout);
					isSuccess = true;
					((NavigateCallback) getActivity()).popFragment();
				}
			}
			}catch(Exception e){
			}
		}
		}catch(Exception e){
		}
	}
	
	/**
	 * A new picker dialog and view are built each call; builder.show already shows it, so the
	 * check below only acts if it did not.
	 */
	public void showBuilder(){
		builder = new AlertDialog.Builder(getActivity());
		picDialogView = new PicDialogView(getActivity());
		picDialogView.cameraTextView.setOnClickListener(this);
		picDialogView.photoTextView.setOnClickListener(this);
		builder.setView(picDialogView);
		alertDialog = builder.show();
		alertDialog.setCanceledOnTouchOutside(true);
		if(!alertDialog.isShowing()){
			alertDialog.show();
		}
	}

	/**检查内容，有图片时先上传图片再发帖*/
	public void hehePostTopic(){
		// With no pictures postTopic runs its own checks and sends directly.
		if(picChoiceAdapter.getSimpleCount() == 0){
			//没有图片，直接发帖子
			postTopic();
		}else if(picChoiceAdapter.getSimpleCount() > 0){
			if(upLoading == true)return;
		    String content = view.getContent();
			if(content.trim().equals("")){
				Toast.makeText(getActivity(), "请输入帖子内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// Posts whose getStringByte value is under 10 are rejected.
			if(MatcherPattern.getStringByte(content) < 10){
				Toast.makeText(getActivity(), "字数不得少于10个字", Toast.LENGTH_SHORT).show();
				return;
			}
			if(programId <= 0){
				Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
			    return;
			}
			// A non-zero value means the text is over the limit; the excess over 4000 is halved
			// and rounded up, so 4005 gives 5, 5 / 2 = 2, odd remainder, so 3.
			if(MyTextWatcher.contentCurrentTime != 0){
				MyToastUtil.ShowToast("内容超过限制"+((MatcherPattern.getStringByte(content) - 4000) % 2 != 0 ? (((MatcherPattern.getStringByte(content) - 4000) / 2) + 1) : ((MatcherPattern.getStringByte(content) - 4000) / 2))+"字", getActivity());
				return;
			}
			//上传图片
			if(progressDialog != null){
				if(!progressDialog.isShowing()){
					showProgessDialog();
				}
			}
			// Both flags are set before the loop so that answers arriving during it are counted
			// against a running batch.
			upLoading = true;//上传
			uploadSuccess = true;//默认开始一次性上传
			showProgessDialog();
			//开始上传所有图片
			for(int i = 0; i < picChoiceAdapter.getSimpleCount(); i++){
				//先占位，上传结果按index填入
				imageOptions.add(i, new ImageOptions());
				upLoadPicture(picChoiceAdapter.getItem(i), i);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// One handler for every clickable view, matched by identity; exceptions are swallowed.
		try{
		if(v == backImageView){
			((NavigateCallback) getActivity()).popFragment();
		}else if(v == authenticationDialogView.cancleTextView){
			if(sendDialog != null){
				if(sendDialog.isShowing()){
					sendDialog.dismiss();
				}
			}
		}else if(v == authenticationDialogView.loginTextView){
			// The code-entry view replaces the prompt inside the same dialog.
			sendDialog.setContentView(sendCodeDialogView);
			detailShow();
		}else if(v == sendCodeDialogView.closeImageView){
			sendCodeDialogView.codeEditText.setText("");
			sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
			sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
			if(sendDialog != null){
				if(sendDialog.isShowing()){
					sendDialog.dismiss();
				}
			}
		}else if(v == sendCodeDialogView.sendTextView){
			// An empty or invalid number only shows the hint; no request is sent.
			if(sendCodeDialogView.mobileEditText.getText() == null || sendCodeDialogView.mobileEditText.getText().toString().equalsIgnoreCase("")
					||!MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText.getText().toString())){
				sendCodeDialogView.mobileHintTextView.setVisibility(View.VISIBLE);
			}else{
				// Only one send-code request may be pending at a time.
				if(sendCodeResultToken == null){
					sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("t", 2);//发送验证码
					param.put("m", sendCodeDialogView.mobileEditText.getText().toString().trim());//手机号码
					sendCodeResultToken = DataManager.getInstance()
					.getData("send_verify_code", this, param);
				}
			}
		}else if(v == sendCodeDialogView.sureButton){
			if(sendCodeDialogView.mobileEditText.getText() == null 
					|| sendCodeDialogView.mobileEditText.getText().toString().equalsIgnoreCase("")
					||!MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText.getText().toString())){
				sendCodeDialogView.mobileHintTextView.setVisibility(View.VISIBLE);
			}else{
				sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
				if(sendCodeDialogView.codeEditText.getText() == null || sendCodeDialogView.codeEditText.getText().toString().equalsIgnoreCase("")){
					sendCodeDialogView.codeHintTextView.setVisibility(View.VISIBLE);
				}else{
					//验证验证码
					if(verifyMobileResultToken == null){
						sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
						HashMap<String, Object> param = new HashMap<String, Object>();
						param.put("t", 2);
						param.put("c", sendCodeDialogView.codeEditText.getText().toString().trim());//验证码
						param.put("m", sendCodeDialogView.mobileEditText.getText().toString().trim());//手机号码
						// Carries the id received with code 1060 in onRecvResult.
						param.put("v", notByProgramId);
						verifyMobileResultToken = DataManager.getInstance()
						.getData("verify_user_mobile", this, param);
					}
				}
			}
		}else if(v == postTextView){
			hehePostTopic();
		}else if(v == view.topicPicView.picImageView){
			// The picture icon toggles: with the grid hidden it opens the picker when there are no
			// pictures and calls endInput otherwise; with the grid shown it brings back text
			// input.
			if(view.gridView.getVisibility() == View.GONE){//如果是隐藏的    就显示图片控件
				if(picChoiceAdapter.getSimpleCount() == 0){
					showBuilder();
				}else{
					view.endInput();
				}
			}else if(view.gridView.getVisibility() == View.VISIBLE){//如果图片控件正在显示，那么就显示键盘
				view.beginInput(view.contentView);
			}
		}else if(v == picDialogView.cameraTextView){
			alertDialog.dismiss();
			// The camera is used only when external storage is mounted, since the photo is written
			// under PhotoUtil.PHOTO_DIR.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				doTakePhoto();
				
			} else {
				Toast.makeText(getActivity(), "没有SD卡", Toast.LENGTH_SHORT).show();
			}
		}else if(v == picDialogView.photoTextView){
			alertDialog.dismiss();
			//从相册获得图片
			LocalAlbumFragment localAlbumFragment = new LocalAlbumFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("re", resultReceiver);
			localAlbumFragment.setArguments(bundle);
			// The shared selection is cleared and the remaining slots set: with 2 pictures already
			// chosen, 4 more may be picked out of 6.
			LocalImageHelper.getInstance().getCheckedItems().clear();
			LocalImageHelper.getInstance().setLefSize(6 - picChoiceAdapter.getSimpleCount());
			LocalImageHelper.getInstance().setMaxSize(6);
			( (NavigateCallback) getActivity()).pushFragment(
					localAlbumFragment, "选择相册");
		}else if(v == myProgressBarView.cancleImageView){
			// Same reset as onKey and a failed upload: requests cancelled, counters zeroed, slots
			// and tokens cleared.
			hideDialog();
			Toast.makeText(getActivity(), "发帖取消", Toast.LENGTH_SHORT).show();
			uploadSuccess = false;
			upLoading = false;
			uploadNum = 0;
			myProgressBarView.setTexts("上传中...");
			for(int i = 0; i < uploadRTs.size(); i++){
				uploadRTs.get(i).cancel();
			}
			imageOptions.clear();
			uploadRTs.clear();
		}}catch(Exception e){
		}
	}
	
	public void postTopic(){
		// Does nothing while a post request is pending.
		if (postTopicRT == null){
			String content = view.getContent();
			if(content.trim().equals("")){
				Toast.makeText(getActivity(), "请输入帖子内容", Toast.LENGTH_SHORT).show();
				return ;
			}
			if(MatcherPattern.getStringByte(content) < 10){
				Toast.makeText(getActivity(), "字数不得少于10个字", Toast.LENGTH_SHORT).show();
				return;
			}
			if(programId <= 0){
				Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
			    return;
			}
			if(MyTextWatcher.contentCurrentTime != 0){
				MyToastUtil.ShowToast("内容超过限制"+((MatcherPattern.getStringByte(content) - 4000) % 2 != 0 ? (((MatcherPattern.getStringByte(content) - 4000) / 2) + 1) : ((MatcherPattern.getStringByte(content) - 4000) / 2))+"字", getActivity());
				return;
			}
			if(progressDialog != null){
				if(!progressDialog.isShowing()){
					showProgessDialog();
				}
			}
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("c", content);
			// The program id is sent as a decimal string.
			param.put("p", String.format("%d", programId));
			// Only slots holding a URL are attached, serialized with Gson as an "img"
			// ContentAttach.
			if(selectImageoptions(imageOptions).size() > 0){
				Gson gson = new Gson();
				param.put("contentAttach", gson.toJson(new ContentAttach("img", selectImageoptions(imageOptions))));
			}
			view.contentMyTextWatcher.removeMessage(1);
			postTopicRT = DataManager.getInstance().getData("post_topic", PostTopicFragment.this, param);
			if(myProgressBarView != null)myProgressBarView.setTexts("发帖中...");
			//发送一次以后，要清空一次
			imageOptions.clear();
			// 关闭键盘
			KeyBoard.closKeyBoard(getActivity(), view);
		}
	}
	
	/**筛选出已有url的ImageOption*/
	public ArrayList<ImageOptions> selectImageoptions(ArrayList<ImageOptions> imageOptions){
		ArrayList<ImageOptions> mArrayList = new ArrayList<ImageOptions>();
		if(imageOptions != null){
			for(int i = 0; i < imageOptions.size(); i++){
				if((imageOptions.get(i) != null)
				&& (imageOptions.get(i).url != null
				&& !imageOptions.get(i).url.equalsIgnoreCase("")))
				    mArrayList.add(imageOptions.get(i));
			}
		}
		return mArrayList;
	}
	
	@Override
	public void onDestroy() {
		// Pending requests are cancelled so no answer reaches this fragment after it is destroyed.
		if(sendCodeResultToken != null){
			sendCodeResultToken.cancel();
			sendCodeResultToken = null;
		}
		if(verifyMobileResultToken != null){
			verifyMobileResultToken.cancel();
			verifyMobileResultToken = null;
		}
		if(postTopicRT != null){
			postTopicRT.cancel();
			postTopicRT = null;
		}
		if(uploadRTs != null){
			for(int i = 0; i < uploadRTs.size(); i++){
				if(uploadRTs.get(i) != null){
					ResultToken resultToken = uploadRTs.get(i);
					resultToken.cancel();
				}
			}
		}
		LocalImageHelper.getInstance().getCheckedItems().clear();
		//缓存数据
		try{
		// After success a cached draft is removed; in any other case, including success with
		// nothing cached, the current text is saved.
		if(isSuccess && cache.getAsObject(String.valueOf(programId)) != null){
			cache.remove(String.valueOf(programId));
		}else{
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("content", view.getContent());
			cache.put(String.valueOf(programId), param);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Nulling the layout makes the next onCreateView build fresh views.
		linearLayout = null;
		view = null;
		SendCodeTimeLeftManager.getinstance().removeEventListener(this);
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// Both views are detached so the kept instances can be attached again in onCreateView.
		if(view.getParent() != null){
			((ViewGroup) view.getParent() ).removeView(view);//Remove形式
		}
		if(linearLayout.getParent() != null){
			((ViewGroup) linearLayout.getParent() ).removeView(linearLayout);//Remove形式
		}
		super.onDestroyView();
	}
	
	/**
	 * 通过相机拍照
	 */
	protected void doTakePhoto() {
		try {
			PhotoUtil.PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PhotoUtil.PHOTO_DIR, PhotoUtil.getPhotoFileName());// 给照片命名
			final Intent intent = PhotoUtil.getTakePickIntent(mCurrentPhotoFile);
			// Request 3023 is handled in onActivityResult, which reads the photo back from
			// mCurrentPhotoFile.
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 从相册选择图片的Intent
	 */
	public Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri u = null;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3021:
				// 从相册里面取照片
				u = data.getData();
				break;

			// The photo file is inserted into the media store to get a content Uri, so both cases
			// can resolve a path the same way.
			case 3023:
				File f = new File(mCurrentPhotoFile.getPath());
				try {
					u = Uri.parse(MediaStore.Images.Media.insertImage(
							getActivity().getContentResolver(),
							f.getAbsolutePath(), null, null));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					Toast.makeText(getActivity(), "图片过大", Toast.LENGTH_SHORT).show();
					
				}
				break;

			default:
				break;
			}
			// As in showPic, the DATA column of the first row gives the file path added to the
			// adapter.
			String[] proj = { MediaStore.Images.Media.DATA };
			if(u == null){
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
			}else{
				Cursor cursor = getActivity().getContentResolver().query(u, proj, null, null,null);
				if(cursor == null){
					Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
				}else{
					cursor.moveToFirst();
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					String path = cursor.getString(column_index);
					if (path == null) {
						cursor.close();
						Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
					} else {
						cursor.close();
						picChoiceAdapter.addSingelData(path);
						view.topicPicView.setTexts(picChoiceAdapter.getSimpleCount());
					    view.endInput();
					}
				}
			}
		}
	}



	@Override
	public boolean isMediaEnabled() {
		return false;
	}



	/**处理图片列表及倒计时事件*/
	@Override
	public void onOpen(OpenEvent event) {
		// Events come from the picture adapter (14 add, 15 remove, 16 open large view) and from
		// the countdown manager (23).
		switch(event.getType()){
		case 14:{
			//添加图片
			showBuilder();
		}
		break;
		case 15:{
			//移除图片
            picChoiceAdapter.reMoveSingleData((int) event.getId());
            view.topicPicView.setTexts(picChoiceAdapter.getSimpleCount());
		}
		break;
		case 16:{
			//进入大图
            ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
            Bundle bundle = new Bundle();
            // The pager opens at the tapped position over the adapter's full list.
            bundle.putInt("image_index", (int)event.getId());
			bundle.putSerializable("image_urls", picChoiceAdapter.getList());
			imagePagerFragment.setArguments(bundle);
			( (NavigateCallback) getActivity()).pushFragment(
					imagePagerFragment, "照片");
		}
		break;
		case 23:{
			//发送手机验证码后60秒倒计时
			int leftTime  = (Integer) event.getData();
			// At zero the button becomes clickable again; above zero it shows the seconds left.
			if(leftTime <= 0){
				if(sendCodeDialogView != null){
					if(sendCodeDialogView.sendTextView != null){
			            sendCodeDialogView.sendTextView.setClickable(true);
			            sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
			            sendCodeDialogView.sendTextView.setText("获取验证码");
					}
				}
			}else{
				if(sendCodeDialogView != null){
					if(sendCodeDialogView.sendTextView != null){
			            sendCodeDialogView.sendTextView.setClickable(false);
			            sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
			            sendCodeDialogView.sendTextView.setText(leftTime+"秒后重新获取");
					}
				}
			}
		}
		}
	}

    /**上传图片index: 代表当前是第几张图片*/
	public void upLoadPicture(String path, int index){
		Bitmap cliped = BitmapScale.getimage(path);
		Map<String, Object> param = new HashMap<String, Object>();
		UploadFile uploadFile = null;
		try {
			uploadFile = new UploadFile("upload_file.png",PhotoUtil.saveBitmapToFile(cliped));
		} catch (IOException e) {
			e.printStackTrace();
		}
		param.put("upfile", uploadFile);
		param.put("p", programId);
		param.put("index", index);
		ResultToken resultToken = DataManager.getInstance().getData("upload_file",
				PostTopicFragment.this, param);
		// The token is kept so onRecvResult can recognise the answer and the reset paths can
		// cancel it.
		uploadRTs.add(resultToken);
		// The bitmap is recycled once the file has been written, since only the file is uploaded.
		cliped.recycle();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Toast.makeText(getActivity(), "发帖取消", Toast.LENGTH_SHORT).show();
			hideDialog();
			uploadSuccess = false;
			upLoading = false;
			uploadNum = 0;
			imageOptions.clear();
			for(int i = 0; i < uploadRTs.size(); i++){
				uploadRTs.get(i).cancel();
			}
			uploadRTs.clear();
			handled = true;
	    }
	    return handled;
	}
}
