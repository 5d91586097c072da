package org.velbevik.module.user.ui;

import android.support.v4.app.Fragment;

/**
 * The city list of a province that the older location page opens, with the arguments "province"
 * (the chosen ChinaProvince) and the result receivers "city" and "pop". Written from its callers,
 * which only create it, hand it those arguments and push it.
 */
public class BirthCityFragment extends Fragment {
}
