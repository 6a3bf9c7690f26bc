package talbetia.drivediaryapp;

/**
 * One lesson: its date text ("dd/MM/yyyy HH:mm"), type, Hebrew month name, whether it is paid and
 * its time in millis. Stored by Gson as a JSON list under "LessonsList".
 */
public class LessonModel {
    private String date;
    private String type;
    private String month;
    private boolean paidBox;
    private long timeInMillis;

    public LessonModel(String date, String type, String month, boolean paidBox, long timeInMillis) {
        this.date = date;
        this.type = type;
        this.month = month;
        this.paidBox = paidBox;
        this.timeInMillis = timeInMillis;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getMonth() {
        return month;
    }

    public boolean getPaidBox() {
        return paidBox;
    }

    public void setPaidBox(boolean paidBox) {
        this.paidBox = paidBox;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}
