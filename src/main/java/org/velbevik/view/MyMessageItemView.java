package org.velbevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velbevik.entity.SimpleMessage;

/**
 * List item for a message; only the icon view is created here, the three text views are not.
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
	}
	
	/**
	 * The name, content and time views are never assigned in this class, so this call reaches a
	 * null field unless they are set elsewhere.
	 */
	public void setMessage(SimpleMessage simpleMessage) {
		nameTextView.setText(simpleMessage.fromUser.name);
		contentTextView.setText(simpleMessage.content);
		timeTextView.setText(simpleMessage.sendTime);
	}

}
