/*
 * Caches the InputMethodManager obtained from the first context passed in and returns that same
 * instance on every later call, whatever context is given.
 */
package org.velbevik.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class InputManager {
	
	private static InputMethodManager inputMethodManager;
	
	public static InputMethodManager getinstance(Context context){
		if (inputMethodManager==null) {
			inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		
		return inputMethodManager;
	}
}
