package com.belnoro.android.support.frame.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void parsesServerNumbersWithFallbacks() {
        assertEquals(42, NumberUtil.stoi("42"));
        // A decimal that Integer cannot parse goes through Double and is cut to its whole part.
        assertEquals(12, NumberUtil.stoi("12.7"));
        assertEquals(7, NumberUtil.stoi(null, 7));
        assertEquals(0, NumberUtil.stoi("abc"));
        assertEquals(0L, NumberUtil.stol(""));
    }

    @Test
    public void stoiGivesTheCallersDefaultForText() {
        assertEquals(7, NumberUtil.stoi("abc", 7));
    }
}
