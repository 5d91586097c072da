package org.velbevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velbevik.entity.SimpleMessage;

/**
 * List item for a message; the icon view and the three text views are created here.
 */
public class MyMessageItemView extends RelativeLayout{
	
	private TextView nameTextView;
	private TextView contentTextView;
	private TextView timeTextView;
	private ImageView iconImageView;

	public MyMessageItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyMessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyMessageItemView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		iconImageView = new ImageView(context);
		nameTextView = new TextView(context);
		contentTextView = new TextView(context);
		timeTextView = new TextView(context);
	}
	
	/**
	 * The name, content and time views are assigned in init, so this call sets their text.
	 */
	public void setMessage(SimpleMessage simpleMessage) {
		nameTextView.setText(simpleMessage.fromUser.name);
		contentTextView.setText(simpleMessage.content);
		timeTextView.setText(simpleMessage.sendTime);
	}

}
