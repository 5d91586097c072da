/*
 * Color helpers for scroll effects and hex conversion. colorChange and the two alpha methods map a
 * scroll distance against a reference height to a color or an alpha value, and the remaining
 * methods convert between int colors and six-digit RGB hex strings.
 */
package org.velbevik.utils;

import android.graphics.Color;

public class ColorUtils
{
    /**
     * Target color that colorChange reaches once the scroll distance reaches the reference height.
     */
    public static final int RED = 234;
    public static final int GREEN = 235;
    public static final int BLUE = 239;

    /**
     * 改变背景颜色
     */
    public static int colorChange(float descHeight, float changeHeight)
    {
        float colorRate;
        if (descHeight == 0)
        {
            colorRate = 0;
        } else
        {
            // The ratio is capped at 1, so scrolling past descHeight keeps the target color, and a
            // zero height gives rate 0 and plain white.
            colorRate = (changeHeight / descHeight) > 1 ? 1 : (changeHeight / descHeight);
        }
        // Each channel moves linearly from 255 toward its target: at rate 0.5, red is 255 - 21 *
        // 0.5 = 244.5, truncated to 244, green 245 and blue 247.
        int resultRed = (int) (255 - (255 - RED) * colorRate);
        int resultGreen = (int) (255 - (255 - GREEN) * colorRate);
        int resultBlue = (int) (255 - (255 - BLUE) * colorRate);
        return Color.rgb(resultRed, resultGreen, resultBlue);
    }

    public static float AlphaScrollChange(float descHeight, float changeHeight, float alpha)
    {
        // Raises alpha toward 1 with the capped ratio: alpha 0.2 at ratio 0.5 gives 0.2 + 0.8 *
        // 0.5 = 0.6.
        return descHeight == 0 ? alpha : alpha + (1 - alpha) * ((changeHeight / descHeight) > 1 ? 1 : (changeHeight / descHeight));
    }

    public static float AlphaRefreshChange(float descHeight, float changeHeight, float alpha)
    {
        // Lowers alpha toward 0 with the capped ratio: alpha 0.8 at ratio 0.25 gives 0.8 - 0.25 *
        // 0.8 = 0.6.
        return descHeight == 0 ? alpha : alpha - ((changeHeight / descHeight) > 1 ? 1 : (changeHeight / descHeight)) * alpha;
    }

    /**
     * 十进制转换成Hex
     */
    public static String toHexEncoding(int color)
    {
        String R, G, B;
        StringBuffer sb = new StringBuffer();
        // Splits the value by division, so only values from 0 to 0xFFFFFF give two-digit parts,
        // e.g. 0x1A2B3C gives "1A2B3C". An opaque ARGB color has its top bit set, is negative, and
        // comes out as "FFFFFF".
        if (color > -1)
        {
            R = Integer.toHexString(color / 0x10000);
            G = Integer.toHexString(color % 0x10000 / 0x100);
            B = Integer.toHexString(color % 0x100);
        } else
        {
            R = "FF";
            G = "FF";
            B = "FF";
        }
        //判断是否为个位数，若是则在前面补零
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;

        sb.append(R.toUpperCase());
        sb.append(G.toUpperCase());
        sb.append(B.toUpperCase());
        return sb.toString();
    }

    /**
     * 将int类型的颜色转换成十六进制的RGB字符串，忽略透明度
     */
    public static String toHexEncodingNew(int color)
    {
        StringBuffer sb = new StringBuffer();
        String R, G, B;
        // Color.red, green and blue mask out each channel, so alpha is dropped and negative ARGB
        // values work: 0xFF0A0B0C gives "0A0B0C".
        R = String.valueOf(Integer.toHexString(Color.red(color)));
        G = String.valueOf(Integer.toHexString(Color.green(color)));
        B = String.valueOf(Integer.toHexString(Color.blue(color)));
        //判断是否为个位数，若是则在前面补零
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;

        sb.append(R.toUpperCase());
        sb.append(G.toUpperCase());
        sb.append(B.toUpperCase());
        return sb.toString();
    }

    /**
     * 将字符颜色的Hex重新组成一个完整的ARGB
     */
    public static int parseTxtColor(String color)
    {
        int txtColor = -1;
        if (color != null && color.length() > 3)
        {
            try
            {
                // Prefixing "#FF" makes six hex digits an opaque color. Null, short or unparsable
                // input returns -1, which is also opaque white.
                txtColor = Color.parseColor("#FF" + color.toUpperCase());
            } catch (Exception e)
            {
            }
        }
        return txtColor;
    }

    public static boolean isDefaultColor(int color)
    {
        boolean result = false;
        // Counts -1 (white, or the parse fallback), opaque black, fully transparent and the two
        // dark greys as default colors.
        if (color == -1 || color == 0xFF000000 || color == 0x00000000 || color == parseTxtColor("282828") || color == parseTxtColor("333333"))
        {
            result = true;
        }
        return result;
    }
}
