package com.cm2.yunyin.framework.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the login, registration, teacher lists and prices rest on. */
public class UtilRulesTest {

    @Test
    public void phoneCheckAcceptsOnlyElevenDigitMobileNumbers() {
        // Accepted are eleven digits starting 13 or 19, with surrounding spaces tolerated;
        // rejected are a 12 prefix, ten or twelve digits, a letter, and null, which must return
        // false rather than throw.
        assertTrue(VerifyCheck.isMobilePhoneVerify("13800000001"));
        assertTrue(VerifyCheck.isMobilePhoneVerify(" 19912345678 "));
        assertFalse(VerifyCheck.isMobilePhoneVerify("12800000001"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("1380000000"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("138000000012"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("1380000000a"));
        assertFalse(VerifyCheck.isMobilePhoneVerify(null));
    }

    @Test
    public void passwordsAreSentAsLowercaseMd5() {
        // The expected digests are 32 lowercase hex characters, and empty input must still give a
        // digest rather than null.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", CrcUtil.MD5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CrcUtil.MD5(""));
    }

    @Test
    public void teachingYearsCountWholeYearsOnly() {
        // A bare year as start with the end at this year's last day gives 10; one day short of ten
        // years gives 9, so partial years are dropped; a start after the end, or an empty start,
        // gives 0, never a negative.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(10, DateUtil.yearDateDiff(String.valueOf(thisYear - 10), thisYear + "-12-31 00:00:00"));
        assertEquals(9, DateUtil.yearDateDiff("2010-06-15", "2020-06-14 00:00:00"));
        assertEquals(0, DateUtil.yearDateDiff("2030", "2020-01-01 00:00:00"));
        assertEquals(0, DateUtil.yearDateDiff("", "2020-01-01 00:00:00"));
    }

    @Test
    public void pricesShowTwoDecimals() {
        // castDouble pads to two decimals, turns empty into 0.00 and returns non-numeric text
        // unchanged; getTwoStrShang divides, so 100 by 3 gives 33.33, and a zero divisor gives
        // 0.00 instead of an error.
        assertEquals("12.50", CommonUtil.castDouble("12.5"));
        assertEquals("0.00", CommonUtil.castDouble(""));
        assertEquals("面议", CommonUtil.castDouble("面议"));
        assertEquals("33.33", CommonUtil.getTwoStrShang("100", "3"));
        assertEquals("0.00", CommonUtil.getTwoStrShang("100", "0"));
    }
}
