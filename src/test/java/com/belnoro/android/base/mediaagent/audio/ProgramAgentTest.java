/*
 * Checks ProgramAgent.prepare against a replaced MediaPresenter that answers at once with two
 * items: a frequency entry (programType "3") and a program. The agent drops the frequency, so the
 * queue holds one item and position 0 is the program, even though the frequency comes first in the
 * answer.
 */
package com.belnoro.android.base.mediaagent.audio;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.CompleteHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A program play list: frequency entries (program type 3) are dropped and the position kept on a program. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgramAgentTest {

    @Test
    public void aListWhoseCurrentEntryIsAFrequencyPlaysItsFirstProgram() {
        PlayListItem frequency = new PlayListItem();
        frequency.programId = 1;
        frequency.programType = "3";
        PlayListItem program = new PlayListItem();
        program.programId = 2;
        ProgramAgent agent = new ProgramAgent("1,2");
        // Calling back inside getPlayList keeps prepare synchronous, so the assertions right after
        // it see the loaded list.
        agent.mediaModel = new MediaPresenter() {
            @Override
            public void getPlayList(HashMap<String, Object> options, AjCallback<ArrayList<PlayListItem>> callback) {
                callback.onResponse(new ArrayList<>(Arrays.asList(frequency, program)));
            }
        };

        // The requested position 0 points at the frequency. After the frequency is dropped,
        // position 0 falls on the program.
        agent.prepare(0, new CompleteHandler<>());

        assertEquals(1, agent.getPlayList().size());
        assertEquals(0, agent.getPlayPosition());
        assertEquals(program, agent.getCurrentMediaInfo());
    }
}
