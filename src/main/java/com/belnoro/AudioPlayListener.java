/*
 * Callbacks AudioPlay sends for play, stop, finish and error, each carrying the clip URL.
 */
package com.belnoro;

public interface AudioPlayListener {

	void onAacFinish(String str);

	void onAacError(String str);

	void onAacStop(String str);

	void onAacPlay(String str);

}
