/*
 * One static HashMap shared by all code that reaches HashMapSave.map.
 */
package org.velbevik.entity;

import java.util.HashMap;

/**
 * HashMap保存类
 *
 */
public class HashMapSave {
	public static HashMap<String, Object> map = new HashMap<String, Object> ();
}
