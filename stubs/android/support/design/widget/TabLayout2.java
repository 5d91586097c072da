// Stand-in for android.support.design.widget.TabLayout2, a class in no library, written from the
// app's callers: they use it exactly as the design library's TabLayout (tabs, listeners,
// setupWithViewPager), so it is that TabLayout under this name.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TabLayout2 extends TabLayout {

    public TabLayout2(Context context) {
        super(context);
    }

    public TabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
