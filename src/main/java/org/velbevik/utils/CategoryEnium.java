package org.velbevik.utils;

/**
 * Columns of a row of the category page's grid, by the row's kind (0 types, 1 tags); both are laid
 * out three to a row, as the classification results are.
 */
public class CategoryEnium {

    public static int getRowConlunms(int type) {
        return 3;
    }
}
