/*
 * Keeps a title for each Fragment without holding the fragments alive, keyed by weak references.
 * WeakReference uses identity equality, so a fresh reference never matches an existing key, and
 * every lookup scans the keys by referent through findFragmentKey.
 */
package org.velbevik.fragment;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class FragmentTitleManager {
	HashMap<WeakReference<Fragment>, String> titles = new HashMap<WeakReference<Fragment>, String>();

	public void setFragmentTitle(Fragment fragment, String title) {
		if (fragment != null) {

			WeakReference<Fragment> key = findFragmentKey(fragment);
			if (key == null) {
				key = new WeakReference<Fragment>(fragment);
			}
			titles.put(key, title);
		}
	}

	public String getFragmentTitle(Fragment fragment) {
		WeakReference<Fragment> key = findFragmentKey(fragment);
		if (key == null) {
			return null;
		} else {
			return titles.get(key);
		}
	}

	/**
	 * Linear scan that also purges entries whose fragment has been collected. It stops at the
	 * match, so stale keys after it stay until a later scan.
	 */
	private WeakReference<Fragment> findFragmentKey(Fragment fragment) {
		WeakReference<Fragment> key = null;
		// 寻找map中对应的key，同时删除map中前面发现已经释放的key对应的value//
		Iterator<WeakReference<Fragment>> iter = titles.keySet().iterator();
		while (iter.hasNext()) {
			WeakReference<Fragment> ref = iter.next();
			Fragment iterFragment = ref.get();
			if (iterFragment == null) {
				// 删除map中已经释放的key对应的value//
				iter.remove();
			} else if (fragment == iterFragment) {
				key = ref;
				break;
			}
		}
		return key;
	}
}
