/*
 * Singleton that works out text sizes in pixels and dp from a table of base sizes tuned for a
 * 1080-pixel screen. Each size is scaled by the chosen size step, 5 percent per step, and by the
 * screen's short side over 1080. init must run first: it stores the context, loads or derives the
 * step and sets the screen base. A changed step is saved under "size" in the "textSize"
 * preferences and sent to listeners.
 */
package org.velbevik.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;

import org.velbevik.event.EventListenerManager;

public class TextSizeManager {
	private static TextSizeManager instance;

	private WeakReference<Context> contextRef;

	/**
	 * Base pixel sizes indexed by the TEXT_TYPE constants; there are 13 entries, so a type must be
	 * from 0 to 12.
	 */
	private float[] textSize = { 70f, 62f, 56f, 50f, 44f, 38f, 32f, 28f, 26f,
			24f, 58f, 55f, 35f };

	/**
	 * Until init runs, the numerator equals the denominator and screen scaling is 1; init then
	 * sets the numerator to the screen's short side.
	 */
	private int textSizeBaseDen = 1080;
	private int textSizeBaseNum = 1080;

	public static final int TEXT_TYPE_HEAD_2 = 0;
	public static final int TEXT_TYPE_HEAD_1 = 1;
	public static final int TEXT_TYPE_HEAD_0 = 2;
	public static final int TEXT_TYPE_CONTENT = 3;
	public static final int TEXT_TYPE_BRIEF = 4;
	public static final int TEXT_TYPE_S = 5;
	public static final int TEXT_TYPE_XS = 6;
	public static final int TEXT_TYPE_XXS = 7;
	public static final int TEXT_TYPE_XXXS = 8;
	public static final int TEXT_TYPE_XXXXS = 9;
	public static final int TEXT_TYPE_HEAD_1_5 = 10;
	public static final int TEXT_TYPE_HEAD_1_0 = 11;
	public static final int TEXT_TYPE_S2 = 12;

	public static final int TEXT_SIZE_SET_NORMAL = 0;

	public static final int TEXT_SIZE_SET_A_1 = 1;
	public static final int TEXT_SIZE_SET_A_2 = 2;
	public static final int TEXT_SIZE_SET_A_3 = 3;
	public static final int TEXT_SIZE_SET_A_4 = 4;
	public static final int TEXT_SIZE_SET_A_5 = 5;

	public static final int TEXT_SIZE_SET_M_1 = -1;
	public static final int TEXT_SIZE_SET_M_2 = -2;
	public static final int TEXT_SIZE_SET_M_3 = -3;

	/**
	 * Steps run from -3 to 5, the same range init clamps a derived default to.
	 */
	public static final int[] availableTextSizeSets = new int[] {
			TEXT_SIZE_SET_M_3, TEXT_SIZE_SET_M_2, TEXT_SIZE_SET_M_1,
			TEXT_SIZE_SET_NORMAL, TEXT_SIZE_SET_A_1, TEXT_SIZE_SET_A_2,
			TEXT_SIZE_SET_A_3, TEXT_SIZE_SET_A_4, TEXT_SIZE_SET_A_5 };

	private int currentSizeSet = TEXT_SIZE_SET_NORMAL;

	public interface OnTextSizeChangedListener {
		void onTextSizeChanged(int oldTextSizeSet, int newTextSizeSet);
	}

	private EventListenerManager<OnTextSizeChangedListener> eventListenerManager = new EventListenerManager<>();

	private TextSizeManager() {

	}

	public static TextSizeManager getInstance() {
		if (instance == null) {
			instance = new TextSizeManager();
		}

		return instance;
	}

	public TextSizeManager init(Context context) {
		contextRef = new WeakReference<Context>(context);

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"textSize", Context.MODE_PRIVATE);
		// A saved step is used as it is, without clamping.
		if (sharedPreferences.contains("size")) {
			currentSizeSet = sharedPreferences.getInt("size",
					TEXT_SIZE_SET_NORMAL);
		} else {
			// 没有保存过时按系统字体缩放推算默认档位
			int changedCount = Math.round((context.getResources()
					.getConfiguration().fontScale - 1) / 0.05f);
			// Clamped to the range listed in availableTextSizeSets. Example: fontScale 1.15 gives
			// 0.15/0.05 = 3; 1.3 gives 6, clamped to 5.
			if (changedCount > 5) {
				changedCount = 5;
			}
			if (changedCount < -3) {
				changedCount = -3;
			}
			// contextRef is already set, so a derived step other than 0 is saved at once; a step
			// of 0 equals the current value, so nothing is written.
			setTextSizeSet(changedCount);
		}

		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Example: a 720x1280 screen gives 720.
		textSizeBaseNum = Math.min(displayMetrics.heightPixels,
				displayMetrics.widthPixels);
		return this;
	}

	public void setTextSizeSet(int textSizeSet) {
		// Setting the current step again is a no-op: nothing is written and no event is sent.
		if (textSizeSet != currentSizeSet) {
			int oldTextSizeSet = currentSizeSet;
			currentSizeSet = textSizeSet;
			Context context = contextRef == null ? null : contextRef.get();
			if (context != null) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("textSize", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("size", currentSizeSet);
				// commit writes synchronously before listeners are told.
				editor.commit();
			}
			eventListenerManager.dispatchEvent("onTextSizeChanged",
					oldTextSizeSet, currentSizeSet);
		}
	}

	public int getTextSizeSet() {
		return currentSizeSet;
	}

	public float getTextSizeScale() {
		// Only steps -1 to 1 count here, so for example step 3 gives 1.05 and step -2 gives 0.95.
		int size = currentSizeSet < -1 ? -1 : (currentSizeSet > 1 ? 1
				: currentSizeSet);
		return 1f + size * 0.05f;
	}

	public float getTextSize(int type) {
		return getTextSize(type, currentSizeSet);
	}

	/**
	 * Converts the pixel size to dp by dividing by screen density; returns 0 once the context has
	 * been collected.
	 */
	public float getTextSize(int type, int textSizeSet) {
		Context context = contextRef.get();
		if (context == null) {
			return 0;
		}

		float scale = context.getResources().getDisplayMetrics().density;
		return (getTextSizePX(type, textSizeSet)) / scale;
	}

	public int getTextSizePX(int type) {
		return getTextSizePX(type, currentSizeSet);
	}

	public int getTextSizePX(int type, int textSizeSet) {
		// Example: TEXT_TYPE_CONTENT (50) at step 2 on a 720 screen gives 50 × 1.1 × 720 / 1080 =
		// 36.67, cut to 36; at density 2 that is 18 dp.
		return (int) (textSize[type] * (1f + textSizeSet * 0.05f)
				* textSizeBaseNum / textSizeBaseDen);
	}

	public void addOnTextSizeChangedListener(
			OnTextSizeChangedListener eventListener) {
		eventListenerManager.addEventListener(eventListener);
	}

	public void removeOnTextSizeChangedListener(
			OnTextSizeChangedListener eventListener) {
		eventListenerManager.removeEventListener(eventListener);
	}

}
