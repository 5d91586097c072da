/*
 * Home discovery data made up of four lists: two Zhuanti lists, a Subsp list and a GoodPro list.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeFind implements Serializable {

	private static final long serialVersionUID = -5671811313292553696L;

	public ArrayList<Zhuanti> zhuanti;
    public ArrayList<Zhuanti> zhuantiNew;
    public ArrayList<Subsp> subsp;
	public ArrayList<GoodPro> goodPro;

}
