/*
 * Holds one hot list response: topic entries, tag entries and tab entries.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewHotList implements Serializable{
	public ArrayList<NewMarvellousEnity> list;
	public ArrayList<GoodVoiceMarvellousTag> tagsList;//tag列表
	public ArrayList<NewHotListTab> tabList;//tab列表
}
