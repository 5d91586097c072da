/*
 * Guide page option holding an unselected and a selected resource id, a name and a selection flag.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class GuideItem implements Serializable {

	public String name;
	public int guidePageResourceUnChoice;
	public int guidePageResourceChoice;
	public boolean isChoice;
	
	public GuideItem(){
		
	}
	
	/**
	 * The argument order is unselected resource, then selected resource, then name; isChoice
	 * starts false.
	 */
	public GuideItem(int guidePageResourceUnChoice, int guidePageResourceChoice, String name) {
		this.guidePageResourceUnChoice = guidePageResourceUnChoice;
		this.guidePageResourceChoice = guidePageResourceChoice;
		this.name = name;
		this.isChoice = false;
	}
}
