package org.velbevik.fragment;

import android.support.v4.app.Fragment;

/**
 * The photo album picker that the reply, message and post pages open, with the argument "re" (the
 * ResultReceiver that takes the picked pictures). Written from its callers, which only create it,
 * hand it that argument and push it.
 */
public class LocalAlbumFragment extends Fragment {
}
