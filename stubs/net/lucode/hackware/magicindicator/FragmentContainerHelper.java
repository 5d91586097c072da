// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written from the app's callers.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives MagicIndicators without a ViewPager, for pages switched as fragments: handlePageSelected
 * tells every attached indicator that this page is now the selected one.
 */
public class FragmentContainerHelper {
    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();

    public FragmentContainerHelper() {
    }

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        if (magicIndicator != null && !mMagicIndicators.contains(magicIndicator)) {
            mMagicIndicators.add(magicIndicator);
        }
    }

    public void handlePageSelected(int selectedIndex) {
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageSelected(selectedIndex);
            indicator.onPageScrolled(selectedIndex, 0f, 0);
            indicator.onPageScrollStateChanged(0);
        }
    }
}
