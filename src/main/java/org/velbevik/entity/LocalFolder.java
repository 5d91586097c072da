/*
 * Groups local image files under one folder name and records the path of its first image.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本地图子文件夹实体类
 * 
 *
 */

public class LocalFolder implements Serializable{
	
	private String name;
	private String firstImage;
	private ArrayList<LocalFile> files;
	
	/**
	 * Counts through getFiles, so an unset list gives 0 instead of throwing.
	 */
	public int getFilesSize() {
		return getFiles().size();
	}
	
	public String getName() {
		return name==null ? "" : name;
	}
	public void setName(String name) {
		this.name = name;
	}	
	public String getFirstImage() {
		return firstImage == null ? "" : firstImage;
	}
	public void setFirstImage(String firstImage) {
		this.firstImage = firstImage;
	}
	public ArrayList<LocalFile> getFiles() {
		// When files is null, this returns a new empty list without storing it, so anything added
		// to that list is lost; use addFiles.
		return files == null ? new ArrayList<LocalFile>() : files;
	}
	public void setFiles(ArrayList<LocalFile> files) {
		this.files = files;
	}	
	public void addFiles(LocalFile localFile) {
		// Creates the list on the first add.
		if(files == null) {
			files = new ArrayList<LocalFile>();
		}
		files.add(localFile);
		
	}
}
