package org.velbevik.myview;

import android.content.Context;
import android.widget.Switch;

/**
 * The on/off switch of a title row, created in the state it is given.
 */
public class CheckSwitchButton extends Switch {

	public CheckSwitchButton(Context context, boolean checked) {
		super(context);
		setChecked(checked);
	}
}
