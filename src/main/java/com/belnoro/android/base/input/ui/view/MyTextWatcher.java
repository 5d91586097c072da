/*
 * Watches an edit field of one text type, forwards each change to an optional listener, then warns
 * by toast when the text goes over that type's length limit. The first crossing toasts at once.
 * Later edits still over the limit each cancel the pending toast and post a new one 1.5 s later,
 * so only a pause in typing shows it. Going back under the limit clears the state and any pending
 * toast. Over-limit flags are static, so all watchers of the same type share them. Toasts run
 * through a Handler tied to the thread that built the watcher.
 */
package com.belnoro.android.base.input.ui.view;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;

public class MyTextWatcher implements TextWatcher {
	
	/*输入文本的类型*/
	public static final int TEXTTITLE = 0;/*标题*/
	public static final int TEXTCONTENT = 1 ;/*内容*/
	public static final int TEXTREPLY = 2; /*回复*/
	public static final int TEXTCOMMIT = 3; /*评论*/
	public static final int TEXTMESSAGE = 4; /*私信*/
	public static final int TEXTBARRAGE = 5; /*弹幕*/
	/**
	 * NONE has no case in afterTextChanged, so a watcher of this type only forwards text to the
	 * listener.
	 */
	public static final int NONE = 6 ;
	
	/*标题长度上限*/
	public static final  int  titleNum = 70 ;
	/*内容长度上限*/
	public static final  int  contentNum = 4000 ;
	/*回复长度上限*/
	public static final  int  replyNum = 600 ;
	/*评论长度上限*/
	public static final  int  commitNum = 1000 ;
	/*私信长度上限*/
	public static final  int  messageNum  = 600 ;
	/*弹幕长度上限*/
	public static final  int  barrageeNum = 200 ;
	
	/**
	 * Picks the limit branch and is also used as Message.what, so pending toasts of each type are
	 * queued and cancelled apart.
	 */
	private int textType ;
	
	/**
	 * Handler() binds to the Looper of the constructing thread, so a watcher must be built on a
	 * thread that has one, such as the main thread.
	 */
	private Handler handler = new MyHandler();
	
	/*标题首次超过限制的时间*/
	public static long titleCurrentTime = 0 ;
	/*内容首次超过限制的时间*/
	public static long contentCurrentTime = 0 ;
	/*回复首次超过限制的时间*/
	public static long replyCurrentTime = 0 ;
	/*评论首次超过限制的时间*/
	public static long commitCurrentTime = 0 ;
	/*私信首次超过限制的时间*/
	public static long messageCurrentTime = 0 ;
	/*弹幕首次超过限制的时间*/
	public static long barrageCurrentTime = 0 ;
	
	/*文本变化监听*/
	private ITextChangeWatchListener mTextChangeWatchListener ;
	public void setTextChangeWatchListener(ITextChangeWatchListener mTextChangeWatchListener) {
		this.mTextChangeWatchListener = mTextChangeWatchListener;
	}

	
	/**
	 * Called with the full current text on every change, before and whether or not the limit check
	 * fires.
	 */
	public interface ITextChangeWatchListener {
		void onAfterTextChangeWatcher(String s);
	}
	
	public MyTextWatcher(int tt){
		this.textType = tt ;
	}
	
	/**
	 * Static, so queued messages hold no reference to the enclosing watcher; it reads only what
	 * and arg1 from each message.
	 */
	private static class MyHandler extends  Handler {
		@Override
		public void handleMessage(Message msg) {
			String str = null ;
			switch (msg.what) {
			case TEXTTITLE:/*标题*/
				str = "标题超过限制" ;
				break;
			case TEXTCONTENT:/*内容*/
				str = "内容超过限制" ;
				break;
			case TEXTREPLY: /*回复*/
				str = "回复超过限制" ;
				break;
			case TEXTCOMMIT:/*评论*/
				str = "评论超过限制" ;
				break;
			case TEXTMESSAGE:/*私信*/
				str = "私信超过限制" ;
				break;
			case TEXTBARRAGE:/*弹幕*/
				str = "弹幕超过限制" ;
				break;
			default:
				break;
			}
			
			Application application = AppManager.getInstance().getApplication();
			// arg1 is the amount over the limit and is halved, rounding up: arg1 5 shows 3, arg1 4
			// shows 2.
			int num = (msg.arg1 % 2 == 0 ? msg.arg1 / 2 : msg.arg1 / 2 + 1);
			// Uses the application context from AppManager, so showing the toast needs no
			// Activity.
			ToastUtil.showToast(application, str + num + "字");
		}
	}
	
