/*
 * Checks that a ProgramDetail survives being written to an Android Parcel and read back, with one
 * presenter holding one program, plus a link text and link. Robolectric supplies the Parcel under
 * a plain Application. After the round trip, the nested lists and each field that was set are
 * compared.
 */
package org.velbevik.brand.model.bean;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.belnoro.android.base.bean.Program;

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
    public void programWithItsPresentersAndLinkGoesThroughAParcel() {
        Program program = new Program();
        program.setPhId("3001");
        PresenterDetail presenter = new PresenterDetail();
        presenter.setPresenter("晨曦");
        presenter.setList(new ArrayList<>(Collections.singletonList(program)));
        ProgramDetail detail = new ProgramDetail();
        detail.setName("晚风读报");
        detail.setList(new ArrayList<>(Collections.singletonList(presenter)));
        detail.setLinkText("声音典礼");
        detail.setVoiceCeremonyLink("https://example.org/ceremony");

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(detail, 0);
        // Rewinds to the start before reading, or readParcelable would begin after the written
        // data.
        parcel.setDataPosition(0);
        ProgramDetail copy = parcel.readParcelable(ProgramDetail.class.getClassLoader());
        parcel.recycle();

        assertEquals("晚风读报", copy.getName());
        assertEquals(1, copy.getList().size());
        assertEquals("晨曦", copy.getList().get(0).getPresenter());
        // The id was set as the string "3001" but is compared with the number 3001, so the getter
        // yields a numeric id.
        assertEquals(3001, copy.getList().get(0).getList().get(0).getPhId());
        assertEquals("声音典礼", copy.getLinkText());
        assertEquals("https://example.org/ceremony", copy.getVoiceCeremonyLink());
    }
}
