package talbetia.drivediaryapp.notesPage;

import java.io.Serializable;

/**
 * One note: the time it was written, which is also its file name "<dateTime>.bin", and its text.
 */
public class NoteClass implements Serializable {
    private long dateTime;
    private String title;
    private String content;

    public NoteClass(long dateTime, String title, String content) {
        this.dateTime = dateTime;
        this.title = title;
        this.content = content;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
