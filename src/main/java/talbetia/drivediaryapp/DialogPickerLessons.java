/*
 * Dialog-sized screen for picking a lesson date with CustomDatePickerLesson and merging it into
 * the "time_picked" timestamp in the shared "pData" preferences. If a time of day was stored there
 * earlier, its hour and minute are kept; otherwise the current hour and minute carry over from
 * Calendar.getInstance. CustomTime works on the same key the other way round, so picking date then
 * time, or time then date, ends in one combined value.
 */
package talbetia.drivediaryapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class DialogPickerLessons extends AppCompatActivity {
    private CustomDatePickerLesson dateLesson;
    Button okPickerLesson;
    SharedPreferences pData;
    SharedPreferences.Editor editor_pdata;
    Calendar tod_picked = Calendar.getInstance();
    ImageView closeChooseDateLesson;
    long timeofday;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        pData = getSharedPreferences("pData", Context.MODE_PRIVATE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        getWindow().setLayout((int) (width*.89), (int)(height*.85));

        okPickerLesson = findViewById(R.id.okPickerLesson);
        dateLesson = findViewById(R.id.dateLesson);
        closeChooseDateLesson = findViewById(R.id.closeChooseDateLesson);


        closeChooseDateLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okPickerLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int day = dateLesson.getDayOfMonth();
                int month = dateLesson.getMonth() + 1;
                int year = dateLesson.getYear();


                // 0 means no earlier pick, so the stored hour and minute are skipped.
                timeofday = pData.getLong("time_picked", 0);
                if (!(timeofday == 0)) {
                    tod_picked.setTimeInMillis(timeofday);
                }
                //-------------------------------------------------------------------------------------//put dates into calendar//
                Calendar dialog = Calendar.getInstance();
                dialog.set(Calendar.YEAR,year);
                dialog.set(Calendar.MONTH,month - 1);
                dialog.set(Calendar.DAY_OF_MONTH, day);
                if (!(timeofday == 0)) {
                    dialog.set(Calendar.HOUR_OF_DAY, tod_picked.get(Calendar.HOUR_OF_DAY));
                    dialog.set(Calendar.MINUTE, tod_picked.get(Calendar.MINUTE));
                }
                dialog.set(Calendar.SECOND, 0);
                dialog.set(Calendar.MILLISECOND, 0);


                // Overwrites the key, so the old date part is dropped and only its time of day
                // survives.
                editor_pdata = pData.edit();
                editor_pdata.putLong("time_picked",dialog.getTimeInMillis());
                editor_pdata.apply();
                finish();
            }

        });
    }
}
