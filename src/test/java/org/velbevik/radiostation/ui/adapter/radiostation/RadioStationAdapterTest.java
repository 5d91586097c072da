/*
 * Checks two static mappings on the station tab. The first is the one
 * RadioStationAdapter.getDelegateClass uses to pick a row's delegate from a LocalRadioBean's type
 * and, for station rows, from its radio's isRedRadio field. The second is the one
 * LocalRadioBean.getListType uses to turn a tab constant into the list type string sent to the
 * server. The row helper builds each bean from a type and optional JSON, so every case states only
 * the fields it depends on.
 */
package org.velbevik.radiostation.ui.adapter.radiostation;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.base.bean.RadioBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.model.localbean.LocalRadioBean.LocalRadioType;

/**
 * The radio page's rows: which delegate draws each row type, and the list type a station tab asks
 * the server for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RadioStationAdapterTest {

    /**
     * Parses the JSON into a RadioBean with Gson only when it is non-null; a null leaves the radio
     * bean unset, which the non-station row types below are shown to need.
     */
    private static LocalRadioBean row(LocalRadioType type, String radioJson) {
        LocalRadioBean bean = new LocalRadioBean();
        bean.setType(type);
        if (radioJson != null) {
            bean.setRadioBean(new Gson().fromJson(radioJson, RadioBean.class));
        }
        return bean;
    }

    @Test
    public void stationRowsSplitIntoRedAndPlainStations() {
        // An isRedRadio of "1" selects the red delegate, while an empty object, with no flag at
        // all, falls to the plain station delegate.
        assertEquals(RedRadioDelegate.class,
                RadioStationAdapter.getDelegateClass(row(LocalRadioType.localRadio, "{\"isRedRadio\":\"1\"}")));
        assertEquals(RadioDelegate.class,
                RadioStationAdapter.getDelegateClass(row(LocalRadioType.localRadio, "{}")));
    }

    @Test
    public void otherRowsHaveTheirOwnDelegateOrTheDefault() {
        assertEquals(NetLiveDelegate.class, RadioStationAdapter.getDelegateClass(row(LocalRadioType.bocaiLive, null)));
        assertEquals(RadioAttentionDelegate.class, RadioStationAdapter.getDelegateClass(row(LocalRadioType.radioAttention, null)));
        assertEquals(HotRadioMoreDelegate.class, RadioStationAdapter.getDelegateClass(row(LocalRadioType.hotRadioMore, null)));
        assertEquals(HotRadioDelegate.class, RadioStationAdapter.getDelegateClass(row(LocalRadioType.hotradio, null)));
    }

    @Test
    public void stationTabsAskForTheirListType() {
        assertEquals("city", LocalRadioBean.getListType(LocalRadioBean.SELECTED_TYPE_CITY));
        assertEquals("province", LocalRadioBean.getListType(LocalRadioBean.SELECTED_TYPE_PROVINCE));
        assertEquals("center", LocalRadioBean.getListType(LocalRadioBean.SELECTED_TYPE_CENTER));
        // The local tab maps to an empty string rather than a named list type.
        assertEquals("", LocalRadioBean.getListType(LocalRadioBean.SELECTED_TYPE_LOCAL));
    }
}
