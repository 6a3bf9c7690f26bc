/*
 * Robolectric tests for the lesson popup, the lessons list and the profile screen, all sharing the
 * "pData" preferences file that the app reads and writes. Helpers seed that file, with lessons
 * kept as a Gson JSON array under "LessonsList", build the activities and read the stored list
 * back, so each test checks state through storage. The popup tests drive the date and time picker
 * activities and the clash window that each lesson type blocks. The list and profile tests show a
 * fragment inside MainActivity, then check its rows, month headers, paid-box and delete, its sums
 * by type and its edit checks.
 */
package talbetia.drivediaryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.GregorianCalendar;

import talbetia.drivediaryapp.Fragments.LessonsFragment;
import talbetia.drivediaryapp.Fragments.MyProfileFragment;

/** My profile and lessons, with PopupLessons' clash windows and the profile's sums. */
@RunWith(RobolectricTestRunner.class)
public class LessonsProfileTest {
    /**
     * Lesson type labels in spinner order: a spinner selection of 2 is saved as TYPES[2]. The
     * profile counts them as 1, 1.5, 2 and 3 lessons.
     */
    static final String[] TYPES = {"שיעור רגיל", "שיעור וחצי", "שיעור כפול", "שיעור משולש"};
    /**
     * One minute in milliseconds, used to offset lesson start times.
     */
    static final long MIN = 60_000L;

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pData", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the whole stored list with these lessons. commit() writes synchronously, so an
     * activity built right after this reads the new list.
     */
    private void store(LessonModel... lessons) {
        prefs().edit().putString("LessonsList", new Gson().toJson(Arrays.asList(lessons))).commit();
    }

    private LessonModel[] stored() {
        // The "[]" default turns an absent key into an empty array, so a test can assert a length
        // of 0 before anything is saved.
        return new Gson().fromJson(prefs().getString("LessonsList", "[]"), LessonModel[].class);
    }

