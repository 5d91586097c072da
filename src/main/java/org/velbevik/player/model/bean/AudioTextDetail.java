/*
 * Holds a transcript as timed text lines, along with a second, edited list, and can join the line
 * text up to a character limit. Both list getters return an empty list when their field is null.
 */
package org.velbevik.player.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioTextDetail implements Serializable {

    private ArrayList<TextLine> edit_text_lines;
    private ArrayList<TextLine> text_lines;

    /**
     * 拼接文稿文本,超过限制字数后停止拼接
     */
    public String getTextLinesStringLimit(int limit) {
        StringBuilder sb = new StringBuilder();
        // getTextLines is read on each pass; a null list gives an empty one, so the result is
        // empty.
        for (int i = 0; i < getTextLines().size(); i++) {
            TextLine textVh = getTextLines().get(i);
            if (textVh != null) {
                sb.append(textVh.getText());
                // The check runs after appending, so the result can pass the limit by up to one
                // line: with limit 10, lines of 8 and 6 characters give 14.
                if (sb.length() > limit) {
                    break;
                }
            }
        }
        return sb.toString();
    }

    public ArrayList<TextLine> getTextLines() {
        return null == text_lines ? new ArrayList<>() : text_lines;
    }

    public ArrayList<TextLine> getEditTextLines() {
        return null == edit_text_lines ? new ArrayList<>() : edit_text_lines;
    }

    public static class TextLine implements Serializable {
        private long begin_time;
        private long end_time;
        private String text;
        public boolean isSelect;
        public boolean isHighLight;

        public String getText() {
            return null == text ? "" : text;
        }

        public long getBeginTime() {
            return begin_time;
        }

        public long getEndTime() {
            return end_time;
        }

        /**
         * Needs a non-negative start, a positive end and non-empty text, so a line with begin 0
         * and end 0 is invalid.
         */
        public boolean isValid() {
            return begin_time >= 0 && end_time > 0 && !TextUtils.isEmpty(text);
        }
    }
}
