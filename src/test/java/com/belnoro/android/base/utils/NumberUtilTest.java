/*
 * Checks NumberUtil's parsers, which fall back to 0 or a given default instead of throwing on bad
 * or null input. Also checks its formatters for view, gift and fan counts, byte sizes, and masked
 * phone numbers.
 */
package com.belnoro.android.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void parsesWithZeroFallback() {
        assertEquals(12L, NumberUtil.stringToLong("12"));
        assertEquals(0L, NumberUtil.stringToLong("abc"));
        assertEquals(0L, NumberUtil.stol(null));
        assertEquals(7, NumberUtil.stringToInt("x", 7));
        // floatStringToInt truncates, so "12.9" gives 12, not 13.
        assertEquals(12, NumberUtil.floatStringToInt("12.9"));
    }

    @Test
    public void formatsViewCounts() {
        assertEquals("0", NumberUtil.getViewCountW(-3));
        assertEquals("9999", NumberUtil.getViewCountW(9999));
        // 12999 gives 1.2w, so the value is cut to one decimal, not rounded (1.2999 would round to
        // 1.3). For 30000 the ".0" is dropped and the result is "3w".
        assertEquals("1.2w", NumberUtil.getViewCountW(12999));
        assertEquals("3w", NumberUtil.getViewCountW(30000));
        assertEquals("1.5亿", NumberUtil.getViewCountW(150000000));
        assertEquals("2.5万", NumberUtil.getViewCountW2("25600"));
        assertEquals("9999+", NumberUtil.getGiftNumber(10000));
    }

    @Test
    public void formatsFansAndSizes() {
        assertEquals("12w+", NumberUtil.getFansNumber(123456));
        assertEquals("2W+", NumberUtil.parseTheNumber(25600));
        // 1610612736 is 1.5 × 1024³, so sizes are converted in binary steps of 1024.
        assertEquals("1.5G", NumberUtil.sizeExchange(1610612736L));
        // The fourth to seventh of the eleven digits are replaced by asterisks.
        assertEquals("138****5678", NumberUtil.encryptionTelephone("13812345678"));
    }
}
