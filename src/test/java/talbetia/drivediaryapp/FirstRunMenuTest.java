/*
 * Runs OpeningActivity and MainActivity under Robolectric against the "pData" preferences. Static
 * helpers fill and send the first-run form, seed a profile, start the menu, press drawer rows and
 * read back what is shown. The checklist helpers turn screen rows and stored JSON into
 * "+name"/"-name" lists and Gson text, so a whole checklist state is compared in one assertion.
 * The tests cover first-run saving and refusal, the 1-to-999 rule, every drawer row, opening the
 * drawer, back, the homepage and the checklist.
 */
package talbetia.drivediaryapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import talbetia.drivediaryapp.Fragments.*;

/** First run, the menu, the homepage and the checklist. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunMenuTest {

    /**
     * These are the checklist's eight items in the order its rows are expected to appear; index 3
     * is theory, the one tied to "theory_exam".
     */
    static final String[] ITEMS = {"בדיקת עיניים", "בדיקת רופא לטופס הירוק", "טופס ירוק", "תאוריה",
            "טסט פנימי", "טסט חיצוני", "מלווה בוקר", "מלווה לילה"};

    static SharedPreferences pData() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pData", Context.MODE_PRIVATE);
    }

    /**
     * Fills in the name, lesson length and price, taps iDidTheo and then sendData, and lets queued
     * work run so that any Toast or activity start can be checked.
     */
    static OpeningActivity firstRun(String name, String length, String price) {
        OpeningActivity a = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.yourName)).setText(name);
        ((EditText) a.findViewById(R.id.lengthLesson)).setText(length);
        ((EditText) a.findViewById(R.id.priceLesson)).setText(price);
        a.findViewById(R.id.iDidTheo).performClick();
        a.findViewById(R.id.sendData).performClick();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Writes a complete profile and then builds MainActivity up to resumed, the state that every
     * menu test starts from.
     */
    static MainActivity startMain() {
        pData().edit().putString("name", "דנה").putString("lesson_length", "45")
                .putString("lesson_price", "150").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Robolectric needs the drawer's rows created before one can be clicked, and idling the looper
     * lets the fragment change finish.
     */
    static void pressRow(MainActivity a, int row) {
        ListView drawer = a.findViewById(R.id.right_drawer);
        shadowOf(drawer).populateItems();
        shadowOf(drawer).performItemClick(row);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the class of the fragment now in content_frame, which is the screen the menu shows.
     */
    static Class<?> shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass();
    }

    static String title(MainActivity a) {
        return ((TextView) a.findViewById(R.id.titleBar)).getText().toString();
    }

    /** The checklist's rows as the app draws them: "+name" when ticked, "-name" when not. */
    static List<String> checklist(MainActivity a) {
        ListView list = a.findViewById(R.id.checkable_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The tick state is read from the drawable resource that the row's background was
            // created from, not from any model.
            int icon = shadowOf(row.findViewById(R.id.checkboxIcon).getBackground()).getCreatedFromResId();
            // Any other icon fails the test rather than being read as unticked.
            assertTrue(icon == R.drawable.checkboxchecked || icon == R.drawable.checkboxempty);
            rows.add((icon == R.drawable.checkboxchecked ? "+" : "-")
                    + ((TextView) row.findViewById(R.id.itemName)).getText());
        }
        return rows;
    }

    /**
     * ticked needs at least eight values; any extra ones are ignored.
     */
    static List<String> rows(boolean... ticked) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ITEMS.length; i++) rows.add((ticked[i] ? "+" : "-") + ITEMS[i]);
        return rows;
    }

    static String stored(boolean... ticked) {
        List<ItemsModel> items = new ArrayList<>();
        for (int i = 0; i < ticked.length; i++) items.add(new ItemsModel(ticked[i], ITEMS[i]));
        return new Gson().toJson(items);
    }

    // The details are saved and the menu opens; a later start goes straight there.
    @Test
    public void firstRunSavesDetailsAndLaterStartSkipsIt() {
        // Surrounding spaces and a leading zero are expected to be dropped before saving, as the
        // assertions below show.
        OpeningActivity a = firstRun(" דנה ", "045", "150");

        SharedPreferences p = pData();
        assertEquals("דנה", p.getString("name", null));
        assertEquals("45", p.getString("lesson_length", null));
        assertEquals("150", p.getString("lesson_price", null));
        assertTrue(p.getBoolean("theory_exam", false));
        // "1st_time" set to false marks the first run as done.
        assertFalse(p.getBoolean("1st_time", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // A second OpeningActivity built on the same preferences must start MainActivity at once.
        OpeningActivity later = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    // An empty name or a bad number is answered by its Toast; nothing saved, no menu, and
    // a later start shows the first-run screen again.
    @Test
    public void firstRunRefusesEmptyNameAndBadNumbers() {
        // Each case gives a name, length, price and the Toast expected; the last two break the
        // 1-to-999 rule from below and from above.
        String[][] cases = {
                {"  ", "45", "150", "שם אינו יכול להיות ריק"},
                {"דנה", "0", "150", "זמן ומחיר חייבים להיות ערכים חיובים!"},
                {"דנה", "45", "1000", "זמן ומחיר חייבים להיות ערכים חיובים!"}};
        for (String[] c : cases) {
            // The preferences are cleared each round, so any key found afterwards can only come
            // from this attempt.
            pData().edit().clear().commit();
            OpeningActivity a = firstRun(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            for (String key : new String[] {"name", "lesson_length", "lesson_price", "theory_exam", "1st_time"}) {
                assertFalse(key, pData().contains(key));
            }
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
            OpeningActivity later = Robolectric.buildActivity(OpeningActivity.class).setup().get();
            // No start here means the first-run form is shown again.
            assertNull(shadowOf(later).getNextStartedActivity());
        }
    }

    // A lesson length or price is 1 to 999 written in ASCII digits.
    @Test
    public void isPositiveIntegerAcceptsOneTo999() {
        OpeningActivity a = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        for (String ok : new String[] {"1", "999", "05", "010"}) assertTrue(ok, a.isPositiveInteger(ok));
        // Rejected inputs are missing or empty text, zero of any width, signs, four digits,
        // letters and a non-ASCII digit.
        for (String bad : new String[] {null, "", "0", "00", "000", "-5", "-", "1000", "1a", "٥"}) {
            assertFalse(bad, a.isPositiveInteger(bad));
        }
    }

    // Each of the 12 drawer rows shows its screen and its title.
    @Test
    public void drawerRowsShowTheirScreensAndTitles() {
        Object[][] table = {
                {HomepageFragment.class, "עמוד הבית"}, {MyProfileFragment.class, "הפרופיל שלי"},
                {LessonsFragment.class, "השיעורים שלי"}, {ToDoListFragment.class, "מה נותר לי?"},
                {AccompFragment.class, "מד מלווה"}, {NotesFragment.class, "הפתקים שלי"},
                {RishuiFragment.class, "תקנות משרד הרישוי"}, {NewDriverEndFragment.class, "ספירה לסוף הנהג החדש"},
                {OrderTheoryFragment.class, "הזמנת מבחן תיאוריה"}, {OrderRealTestFragment.class, "הזמנת טסט"},
                {ContactUsFragment.class, "יצירת קשר"}, {AboutAppFragment.class, "אודות האפליקציה"}};
        MainActivity a = startMain();
        // There are twelve rows, one for each entry in table.
        assertEquals(12, ((ListView) a.findViewById(R.id.right_drawer)).getAdapter().getCount());
        for (int row = table.length - 1; row >= 0; row--) { // last to first: row 0 is pressed from another screen
            pressRow(a, row);
            assertEquals("row " + row, table[row][0], shown(a));
            assertEquals("row " + row, table[row][1], title(a));
        }
    }

    // The title and the menu button each open the END drawer.
    @Test
    public void titleAndMenuButtonOpenTheDrawer() {
        for (int id : new int[] {R.id.titleBar, R.id.drawerButton}) {
            MainActivity a = startMain();
            DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
            assertFalse(drawer.isDrawerVisible(Gravity.END));

            a.findViewById(id).performClick();
            // The slide moves on each frame drawn: let its time pass, draw once, then settle.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View screen = a.getWindow().getDecorView();
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                    Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper();

            // Open means the slide has fully finished, not merely that the drawer is visible.
            assertTrue(drawer.isDrawerOpen(Gravity.END));
        }
    }

    // Back from another screen shows the homepage and its title.
    @Test
    public void backReturnsToTheHomepage() {
        MainActivity a = startMain();
        // Row 5 is the notes screen; any screen other than the homepage would do here.
        pressRow(a, 5);
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(HomepageFragment.class, shown(a));
        assertEquals("עמוד הבית", title(a));
        // Back is handled by returning home, so the activity does not finish.
        assertFalse(a.isFinishing());
    }

    // The homepage greets the stored name; its tiles open lessons, profile, accompaniment.
    @Test
    public void homepageGreetsByNameAndTilesOpenTheirScreens() {
        String welcome = ((TextView) startMain().findViewById(R.id.welcome)).getText().toString();
        assertTrue(welcome, welcome.contains("דנה"));
        // The greeting depends on the time of day, so any of the four phrases is accepted.
        assertTrue(welcome, Arrays.asList("בוקר טוב", "צהריים טובים", "ערב טוב", "לילה טוב")
                .stream().anyMatch(welcome::contains));

        // Each tile gets a fresh MainActivity, so every click starts from the homepage.
        Object[][] tiles = {{R.id.lessons_choose, LessonsFragment.class},
                {R.id.myprof_choose, MyProfileFragment.class}, {R.id.accomp_choose, AccompFragment.class}};
        for (Object[] tile : tiles) {
            MainActivity a = startMain();
            a.findViewById((Integer) tile[0]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(tile[1], shown(a));
        }
    }

    // Checklist: eight items; a tap toggles one and is saved; theory follows and sets "theory_exam".
    @Test
    public void checklistTogglesAreSavedAndTheoryFollowsTheoryExam() {
        pData().edit().putBoolean("theory_exam", true).commit();
        MainActivity a = startMain();
        // Row 3 is the checklist.
        pressRow(a, 3);
        // With "theory_exam" set, the default list comes up with only theory ticked.
        assertEquals(rows(false, false, false, true, false, false, false, false), checklist(a));

        ListView list = a.findViewById(R.id.checkable_list);
        shadowOf(list).populateItems();
        // This ticks the first item and unticks theory in one pass.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(3);
        ShadowLooper.idleMainLooper();

        assertEquals(rows(true, false, false, false, false, false, false, false), checklist(a));
        assertEquals(stored(true, false, false, false, false, false, false, false),
                pData().getString("ToDoList", null));
        // Unticking theory also clears "theory_exam", and ticking it again sets it.
        assertFalse(pData().getBoolean("theory_exam", true));

        shadowOf(list).performItemClick(3);
        ShadowLooper.idleMainLooper();
        assertTrue(pData().getBoolean("theory_exam", false));
    }

    // A stored checklist that is missing, short, under 8 items or under 200 characters
    // gives way to the default eight (theory from "theory_exam"); a valid one keeps its states
    // except theory's, which follows "theory_exam".
    @Test
    public void checklistResetRule() {
        // These eight items parse but carry no names, so each entry is 19 characters and the whole
        // text is 161.
        String eightTiny = "[" + String.join(",", Collections.nCopies(8, "{\"isSelected\":true}")) + "]";
        // The broken inputs are no key at all, an empty list, seven items, eightTiny, and nine
        // entries whose first is null.
        String[] broken = {null, "[]", stored(true, true, true, true, true, true, true), eightTiny,
                "[null," + stored(true, true, true, true, true, true, true, true).substring(1)};
        for (String json : broken) {
            for (boolean theory : new boolean[] {false, true}) {
                // Each broken input is tried with theory both off and on, to show the reset still
                // takes theory from the preference.
                pData().edit().clear().putString("ToDoList", json).putBoolean("theory_exam", theory).commit();
                MainActivity a = startMain();
                pressRow(a, 3);
                boolean[] defaults = {false, false, false, theory, false, false, false, false};
                assertEquals(json, rows(defaults), checklist(a));
                // The reset list is also written back, replacing the broken text.
                assertEquals(json, stored(defaults), pData().getString("ToDoList", null));
            }
        }

        // The list is stored with theory ticked but "theory_exam" false, so row 3 must come back
        // unticked while items 0, 2, 5 and 7 stay ticked.
        pData().edit().clear().putString("ToDoList", stored(true, false, true, true, false, true, false, true))
                .putBoolean("theory_exam", false).commit();
        MainActivity a = startMain();
        pressRow(a, 3);
        assertEquals(rows(true, false, true, false, false, true, false, true), checklist(a));
    }
}
