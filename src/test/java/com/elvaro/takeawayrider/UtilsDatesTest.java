/*
 * Plain JUnit checks of Utils' date helpers: month lengths including leap February, expected
 * dining time as a start time plus a number of minutes, and dates offset from today.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.assertEquals;

import com.elvaro.takeawayrider.utils.Utils;

import java.time.LocalDate;

import org.junit.Test;

/** Utils' date rules; plain JUnit (no Android needed). */
public class UtilsDatesTest {

    @Test
    public void daysOfMonth() {
        assertEquals(29, Utils.getMonthOfDay(2024, 2));
        assertEquals(28, Utils.getMonthOfDay(2025, 2));
        assertEquals(30, Utils.getMonthOfDay(2025, 4));
        assertEquals(31, Utils.getMonthOfDay(2025, 12));
    }

    @Test
    public void expectDiningTimeAddsMinutesAndIsBlankOnBadInput() {
        assertEquals("11:56", Utils.getExpectDiningTime("2025-01-15 11:41:00", "15"));
        // 23:50 plus 20 minutes wraps past midnight to 00:10; only the time of day is returned.
        assertEquals("00:10", Utils.getExpectDiningTime("2025-01-15 23:50:00", "20"));
        // An empty time or null minutes gives an empty string instead of an exception.
        assertEquals("", Utils.getExpectDiningTime("", "15"));
        assertEquals("", Utils.getExpectDiningTime("2025-01-15 11:41:00", null));
    }

    @Test
    public void ourSelDataIsTodayPlusDays() {
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), Utils.getOurSelData(0));
        assertEquals(today.minusDays(29).toString(), Utils.getOurSelData(-29));
    }
}
