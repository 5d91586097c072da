package org.velbevik.utils;

/**
 * Columns of a classification tag grid; the classification page lays its tags four a row.
 */
public class CategoryEnium {

    public static int getRowConlunms(int type) {
        return 4;
    }
}
