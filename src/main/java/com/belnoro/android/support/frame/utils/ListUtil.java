/*
 * Null-safe list helpers for checking an index and its element, counting size, comparing lists
 * element by element and swapping two positions; swap and the multi-index exist build on the
 * single-index exist.
 */
package com.belnoro.android.support.frame.utils;

import java.util.Arrays;
import java.util.List;

public class ListUtil {
    /**
     * Arrays.asList supports set, so swapping indexes 0 and 1 prints [2, 1, 3].
     */
    public static void main(String[] args) {
        List<String> list = Arrays.asList("1", "2", "3");
        swap(list, 0, 1);
        System.out.println(list.toString());
    }

    /**
     * True only when the list is non-null, the index lies between 0 and size minus one, and the
     * element there is non-null.
     */
    public static <T> boolean exist(List<T> list, int index) {
        return list != null && list.size() > index && index >= 0 && list.get(index) != null;
    }

    public static <T> boolean exist(List<T> list) {
        return exist(list, 0);
    }

    public static <T> boolean exist(List<T> list, int index1, int index2) {
        return exist(list, index1) && exist(list, index2);
    }

    public static <T> int size(List<T> list) {
        return list == null ? 0 : list.size();
    }

    public static <T> boolean equals(List<T> list1, List<T> list2) {
        return equals(list1, list2, null);
    }

    /**
     * Two nulls or the same list are equal, but a null and an empty list both have size 0 and
     * still give false. Without compare, elements are matched by reference, so two distinct but
     * equal strings differ.
     */
    public static <T> boolean equals(List<T> list1, List<T> list2, Compare<T> compare) {
        if (list1 == list2) {
            return true;
        } else if (size(list1) != size(list2)) {
            return false;
        } else if (list1 == null || list2 == null) {
            return false;
        } else {
            for (int i = 0; i < list1.size(); i++) {
                if (compare != null) {
                    if (!compare.isEqual(list1.get(i), list2.get(i))) {
                        return false;
                    }
                } else {
                    if (list1.get(i) != list2.get(i)) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public static <T> void swap(List<T> list, int index1, int index2) {
        // If either position is out of range or holds null, the list is left unchanged.
        if (exist(list, index1) && exist(list, index2)) {
            T object1 = list.get(index1);
            T object2 = list.get(index2);
            list.set(index2, object1);
            list.set(index1, object2);
        }
    }

    public interface Compare<T> {
        public boolean isEqual(T t1, T t2);
    }
}
