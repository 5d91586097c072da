/*
 * Builds a vertical phone-verification form in code. From top to bottom come a close icon aligned
 * right, a row with the phone input and a send-code text, a hidden red hint, the code input, a
 * second hidden hint, and a full-width confirm button. Every field is public, so the host wires
 * the clicks, reads both inputs and shows the hints. Nothing here checks or reacts to what is
 * typed.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;

/**
 * Phone verification form: mobile number with its send-code button, the code, a hint under each
 * field shown when it is wrong, the confirm button, and a close mark at the top.
 */
public class SendCodeDialogView extends LinearLayout {

	public ImageView closeImageView;
	public EditText mobileEditText, codeEditText;
	public TextView sendTextView;
	public TextView mobileHintTextView, codeHintTextView;
	public Button sureButton;

	/**
	 * Covers setBackgroundDrawable and the getResources getDrawable and getColor calls, which are
	 * deprecated on newer APIs.
	 */
	@SuppressWarnings("deprecation")
	public SendCodeDialogView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.login_dialog_back));
		// 16 dp padding on the sides and bottom and half that on top; at density 2 that is 32 px
		// and 16 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding / 2, padding, padding);

		closeImageView = new ImageView(context);
		closeImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Right gravity inside a vertical LinearLayout places the close icon at the right edge.
		closeParams.gravity = Gravity.RIGHT;
		addView(closeImageView, closeParams);

		LinearLayout mobileLayout = new LinearLayout(context);
		mobileLayout.setOrientation(HORIZONTAL);
		mobileLayout.setGravity(Gravity.CENTER_VERTICAL);
		mobileEditText = new EditText(context);
		mobileEditText.setHint("请输入手机号");
		// The phone input type brings up the dial-pad keyboard.
		mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		mobileEditText.setSingleLine();
		// Width 0 with weight 1 lets the input take all the row width that the send-code text
		// leaves.
		mobileLayout.addView(mobileEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		sendTextView = new TextView(context);
		sendTextView.setText("获取验证码");
		sendTextView.setGravity(Gravity.CENTER);
		sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		sendTextView.setTextColor(getResources().getColor(R.color.message_name_color));
		mobileLayout.addView(sendTextView);
		addView(mobileLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Each hint is added directly under the field it belongs to.
		mobileHintTextView = newHint(context, "请输入正确的手机号");
		addView(mobileHintTextView);

		codeEditText = new EditText(context);
		codeEditText.setHint("请输入验证码");
		// Number input type limits the keyboard to digits.
		codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEditText.setSingleLine();
		addView(codeEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		codeHintTextView = newHint(context, "请输入验证码");
		addView(codeHintTextView);

		sureButton = new Button(context);
		sureButton.setText("确定");
		addView(sureButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Hints start GONE, so they take no space until the host makes one visible.
	 */
	private TextView newHint(Context context, String text) {
		TextView hint = new TextView(context);
		hint.setText(text);
		hint.setTextColor(Color.RED);
		hint.setTextSize(TextSizeManager.getInstance().getTextSize(6));
		hint.setVisibility(GONE);
		return hint;
	}
}
