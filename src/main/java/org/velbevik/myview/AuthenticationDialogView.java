package org.velbevik.myview;

import android.content.Context;

/**
 * Phone-verification prompt: the login prompt's box with its message set by setHintText; cancel on
 * the left, verify on the right.
 */
public class AuthenticationDialogView extends LoginDialogView {

	public AuthenticationDialogView(Context context) {
		super(context);
		loginTextView.setText("验证");
	}

	public void setHintText(String hint) {
		textView.setText(hint);
	}
}