	/**
	 * Lets callers drop a pending delayed toast for one type, for example when the field goes
	 * away.
	 */
	public void removeMessage(int what) {
		if (handler != null && handler.hasMessages(what)) {
			handler.removeMessages(what);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable textahaha) {
		// A null Editable skips both the listener and the limit check.
		if (textahaha == null) {
			return;
		}
		String temptext = textahaha.toString();
		if(mTextChangeWatchListener != null){
			mTextChangeWatchListener.onAfterTextChangeWatcher(temptext);
		}
		
			switch (textType) {
			case TEXTTITLE:
				if ( StringUtils.getStringByte(temptext) > titleNum){
					Message msg = Message.obtain();
					msg.what = textType ;
					// Zero means no overflow since the text last fit; the stored time is only ever
					// compared with zero.
					if (titleCurrentTime == 0){//在这之前没有超过限制
						int count = StringUtils.getStringByte(temptext) - titleNum ;
						msg.arg1 = count;
						// The first crossing toasts at once, then the time is stored so later
						// edits take the delayed path.
						handler.sendMessage(msg);
						titleCurrentTime = System.currentTimeMillis();
					}
					else {//在这之前超过限制
						// Each further over-limit edit replaces the pending toast and restarts the
						// 1500 ms wait: edits at 0, 500 and 900 ms give one toast near 2400 ms,
						// showing the overflow after the last edit.
						if(handler.hasMessages(textType))
							handler.removeMessages(textType);
						
						int count = StringUtils.getStringByte(temptext) - titleNum ;
						msg.arg1 = count;
						handler.sendMessageDelayed(msg, 1500);
					}
				}
				else{//没有超过限制
					// Dropping under the limit resets the flag, so the next crossing toasts at
					// once again.
					titleCurrentTime = 0 ;
					if(handler.hasMessages(textType))
						handler.removeMessages(textType);
				}
				break;
			case TEXTCONTENT:
				// Content length is measured with getStringByteAscii, while every other type uses
				// getStringByte.
				if (StringUtils.getStringByteAscii(temptext) > contentNum ){
					Message msg = Message.obtain();
					msg.what = textType ;
					if (contentCurrentTime == 0){//在这之前没有超过限制
						int count = StringUtils.getStringByteAscii(temptext) - contentNum ;
						msg.arg1 = count;
						handler.sendMessage(msg);
						contentCurrentTime = System.currentTimeMillis();
					}
					else {//在这之前超过限制
						if(handler.hasMessages(textType))
							handler.removeMessages(textType);
						
						int count = StringUtils.getStringByteAscii(temptext) - contentNum ;
						msg.arg1 = count;
						handler.sendMessageDelayed(msg, 1500);
					}
				}
				else{//没有超过限制
					contentCurrentTime = 0 ;
					if(handler.hasMessages(textType))
						handler.removeMessages(textType);
				}
				break;
				
			// Same immediate-then-debounced pattern, with the barrage limit and its own static
			// flag.
			case TEXTBARRAGE:
				if (StringUtils.getStringByte(temptext) > barrageeNum ){
					Message msg = Message.obtain();
					msg.what = textType ;
					if (barrageCurrentTime == 0){//在这之前没有超过限制
						int count = StringUtils.getStringByte(temptext) - barrageeNum ;
						msg.arg1 = count;
						handler.sendMessage(msg);
						barrageCurrentTime = System.currentTimeMillis();
					}
					else {//在这之前超过限制
						if(handler.hasMessages(textType))
							handler.removeMessages(textType);
						
						int count = StringUtils.getStringByte(temptext) - barrageeNum ;
						msg.arg1 = count;
						handler.sendMessageDelayed(msg, 1500);
					}
				}
				else{//没有超过限制
					barrageCurrentTime = 0 ;
					if(handler.hasMessages(textType))
						handler.removeMessages(textType);
				}
				break;
			// Same pattern for TEXTCOMMIT with commitNum.
			case TEXTCOMMIT:
				if (StringUtils.getStringByte(temptext) > commitNum ){
					Message msg = Message.obtain();
					msg.what = textType ;
					if (commitCurrentTime == 0){//在这之前没有超过限制
						int count = StringUtils.getStringByte(temptext) - commitNum ;
						msg.arg1 = count;
						handler.sendMessage(msg);
						commitCurrentTime = System.currentTimeMillis();
					}
					else {//在这之前超过限制
						if(handler.hasMessages(textType))
							handler.removeMessages(textType);
						
						int count = StringUtils.getStringByte(temptext) - commitNum ;
						msg.arg1 = count;
						handler.sendMessageDelayed(msg, 1500);
					}
				}
				else{//没有超过限制
					commitCurrentTime = 0 ;
					if(handler.hasMessages(textType))
						handler.removeMessages(textType);
				}
				break;
			// Same pattern for TEXTMESSAGE with messageNum.
			case TEXTMESSAGE:
				if (StringUtils.getStringByte(temptext) > messageNum ){
					Message msg = Message.obtain();
					msg.what = textType ;
					if (messageCurrentTime == 0){//在这之前没有超过限制
						int count = StringUtils.getStringByte(temptext) - messageNum ;
						msg.arg1 = count;
						handler.sendMessage(msg);
						messageCurrentTime = System.currentTimeMillis();
					}
					else {//在这之前超过限制
						if(handler.hasMessages(textType))
							handler.removeMessages(textType);
						
						int count = StringUtils.getStringByte(temptext) - messageNum ;
						msg.arg1 = count;
						handler.sendMessageDelayed(msg, 1500);
					}
				}
				else{//没有超过限制
					messageCurrentTime = 0 ;
					if(handler.hasMessages(textType))
						handler.removeMessages(textType);
				}
				break;
			// Same pattern for TEXTREPLY with replyNum.
			case TEXTREPLY:
				if (StringUtils.getStringByte(temptext) > replyNum ){
					Message msg = Message.obtain();
					msg.what = textType ;
					if (replyCurrentTime == 0){//在这之前没有超过限制
						int count = StringUtils.getStringByte(temptext) - replyNum ;
						msg.arg1 = count;
						handler.sendMessage(msg);
						replyCurrentTime = System.currentTimeMillis();
					}
					else {//在这之前超过限制
						if(handler.hasMessages(textType))
							handler.removeMessages(textType);
						
						int count = StringUtils.getStringByte(temptext) - replyNum ;
						msg.arg1 = count;
						handler.sendMessageDelayed(msg, 1500);
					}
				}
				else{//没有超过限制
					replyCurrentTime = 0 ;
					if(handler.hasMessages(textType))
						handler.removeMessages(textType);
				}
				break;

			// NONE and unknown types are not checked.
			default:
				break;
			}
	}

}
