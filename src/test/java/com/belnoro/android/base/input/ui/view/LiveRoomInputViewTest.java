/*
 * Exercises LiveRoomInputView by calling onSubmit and onClick directly. A valid message is sent as
 * a TextBean in the bar's barrage colour; the send clears the edit text, hides the view and fires
 * the hide callback once. Blank text and text over the length limit are refused, left in the
 * field, and the view stays shown. Panel buttons open the picture manager with either the emoji
 * panel or the quick-reply list, and a tap on bankView closes it.
 */
package com.belnoro.android.base.input.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.belnoro.android.base.input.model.bean.TextBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomInputViewTest {

    private LiveRoomInputView view;
    private HashMap<String, Object> submitted;
    private int hidden;

    @Before
    public void setUp() {
        // The anonymous subclass's initialiser block runs right after the view's constructor and
        // assigns mCallBack, so hidden counts every onInputViewHide without other wiring.
        view = new LiveRoomInputView(RuntimeEnvironment.getApplication()) {
            {
                mCallBack = new OnLiveRoomInputHideCallBack() {
                    @Override
                    public void onInputViewHide() {
                        hidden++;
                    }

                    @Override
                    public void onClickInputTopViewItem(int index) {
                    }

                    @Override
                    public void onGetInputHeight(int height) {
                    }
                };
            }
        };
        view.setonSubmitCallback(params -> submitted = params);
        view.setVisibility(View.VISIBLE);
    }

    @Test
    public void textIsSentInTheChosenColourAndTheInputCloses() {
        // The field is filled as well as passed to onSubmit, so the test can check that a
        // successful send empties it.
        view.inputTopView.getEditText().setText("hello");
        view.onSubmit("hello");

        TextBean bean = (TextBean) submitted.get("content");
        assertEquals("hello", bean.content);
        assertEquals(view.getBarrageColor(), bean.textColor);
        assertEquals("", view.inputTopView.getEditText().getText().toString());
        assertEquals(View.INVISIBLE, view.getVisibility());
        // Exactly one hide notification: a send closes the bar once.
        assertEquals(1, hidden);
    }

    @Test
    public void blankOrOverlongTextIsRefusedAndKept() {
        // Whitespace-only text is refused before anything is sent.
        view.onSubmit("   ");
        assertNull(submitted);

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 101; i++) {
            text.append('字'); // two units each: 202 > 200
        }
        // The long text is put in the field first so the test can show that a refused message is
        // not cleared.
        view.inputTopView.getEditText().setText(text);
        view.onSubmit(text.toString());
        assertNull(submitted);
        assertEquals(text.toString(), view.inputTopView.getEditText().getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0, hidden);
    }

    @Test
    public void panelButtonTogglesItsPanelWhenNoKeyboardIsUp() {
        // With no keyboard up, the emoji button opens the picture manager showing the emoji panel
        // with the quick-reply list gone.
        view.onClick(view.inputTopView.emojiView);
        assertEquals(View.VISIBLE, view.picManagerView.getVisibility());
        assertEquals(View.VISIBLE, view.emojiView.getVisibility());
        assertEquals(View.GONE, view.fastReplyList.getVisibility());

        // Another panel's button switches panels.
        view.onClick(view.inputTopView.quickReplyView);
        assertEquals(View.GONE, view.emojiView.getVisibility());
        assertEquals(View.VISIBLE, view.fastReplyList.getVisibility());

        // A tap outside closes the panel.
        view.onClick(view.bankView);
        assertEquals(View.GONE, view.picManagerView.getVisibility());
    }
}
