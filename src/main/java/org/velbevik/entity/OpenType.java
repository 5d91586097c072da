/*
 * Four int constants, 1 to 4, for question and information lists and single items.
 */
package org.velbevik.entity;

public class OpenType {
	public static final int QUESTION_LIST = 1;
	public static final int QUESTION = 2;
	public static final int INFORMATION_LIST = 3;
	public static final int INFORMATION = 4;
}
