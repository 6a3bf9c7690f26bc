/*
 * Edits one note. onCreate reads an optional file name from the starting intent, loads that note
 * through UtilitiesNote.getNoteByName and prefills the title and content fields. The save button
 * builds a NoteClass from the fields, writes it with UtilitiesNote.saveNote and closes the screen.
 * Whether a note was loaded decides which time the new object carries, and so which file it lands
 * in.
 */
package talbetia.drivediaryapp.notesPage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import talbetia.drivediaryapp.R;

/**
 * Writes a new note, or with "EXTRAS_NOTE_FILENAME" edits that note. Saving returns to the list.
 */
public class NotePage extends AppCompatActivity {
    EditText noteTitleEdit, noteContentEdit;
    Button saveNoteButton;
    /**
     * This stays null for a new note, and also when the named file can't be read, so such a save
     * starts a fresh note with the current time.
     */
    NoteClass loadedNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_page);

        noteTitleEdit = findViewById(R.id.noteTitleEdit);
        noteContentEdit = findViewById(R.id.noteContentEdit);
        saveNoteButton = findViewById(R.id.saveNoteButton);

        String fileName = getIntent().getStringExtra("EXTRAS_NOTE_FILENAME");
        if (fileName != null) {
            loadedNote = UtilitiesNote.getNoteByName(this, fileName);
        }
        if (loadedNote != null) {
            noteTitleEdit.setText(loadedNote.getTitle());
            noteContentEdit.setText(loadedNote.getContent());
        }

        saveNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An edited note keeps its time, so it is saved over its own file.
                long dateTime = loadedNote != null ? loadedNote.getDateTime() : System.currentTimeMillis();
                UtilitiesNote.saveNote(NotePage.this, new NoteClass(dateTime,
                        noteTitleEdit.getText().toString(), noteContentEdit.getText().toString()));
                finish();
            }
        });
    }
}
