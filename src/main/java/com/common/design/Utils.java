/*
 * Boxes an int array into a new Integer list, keeping element order.
 */
package com.common.design;

import java.util.ArrayList;
import java.util.List;

class Utils {
    static List<Integer> getArray(int[] array) {
        // Stays null for null or zero-length input, so callers must check for null.
        List<Integer> integers = null;
        if (array != null && array.length != 0) {
            integers = new ArrayList<>();
            for (int value : array) {
                integers.add(value);
            }
        }
        return integers;
    }
}
