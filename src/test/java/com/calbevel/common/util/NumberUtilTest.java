package com.calbevel.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Text from inputs, replies and message attributes never throws: bad or missing text gives 0 or
 * the default.
 */
public class NumberUtilTest {

    @Test
    public void badTextGivesZeroOrDefault() {
        assertEquals(0, NumberUtil.parseInt(""));
        assertEquals(0, NumberUtil.parseInt(null));
        assertEquals(72, NumberUtil.parseInt(" 72 "));
        assertEquals(125, NumberUtil.parseInt("abc", 125));
        assertEquals(-1d, NumberUtil.parseDouble("免费", -1d), 0);
        assertEquals(0f, NumberUtil.toFloat("--"), 0);
        assertEquals(5.6f, NumberUtil.parseFloat("5.6"), 0);
        assertEquals(1500000000000L, NumberUtil.parseNumber("1500000000000"));
        assertEquals(0L, NumberUtil.toLong(null));
        assertEquals("", NumberUtil.emptyIfNull(null));
    }
}
