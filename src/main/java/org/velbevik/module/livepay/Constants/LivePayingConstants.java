/*
 * Constants for the reward payment flow: a success key and the agreement page address.
 */
package org.velbevik.module.livepay.Constants;

public class LivePayingConstants {

	public static final String LIVE_PAYINGSUCCESS_KEY = "payingSuccess";

	// 打赏协议HTML
	public static final String LIVE_PAYING_AGREEMENT = "http://m.radio-app.example/wireless/help/reward.htm";
}
