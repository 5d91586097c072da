/*
 * Builds a flat list of emoji strings from two Unicode ranges and splits it into pages of 23 for
 * an emoji keyboard, appending "-1" to each page. init must run first; before it, getEmojisList
 * returns an empty list.
 */
package com.belnoro.android.base.input.presenter;

import java.io.Serializable;
import java.util.ArrayList;

public class EmojiIcons implements Serializable {

    private int pageNum = 23;
    private ArrayList<String> arrayList;

    public EmojiIcons() {
    }

    public void init() {
        arrayList = new ArrayList<>();

        ArrayList<Integer> codes = new ArrayList<>();

        // The two ranges give 65 plus 11 code points, so 76 emoji in all.
        for (int i = 0x1F600; i <= 0x1F640; i++)
            codes.add(i);
        for (int i = 0x1F645; i <= 0x1F64F; i++)
            codes.add(i);
        for (int i = 0; i < codes.size(); i++)
            arrayList.add(newString(codes.get(i)));
    }

    public ArrayList<ArrayList<String>> getEmojisList() {
        ArrayList<ArrayList<String>> arrays = new ArrayList<>();
        for (int i = 0; i < getArraylistCount(); i++)
            arrays.add(getArrayList(i));
        return arrays;
    }

    private int getArraylistCount() {
        if (arrayList == null)
            return 0;
        // Ceiling division: 76 emoji with 23 per page give 3 full pages plus one for the 7 left
        // over, so 4 pages.
        return arrayList.size() / pageNum + ((arrayList.size() % pageNum != 0) ? 1 : 0);
    }

    private ArrayList<String> getArrayList(int page) {
        if (arrayList == null)
            return (arrayList = new ArrayList<>());
        ArrayList<String> values = new ArrayList<>();
        // Clamps the last page to the list end, so page 3 covers indices 69 to 75.
        int endPosition = (page + 1) * pageNum > arrayList.size() ? arrayList.size() : (page + 1) * pageNum;
        for (int i = page * pageNum; i < endPosition; i++)
            values.add(arrayList.get(i));
        // "-1" marks the delete key at the end of each page
        values.add("-1");
        return values;
    }

    private String newString(int codePoint) {
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf(codePoint);
        } else {
            // Every code point added by init lies above 0xFFFF, so each becomes a two-char
            // surrogate pair here.
            return new String(Character.toChars(codePoint));
        }
    }

}
