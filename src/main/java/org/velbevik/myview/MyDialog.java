/*
 * Dialog that inflates the dialog layout as its content and stays open when touched outside; the
 * one-argument constructor applies the MyDialog style as its theme.
 */
package org.velbevik.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.velbevik.R;

public class MyDialog extends Dialog {

	private LinearLayout layout;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dialog, null);
		setContentView(layout);
		setCanceledOnTouchOutside(false);

	}

	public MyDialog(Context context) {
		this(context, R.style.MyDialog);

	}

}
