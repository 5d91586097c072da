/*
 * Describes a radio station as serializable data: its name, intro, schema, media data, a red-radio
 * flag and its list of programs. Getters replace null with "", a new empty object or a new empty
 * list.
 */
package org.velbevik.radiostation.model.bean;

import com.belnoro.android.base.bean.MediaData;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RadioBean implements Serializable {
    private String name;
    private String intro;
    private String schema;
    private MediaData media_data;
    private List<Program> program;
    /**
     * Read only through isRedRadioStation, where "1" in any letter case means true.
     */
    private String isRedRadio;//0 1

    public boolean isRedRadioStation(){
        return StringUtils.getStringData(isRedRadio).equalsIgnoreCase("1");
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public MediaData getMediaData() {
        return media_data == null ? new MediaData() : media_data;
    }

    /**
     * A null list yields a new ArrayList on each call, so items added to it are not kept on the
     * bean.
     */
    public List<Program> getProgram() {
        return program == null ? new ArrayList<>() : program;
    }

    /**
     * Declared as an inner class, not a static nested one, so each Program carries a reference to
     * an enclosing RadioBean.
     */
    public class Program implements Serializable {
        private String name;
        private String img;
        private String schema;
        private String live;

        public String getImg() {
            return img == null ? "" : img;
        }

        /**
         * The live text is parsed as an int, and only 1 counts as live.
         */
        public boolean isLive() {
            return NumberUtil.stoi(live) == 1;
        }

        public String getSchema() {
            return schema == null ? "" : schema;
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }
}
