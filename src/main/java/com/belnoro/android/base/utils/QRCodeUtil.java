/*
 * Renders a string as a square QR code bitmap: ZXing's QRCodeWriter encodes it straight into a
 * size-by-size BitMatrix, each module is copied into an ARGB pixel array (black when set, white
 * otherwise), and that array fills a new Bitmap. The logo variant encodes at error correction
 * level H and paints a scaled copy of the given bitmap over a centred square instead of the
 * modules there. The static MY_WIDTH holds half that square's side and is shared by all callers.
 * Both variants return null when encoding throws.
 */
package com.belnoro.android.base.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 生成二维码图片
 */
public class QRCodeUtil {

    /**
     * Half the logo square's side in pixels; each logo call overwrites it from the requested size
     * before reading it, so the initial 50 is not what those calls use.
     */
    private static int MY_WIDTH = 50;

    public static Bitmap createQRCode(final String content) {
        // Default edge of 100 * 5 = 500 pixels.
        return createQRCode(content, 100 * 5);
    }

    public static Bitmap createQRCode(final String content, final int size) {
        try {
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 asks the writer for no quiet-zone border, so the code's modules reach
            // the bitmap's edges.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[size * size];
            // Row-major order, so index y * size + x matches the stride of size passed to
            // setPixels; with size 500, pixel (3, 2) lands at index 1003.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // 通过像素数组生成bitmap,具体参考api
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 二维码生成带logo的二维码
     *
     * @param content  二维码内容字符串
     * @param logoView logo图像
     * @return 带Logo(头像)的二维码
     */
    public static Bitmap createQRCodeWithLogo(String content, Bitmap logoView) {
        return createQRCodeWithLogo(content, 100 * 5, logoView);
    }

    /**
     * 二维码生成带logo的二维码
     *
     * @param content  二维码内容字符串
     * @param logoView logo图像
     * @return 带Logo(头像)的二维码
     */
    public static Bitmap createQRCodeWithLogo(String content, int size, Bitmap logoView) {
        try {
            // With size 500 this gives 66, so the logo covers roughly a 132-pixel square around
            // the centre.
            MY_WIDTH = (int) (size / 7.5f);
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.MARGIN, 0);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The highest error correction level lets a scanner still recover the modules hidden
            // under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int x = width / 2;
            int y = height / 2;
            // 将logo缩放为边长 2 * MY_WIDTH 的正方形
            Matrix matrix1 = new Matrix();
            // Scales each axis on its own to exactly 2 * MY_WIDTH, so a non-square logo is
            // stretched into a square.
            matrix1.setScale((MY_WIDTH * 2f) / logoView.getWidth(), (MY_WIDTH * 2f) / logoView.getHeight());
            Bitmap loadimg = Bitmap.createBitmap(logoView, 0, 0, logoView.getWidth(), logoView.getHeight(), matrix1, false);
            int[] pixels = new int[size * size];
            // 下面这里按照二维码的算法,逐个生成二维码的图片,
            // 两个for循环是图片横列扫描的结果
            for (int yPos = 0; yPos < size; yPos++) {
                for (int xPos = 0; xPos < size; xPos++) {
                    // Strict bounds keep the logo index in range: with size 500 the centre is 250
                    // and MY_WIDTH is 66, so xPos runs 185..315 and xPos - x + MY_WIDTH runs
                    // 1..131, inside the 132-pixel scaled logo.
                    if (xPos > (x - MY_WIDTH) && xPos < (x + MY_WIDTH) && yPos > (y - MY_WIDTH) && yPos < (y + MY_WIDTH)) {
                        // 该位置用于存放图片信息
                        // 记录图片每个像素信息
                        pixels[yPos * size + xPos] = loadimg.getPixel(xPos - x + MY_WIDTH, yPos - y + MY_WIDTH);
                    } else {
                        if (matrix.get(xPos, yPos)) {
                            pixels[yPos * size + xPos] = 0xff000000;
                        } else {
                            pixels[yPos * size + xPos] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
