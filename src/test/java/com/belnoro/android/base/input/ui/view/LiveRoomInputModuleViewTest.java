/*
 * Drives LiveRoomInputModuleView's onSubmit directly and records what the submit callback
 * receives. A normal message is passed on as a TextBean under "content", and the view stays
 * visible. Whitespace-only text and a 601-character message never reach the callback. After each
 * test's submits the submit image view is still clickable.
 */
package com.belnoro.android.base.input.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.belnoro.android.base.input.model.bean.TextBean;
import com.belnoro.android.base.manager.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomInputModuleViewTest {

    private LiveRoomInputModuleView view;
    private HashMap<String, Object> submitted;

    @Before
    public void setUp() {
        // AppManager gets the application before the view is built, so the view is constructed
        // against an initialised manager.
        AppManager.getInstance().init(RuntimeEnvironment.getApplication());
        view = new LiveRoomInputModuleView(RuntimeEnvironment.getApplication());
        view.initInput(3, null, null);
        // The callback only stores the params map, so submitted stays null unless onSubmit passes
        // a message on.
        view.setonSubmitCallback(params -> submitted = params);
        view.setVisibility(View.VISIBLE);
    }

    @Test
    public void messageTextIsSentAndTheInputStaysOpen() {
        view.onSubmit("hello");

        TextBean bean = (TextBean) submitted.get("content");
        assertEquals("hello", bean.content);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.inputView.inputSubmitImageView.isClickable());
    }

    @Test
    public void blankAndOverLongMessagesAreRefused() {
        view.onSubmit("   ");
        StringBuilder text = new StringBuilder();
        // Builds 601 plain characters, a length the view must refuse, as the null check below
        // asserts together with the blank case.
        for (int i = 0; i < 601; i++) {
            text.append('a');
        }
        view.onSubmit(text.toString());

        assertNull(submitted);
        assertTrue(view.inputView.inputSubmitImageView.isClickable());
    }
}
