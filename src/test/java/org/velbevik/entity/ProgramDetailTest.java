/*
 * Builds a program detail that holds one presenter, who in turn holds one program, then writes it
 * into a Parcel and reads it back. The checks confirm that the name survives, and so do the nested
 * presenter and program fields, two levels deep.
 */
package org.velbevik.entity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgramDetailTest {

    @Test
    public void programWithItsPresentersGoesThroughAParcel() {
        NewProgram program = new NewProgram();
        program.setNewAudio("夜航故事会");
        PresenterDetail presenter = new PresenterDetail();
        presenter.setPresenter("晨曦");
        presenter.setList(new ArrayList<>(Collections.singletonList(program)));
        ProgramDetail detail = new ProgramDetail();
        detail.setName("渡口电台");
        detail.setList(new ArrayList<>(Collections.singletonList(presenter)));

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(detail, 0);
        // The read has to start from the beginning of the written data, so the position is rewound
        // before it.
        parcel.setDataPosition(0);
        // The class loader passed here is the one the parcel uses to find the class named in the
        // written data.
        ProgramDetail copy = parcel.readParcelable(ProgramDetail.class.getClassLoader());
        parcel.recycle();

        assertEquals("渡口电台", copy.getName());
        assertEquals(1, copy.getList().size());
        assertEquals("晨曦", copy.getList().get(0).getPresenter());
        // This reaches the innermost level, so it shows that lists nested inside the presenter
        // came through the parcel too.
        assertEquals("夜航故事会", copy.getList().get(0).getList().get(0).getNewAudio());
    }
}
