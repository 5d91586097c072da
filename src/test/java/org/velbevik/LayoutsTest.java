package org.velbevik;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.support.frame.view.ATextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void customTabLayoutHoldsTheViewsItsFragmentLooksUp() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.fragment_custom_tab, null);
        assertTrue(root.findViewById(R.id.atv_city) instanceof ATextView);
        assertTrue(root.findViewById(R.id.iv_close) instanceof ImageView);
        assertTrue(root.findViewById(R.id.recy) instanceof RecyclerView);
        // CustomTabFragment sets a top margin through LinearLayout params.
        assertTrue(root.findViewById(R.id.rl_bar).getLayoutParams() instanceof LinearLayout.LayoutParams);
    }
}
