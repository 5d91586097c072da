package com.belnoro.android.base.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 获取Sdcard相关数据的工具类
 * 
 */
public class SDUtils {

	/**
	 * 检查SD卡是否已挂载(可读写)
	 */
	public static boolean isSDExist() {
		String b = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; read-only mounts report false.
		return b.equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/** 获取SD卡的可用大小（剩余空间） */
	public static long getAvailableSize() {
		// Returns 0 when storage is not mounted, which is the same value as a full card.
		if(!isSDExist())
			return 0;
		File file = Environment.getExternalStorageDirectory();
		StatFs fs = new StatFs(file.getPath());
		long blockSize = fs.getBlockSize();
		long availableBlocks = fs.getAvailableBlocks();
		// Free bytes are blocks times block size, held in long to avoid int overflow.
		return blockSize * availableBlocks;
	}

	/** The card's root folder; "" when no card is mounted. */
	public static String getSDPath() {
		return isSDExist() ? Environment.getExternalStorageDirectory().getPath() : "";
	}

	/** The root that the recorder saves under: the card's, or the phone's data folder without one. */
	public static String getLocalMemoryPath() {
		return isSDExist() ? getSDPath() : Environment.getDataDirectory().getPath();
	}
}
