/*
 * Holds the app's custom permission names as string constants for use in code.
 */
package org.velbevik;

/**
 * Package: org.velbevik
 */
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "org.velbevik.permission.C2D_MESSAGE";
		public static final String MIPUSH_RECEIVE = "org.velbevik.permission.MIPUSH_RECEIVE";
	}
}
