/*
 * Lazily created single instance with no state or operations; getinstance builds it on the first
 * call and returns the same object afterwards.
 */
package org.velbevik.event;

public class AuthenticationManager {
	private static AuthenticationManager authenticationManager;

	private AuthenticationManager() {
	};

	public static AuthenticationManager getinstance() {
		if (authenticationManager == null) {
			authenticationManager = new AuthenticationManager();
		}

		return authenticationManager;
	}

}
