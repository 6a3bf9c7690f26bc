/*
 * Adapter that renders lessons as rows showing date, type and a paid checkbox, with a month header
 * wherever the month or year changes from the row above. Each getView call rereads the
 * "LessonsList" JSON from shared preferences into inpList. Toggling a row's checkbox marks the
 * shown lesson and the stored lesson with the same getTimeInMillis as paid or unpaid, then writes
 * the whole stored list back. The displayed list and the stored list are separate objects, so the
 * timestamp match is what keeps them in step.
 */
package talbetia.drivediaryapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//This builds the list of successful lessons - when user adds 'a new lesson'//

public class CustomLesson extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<LessonModel> lessonList;
    private SharedPreferences pData;
    private SharedPreferences.Editor editor;
    private String json;
    private List<LessonModel> inpList;
    /**
     * Captured once when the adapter is built, so the year compared against in getView is the year
     * at construction time, not at display time.
     */
    private Calendar cal = Calendar.getInstance();
    private Typeface customFont;
    Activity activity;
    String sub;
    String monthTitle;
    String lessonId;
    String paidText;
    String lessonType;
    boolean paidCheckbox;
    private LessonModel prevLesson;
    /**
     * One scan position shared by every row's listener; each listener resets it to 0 before
     * searching.
     */
    private int index = 0;

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CustomLesson(Activity activity, List<LessonModel> lesList) {
        this.activity = activity;
        lessonList = lesList;
        inflater = activity.getLayoutInflater();
        // The same "pData" file is shared with the picker screens.
        pData = activity.getSharedPreferences("pData", Context.MODE_PRIVATE);


    }

    @Override
    public int getCount() {
        return lessonList.size();
    }

    /**
     * Returns the position itself, boxed through getItemId, not the LessonModel at that position.
     */
    @Override
    public Object getItem(int position) {

        return getItemId(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = inflater.inflate(R.layout.custom_listview, parent, false);
        }
        String year = String.valueOf(cal.get(Calendar.YEAR));
        Gson gson = new Gson();
        Type type = new TypeToken<List<LessonModel>>() {
        }.getType();
        // Read fresh on every row bind, so a listener saves against the latest stored list; an
        // empty string means nothing has been saved yet and gives an empty list.
        json = pData.getString("LessonsList", "");
        if (json.equals(""))
            inpList = new ArrayList<>();
        else
            inpList = gson.fromJson(json, type);
        final LessonModel lesson = lessonList.get(position);
        if (lesson == null) {
            inpList = new ArrayList<>();
        }
        if (lesson != null) {
            if (lesson.getDate() == null) {
                inpList = new ArrayList<>();
            }
        }
        // prevLesson is only assigned and read when position > 0, so row 0 never uses it.
        if (position > 0) {
            prevLesson = lessonList.get(position - 1);
        }

        TextView dateHeaderText = view.findViewById(R.id.dateHeaderText);
        TextView idLesson = view.findViewById(R.id.idLesson);
        TextView typeLesson = view.findViewById(R.id.typeLesson);
        TextView paidText = view.findViewById(R.id.paidText);
        ImageView toolbarImage = view.findViewById(R.id.toolbar_imageview);
        CheckBox paidCheckbox = view.findViewById(R.id.paidCheckbox);

        // The bare month is set first, so the comparison below runs on it before any year suffix
        // is appended.
        dateHeaderText.setText(lesson.getMonth());
        // Show the month header only when the month or year changes from the previous lesson
        // (always on the first row). Characters 6 to 9 of getDate() are treated as the year. The
        // header is hidden only when both the month text and that year match the previous lesson.
        if (position > 0 && (dateHeaderText.getText().toString().equals(prevLesson.getMonth())) && ((prevLesson.getDate().substring(6, 10)).equals(lesson.getDate().substring(6, 10)))) {
            dateHeaderText.setVisibility(View.GONE);
            toolbarImage.setVisibility(View.GONE);
        } else {
            // A lesson whose year slice differs from the adapter's year gets a header of month, a
            // space, then that year; a lesson in the current year shows the month alone.
            if (!(lesson.getDate().substring(6, 10).equals(year)))
                dateHeaderText.append(" " + lesson.getDate().substring(6, 10));
            dateHeaderText.setVisibility(View.VISIBLE);
            toolbarImage.setVisibility(View.VISIBLE);
        }


        // Create listener//
        paidCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 0;
                    // Stops at the first stored lesson with the same timestamp. If none matches,
                    // neither copy is changed, but the list is still saved below.
                    while (index < inpList.size()) {
                        if (lesson.getTimeInMillis() == inpList.get(index).getTimeInMillis()) {
                            lesson.setPaidBox(true);
                            inpList.get(index).setPaidBox(true);
                            break;
                        }
                        index++;
                    }
                }
                // Mirror of the branch above, clearing the paid flag on both copies instead.
                if (!isChecked) {
                    index = 0;
                    while (index < inpList.size()) {
                        if (lesson.getTimeInMillis() == inpList.get(index).getTimeInMillis()) {
                            lesson.setPaidBox(false);
                            inpList.get(index).setPaidBox(false);
                            break;
                        }
                        index++;
                    }
                }
                // Saves the entire stored list, not just the changed entry; apply() writes
                // asynchronously.
                editor = pData.edit();
                json = new Gson().toJson(inpList);
                editor.putString("LessonsList", json);
                editor.apply();


            }
        });
        // The listener is already attached, so this call runs it whenever a recycled checkbox
        // holds a different state, rewriting the stored list with this lesson's own value.
        paidCheckbox.setChecked(lesson.getPaidBox());
        idLesson.setText(lesson.getDate());
        typeLesson.setText(lesson.getType());
        paidText.setText("שולם?");
        toolbarImage.setClickable(true);
        dateHeaderText.setClickable(true);
        return view;
    }

    @Override
    public void onClick(View view) {


    }
}
