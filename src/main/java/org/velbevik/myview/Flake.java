/*
 * Builds one falling sprite from a source bitmap, with a random size, horizontal position,
 * starting height above the top edge, speed, angle and spin. Scaled bitmaps are shared through a
 * static cache keyed by size.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Random;

import com.belnoro.android.support.frame.utils.ScreenSize;

public class Flake {

	/**
	 * Keyed by flake width, so every flake of the same size reuses one scaled bitmap; nothing in
	 * this class removes entries.
	 */
	static HashMap<Float, Bitmap> bitmapMap = new HashMap<Float, Bitmap>();
	float x, y;
	float rotation;
	float speed;
	float rotationSpeed;
	float width, height;
	Bitmap bitmap;

	// 创建一个流星对象
	static Flake createFlake(float sandboxWidth, Bitmap xml, Context context) {

		Flake flake = new Flake();
		try {
			int minWidth = (int) (xml.getWidth() * ScreenSize.scale);

			int defaultWidth = (int) (xml.getWidth() / 3 * ScreenSize.scale);

			Random random = new Random();

			// Picks a size from defaultWidth to minWidth. For a 90-pixel source at scale 1,
			// nextInt(90) gives 0 to 89, mod 61 gives 0 to 60, and adding 30 gives 30 to 90.
			int size = random.nextInt(minWidth) % (minWidth - defaultWidth + 1) + defaultWidth;
			flake.width = size;
			flake.height = size;
			flake.x = (float) Math.random() * (sandboxWidth - flake.width);
			// 始终在屏幕上面
			flake.y = 0.0F - (flake.height + (float) Math.random() * flake.height);
			flake.speed = 50 + (float) Math.random() * 150;
			flake.rotation = (float) Math.random() * 180 - 90;
			flake.rotationSpeed = (float) Math.random() * 90 - 45;

			flake.bitmap = bitmapMap.get(flake.width);
			if (flake.bitmap == null) {
				flake.bitmap = Bitmap.createScaledBitmap(xml, (int) flake.width, (int) flake.height, true);
				bitmapMap.put(flake.width, flake.bitmap);
			}
		} catch (Exception e) {
			// A zero minWidth makes nextInt throw, so the flake is returned with zero size and no
			// bitmap.
			e.printStackTrace();
		}

		return flake;
	}

	@Override
	public String toString() {
		return "Flake{" + "x=" + x + ", y=" + y + ", rotation=" + rotation + ", speed=" + speed + ", rotationSpeed=" + rotationSpeed + ", width=" + width + ", height=" + height + ", bitmap=" + bitmap + '}';
	}
}
