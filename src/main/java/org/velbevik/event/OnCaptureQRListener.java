package org.velbevik.event;

/**
 * @Description: 扫描得到的二维码内容事件
 */
public interface OnCaptureQRListener {
	/**
	 * 获取扫描到的内容
	 *
	 * @param content
	 */
	public void onCaptureQR(String content);
}
