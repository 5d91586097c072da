/*
 * Associates a title with each Fragment without keeping it alive, keying a HashMap by
 * WeakReference. Since WeakReference uses identity equality, lookups scan the keys for the same
 * fragment object and drop entries whose fragment has been collected.
 */
package org.velbevik.event;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class FragmentTitleManager {
    HashMap<WeakReference<Fragment>, String> titles = new HashMap<WeakReference<Fragment>, String>();

    /**
     * Reuses an existing key so that a second title replaces the first instead of adding an entry;
     * a null fragment is ignored.
     */
    public void setFragmentTitle(Fragment fragment, String title){
        if(fragment != null){
            WeakReference<Fragment> key = findFragmentKey(fragment);
            if(key == null)
                key = new WeakReference<Fragment>(fragment);
            titles.put(key, title);
        }
    }

    /**
     * Returns null for a null or unknown fragment.
     */
    public String getFragmentTitle(Fragment fragment){
        WeakReference<Fragment> key = findFragmentKey(fragment);
        return key == null ? null : titles.get(key);
    }

    @SuppressWarnings("unchecked")
    private WeakReference<Fragment> findFragmentKey(Fragment fragment){
        WeakReference<Fragment> key = null;
        Iterator<WeakReference<Fragment>> iter = titles.keySet().iterator();
        while(iter.hasNext()){
            WeakReference<Fragment> ref = iter.next();
            Fragment iterFragment = ref.get();
            if(iterFragment == null){
                iter.remove();
                continue;
            }else if(fragment == iterFragment){
                key = ref;
                break;
            }
        }
        return key;
    }
}
