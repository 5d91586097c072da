/*
 * Groups one recommendation block, made of a type, srId, title, description and image, with a list
 * of ListItem entries. Each entry has fields for an audio, an album and a template payload.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private int type;
	private long srId;
	private String title;
	private String desc;
	private String image;
	private ArrayList<ListItem> list;
	
	/**
	 * On the first call after list was null, this creates an empty list and stores it, so later
	 * additions through the returned list stay on this item.
	 */
	public ArrayList<ListItem> getList() {
		if (list == null) {
			list = new ArrayList<ListItem>();
		}
		return list;
	}
	
	public int getType() {
		return type;
	}
	
	public String getTitle() {
		return title == null ? "" : title;
	}
	
	public String getDesc() {
		return desc == null ? "" : desc;
	}
	
	public String getImage() {
		return image == null ? "" : image;
	}
	
	public long getSrId() {
		return srId;
	}
	
	public class ListItem implements Serializable {
		private AudioItem audio;
		private AlbumItem album;
		private TemplateItem template;
		
		/**
		 * getAudio falls back to a new AudioItem when audio is null, while getAlbum and
		 * getTemplate can return null.
		 */
		public AudioItem getAudio() {
			return audio == null ? new AudioItem() : audio;
		}
		
		public AlbumItem getAlbum() {
			return album;
		}
		
		public TemplateItem getTemplate() {
			return template;
		}
	}
}
