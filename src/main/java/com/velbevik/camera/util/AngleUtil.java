/*
 * Turns gravity sensor x and y readings into a rotation of 0, 90, 180 or 270 degrees.
 */
package com.velbevik.camera.util;

public class AngleUtil {

    /**
     * 获得横屏时x，y方向上重力可能的值为：x = +-9 y = 0  竖屏时：x = 0 y = +-9
     *
     * 返回值为 0、90、180、270
     */
    public static int getSensorAngle(float x,float y){
        int direction = 0;
        // The larger axis decides: x > 4 gives 270, x < -4 gives 90, y > 7 gives 0, y < -7 gives
        // 180; readings inside these bands return 0, e.g. x=3, y=1 gives 0.
        if (Math.abs(x) > Math.abs(y)) {
            //横屏
            if (x > 4) {
                direction = 270;
            } else if (x < -4) {
                direction = 90;
            }
        } else {
            //竖屏
            if (y > 7) {
                direction = 0;
            } else if (y < -7) {
                direction = 180;
            }
        }

        return direction;
    }
}
