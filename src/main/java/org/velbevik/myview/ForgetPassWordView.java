package org.velbevik.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class ForgetPassWordView extends ViewGroup {
	
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 1800, 1080, 1800, 0, 0, ViewLayout.CW);
	
	private ViewLayout backLayout=standardLayout.createChildLT(80, 122, 0, 0, ViewLayout.CW|ViewLayout.SAM);
	private ViewLayout userNameLayout=standardLayout.createChildLT(600, 100, 200, 111, ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
	private ViewLayout passWordLayout=standardLayout.createChildLT(600, 100, 200, 411, ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
	private ViewLayout passWordAgainLayout=standardLayout.createChildLT(600, 100, 200, 561, ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
	private ViewLayout codeLayout=standardLayout.createChildLT(550, 100, 200, 261, ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
	private ViewLayout commitLayout=standardLayout.createChildLT(680, 160, 200, 850, ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
	private ViewLayout sendCodeLayout=standardLayout.createChildLT(250, 130, 750, 246, ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
	
	public ImageView backImageView;
	public InputItemView userNameView;
	public InputItemView passwordView;
	public InputItemView passwordagainView;
	public InputItemView codeView;
	public Button commitButton;
	public Button sendCodeButton;
	
	@SuppressLint("ResourceAsColor")
	public ForgetPassWordView(Context context) {
		super(context);
		
		setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg));
		
		backImageView=new ImageView(context);
		backImageView.setPadding((int) (30.0*ScreenSize.scale), (int) (40.0*ScreenSize.scale), (int) (30.0*ScreenSize.scale),
				(int) (40.0*ScreenSize.scale));
		backImageView.setImageResource(R.mipmap.icon_newback);
		addView(backImageView);
		
		userNameView = new InputItemView(context,R.mipmap.btn_login,"\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u7801",3);
		userNameView.setTextColor(R.color.messsage_background);
		addView(userNameView);
		
		passwordView = new InputItemView(context,R.mipmap.icon_password,"\u8BF7\u8F93\u5165\u65B0\u5BC6\u7801",2);
		passwordView.setTextColor(R.color.messsage_background);
		addView(passwordView);
		
		passwordagainView = new InputItemView(context,R.mipmap.icon_password,"\u518D\u6B21\u8F93\u5165\u65B0\u5BC6\u7801",2);
		passwordagainView.setTextColor(R.color.messsage_background);
		addView(passwordagainView);
		
		codeView = new InputItemView(context,R.mipmap.icon_code,"\u8BF7\u8F93\u5165\u9A8C\u8BC1\u7801",3);
		codeView.setTextColor(R.color.messsage_background);
		addView(codeView);
		
		commitButton=new Button(context);
		commitButton.setText("\u63D0\u0009\u4EA4");
		commitButton.setGravity(Gravity.CENTER);
		commitButton.setTextSize(TextSizeManager.getInstance().getTextSize(1));
		commitButton.setTextColor(this.getResources().getColor(R.color.hint_color));
		commitButton.setBackgroundColor(this.getResources().getColor(R.color.messsage_background));
		commitButton.setAlpha(0.4f);
		addView(commitButton);
		
		sendCodeButton=new Button(context);
		sendCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
		sendCodeButton.setMaxLines(1);
		sendCodeButton.setGravity(Gravity.CENTER);
		sendCodeButton.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		sendCodeButton.setTextColor(this.getResources().getColor(R.color.messsage_background));
		sendCodeButton.setBackgroundColor(getResources().getColor(R.color.black));
		sendCodeButton.setAlpha(0.2f);
		sendCodeButton.setPadding(0, 0, 0, 0);
		addView(sendCodeButton);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w=MeasureSpec.getSize(widthMeasureSpec);
		int h=MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(w, h).scaleChildLayouts(backLayout,userNameLayout,passWordLayout
				,passWordAgainLayout,codeLayout,commitLayout,sendCodeLayout);
		backLayout.measureView(backImageView);
		
		userNameLayout.measureView(userNameView);
		passWordAgainLayout.measureView(passwordagainView);
		
		passWordLayout.measureView(passwordView);
		codeLayout.measureView(codeView);
		sendCodeLayout.measureView(sendCodeButton);
		commitLayout.measureView(commitButton);
		
		int offset = MainActivityV2.actionBarHeight;
		sendCodeLayout.topOffset=commitLayout.topOffset=
				codeLayout.topOffset=passWordAgainLayout.topOffset=
		passWordLayout.topOffset=   userNameLayout.topOffset= standardLayout.heightOffset= offset;
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		{
			backLayout.layoutView(backImageView);
			userNameLayout.layoutView(userNameView);
			passWordAgainLayout.layoutView(passwordagainView);
			passWordLayout.layoutView(passwordView);
			codeLayout.layoutView(codeView);
			sendCodeLayout.layoutView(sendCodeButton);
			commitLayout.layoutView(commitButton);
		}
	}
	
}
