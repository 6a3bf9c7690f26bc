package talbetia.drivediaryapp.Fragments;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

/**
 * Day counts of the countdowns: N calendar months after the test date, a day missing from the last
 * month rolling into the next (31 Aug + 3 months = "31 Nov" = 1 Dec); 0 left once that end is past.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownRulesTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final LocalDate today = LocalDate.now(ZoneOffset.UTC), first = today.withDayOfMonth(1);

    @Before public void utc() { TimeZone.setDefault(TimeZone.getTimeZone("UTC")); }
    @After public void restore() { TimeZone.setDefault(zone); }

    @Test
    public void accompanimentLastsThreeMonthsByDayAndSixByNight() {
        AccompFragment f = new AccompFragment();
        assertEquals(0, f.getDaysMorning(utc(2022, 8, 31)));
        assertEquals(92, f.totalDaysMorning);  // to 1 Dec 2022
        assertEquals(0, f.getDaysNight(utc(2022, 8, 31)));
        assertEquals(184, f.totalDaysNight);   // to 3 Mar 2023 ("31 Feb")
        assertEquals(0, f.getDaysMorning(utc(2022, 11, 30)));
        assertEquals(92, f.totalDaysMorning);  // to 2 Mar 2023 ("30 Feb")
        assertEquals(0, f.getDaysNight(utc(2022, 11, 30)));
        assertEquals(181, f.totalDaysNight);   // to 30 May 2023
        assertEquals(0, f.getDaysMorning(utc(2022, 12, 31)));
        assertEquals(90, f.totalDaysMorning);  // to 31 Mar 2023

        assertEquals(ChronoUnit.DAYS.between(today, first.plusMonths(3)), f.getDaysMorning(utc(first)));
        assertEquals(ChronoUnit.DAYS.between(today, first.plusMonths(6)), f.getDaysNight(utc(first)));
    }

    @Test
    public void newDriverLastsTwoYears() {
        NewDriverEndFragment f = new NewDriverEndFragment();
        assertEquals(0, f.getDaysNewDriver(utc(2022, 8, 31)));
        assertEquals(731, f.totalDaysNewDriver);  // to 31 Aug 2024 (29 Feb 2024 between)
        assertEquals(0, f.getDaysNewDriver(utc(2022, 11, 30)));
        assertEquals(731, f.totalDaysNewDriver);  // to 30 Nov 2024
        assertEquals(0, f.getDaysNewDriver(utc(2022, 12, 15)));
        assertEquals(731, f.totalDaysNewDriver);  // to 15 Dec 2024

        assertEquals(ChronoUnit.DAYS.between(today, first.plusYears(2)), f.getDaysNewDriver(utc(first)));
    }

    private static long utc(int year, int month, int day) { return utc(LocalDate.of(year, month, day)); }
    private static long utc(LocalDate d) { return d.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(); }
}
