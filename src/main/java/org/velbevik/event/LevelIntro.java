/*
 * Maps an integer level to a display label, two text lines, an R.color id and an R.mipmap id, each
 * through a chain of equality checks that falls back to the first entry. getLevel indexes six
 * labels by 0 to 5. The text, color and image getters index five entries by 1 to 5. So the same
 * number can land on different rows: 1 gives LEVEL2 from getLevel but the first entry from every
 * other getter. Any value outside a getter's range, negatives included, returns its first entry
 * and never fails.
 */
package org.velbevik.event;

import org.velbevik.R;

public class LevelIntro {
	/**
	 * Six labels against five of every other set, because getLevel also maps 0.
	 */
	public final static String LEVEL1 = "普通";
	public final static String LEVEL2 = "青铜";
	public final static String LEVEL3 = "白银";
	public final static String LEVEL4 = "黄金";
	public final static String LEVEL5 = "铂金";
	public final static String LEVEL6 = "黑金";
	
	public final static int COLOR_LEVEL1 = R.color.qingtong_color;
	public final static int COLOR_LEVEL2 = R.color.baiyin_color;
	public final static int COLOR_LEVEL3 = R.color.huangjin_color;
	public final static int COLOR_LEVEL4 = R.color.zijin_color;
	public final static int COLOR_LEVEL5 = R.color.heijin_color;
	
	public final static int IMG_LEVEL1 = R.mipmap.qingtong;
	public final static int IMG_LEVEL2 = R.mipmap.baiyin;
	public final static int IMG_LEVEL3 = R.mipmap.huangjin;
	public final static int IMG_LEVEL4 = R.mipmap.bojin;
	public final static int IMG_LEVEL5 = R.mipmap.heijin;
	
	public final static String TEXT1_LEVEL1 = "· 积分加速120%";
	public final static String TEXT1_LEVEL2 = "· 积分加速140%";
	public final static String TEXT1_LEVEL3 = "· 积分加速160%";
	public final static String TEXT1_LEVEL4 = "· 积分加速180%";
	public final static String TEXT1_LEVEL5 = "· 积分加速200%";
	
	public final static String TEXT2_LEVEL1 = "· 积分商城青铜权限开放";
	public final static String TEXT2_LEVEL2 = "· 积分商城白银权限开放";
	public final static String TEXT2_LEVEL3 = "· 积分商城黄金权限开放";
	public final static String TEXT2_LEVEL4 = "· 积分商城铂金权限开放";
	public final static String TEXT2_LEVEL5 = "· 积分商城黑金权限开放";
	
	/**
	 * Zero-based: 0 yields LEVEL1 and 3 yields LEVEL4, while 6, -1 or any other unmatched value
	 * keeps the initial LEVEL1.
	 */
	public static String getLevel(int level) {
		String lv = LEVEL1;

		if(level == 0) {
			lv = LEVEL1;
		} else if(level == 1) {
			lv = LEVEL2;
		} else if(level == 2) {
			lv = LEVEL3;
		} else if(level == 3) {
			lv = LEVEL4;
		} else if(level == 4) {
			lv = LEVEL5;
		} else if(level == 5) {
			lv = LEVEL6;
		}
		
		return lv;
	}
	
	/**
	 * Picks from the TEXT1_ constants: 4 yields TEXT1_LEVEL4, while 0, 6 or -1 skip every branch
	 * and return TEXT1_LEVEL1.
	 */
	public static String getText2(int level) {
		String text2 = TEXT1_LEVEL1;
		
		if(level == 1) {
			text2 = TEXT1_LEVEL1;
		} else if(level == 2) {
			text2 = TEXT1_LEVEL2;
		} else if(level == 3) {
			text2 = TEXT1_LEVEL3;
		} else if(level == 4) {
			text2 = TEXT1_LEVEL4;
		} else if(level == 5) {
			text2 = TEXT1_LEVEL5;
		}
		
		return text2;
	}
	
	/**
	 * Picks from the TEXT2_ constants with the same 1-to-5 mapping and fallback as getText2.
	 */
	public static String getText3(int level) {
		String text3 = TEXT2_LEVEL1;
		
		if(level == 1) {
			text3 = TEXT2_LEVEL1;
		} else if(level == 2) {
			text3 = TEXT2_LEVEL2;
		} else if(level == 3) {
			text3 = TEXT2_LEVEL3;
		} else if(level == 4) {
			text3 = TEXT2_LEVEL4;
		} else if(level == 5) {
			text3 = TEXT2_LEVEL5;
		}
		
		return text3;
	}
	/**
	 * Returns a color resource id: 2 gives COLOR_LEVEL2, and anything outside 1 to 5 gives
	 * COLOR_LEVEL1.
	 */
	public static int getColor(int level) {
		int color = COLOR_LEVEL1;

		if(level == 1) {
			color = COLOR_LEVEL1;
		} else if(level == 2) {
			color = COLOR_LEVEL2;
		} else if(level == 3) {
			color = COLOR_LEVEL3;
		} else if(level == 4) {
			color = COLOR_LEVEL4;
		} else if(level == 5) {
			color = COLOR_LEVEL5;
		}
		
		return color;
	}
	
	/**
	 * Same mapping for mipmap ids: 5 gives IMG_LEVEL5, and 0 gives IMG_LEVEL1.
	 */
	public static int getImage(int level) {
		int image = IMG_LEVEL1;

		if(level == 1) {
			image = IMG_LEVEL1;
		} else if(level == 2) {
			image = IMG_LEVEL2;
		} else if(level == 3) {
			image = IMG_LEVEL3;
		} else if(level == 4) {
			image = IMG_LEVEL4;
		} else if(level == 5) {
			image = IMG_LEVEL5;
		}
		
		return image;
	}
	
}
