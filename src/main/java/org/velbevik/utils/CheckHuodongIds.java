/*
 * Returns true when id is not in idsArrayList or the list is null, and false as soon as a match is
 * found.
 */
package org.velbevik.utils;

import java.util.ArrayList;

public class CheckHuodongIds {

	public static boolean isJoin(int id,ArrayList<Integer> idsArrayList){

		if (idsArrayList!=null) {
			for (int i = 0; i < idsArrayList.size(); i++) {
				if (idsArrayList.get(i)==id) {
					return false;
				}
			}
			return true;
		}else {
			return true;
		}
		
	}
	
	
}
