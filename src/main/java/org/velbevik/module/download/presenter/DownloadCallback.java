/*
 * Receives a download task at each change in its lifecycle: wait, start, progress, finish, error,
 * pause, delete and cancel.
 */
package org.velbevik.module.download.presenter;

/**
 * <p>
 * 下载回调的监听接口
 * </p>
 */
public interface DownloadCallback<T> {
	public void onWait(T t);

	public void onStart(T t);

	public void onProgress(T t);

	public void onFinish(T t);

	public void onError(T t);

	public void onPause(T t);

	public void onDelete(T t);

	public void onCancel(T t);
}
