/*
 * Generic holder that pairs a name and a type string with a payload of any type T.
 */
package org.velbevik.entity;

/**
 * @title 亲友关系
 */
public class Relation<T> {
	 public String name;
	 public String type;
	 public T data;
}
