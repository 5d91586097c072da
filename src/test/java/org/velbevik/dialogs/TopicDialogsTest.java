package org.velbevik.dialogs;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.velbevik.R;

/**
 * The topic dialogs (置顶, 转直播, 转头条) come back with their own topic when the system recreates
 * them in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopicDialogsTest {

    @Test
    public void checkTopDialogKeepsItsTopicAfterProcessDeath() throws Exception {
        assertEquals("清晨电波：城市早安特辑", titleAfterProcessDeath(CheckTopDialog.newInstance(topic("清晨电波：城市早安特辑"))));
    }

    @Test
    public void checkLiveDialogKeepsItsTopicAfterProcessDeath() throws Exception {
        assertEquals("夜航故事会征集第一期", titleAfterProcessDeath(CheckLiveDialog.newInstance(topic("夜航故事会征集第一期"))));
    }

    @Test
    public void reportLiveTopicDialogKeepsItsTopicAfterProcessDeath() throws Exception {
        assertEquals("山城旧事", titleAfterProcessDeath(ReportLiveTopicDialog.newInstance(topic("山城旧事"))));
    }

    private static TopicItem topic(String subject) {
        TopicItem item = new TopicItem();
        item.setTopicId("1001");
        item.setProgramId("706");
        item.setSubject(subject);
        return item;
    }

    /**
     * Shows the dialog, saves the activity's state as the system does before it ends the process,
     * and restores it in a "new process": the state comes back through a parcel and the dialog
     * class's statics start empty. Returns the restored dialog's title text.
     */
    private String titleAfterProcessDeath(DialogFragment dialog) throws Exception {
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        dialog.show(first.get().getSupportFragmentManager(), "topic");
        first.get().getSupportFragmentManager().executePendingTransactions();
        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop().destroy();

        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        for (Field field : dialog.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == TopicItem.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }

        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup(restored).get();
        DialogFragment again = (DialogFragment) second.getSupportFragmentManager().findFragmentByTag("topic");
        return ((EditText) again.getView().findViewById(R.id.edittext)).getText().toString();
    }
}
