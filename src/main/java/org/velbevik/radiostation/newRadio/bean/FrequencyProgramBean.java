/*
 * Serializable holder pairing a channel id with its list of RadioBean.Program items; neither
 * getter returns null.
 */
package org.velbevik.radiostation.newRadio.bean;

import com.belnoro.android.base.bean.RadioBean;

import java.io.Serializable;
import java.util.ArrayList;

public class FrequencyProgramBean implements Serializable {
    private ArrayList<RadioBean.Program> program;
    private String channel_id;

    public ArrayList<RadioBean.Program> getProgram() {
        // The empty fallback list is built on every call and never stored, so items added to it
        // are lost.
        return program == null ? new ArrayList<>() : program;
    }

    public void setProgram(ArrayList<RadioBean.Program> program) {
        this.program = program;
    }

    public String getChannel_id() {
        return channel_id == null ? "" : channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
