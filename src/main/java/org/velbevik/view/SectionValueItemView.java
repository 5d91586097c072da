/*
 * Makes a taller, value-style variant of SectionItemView: the constructor swaps in an 88-unit-high
 * reference layout with a 34-unit title slot at offset 20,27, which the inherited onMeasure and
 * onLayout then read, and applies the default background and text colors.
 */
package org.velbevik.view;

import android.content.Context;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

public class SectionValueItemView extends SectionItemView {
    public SectionValueItemView(Context context) {
        super(context);

        standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 88, 640, 88, 0, 0, ViewLayout.CW);
        titleLayout = standardLayout.createChildLT(600, 34, 20, 27, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
        titleTextSize = titleLayout.createChildLT(600, 34, 0, 0, ViewLayout.CW);

        setBackgroundColor(getResources().getColor(R.color.color_default_background));
        titleView.setTextColor(getResources().getColor(R.color.color_text_default));
    }
}
