package org.velbevik.brand.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;

/** The brand head's intro is a data-bound layout: DataBindingUtil finds its binding through the mappers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrandHeadIntroViewTest {

    @Test
    public void introTextIsBoundIntoTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrandHeadIntroView view = new BrandHeadIntroView(activity);
        // A binding runs its values on the next frame of an attached view.
        activity.setContentView(view);
        BrandCapacityBean bean = new Gson().fromJson("{\"intro\":\"morning news, every day\"}", BrandCapacityBean.class);
        view.setData(bean, true);
        ShadowLooper.idleMainLooper();
        assertEquals("morning news, every day", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
    }
}
