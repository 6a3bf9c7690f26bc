/*
 * Robolectric tests for the notes screen inside MainActivity. Notes are written through NotePage,
 * which is started with the intent the list hands out, and the list is then refreshed by pausing
 * and resuming MainActivity. The main test adds two notes a simulated minute apart, checks
 * newest-first order, then taps the older note and edits it through the file name passed in the
 * intent. A second test checks the empty-state texts.
 */
package talbetia.drivediaryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import talbetia.drivediaryapp.Fragments.NotesFragment;
import talbetia.drivediaryapp.notesPage.NoteClass;
import talbetia.drivediaryapp.notesPage.NotePage;

/** Notes added from NotesFragment, listed newest first, edited by a tap. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Returns the controller, not the activity, so that reshownList can pause and resume it.
     */
    private ActivityController<MainActivity> showNotes() {
        RuntimeEnvironment.getApplication().getSharedPreferences("pData", 0).edit()
                .putString("name", "דנה").putString("lesson_length", "40").putString("lesson_price", "100").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().changeFragment(new NotesFragment(), 5);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Runs NotePage, types the text (a null title keeps the loaded one) and saves. */
    private void write(Intent intent, String title, String content) {
        // The same add intent is reused for both new notes. It carries no file name, so each save
        // makes a new note.
        NotePage page = Robolectric.buildActivity(NotePage.class, intent).setup().get();
        // A null title leaves the field as NotePage loaded it, which keeps an edited note's title.
        if (title != null) ((EditText) page.findViewById(R.id.noteTitleEdit)).setText(title);
        ((EditText) page.findViewById(R.id.noteContentEdit)).setText(content);
        page.findViewById(R.id.saveNoteButton).performClick();
        // A successful save finishes the page.
        assertTrue(page.isFinishing());
    }

    private ListView reshownList(ActivityController<MainActivity> main) {
        // Pausing and resuming makes the fragment reload the notes.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        ListView list = main.get().findViewById(R.id.noteList);
        // Builds the rows so getChildAt returns real views.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void addNotesListNewestFirstAndEditByTap() {
        ActivityController<MainActivity> main = showNotes();
        main.get().findViewById(R.id.addNoteButton).performClick();
        Intent add = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NotePage.class.getName(), add.getComponent().getClassName());
        assertFalse(add.hasExtra("EXTRAS_NOTE_FILENAME"));
        write(add, "ראשון", "שיעור בבוקר");
        // Moves the clock on a minute so the second note gets a later date-time, which orders the
        // list and names its file.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        write(add, "שני", "טסט בערב");

        ListView list = reshownList(main);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getCount());
        assertEquals("שני", ((NoteClass) list.getItemAtPosition(0)).getTitle());
        NoteClass first = (NoteClass) list.getItemAtPosition(1);
        assertEquals("ראשון", first.getTitle());

        // Taps the older note. Its intent names the note's file as its date-time plus ".bin".
        shadowOf(list).performItemClick(1);
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NotePage.class.getName(), edit.getComponent().getClassName());
        assertEquals(first.getDateTime() + ".bin", edit.getStringExtra("EXTRAS_NOTE_FILENAME"));
        write(edit, null, "שיעור בצהריים");

        list = reshownList(main);
        assertEquals(2, list.getCount());
        // The edited note stays in position 1, keeping its title, with the new content.
        View row = list.getChildAt(1);
        assertEquals("ראשון", ((TextView) row.findViewById(R.id.noteTitle)).getText().toString());
        assertEquals("שיעור בצהריים", ((TextView) row.findViewById(R.id.noteContent)).getText().toString());
    }

    @Test
    public void noNotesShowsTheEmptyTexts() {
        // With no notes stored, both empty texts show and the list is hidden.
        MainActivity main = showNotes().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.noNotes).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noNotes2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.noteList).getVisibility());
    }
}