    private MainActivity showInMain(Fragment fragment, int position, String price) {
        // Seeds the profile keys and lesson price before MainActivity is built. The price is a
        // parameter because the profile sums are multiples of it.
        prefs().edit().putString("name", "דנה").putString("lesson_length", "40")
                .putString("lesson_price", price).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.changeFragment(fragment, position);
        // Runs the pending fragment transaction so the fragment's views can be found right after
        // this returns.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Opens the popup with "time_picked" set and presses save; returns what is stored. */
    private LessonModel[] saveAt(long millis) {
        prefs().edit().putLong("time_picked", millis).commit();
        // A fresh popup on each call reads the list stored so far, so each save is checked against
        // every earlier lesson.
        Robolectric.buildActivity(PopupLessons.class).setup().get().findViewById(R.id.saveLesson).performClick();
        return stored();
    }

    @Test
    public void addLessonWithDateAndTimePickers() {
        // With a 40-minute lesson length, the clash windows below work out to 40, 60, 80 and 120
        // minutes.
        prefs().edit().putString("lesson_length", "40").commit();
        ActivityController<PopupLessons> controller = Robolectric.buildActivity(PopupLessons.class).setup();
        PopupLessons popup = controller.get();
        // No date or time has been picked yet, so saving shows the toast and stores nothing.
        popup.findViewById(R.id.saveLesson).performClick();
        assertEquals("אנא בחרו תאריך ושעה", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().length);

        popup.findViewById(R.id.chooseDateLesson).performClick();
        // getNextStartedActivity consumes the intent, so the next call returns the time picker's
        // intent, not this one.
        Intent date = shadowOf(popup).getNextStartedActivity();
        assertEquals(DialogPickerLessons.class.getName(), date.getComponent().getClassName());
        popup.findViewById(R.id.chooseTimeLesson).performClick();
        Intent time = shadowOf(popup).getNextStartedActivity();
        assertEquals(CustomTime.class.getName(), time.getComponent().getClassName());

        DialogPickerLessons datePage = Robolectric.buildActivity(DialogPickerLessons.class, date).setup().get();
        ((DatePicker) datePage.findViewById(R.id.dateLesson)).updateDate(2031, 2, 15);
        datePage.findViewById(R.id.okPickerLesson).performClick();
        assertTrue(datePage.isFinishing());
        CustomTime timePage = Robolectric.buildActivity(CustomTime.class, time).setup().get();
        TimePicker picker = timePage.findViewById(R.id.timeLesson);
        picker.setHour(9);
        picker.setMinute(30);
        timePage.findViewById(R.id.okTimeLesson).performClick();
        assertTrue(timePage.isFinishing());

        // Pausing and resuming makes the popup pick up the values the picker pages stored and show
        // them.
        controller.pause().resume();
        TextView shown = popup.findViewById(R.id.dateTextView);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("15/03/2031 09:30", shown.getText().toString());
        ((Spinner) popup.findViewById(R.id.typeOfLesson)).setSelection(2);
        popup.findViewById(R.id.saveLesson).performClick();

        LessonModel[] saved = stored();
        assertEquals(1, saved.length);
        assertEquals("15/03/2031 09:30", saved[0].getDate());
        assertEquals("שיעור כפול", saved[0].getType());
        assertEquals("מרץ", saved[0].getMonth());
        assertFalse(saved[0].getPaidBox());
        // The stored millis must match a local calendar built from the same fields, so date text
        // and time agree.
        assertEquals(new GregorianCalendar(2031, 2, 15, 9, 30).getTimeInMillis(), saved[0].getTimeInMillis());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void popupRefusesLessonInsideEachTypesWindow() {
        prefs().edit().putString("lesson_length", "40").commit();
        long base = new GregorianCalendar(2031, 5, 1, 10, 0).getTimeInMillis();
        // Minutes each type blocks after a lesson starts: the 40-minute length times 1, 1.5, 2 and
        // 3.
        int[] window = {40, 60, 80, 120};
        for (int i = 0; i < TYPES.length; i++) {
            // Each round replaces the list with one lesson of type i at base.
            store(new LessonModel("01/06/2031 10:00", TYPES[i], "יוני", false, base));
            // A save exactly at the window's end is still refused. For a double lesson at 10:00, a
            // new one at 11:20 keeps the list at 1.
            assertEquals(TYPES[i], 1, saveAt(base + window[i] * MIN).length);
            assertEquals("יש לך שיעור בזמן הזה", ShadowToast.getTextOfLatestToast());
            // One minute past the window is accepted, e.g. 11:21 for the double lesson, and the
            // list grows to 2.
            assertEquals(TYPES[i], 2, saveAt(base + (window[i] + 1) * MIN).length);
        }
    }

    @Test
    public void lessonsListSortedWithMonthHeadersPaidBoxAndDelete() {
        long mar10 = new GregorianCalendar(2031, 2, 10, 8, 0).getTimeInMillis();
        long mar20 = new GregorianCalendar(2031, 2, 20, 8, 0).getTimeInMillis();
        long apr5 = new GregorianCalendar(2031, 3, 5, 8, 0).getTimeInMillis();
        // Stored out of time order to show that the list sorts by time, not by storage order.
        store(new LessonModel("05/04/2031 08:00", TYPES[0], "אפריל", false, apr5),
                new LessonModel("10/03/2031 08:00", TYPES[1], "מרץ", false, mar10),
                new LessonModel("20/03/2031 08:00", TYPES[2], "מרץ", false, mar20));
        MainActivity main = showInMain(new LessonsFragment(), 2, "100");
        ListView list = main.findViewById(R.id.lessonsList);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Builds the row views so getChildAt returns real rows.
        shadowOf(list).populateItems();

        String[] dates = {"10/03/2031 08:00", "20/03/2031 08:00", "05/04/2031 08:00"};
        // A header shows only on the first row of a month: 10 March shows it, 20 March is the same
        // month and hides it, 5 April shows it.
        int[] header = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(dates[i], ((TextView) row.findViewById(R.id.idLesson)).getText().toString());
            assertEquals(header[i], row.findViewById(R.id.dateHeaderText).getVisibility());
        }
        assertTrue(((TextView) list.getChildAt(2).findViewById(R.id.dateHeaderText)).getText().toString().startsWith("אפריל"));

        ((CheckBox) list.getChildAt(1).findViewById(R.id.paidCheckbox)).performClick();
        for (LessonModel l : stored()) assertEquals(l.getTimeInMillis() == mar20, l.getPaidBox());

        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the dialog opened by tapping row 0 deletes that row's lesson, 10
        // March.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        LessonModel[] left = stored();
        assertEquals(2, left.length);
        for (LessonModel l : left) assertTrue(l.getTimeInMillis() != mar10);
    }

    @Test
    public void myProfileShowsDetailsSumsByTypeAndSavesValidEdits() {
        prefs().edit().putBoolean("theory_exam", true).commit();
        LessonModel[] lessons = new LessonModel[9];
        // Cycles the four types twice with distinct millis. The first four (i < 4), one of each
        // type, are paid: 7.5 lessons.
        for (int i = 0; i < 8; i++) lessons[i] = new LessonModel("01/06/2031 10:00", TYPES[i % 4], "יוני", i < 4, i * 1000L);
        // Adds one more unpaid one-and-a-half lesson, so unpaid is 7.5 from i = 4..7 plus 1.5 = 9,
        // and 9 × 101 = 909.
        lessons[8] = new LessonModel("01/06/2031 10:00", TYPES[1], "יוני", false, 9000L);
        store(lessons);
        MyProfileFragment profile = new MyProfileFragment();
        MainActivity main = showInMain(profile, 1, "101");

        EditText name = main.findViewById(R.id.yourNameProfile);
        EditText length = main.findViewById(R.id.lengthLessonProfile);
        EditText price = main.findViewById(R.id.priceLessonProfile);
        CheckBox theory = main.findViewById(R.id.iDidTheoProfile);
        assertEquals("דנה", name.getText().toString());
        assertEquals("40", length.getText().toString());
        assertEquals("101", price.getText().toString());
        assertTrue(theory.isChecked());
        // Paid: 1+1.5+2+3 = 7.5 lessons, 757.5 shekels; unpaid adds one more 1.5: 9 lessons, 909.
        assertEquals(main.getString(R.string.iPaidLessonsFloat, 7.5f), text(main, R.id.howMuchLessonsPaidVar));
        assertEquals(main.getString(R.string.iNeedToPayForLessonsInt, 9), text(main, R.id.howMuchLessonsNotPaidVar));
        assertEquals(main.getString(R.string.iPaidShekelsFloat, 757.5f), text(main, R.id.howMuchPaidVar));
        assertEquals(main.getString(R.string.iNeedToPayShekelsInt, 909), text(main, R.id.howMuchLeftPaidVar));

        // The same fragment's view made again, now with no stored length: the sums do not grow.
        int[] sums = {R.id.howMuchLessonsPaidVar, R.id.howMuchLessonsNotPaidVar, R.id.howMuchPaidVar, R.id.howMuchLeftPaidVar};
        String[] before = new String[4];
        for (int i = 0; i < 4; i++) before[i] = text(main, sums[i]);
        prefs().edit().remove("lesson_length").commit();
        // Detach and then attach destroys and rebuilds the same fragment instance's view, so any
        // totals it kept from the first build would show here.
        main.getSupportFragmentManager().beginTransaction().detach(profile).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(profile).commitNow();
        for (int i = 0; i < 4; i++) assertEquals(before[i], text(main, sums[i]));
        // The earlier views belonged to the destroyed view, so they are looked up again.
        name = main.findViewById(R.id.yourNameProfile);
        length = main.findViewById(R.id.lengthLessonProfile);
        price = main.findViewById(R.id.priceLessonProfile);
        theory = main.findViewById(R.id.iDidTheoProfile);

        View send = main.findViewById(R.id.sendDataProfile);
        // A price of 1000 is refused with the positive-values toast.
        price.setText("1000");
        send.performClick();
        assertEquals("זמן ומחיר חייבים להיות ערכים חיובים!", ShadowToast.getTextOfLatestToast());
        price.setText("090");
        // A name of blanks counts as empty once the price "090" is accepted.
        name.setText("  ");
        send.performClick();
        assertEquals("שם אינו יכול להיות ריק", ShadowToast.getTextOfLatestToast());
        // Neither refused press changed the stored name or price, and neither started an activity.
        assertEquals("דנה", prefs().getString("name", null));
        assertEquals("101", prefs().getString("lesson_price", null));
        assertNull(shadowOf(main).getNextStartedActivity());

        name.setText("רוני");
        // Leading zeros are dropped on save: "045" is stored as "45" and "090" as "90".
        length.setText("045");
        theory.setChecked(false);
        send.performClick();
        assertEquals("רוני", prefs().getString("name", null));
        assertEquals("45", prefs().getString("lesson_length", null));
        assertEquals("90", prefs().getString("lesson_price", null));
        assertFalse(prefs().getBoolean("theory_exam", true));
        // A valid save restarts MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads a TextView's text by id from the activity's current views.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
