/*
 * Dialog-sized screen that picks an hour and minute and merges them into the timestamp stored
 * under "time_picked" in the shared "pData" preferences. If a date is already stored there, its
 * day, month and year are kept and only the time of day is replaced; otherwise today's date is
 * used. DialogPickerLessons does the reverse on the same key, so the two screens can run in either
 * order and still build one lesson timestamp. Closing without pressing OK leaves the stored value
 * untouched.
 */
package talbetia.drivediaryapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class CustomTime extends AppCompatActivity {
    TimePicker timeLesson;
    Button okTimeLesson;
    SharedPreferences pData;
    SharedPreferences.Editor editor_pdata;
    Calendar dom_picked = Calendar.getInstance();
    ImageView closeChooseDateLesson;
    long dayofmonth;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_time);

        pData = getSharedPreferences("pData", Context.MODE_PRIVATE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Sizes the window to 89% of the screen width and 85% of its height; on a 1080 by 2400
        // pixel screen that is 961 by 2040.
        getWindow().setLayout((int) (width*.89), (int)(height*.85));

        okTimeLesson = findViewById(R.id.okTimeLesson);
        timeLesson = findViewById(R.id.timeLesson);
        closeChooseDateLesson = findViewById(R.id.closeChooseDateLesson);
        timeLesson.setIs24HourView(true);


        closeChooseDateLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okTimeLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A stored value of 0 is treated as no earlier pick.
                dayofmonth = pData.getLong("time_picked", 0);
                if (!(dayofmonth == 0)) {
                    dom_picked.setTimeInMillis(dayofmonth);
                }
                //-------------------------------------------------------------------------------------//get hour & minutes from time picker//
                int Hour = timeLesson.getCurrentHour();
                int Minute = timeLesson.getCurrentMinute();

                //--------------------------------------------------------------------------------------combine previously picked date with picked time//
                Calendar timedialog = Calendar.getInstance();
                if (!(dayofmonth == 0)) {
                    timedialog.set(Calendar.DAY_OF_MONTH, dom_picked.get(Calendar.DAY_OF_MONTH));
                    timedialog.set(Calendar.MONTH, dom_picked.get(Calendar.MONTH));
                    timedialog.set(Calendar.YEAR, dom_picked.get(Calendar.YEAR));
                }
                timedialog.set(Calendar.HOUR_OF_DAY, Hour);
                timedialog.set(Calendar.MINUTE, Minute);
                timedialog.set(Calendar.SECOND, 0);
                timedialog.set(Calendar.MILLISECOND, 0);


                //-------------------------------------------------------------------------------------//put values into pref//
                editor_pdata = pData.edit();
                editor_pdata.putLong("time_picked", timedialog.getTimeInMillis());
                editor_pdata.apply();
                finish();
            }
        });

    }
}
