/*
 * Wraps one topic detail with its Detail list and reads the linked program's id, image and name
 * through null-checking getters.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ZhuanTiDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	public ZhuanTiDetail zhuanti;
	public ArrayList<Detail> detail;

	/**
	 * Returns -1 when zhuanti or its programInfo is null. The image and name getters return an
	 * empty string in that case, and also when the field itself is null.
	 */
	public long getProgramId() {
		return zhuanti != null && zhuanti.programInfo != null ? zhuanti.programInfo.programId
				: -1;
	}

	public String getProgramImagePath() {
		return zhuanti != null && zhuanti.programInfo != null
				&& zhuanti.programInfo.imgPath != null ? zhuanti.programInfo.imgPath
				: "";
	}

	public String getProgramName() {
		return zhuanti != null && zhuanti.programInfo != null
				&& zhuanti.programInfo.name != null ? zhuanti.programInfo.name
				: "";
	}

}
