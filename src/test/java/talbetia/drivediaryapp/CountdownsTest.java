/*
 * Drives MainActivity under Robolectric through the accompaniment meter, the new-driver countdown
 * and the licensing-rules screens. Each test opens its screen with open, then sets the test date
 * either through pickTestDate and DatePickerTest or by writing "test_time" directly. Day counts
 * come from the fragments' own getDays methods, while totals and percentages are recomputed here
 * with java.time.
 */
package talbetia.drivediaryapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.TimeZone;

import talbetia.drivediaryapp.Fragments.AccompFragment;
import talbetia.drivediaryapp.Fragments.NewDriverEndFragment;
import talbetia.drivediaryapp.Fragments.TabRishui.*;

/** Accompaniment meter, licensing-office rules and new-driver countdown. */
@RunWith(RobolectricTestRunner.class)
public class CountdownsTest {
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<MainActivity> main;

    /**
     * midnight and LocalDate.now both use the default zone, so pinning it to UTC keeps the
     * expected days the same on any machine.
     */
    @Before public void utc() { TimeZone.setDefault(TimeZone.getTimeZone("UTC")); }
    @After public void restore() { TimeZone.setDefault(zone); }

    @Test
    public void accompanimentCountsFromPickedTestDate() {
        AccompFragment f = (AccompFragment) open(4);
        // Today falls in the current month, so three months after the first of the month four
        // months back is at least a month gone, while six months after it is still ahead.
        LocalDate day = LocalDate.now().withDayOfMonth(1).minusMonths(4); // morning over, night not
        long time = pickTestDate(f.requireView(), day);

        assertEquals(ddMMyyyy(day), text(R.id.variableDate));
        assertEquals("נגמר מלווה בוקר!", text(R.id.endOfMorning));
        assertEquals("100.0%", text(R.id.percentMorning));
        // left comes from the fragment itself; total is recomputed as the six calendar months that
        // follow the picked day.
        long left = f.getDaysNight(time), total = ChronoUnit.DAYS.between(day, day.plusMonths(6));
        assertEquals("נותרו לך " + left + " ימים למלווה לילה", text(R.id.endOfNight));
        // percent gives the share already passed; for example, a total of 184 with 46 left gives
        // 138 / 184 = 75.0%.
        assertEquals(percent(total, left), text(R.id.percentNight));
        assertEquals(View.VISIBLE, view(R.id.endOfMorning).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.endOfNight).getVisibility());
    }

    @Test
    public void accompanimentAgeButtonAnswersByAge() {
        // Drawer row 4 is the accompaniment meter.
        open(4);
        assertEquals("עליך להזין גיל!", sendAge(""));
        assertEquals("אינך בגיל המינימלי למבחן מעשי לדרגת רשיון B", sendAge("15"));
        assertEquals("ניתן לצפות בעמוד תקנות משרד הרישוי", sendAge("18"));
        // An older age hides both meters and asks for a test date instead, but the age is still
        // saved.
        sendAge("24");
        for (int id : new int[] {R.id.progMorning, R.id.endOfMorning, R.id.percentMorning, R.id.progNight, R.id.percentNight})
            assertEquals(View.GONE, view(id).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.pleaseEnterTest).getVisibility());
        assertEquals("24", prefs().getString("age", null));
    }

    @Test
    public void newDriverCountsTwoYearsAndBarShowsTheirEnd() {
        // Drawer row 7 is the new-driver countdown; the tenth of the month two months back keeps
        // the two-year end well ahead.
        NewDriverEndFragment f = (NewDriverEndFragment) open(7);
        LocalDate day = LocalDate.now().minusMonths(2).withDayOfMonth(10);
        long time = pickTestDate(f.requireView(), day);

        assertEquals(ddMMyyyy(day), text(R.id.variableDate));
        long left = f.getDaysNewDriver(time), total = ChronoUnit.DAYS.between(day, day.plusYears(2));
        assertEquals("נותרו לך " + left + " ימים לנהג חדש", text(R.id.endOfNewDriver));
        assertEquals(percent(total, left), text(R.id.percentNewDriver));

        view(R.id.progNewDriver).performClick(); // the mended end date, before any age was sent
        ShadowLooper.idleMainLooper();
        assertEquals(ddMMyyyy(day.plusYears(2)), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDriverAgeButtonAnswersByAgeAndTestDate() {
        // This test date, three days ahead, is stored before the screen opens.
        prefs().edit().putLong("test_time", midnight(LocalDate.now().plusDays(3))).commit();
        open(7);
        sendAge("18"); // a future test date: warned, and no age is read or saved
        assertTrue(ShadowToast.showedToast("האפליקציה לא מיועדת לחוזי עתידות"));
        assertNull(prefs().getString("age", null));

        prefs().edit().putLong("test_time", midnight(LocalDate.now().minusYears(1))).commit();
        open(7);
        assertEquals("אינך בגיל המינימלי למבחן מעשי לדרגת רשיון B", sendAge("15"));
        assertEquals("עליך להזין גיל!", sendAge(""));
        assertEquals(View.GONE, view(R.id.pleaseEnterTest).getVisibility());

        prefs().edit().putLong("test_time", midnight(LocalDate.now().minusYears(2))).commit();
        // The test relies on this pause and resume to bring the new test date, two full years
        // back, onto the screen that is already open.
        main.pause().resume();
        assertEquals("לא נהג חדש", sendAge("18"));
        assertEquals("18", prefs().getString("age", null));
    }

    @Test
    public void rulesTabsShowTheirPageAndMarkTheirLabel() {
        // Row 6 is the licensing-office rules screen, whose pages live in its own child fragment
        // manager.
        FragmentManager fm = open(6).getChildFragmentManager();
        int blue = ContextCompat.getColor(main.get(), R.color.blue_400);
        int black = ContextCompat.getColor(main.get(), R.color.black);
        assertTrue(fm.findFragmentById(R.id.containerpage) instanceof NewDriverRes);
        assertEquals(blue, ((TextView) view(R.id.ndres_txt)).getCurrentTextColor());

        // Each row holds the tab to tap, its label and its underline view, in the same order as
        // pages.
        int[][] tabs = {{R.id.ndaccomp, R.id.ndaccomp_txt, R.id.ndaccomp_view}, {R.id.ndob, R.id.ndob_txt, R.id.ndob_view},
                {R.id.ndref, R.id.ndref_txt, R.id.ndref_view}, {R.id.ndres, R.id.ndres_txt, R.id.ndres_view}};
        Class<?>[] pages = {NewDriverAccomp.class, NewDriverOb.class, NewDriverRef.class, NewDriverRes.class};
        for (int i = 0; i < 4; i++) {
            view(tabs[i][0]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], fm.findFragmentById(R.id.containerpage).getClass());
            for (int j = 0; j < 4; j++) {
                // Only the tapped tab is blue with a visible underline; the other three are black,
                // with an INVISIBLE underline that keeps its space.
                assertEquals(i == j ? blue : black, ((TextView) view(tabs[j][1])).getCurrentTextColor());
                assertEquals(i == j ? View.VISIBLE : View.INVISIBLE, view(tabs[j][2]).getVisibility());
            }
        }
        main.get().onBackPressed(); // the page leaves with the screen that holds its container
        main.recreate();
        ShadowLooper.idleMainLooper();
        // After back and recreation only one fragment remains in the activity's manager, so no
        // rules page was left behind there.
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().size());
    }

    /** Taps pickDatePass, picks the day in the DatePickerTest it starts, and comes back to the screen. */
    private long pickTestDate(View screen, LocalDate day) {
        screen.findViewById(R.id.pickDatePass).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DatePickerTest.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a real DatePickerTest, so the date is stored by the
        // picker's own OK handler.
        DatePickerTest picker = Robolectric.buildActivity(DatePickerTest.class, started).setup().get();
        ((DatePicker) picker.findViewById(R.id.datePickerTest)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.findViewById(R.id.okPickerTest).performClick();
        assertTrue(picker.isFinishing());
        // The picker stores the midnight of that day in the default zone, which is UTC here.
        assertEquals(midnight(day), prefs().getLong("test_time", 0));
        // Pausing and resuming brings the main screen back to the front after the picker finishes,
        // as returning from it would.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        return midnight(day);
    }

    /**
     * Seeds the profile, builds a fresh MainActivity into main and clicks the given drawer row; it
     * returns whatever now sits in content_frame.
     */
    private Fragment open(int row) {
        prefs().edit().putString("name", "טל").putString("lesson_length", "40").putString("lesson_price", "150").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = main.get().findViewById(R.id.right_drawer);
        // Robolectric's ListView shadow needs its rows created before performItemClick can click
        // one.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        ShadowLooper.idleMainLooper();
        return main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String sendAge(String age) {
        ((EditText) view(R.id.typeYourAge)).setText(age);
        view(R.id.sendYourAge).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private View view(int id) { return main.get().findViewById(id); }
    private String text(int id) { return ((TextView) view(id)).getText().toString(); }
    private SharedPreferences prefs() { return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("pData", 0); }
    /**
     * Gives the epoch milliseconds of the day's start in the default zone, the form in which
     * "test_time" is stored.
     */
    private static long midnight(LocalDate d) { return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(); }
    private static String ddMMyyyy(LocalDate d) { return d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")); }
    private static String percent(long total, long left) { return String.format(Locale.getDefault(), "%.1f%%", (total - left) / (double) total * 100); }
}
