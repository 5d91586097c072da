/*
 * Full-screen password-reset form over a background image. It has a back icon; inputs for phone
 * number, verification code, new password and repeated password; a send-code button beside the
 * code input; and a commit button. Each input row is 128 tall, and three of the four have a
 * 60-tall hint bar directly below them, made of semi-transparent black TextViews that start
 * hidden. All positions are fixed in a 1080 by 1920 design grid. onMeasure scales the root and
 * every child layout to the given size and measures each view; onLayout places them only when the
 * bounds change.
 */
package org.velbevik.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class  CopyOfForgetPassWordView extends ViewGroup {

	// standard
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0,
					ViewLayout.CW);

	// back
	private ViewLayout backLayout = standardLayout.createChildLT(160, 122, 0,
			0, ViewLayout.CW | ViewLayout.SAM);
	public ImageView backImageView;

	// userName
	private ViewLayout userNameLayout = standardLayout.createChildLT(904, 128,
			84, 309, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	public RegisterInputItemView userNameView;
	// userName hint
	private ViewLayout userNamehintLayout = standardLayout.createChildLT(700,60,288,437,ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	public TextView namehinView;
	
	// code
	private ViewLayout codeLayout = standardLayout.createChildLT(904, 128, 84,
			497, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	public RegisterInputItemView codeView;

	// passWord
	private ViewLayout passWordLayout = standardLayout.createChildLT(904, 128,
			84, 685, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	public RegisterInputItemView passwordView;
	
	// password hint
	private ViewLayout passwordHintLayout = standardLayout.createChildLT(700,60,288,813,ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	public TextView passWordHintView;
	
	// passWord again
	private ViewLayout passWordAgainLayout = standardLayout.createChildLT(904,
			128, 84, 873, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	public RegisterInputItemView passwordagainView;
    // password again hint
	private ViewLayout passwordAgainHintLayout = standardLayout.createChildLT(700,60,288,1001,ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	public TextView passWordAgainHintView;

	// send
	private ViewLayout sendCodeLayout = standardLayout.createChildLT(266, 128,
			722, 497, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	public Button sendCodeButton;

	// commit
	private ViewLayout commitLayout = standardLayout.createChildLT(904, 130,
			84, 1100, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	public Button commitButton;

	/**
	 * The annotation silences the lint check on passing color resource ids where colors are
	 * expected, as the setTextColor calls on the input rows do with R.color.messsage_background.
	 */
	@SuppressLint("ResourceAsColor")
	public CopyOfForgetPassWordView(Context context) {
		super(context);
		setBackgroundDrawable(getResources().getDrawable(R.mipmap.login_bg));

		backImageView = new ImageView(context);
		// Padding is multiplied by ScreenSize.scale so it scales with the screen; with 30 on the
		// left and 110 on the right, the icon sits toward the left of its box.
		backImageView.setPadding((int) (30.0 * ScreenSize.scale),
				(int) (40.0 * ScreenSize.scale), (int) (110.0 * ScreenSize.scale),
				(int) (40.0 * ScreenSize.scale));
		backImageView.setImageResource(R.mipmap.icon_newback);
		addView(backImageView);

		//username
		userNameView = new RegisterInputItemView(context,
				R.mipmap.btn_login, "请输入手机号码", 3);
		userNameView.setTextColor(R.color.messsage_background);
		addView(userNameView);
		
		 namehinView = new TextView(context);
		 namehinView.setGravity(Gravity.CENTER);
		 namehinView.setText(getResources().getString(R.string.forgetpasswordtelephone));
		 namehinView.setEllipsize(TextUtils.TruncateAt.END);
		 namehinView.setMaxLines(1);
		 namehinView.setTextSize(TextSizeManager.getInstance().getTextSize(
	                5));
	     namehinView.setTextColor(getResources().getColor(
	                R.color.messsage_background));
	     namehinView.setBackgroundColor(getResources().getColor(
	                R.color.black));
	     namehinView.setAlpha(0.8f);
	     // Each hint bar starts GONE, keeps its text to one line with an ellipsis at the end, and
	     // is drawn at 0.8 alpha over a black background.
	     namehinView.setVisibility(View.GONE);
	     addView(namehinView);
		
		//password hint 
		passWordHintView = new TextView(context);
		passWordHintView.setGravity(Gravity.CENTER);
		passWordHintView.setText(getResources().getString(R.string.pass_word_hint));
		passWordHintView.setEllipsize(TextUtils.TruncateAt.END);
		passWordHintView.setMaxLines(1);
		passWordHintView.setTextSize(TextSizeManager.getInstance().getTextSize(
                5));
		passWordHintView.setTextColor(getResources().getColor(
            R.color.messsage_background));
		passWordHintView.setBackgroundColor(getResources().getColor(
            R.color.black));
		passWordHintView.setAlpha(0.8f);
		passWordHintView.setVisibility(View.GONE);
		addView(passWordHintView);
		
		passWordAgainHintView = new TextView(context);
		passWordAgainHintView.setGravity(Gravity.CENTER);
		passWordAgainHintView.setText(getResources().getString(R.string.pass_word_hint_again));
		passWordAgainHintView.setEllipsize(TextUtils.TruncateAt.END);
		passWordAgainHintView.setMaxLines(1);
		passWordAgainHintView.setTextSize(TextSizeManager.getInstance().getTextSize(
                5));
		passWordAgainHintView.setTextColor(getResources().getColor(
            R.color.messsage_background));
		passWordAgainHintView.setBackgroundColor(getResources().getColor(
            R.color.black));
		passWordAgainHintView.setAlpha(0.8f);
		passWordAgainHintView.setVisibility(View.GONE);
		addView(passWordAgainHintView);
		
		//password
		passwordView = new RegisterInputItemView(context,
				R.mipmap.icon_password, "请输入新密码", 2);
		passwordView.setTextColor(R.color.messsage_background);
		addView(passwordView);

		//passwordagain
		passwordagainView = new RegisterInputItemView(context,
				R.mipmap.icon_password, "再次输入新密码", 2);
		passwordagainView.setTextColor(R.color.messsage_background);
		addView(passwordagainView);

		codeView = new RegisterInputItemView(context, R.mipmap.icon_code,
				"请输入验证码", 3);
		codeView.setTextColor(R.color.messsage_background);
		addView(codeView);

		commitButton = new Button(context);
		commitButton.setText("提\t  交");
		commitButton.setGravity(Gravity.CENTER);
		commitButton.setTextSize(TextSizeManager.getInstance().getTextSize(2));
		commitButton.setBackgroundColor(getResources()
				.getColor(R.color.orange));
		commitButton.setTextColor(getResources().getColor(
				R.color.messsage_background));
		addView(commitButton);

		sendCodeButton = new Button(context);
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setMaxLines(1);
		sendCodeButton.setGravity(Gravity.CENTER);
		sendCodeButton.setTextSize(TextSizeManager.getInstance().getTextSize(
				4));
		sendCodeButton
				.setTextColor(getResources().getColor(R.color.orange));
		sendCodeButton.setBackgroundColor(getResources().getColor(
				R.color.search_item_background));
		// Alpha 0.8 lets the background image show through slightly, as it does under the hint
		// bars.
		sendCodeButton.setAlpha(0.8f);
		// Padding is zeroed so the label gets the whole 266 by 128 button box.
		sendCodeButton.setPadding(0, 0, 0, 0);
		addView(sendCodeButton);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int x = MeasureSpec.getSize(widthMeasureSpec);
		int y = MeasureSpec.getSize(heightMeasureSpec);
		// The root is scaled to the given size first, and the ten child layouts are then rescaled
		// from it in one call.
		standardLayout.scaleToBounds(x, y).scaleChildLayouts(backLayout,passwordHintLayout,passwordAgainHintLayout,userNameLayout,userNamehintLayout,passWordLayout,passWordAgainLayout,codeLayout,commitLayout,sendCodeLayout);
		backLayout.measureView(backImageView);
		userNameLayout.measureView(userNameView);
		passWordAgainLayout.measureView(passwordagainView);
		passWordLayout.measureView(passwordView);
		codeLayout.measureView(codeView);
		sendCodeLayout.measureView(sendCodeButton);
		commitLayout.measureView(commitButton);
		
		userNamehintLayout.measureView(namehinView);
		passwordHintLayout.measureView(passWordHintView);
		passwordAgainHintLayout.measureView(passWordAgainHintView);

		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only when this view's bounds change; otherwise they keep the
		// positions from the last such pass.
		if (changed) {
			backLayout.layoutView(backImageView);
			userNameLayout.layoutView(userNameView);
			passWordAgainLayout.layoutView(passwordagainView);
			passWordLayout.layoutView(passwordView);
			codeLayout.layoutView(codeView);
			sendCodeLayout.layoutView(sendCodeButton);
			commitLayout.layoutView(commitButton);
			
			userNamehintLayout.layoutView(namehinView);
			passwordHintLayout.layoutView(passWordHintView);
			passwordAgainHintLayout.layoutView(passWordAgainHintView);
		}
	}

}
