/*
 * Adds a lesson to a JSON list kept in pData under "LessonsList". The date and time pickers are
 * separate activities; when this screen returns to the foreground, onResume reads the
 * "time_picked" timestamp from pData and turns it into display text and a month name. The save
 * button builds a LessonModel from the spinner type and that time, loads the saved list with Gson,
 * and rejects the new lesson if it falls within the window of an existing one. Otherwise it
 * appends the lesson, writes the list back and closes. The window length comes from the
 * lesson_length that OpeningActivity stored.
 */
package talbetia.drivediaryapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PopupLessons extends AppCompatActivity {

    ImageView exitButton;
    TextView chooseEvent, dateTextView;
    Button chooseDateLesson, chooseTimeLesson, saveLesson;
    Spinner lessonType;
    Intent dialog_lessons, time_lessons;
    SharedPreferences pData;
    SharedPreferences.Editor editor_pdata;
    /**
     * Stays empty until onResume finds a picked time; the save handler treats an empty value as no
     * date chosen.
     */
    String date_text = "";
    String month_text, json;
    long time_chosen;
    DateFormat formatter_date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    LessonModel lesson;
    List<LessonModel> inpList;
    /**
     * Lesson length in minutes; if no length is stored it stays 0, and then only lessons at
     * exactly the same millisecond conflict.
     */
    int lesson_length;
    String lesson_length_str;
    boolean conflict = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pData = getSharedPreferences("pData", Context.MODE_PRIVATE);
        setContentView(R.layout.popup_lessons);

        // Integer.parseInt would throw on non-numeric text, but OpeningActivity only stores
        // lengths that passed its one-to-three-digit check.
        lesson_length_str = pData.getString("lesson_length", "");
        if (!lesson_length_str.equals("")) {
            lesson_length = Integer.parseInt(lesson_length_str);
        }

        conflict = false;

        lessonType = findViewById(R.id.typeOfLesson);
        exitButton = findViewById(R.id.exitButton); // X button closing the popup.
        dateTextView = findViewById(R.id.dateTextView);
        chooseEvent = findViewById(R.id.chooseEvent);

        chooseDateLesson = findViewById(R.id.chooseDateLesson);
        chooseTimeLesson = findViewById(R.id.chooseTimeLesson);
        saveLesson = findViewById(R.id.saveLesson);

        dialog_lessons = new Intent(this, DialogPickerLessons.class); // For date picking.
        time_lessons = new Intent(this, CustomTime.class); // For time picking.

        // Hidden until onResume has a picked time to show.
        dateTextView.setVisibility(View.GONE);

        // The spinner's entries come from R.array.lessonType; the selected text is what later gets
        // compared, by exact equality, with the four type strings in the overlap check.
        ArrayAdapter<String> lessonTypes = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.lessonType));
        lessonTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lessonType.setAdapter(lessonTypes);

        chooseDateLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(dialog_lessons);
            }
        });

        chooseTimeLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(time_lessons);
            }
        });

        saveLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen type is saved on every tap, even when no time was picked or the
                // lesson is later rejected.
                editor_pdata = pData.edit();
                editor_pdata.putString("lesson_type", lessonType.getSelectedItem().toString());
                editor_pdata.apply();



                if (!date_text.equals("")) { // Only adds the data if date_text has been set, which
                    // means a time was chosen.

                    lesson = new LessonModel(date_text, lessonType.getSelectedItem().toString(), month_text, false, time_chosen);
                    // A TypeToken keeps the generic element type, so Gson rebuilds LessonModel
                    // objects instead of generic maps.
                    Type type = new TypeToken<List<LessonModel>>() {
                    }.getType();

                    json = pData.getString("LessonsList", "");

                    // No saved key yet means the first lesson starts a new list.
                    if (json.equals("")) {
                        inpList = new ArrayList<>();
                    } else {
                        inpList = new Gson().fromJson(json, type);

                    }

                    // Checks for a saved lesson that overlaps the chosen time.
                    for (int i = 0; i < inpList.size(); i++) {

                        // The window depends on the type of the saved lesson, not the new one.
                        // With lesson_length 40, a regular lesson at 10:00 gives 40*60*1000 =
                        // 2,400,000 ms; a new lesson at 10:30 (1,800,000 ms away) conflicts and
                        // one at 10:45 does not. Math.abs makes times before the saved lesson
                        // count the same way.
                        if (inpList.get(i).getType().equals("שיעור רגיל")) {

                            if ( Math.abs(inpList.get(i).getTimeInMillis() - time_chosen)
                                    <= (lesson_length*60*1000) ) {
                                Toast.makeText(view.getContext(), "יש לך שיעור בזמן הזה", Toast.LENGTH_SHORT).show();
                                conflict = true;
                                break;
                            }
                        }

                        else if (inpList.get(i).getType().equals("שיעור וחצי")) {

                            // Multiplying by 1.5 turns the comparison into double arithmetic; with
                            // lesson_length 40 the window is 60 minutes.
                            if ( Math.abs(inpList.get(i).getTimeInMillis() - time_chosen)
                                    <= (lesson_length*60000*1.5) ) {
                                Toast.makeText(view.getContext(), "יש לך שיעור בזמן הזה", Toast.LENGTH_SHORT).show();
                                conflict = true;
                                break;
                            }
                        }

                        else if (inpList.get(i).getType().equals("שיעור כפול")) {

                            // Twice the length, so 80 minutes for a 40-minute lesson; at the
                            // three-digit maximum, 999*60*1000*3 = 179,820,000 still fits in an
                            // int.
                            if ( Math.abs(inpList.get(i).getTimeInMillis() - time_chosen)
                                    <= (lesson_length*60*1000*2) ) {
                                Toast.makeText(view.getContext(), "יש לך שיעור בזמן הזה", Toast.LENGTH_SHORT).show();
                                conflict = true;
                                break;
                            }
                        }
                        else if (inpList.get(i).getType().equals("שיעור משולש")) {

                            // Three times the length, so 120 minutes for a 40-minute lesson. A
                            // saved lesson whose type matches none of the four strings never
                            // causes a conflict.
                            if ( Math.abs(inpList.get(i).getTimeInMillis() - time_chosen)
                                    <= (lesson_length*60*1000*3) ) {

                                Toast.makeText(view.getContext(), "יש לך שיעור בזמן הזה", Toast.LENGTH_SHORT).show();
                                conflict = true;
                                break;
                            }

                            else if (! conflict) {
                                conflict = false;
                            }
                        }
                    }
                    // The editor from the type write is reused, so both values end up in
                    // preferences; on a conflict the popup stays open so the user can pick another
                    // time.
                    if (! conflict) {

                        inpList.add(lesson);
                        json = new Gson().toJson(inpList);
                        editor_pdata.putString("LessonsList", json);
                        editor_pdata.apply();
                        finish();
                    }
                }

                else {
                    Toast.makeText(view.getContext(), "אנא בחרו תאריך ושעה", Toast.LENGTH_SHORT).show();
                }

            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Date picker display:
        time_chosen = pData.getLong("time_picked", 1);

        if (time_chosen != 1) {
            Date moment = new Date(time_chosen);
            date_text = formatter_date.format(moment); // returns time chosen in string format, like dd/mm/yyyy HH:mm.

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time_chosen);
            // Calendar.MONTH is zero-based, 0 for January through 11 for December; the matching
            // name goes into month_text and is passed into the LessonModel when the lesson is
            // saved.
            final int month = calendar.get(Calendar.MONTH);

            if (month == 0) {
                month_text = "ינואר";
            }
            if (month == 1) {
                month_text = "פברואר";
            }
            if (month == 2) {
                month_text = "מרץ";
            }
            if (month == 3) {
                month_text = "אפריל";
            }
            if (month == 4) {
                month_text = "מאי";
            }
            if (month == 5) {
                month_text = "יוני";
            }
            if (month == 6) {
                month_text = "יולי";
            }
            if (month == 7) {
                month_text = "אוגוסט";
            }
            if (month == 8) {
                month_text = "ספטמבר";
            }
            if (month == 9) {
                month_text = "אוקטובר";
            }
            if (month == 10) {
                month_text = "נובמבר";
            }
            if (month == 11) {
                month_text = "דצמבר";
            }

            dateTextView.setText(date_text);
            dateTextView.setVisibility(View.VISIBLE);

            // DateFormat.format accepts the long as a Number of milliseconds, giving the same text
            // as date_text.
            dateTextView.setText(formatter_date.format(time_chosen));
            // Clears any rejection from an earlier save, so a newly picked time is checked again
            // from scratch.
            conflict = false;
        }
    }


}
