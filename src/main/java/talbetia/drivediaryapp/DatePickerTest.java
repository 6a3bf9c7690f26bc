/*
 * Dialog-sized screen for choosing a date no later than today, saved as midnight of that day in
 * milliseconds under "test_time" in the shared "pData" preferences. The close icon finishes
 * without writing anything.
 */
package talbetia.drivediaryapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class DatePickerTest extends AppCompatActivity {
    ImageView exitChooseDateTest;
    DatePicker testDate;
    Button okPickerTest;
    Calendar cal = Calendar.getInstance();
    SharedPreferences pData;
    SharedPreferences.Editor editor_pdata;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_dialog_test);


        pData = getSharedPreferences("pData", Context.MODE_PRIVATE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        getWindow().setLayout((int) (width*.89), (int)(height*.85));

        exitChooseDateTest = findViewById(R.id.closeChooseDateTest);
        okPickerTest = findViewById(R.id.okPickerTest);
        testDate = findViewById(R.id.datePickerTest);
        // The upper limit is taken from cal when the screen opens. Overwriting cal later with the
        // picked date does not move this limit.
        testDate.setMaxDate(cal.getTimeInMillis());


        exitChooseDateTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okPickerTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int day = testDate.getDayOfMonth();
                // The picker's month is 0-based; it is shifted to 1-based here and shifted back
                // before going into Calendar, so the net value is unchanged.
                int month = testDate.getMonth() + 1;
                int year = testDate.getYear();

                // Calendar recomputes the time only when getTimeInMillis is called, so setting the
                // day before the month and year still resolves to the picked date.
                cal.set(Calendar.DAY_OF_MONTH,day);
                cal.set(Calendar.MONTH,month - 1);
                cal.set(Calendar.YEAR,year);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);


                editor_pdata = pData.edit();
                editor_pdata.putLong("test_time",cal.getTimeInMillis());
                editor_pdata.apply();
                finish();
            }

        });
    }
}
