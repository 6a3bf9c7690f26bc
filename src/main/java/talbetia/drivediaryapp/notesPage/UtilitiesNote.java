package talbetia.drivediaryapp.notesPage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Saves each note as "<dateTime>.bin" in the app's own files and reads them back.
 */
public class UtilitiesNote {
    static final String FILE_EXTENSION = ".bin";

    // Writing a note with an existing time overwrites that note's file.
    public static void saveNote(Context context, NoteClass note) {
        try (ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(note.getDateTime() + FILE_EXTENSION, Context.MODE_PRIVATE))) {
            oos.writeObject(note);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Returns null when the file can't be read.
    public static NoteClass getNoteByName(Context context, String fileName) {
        try (ObjectInputStream ois = new ObjectInputStream(context.openFileInput(fileName))) {
            return (NoteClass) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<NoteClass> loadSavedNotes(Context context) {
        ArrayList<NoteClass> notes = new ArrayList<>();
        File filesDir = context.getFilesDir();
        for (String fileName : filesDir.list()) {
            if (fileName.endsWith(FILE_EXTENSION)) {
                NoteClass note = getNoteByName(context, fileName);
                if (note != null) {
                    notes.add(note);
                }
            }
        }
        return notes;
    }
}
