/*
 * Lists the saved notes sorted by descending getDateTime and opens NotePage either for a new note
 * or for a tapped one. onCreateView shows the empty-list texts and hides the list by default;
 * onResume runs on every return to the screen, reloads all notes through UtilitiesNote, sorts them
 * and switches between the list and the empty texts. A tapped note is passed to NotePage only as a
 * file name built from its getDateTime value.
 */
package talbetia.drivediaryapp.Fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.R;
import talbetia.drivediaryapp.notesPage.NoteAdapter;
import talbetia.drivediaryapp.notesPage.NoteClass;
import talbetia.drivediaryapp.notesPage.NotePage;
import talbetia.drivediaryapp.notesPage.UtilitiesNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NotesFragment extends Fragment {

    // --- VARIABLES ---
    TextView myNotesTitle;
    ListView noteListView;
    Button addNoteButton;
    Intent addNoteActivity;
    TextView noNotes;
    TextView noNotes2;
    Typeface customFont;
    Typeface customFontBold;
    String notesText = "הפתקים שלי";


    // --- FUNCTIONS ---

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View notes_page = inflater.inflate(R.layout.fragment_notes, container, false);
        // Reference to notes list in layout
        noteListView = notes_page.findViewById(R.id.noteList);
        // Reference to add-note button in layout
        addNoteButton = notes_page.findViewById(R.id.addNoteButton);
        // Reference to add-note page
        addNoteActivity = new Intent(getActivity(), NotePage.class);
        // Empty-list views
        noNotes = notes_page.findViewById(R.id.noNotes);
        noNotes2 = notes_page.findViewById(R.id.noNotes2);
        // The empty state is the default; onResume switches to the list once at least one note is
        // loaded.
        noteListView.setVisibility(View.GONE);
        noNotes.setVisibility(View.VISIBLE);
        noNotes2.setVisibility(View.VISIBLE);

        // Opens NotePage with no extras, unlike a tapped note, which passes EXTRAS_NOTE_FILENAME.
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //moving to new note page
                startActivity(addNoteActivity);
            }
        });

        return notes_page;
    }

    @Override
    public void onResume() {
        // Loading here rather than in onCreateView rebuilds the list from storage each time the
        // fragment returns, so notes added or edited in NotePage show up.
        super.onResume();
        // Detaching adapter from ListView
        noteListView.setAdapter(null);
        // Loading notes and getting notes array
        final ArrayList<NoteClass> notes = UtilitiesNote.loadSavedNotes(getActivity().getApplicationContext());
        // Sorting notes array
        Collections.sort(notes, new Comparator<NoteClass>() {
            @Override
            public int compare(NoteClass n1, NoteClass n2) {
                // Returns -1 when n1's value is larger, putting larger values first, e.g. 300,
                // 100, 200 sort as 300, 200, 100.
                if (n1.getDateTime() > n2.getDateTime())
                    return -1;
                return 1;
            }
        });

        // Both branches set all three views, so the screen follows the current note count,
        // including a drop back to none.
        if(notes != null && notes.size() > 0) {
            noteListView.setVisibility(View.VISIBLE);
            noNotes.setVisibility(View.GONE);
            noNotes2.setVisibility(View.GONE);

            // A fresh adapter is built on every resume from the newly loaded list, so it never
            // holds notes from an earlier load.
            NoteAdapter noteAdapter = new NoteAdapter(getContext(), R.layout.item_note, notes);
            // Initializing ListView adapter
            noteListView.setAdapter(noteAdapter);
            // Assigning click action to notes list
            noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The note's file name is its getDateTime value followed by ".bin".
                    String clickedFileName = ((NoteClass) noteListView.getItemAtPosition(position)).getDateTime() + ".bin";
                    // Opening clicked note
                    Intent editNoteActivity = new Intent(getActivity().getApplicationContext(), NotePage.class);
                    // E.g. a note whose getDateTime is 12345 is passed as "12345.bin".
                    editNoteActivity.putExtra("EXTRAS_NOTE_FILENAME", clickedFileName);
                    startActivity(editNoteActivity);
                }
            });
        }else{
            noteListView.setVisibility(View.GONE);
            noNotes.setVisibility(View.VISIBLE);
            noNotes2.setVisibility(View.VISIBLE);
        }
    }
}
