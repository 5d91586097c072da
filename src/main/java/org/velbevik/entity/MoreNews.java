/*
 * Holds one page of Topic entries together with a sortTime string that comes with that page.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.io.Serializable;
import java.util.ArrayList;

public class MoreNews implements Serializable{
	private static final long serialVersionUID = -2864884869604670389L;
	public ArrayList<Topic> list;
	public String sortTime;
}
