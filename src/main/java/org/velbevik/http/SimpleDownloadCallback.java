/*
 * Download callback with separate signals for completion and for an error.
 */
package org.velbevik.http;

public interface SimpleDownloadCallback {
	void onComplete();
	void onError();
}
