/*
 * Labeled value in a tree: each Option can nest child Options in options.
 */
package org.velbevik.entity;

import java.util.ArrayList;

public class Option {
	public String value;
	public String label;
	public String group;
	public ArrayList<Option> options;
}
