/*
 * Reads a layout resource and maps each view id to its res-auto doClickAction attribute value.
 * Included layouts are followed recursively, and their maps are merged into the caller's. Parse
 * and I/O errors are printed, and the map collected so far is returned.
 */
package com.belnoro.android.base.framework.view.helper;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActionFinder {

	public static HashMap<Integer,String> getActions(Context context,int viewResource) {
		HashMap<Integer,String> actions = new HashMap<Integer,String>();
		// A null context or a non-layout resource type yields an empty map.
		if(context == null) return actions;

		Resources resources = context.getResources();
		XmlResourceParser parser = null;
		try{
			String resourceType = resources.getResourceTypeName(viewResource);
			if(!"layout".equalsIgnoreCase(resourceType)) {
				return actions;
			}
			parser = resources.getLayout(viewResource);
			for (int eventType = parser.getEventType();
					eventType != XmlPullParser.END_DOCUMENT;
					eventType = parser.next()) {
				AttributeSet atts = Xml.asAttributeSet(parser);
				String elementName = parser.getName();
	
				if (eventType == XmlPullParser.START_TAG && "include".equalsIgnoreCase(elementName)) {
					String layout = atts.getAttributeValue(null, "layout");
					int layoutId = atts.getAttributeResourceValue(null, "layout", 0);
					// A compiled resource reference is used directly; otherwise an include's layout
					// value like "@layout/name" is cut after the slash and resolved by name in the app package.
					int index = layout.indexOf("/");
					String layoutName = layout.substring(index + 1);
					if (layoutId == 0) layoutId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
					// Maps from includes are merged with putAll, which overwrites without the
					// duplicate check below. The check only catches repeats seen while scanning
					// this file, including ids merged from an earlier include.
					HashMap<Integer,String> segmentActions = getActions(context,layoutId);
					actions.putAll(segmentActions);
				}else if (atts.getAttributeCount() > 0) {
					String value = atts.getAttributeValue("http://schemas.android.com/apk/res-auto", "doClickAction");
					String id = atts.getAttributeValue("http://schemas.android.com/apk/res/android", "id");
					if (value != null && id != null) {
						// The compiled id value is read as one leading character plus a decimal
						// resource number, for example "@2131230800" gives 2131230800.
						int buttonId = Integer.parseInt(id.substring(1));
						if (actions.containsKey(buttonId)) {
							throw new RuntimeException(String.format("duplicate id on action \"%s\"", value));
						}
						actions.put(buttonId, value);
					}
				}
			}
		}catch (XmlPullParserException e) {
			// Parsing stops on error, and entries gathered before it are kept.
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Resources.NotFoundException e) {
			// not a valid resource id: return what was collected so far
		}finally {
			// Runs on every exit path, including the early return for a non-layout type.
			if (parser != null) parser.close();
		}
		return actions;
	}
}
