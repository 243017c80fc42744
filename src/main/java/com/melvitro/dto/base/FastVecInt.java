/*
 * Unsynchronized list of ints with linear search. Handles receive one as their dtoHandles
 * argument.
 */
package com.melvitro.dto.base;

import java.util.Arrays;

/**
 * A growing list of int values.
 */
public class FastVecInt {

    private int[] data = new int[8];
    private int size;

    public void add(int value) {
        if (size == data.length) {
            // Capacity starts at 8 and doubles when full, so the ninth add grows the array to 16.
            data = Arrays.copyOf(data, size * 2);
        }
        data[size++] = value;
    }

    public boolean contains(int value) {
        return indexOf(value) >= 0;
    }

    /**
     * Removes the first occurrence of value, if any.
     */
    public void remove(int value) {
        int i = indexOf(value);
        if (i >= 0) {
            // Shifts the later entries left by one, so removing 5 from [3, 5, 7] leaves [3, 7].
            System.arraycopy(data, i + 1, data, i, size - i - 1);
            size--;
        }
    }

    private int indexOf(int value) {
        for (int i = 0; i < size; i++) {
            if (data[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
