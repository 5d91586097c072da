package org.velbevik.data;

import java.util.HashMap;

/**
 * Page names for the statistics' referers. The home page's tabs have names (discovery, category,
 * my home, in HomeFragment's order); every other page is named by its fragment's class name.
 */
public class PageName {
    public static final String HOMEPAGE = "HomePage";
    public static final String DISCOVERY = "Discovery";
    public static final String CATEGORY = "Category";
    public static final String MY_HOME = "MyHome";

    private static final HashMap<String, String> NAMES = new HashMap<String, String>();

    static {
        NAMES.put("HomeFragment", HOMEPAGE);
        NAMES.put("NewDiscoveryFragment", DISCOVERY);
        NAMES.put("NewClassificationFragment", CATEGORY);
        NAMES.put("NewHomeListFragment", MY_HOME);
    }

    /** The page name of a fragment's simple class name; a name the table lacks is its own. */
    public static String getPageName(String fragmentName) {
        if (fragmentName == null) return "";
        String name = NAMES.get(fragmentName);
        return name == null ? fragmentName : name;
    }

    public static String getPageName(Object fragment) {
        return fragment == null ? "" : getPageName(fragment.getClass().getSimpleName());
    }

    /** Every named page counts for the referers; an empty name (no page) does not. */
    public static boolean isReferMainFragment(String fragmentName) {
        return fragmentName != null && fragmentName.length() > 0;
    }

    public static boolean isReferMainFragment(Object fragment) {
        return fragment != null && isReferMainFragment(fragment.getClass().getSimpleName());
    }

    public static boolean isCommunityFragment(Object fragment) {
        return fragment != null && fragment.getClass().getSimpleName().startsWith("Community");
    }

    public static boolean isHtmlFragment(Object fragment) {
        return fragment != null && "ExhibitionFragment".equals(fragment.getClass().getSimpleName());
    }
}
