/*
 * Clears focus from a view and hides the soft keyboard using that view's window token, only while
 * the input method manager reports it is active.
 */
package org.velbevik.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/*********************************************************************
 * 
 * description : 关闭键盘
 *
 */
public class KeyBoard{
	public static void closKeyBoard(Context context,View view) {
		if(view == null)
			return;
		// Focus is cleared even when context is null, in which case the keyboard is left alone.
		view.clearFocus();		
		if(context==null)
			return;
		InputMethodManager imm = InputManager.getinstance(context);
		if (imm != null && imm.isActive()){
			try {
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch(NullPointerException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
