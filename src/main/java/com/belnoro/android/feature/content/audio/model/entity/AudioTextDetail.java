/*
 * Holds an audio transcript as two lists of timed text lines, one as given and one edited. Both
 * getters substitute an empty list for a null field. getTextLinesStringLimit joins line texts into
 * a short preview string.
 */
package com.belnoro.android.feature.content.audio.model.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioTextDetail implements Serializable {
    private ArrayList<TextLine> text_lines;
    private ArrayList<TextLine> edit_text_lines;

    /**
     * Appends whole lines in order and stops only once the length has passed limitLength, so the
     * result can exceed the limit by up to one line. For example, a limit of 5 with lines "abcd"
     * and "efgh" gives "abcdefgh". Null entries are skipped.
     */
    public String getTextLinesStringLimit(int limitLength) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getTextLines().size(); i ++) {
            TextLine textLine = getTextLines().get(i);
            if (textLine != null) {
                builder.append(textLine.getText());
                if (builder.length() > limitLength) {
                    break;
                }
            }
        }
        return builder.toString();
    }

    /**
     * A null field yields a fresh empty list each call, so anything added to that list is not kept
     * in this object.
     */
    public ArrayList<TextLine> getTextLines() {
        if (text_lines == null) {
            return new ArrayList<>();
        } else {
            return text_lines;
        }
    }

    public ArrayList<TextLine> getEditTextLines() {
        if (edit_text_lines == null) {
            return new ArrayList<>();
        } else {
            return edit_text_lines;
        }
    }

    public static class TextLine implements Serializable {
        private String text;
        private long begin_time; //开始时间
        private long end_time; //结束时间

        public boolean isSelect; //是否被选中
        public boolean isHighLight; //是否高亮显示

        public String getText() {
            return text == null ? "" : text;
        }

        public long getBeginTime() {
            return begin_time;
        }

        public long getEndTime() {
            return end_time;
        }

        /**
         * A line is valid only with a non-negative begin, a positive end and non-empty text.
         * Whether begin comes before end is not checked.
         */
        public boolean isValid() {
            return begin_time >= 0 && end_time > 0 && !TextUtils.isEmpty(text);
        }
    }

}
