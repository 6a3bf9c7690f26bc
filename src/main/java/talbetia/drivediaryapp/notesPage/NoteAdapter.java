/*
 * Builds a list's note rows from an ArrayList of NoteClass. A row is inflated only when no
 * recycled view is offered. Its three text views then get the title, the content and the note's
 * millisecond time, shown as day/month/year and 24-hour time in the device locale.
 */
package talbetia.drivediaryapp.notesPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talbetia.drivediaryapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Note rows: each shows the note's title, text and date.
 */
public class NoteAdapter extends ArrayAdapter<NoteClass> {
    int resource;
    /**
     * For example, 2:07 pm on the fifth day of the third month shows as 05/03/ followed by the
     * year, then 14:07.
     */
    DateFormat formatter_date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

    public NoteAdapter(Context context, int resource, ArrayList<NoteClass> notes) {
        super(context, resource, notes);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        NoteClass note = getItem(position);
        TextView noteTitle = convertView.findViewById(R.id.noteTitle);
        TextView noteContent = convertView.findViewById(R.id.noteContent);
        TextView noteDate = convertView.findViewById(R.id.noteDate);
        noteTitle.setText(note.getTitle());
        noteContent.setText(note.getContent());
        noteDate.setText(formatter_date.format(note.getDateTime()));
        return convertView;
    }
}
