/*
 * Reads a compiled layout resource and builds a map from view id to action string. An entry is
 * made for each element that has both an android id and an app-namespace clickAction attribute.
 * Include tags are followed by a recursive call on the included layout, and the results are merged
 * into the same map. A read error ends the scan early and returns whatever was gathered. A
 * repeated id within one layout stops the scan with an exception.
 */
package org.velbevik.framework.view.helper;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class ActionFinder {
	public static HashMap<Integer, String> getActions(Context context, int layoutId) {
		HashMap<Integer, String> actions = new HashMap<Integer, String>();
		if (context == null) {
			return actions;
		}
		
		Resources resources = context.getResources();
		XmlResourceParser parser = null;
		try {
			// An id that is not a resource, such as 0 from an unresolved include, makes
			// getResourceTypeName throw NotFoundException. That is caught below, so the result is
			// an empty map; ids of other resource types also give an empty map.
			String typename = resources.getResourceTypeName(layoutId);
			if ("layout".equalsIgnoreCase(typename)) {
				parser = resources.getLayout(layoutId);
				for (int eventType = parser.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = parser.next()) {
					AttributeSet attributes = Xml.asAttributeSet(parser);
					String tagName = parser.getName();
					if (eventType == XmlResourceParser.START_TAG && "include".equalsIgnoreCase(tagName)) {
						String includeLayout = attributes.getAttributeValue(null, "layout");
						int includeLayoutId = attributes.getAttributeResourceValue(null, "layout", 0);
						// A compiled reference is used as is; otherwise takes the name after the slash
						// in an include reference, so "@layout/row" becomes "row", then resolves it to
						// an id in the app's own package.
						String type = includeLayout.substring(includeLayout.indexOf("/")+1);
						Resources r = context.getResources();
						if (includeLayoutId == 0) includeLayoutId = r.getIdentifier(type, "layout", context.getPackageName());
						HashMap<Integer, String> includeActions = getActions(context, includeLayoutId);
						// Entries from an include are merged without the duplicate check below, so
						// a later one replaces an earlier one with the same id.
						actions.putAll(includeActions);
					} else {
						if (attributes.getAttributeCount() > 0) {
							String clickAction = attributes.getAttributeValue("http://schemas.android.com/apk/res-auto", "clickAction");
							String idStr = attributes.getAttributeValue("http://schemas.android.com/apk/res/android", "id");
							if (clickAction != null && idStr != null) {
								// Drops the first character of the reference and parses the rest
								// as a decimal id, so "@2131" becomes 2131.
								Integer id = Integer.parseInt(idStr.substring(1));
								if (actions.containsKey(id)) {
									throw new RuntimeException(String.format("duplicate id on action \"%s\"", clickAction));
								}
								actions.put(id, clickAction);
							}
						}
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			
		} finally {
			// Runs on every exit, including the duplicate-id exception, so the parser is always
			// closed.
			if (parser != null) parser.close();
		}
		return actions;
	}
}
