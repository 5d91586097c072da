/*
 * Adds nothing to Program; it only gives search results a type of their own.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class SearchProgram extends Program implements Serializable{
	
}
