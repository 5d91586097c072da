/*
 * Lays out a document page vertically: a centred title, a centred post time beneath it, then the
 * mixed text and image body. Text sizes and padding are read from TextSizeManager once, in the
 * constructor, so a later size change reaches only views built afterwards. setDocument copies the
 * document's title, content and post time into those three children.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Document;
import org.velbevik.widget.TextImageContentView;

public class StandardContentView extends LinearLayout {
	private TextView titleView;
	private TextView postTimeView;
	
	private TextImageContentView textImageContentView;

	public StandardContentView(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);

		this.setBackgroundColor(this.getResources().getColor(R.color.color_default_background));
		int padding = TextSizeManager.getInstance().getTextSizePX(7, 0);
		this.setPadding(padding, padding, padding, padding);
		this.titleView = new TextView(context);
		this.titleView.setIncludeFontPadding(false);
		this.titleView.setLineSpacing(0, 1.2f);
		// The title uses size 0 and has no colour set here, while the post time uses size 4 in the
		// default text colour.
		this.titleView.setTextSize(TextSizeManager.getInstance().getTextSize(0));
		this.titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		this.addView(this.titleView);
		
		this.postTimeView = new TextView(context);
		this.postTimeView.setTextColor(this.getResources().getColor(R.color.color_text_default));
		this.postTimeView.setIncludeFontPadding(false);
		this.postTimeView.setLineSpacing(0, 1.2f);
		this.postTimeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		this.postTimeView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		this.addView(this.postTimeView);

		this.textImageContentView = new TextImageContentView(context);
		this.textImageContentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.addView(this.textImageContentView);
		
	}

	public void setDocument(Document document) {
		this.titleView.setText(document.title);
		this.textImageContentView.setContent(document.content);
		this.postTimeView.setText(document.postTime);
	}

}
