/*
 * Holds one category, topic or hot-tag entry with nested small tag items, and converts itself into
 * an AudioCategory. Every String getter maps null to an empty string, and getScategory_list maps
 * null to a new empty list. transformAudioCategory mirrors AudioCategory.transformScategoryItem.
 * Unlike that method, it passes type and voiceCeremonyLink on unchanged, checks the tag list with
 * a plain null test, and drops scatName, catName and pid.
 */
package org.velbevik.search.model.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ScategoryItem implements Serializable {
	/**
	 * 大类、朋友圈话题、搜索热门标签item
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String scatName;
	private String catName;
	private String imgPath;
	private String pid;
	private ArrayList<ScategorySmallItem> scategory_list;
	private String type;//内容类型，0：文稿 1：H5
	private String voiceCeremonyLink;//巡听链接

	public String getVoiceCeremonyLink() {
		return voiceCeremonyLink == null ? "" : voiceCeremonyLink;
	}

	public void setVoiceCeremonyLink(String voiceCeremonyLink) {
		this.voiceCeremonyLink = voiceCeremonyLink;
	}

	/**
	 * As in AudioCategory.isHtml, only the type "1", compared ignoring case, counts as HTML; any
	 * other value, such as "0", is a text document.
	 */
	public boolean isHtml() {
		//0：文稿 1：H5
		String isHtml = StringUtils.getStringData(type);
		return isHtml.equalsIgnoreCase("1") ? true : false;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id == null ? "" : id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid == null ? "" : pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScatName() {
		return scatName == null ? "" : scatName;
	}

	public void setScatName(String scatName) {
		this.scatName = scatName;
	}

	public String getCatName() {
		return catName == null ? "" : catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getImgPath() {
		return imgPath == null ? "" : imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * When no list is set, each call returns a new empty list, so adding to it does not change
	 * this item; setScategory_list must be used to store one.
	 */
	public ArrayList<ScategorySmallItem> getScategory_list() {
		return scategory_list == null ? new ArrayList<ScategorySmallItem>() : scategory_list;
	}

	public void setScategory_list(ArrayList<ScategorySmallItem> list) {
		this.scategory_list = list;
	}

	public AudioCategory transformAudioCategory() {
		AudioCategory cate = new AudioCategory();
		// id, name and imgPath pass through StringUtils.getStringData and are written straight
		// into AudioCategory's public fields.
		cate.id = StringUtils.getStringData(id);
		cate.name = StringUtils.getStringData(name);
		cate.imgPath = StringUtils.getStringData(imgPath);

		// type and the link are copied as they are, without getStringData;
		// AudioCategory.getVoiceCeremonyLink later turns a null link into an empty string.
		cate.setType(type);
		cate.setVoiceCeremonyLink(voiceCeremonyLink);

		// An empty but non-null list still yields an empty tags list, while a null list leaves
		// tags null, which AudioCategory.getTags reports as a new empty list. Null entries are
		// skipped.
		if (scategory_list != null) {
			ArrayList<AudioTag> list = new ArrayList<AudioTag>();
			for (int i = 0; i < scategory_list.size(); i++) {
				ScategorySmallItem smallItem = scategory_list.get(i);
				if (smallItem != null) {
					list.add(smallItem.transformAudioTag());
				}
			}
			cate.tags = list;
		}

		return cate;
	}

}
