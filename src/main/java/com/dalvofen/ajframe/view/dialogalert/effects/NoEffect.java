/*
 * Effect whose setupAnimation adds no animators, so the view appears without motion.
 */
package com.dalvofen.ajframe.view.dialogalert.effects;

import android.view.View;

public class NoEffect extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
	}
}
