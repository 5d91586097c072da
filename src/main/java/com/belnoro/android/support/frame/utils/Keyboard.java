/*
 * Shows and hides the soft keyboard for a given view through the input method service, directly or
 * after a delay posted on the view. It also sends a delete key press to an EditText. Each call
 * with a null view does nothing.
 */
package com.belnoro.android.support.frame.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开、关闭
 */
public class Keyboard {

	private Keyboard() {}

	private static InputMethodManager imm(View view) {
		return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 关闭软键盘. A null view is ignored.
	 */
	public static void close(View view) {
		if (view == null) {
			return;
		}
		// Focus is dropped first so the view won't keep asking for input.
		view.clearFocus();
		InputMethodManager imm = imm(view);
		// Hiding is asked for only when the input method is active; HIDE_NOT_ALWAYS leaves a
		// keyboard the user opened explicitly.
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void closeDelay(final View view, long delayMillis) {
		if (view == null) {
			return;
		}
		// Runs on the view's thread after the delay, so a view still laying out can settle first.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				close(view);
			}
		}, delayMillis);
	}

	/**
	 * 打开软键盘: the view takes the focus first.
	 */
	public static void open(View view) {
		if (view == null) {
			return;
		}
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// The keyboard is shown for the view that holds focus, so focus is forced on even for
		// views not focusable by default.
		view.requestFocus();
		InputMethodManager imm = imm(view);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void openDelay(final View view, long delayMillis) {
		if (view == null) {
			return;
		}
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				open(view);
			}
		}, delayMillis);
	}

	/**
	 * 删除光标前的一个字符, as the keyboard's delete key does.
	 */
	public static void backspace(EditText editText) {
		if (editText == null) {
			return;
		}
		// A down then an up event make one full key press; the up lets the key handling finish.
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}
}
