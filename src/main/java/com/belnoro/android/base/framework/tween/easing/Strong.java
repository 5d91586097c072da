/*
 * Quintic easing curves with the same formulas as the Quint classes: the result is initValue plus
 * a fifth-power share of the change in finalValue. The in-out variant halves the duration, and
 * each half contributes finalValue/2.
 */
package com.belnoro.android.base.framework.tween.easing;

import com.belnoro.android.base.framework.tween.IEase;

/**
 * <p>
 * 文件名称：Strong.java
 * <p>
 * 文件描述：五次函数逼近
 * <p>
 */
final public class Strong {
    /**
     * 缓入
     */
	static public class EaseIn implements IEase{
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // The value is (t/d)⁵ of the change added to initValue. For example, at half time it
            // is 1/32 of the change.
            return finalValue * (currentTime /= duration) * currentTime * currentTime * currentTime * currentTime + initValue;
        }
    }
	
	/**
	 * 缓出
	 */
	static public class EaseOut implements IEase{
		@Override
		public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
			// With x = t/d−1, the expression x⁵+1 climbs fast from 0 and levels off at 1.
			return finalValue* ((currentTime = currentTime / duration - 1) * currentTime * currentTime * currentTime * currentTime + 1) + initValue;
		}
	}
	
	/**
	 * 缓入缓出
	 */
	static public class EaseInOut implements IEase{

		@Override
		public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
			 // Dividing a float by the int 2 is still float division, so the progress here is in
			 // half-durations from 0 to 2.
			 if ((currentTime /= duration / 2) < 1)
	             return finalValue / 2 * currentTime * currentTime * currentTime * currentTime * currentTime + initValue;
	         // Shifting by 2 puts the second half in −1..0; the +2 makes t=d reach initValue +
	         // finalValue.
	         return finalValue / 2 * ((currentTime -= 2) * currentTime * currentTime * currentTime * currentTime + 2) + initValue;
		}
	}
}
