/*
 * Serializable bean holding one quick-reply text in a public field.
 */
package org.velbevik.module.input.model.bean;

import java.io.Serializable;

public class QuickReply implements Serializable{
	public String reply_content;
	
	public QuickReply(){}
}
