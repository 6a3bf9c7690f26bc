/*
 * Shows how far a new driver is through the two-year period that follows a practical driving test,
 * using a test date stored in the "pData" preferences under "test_time". onCreateView wires the
 * views and click handlers, and its date button opens DatePickerTest. onResume reads the stored
 * date each time the fragment returns to the screen, calls getDaysNewDriver (which also fills the
 * shared totalDaysNewDriver field) and updates the days-left text, the percentage and the progress
 * bar. The age button reads or keeps an age, saves it under "age", checks it against 16 and
 * reports when two years since the test have passed.
 */
package talbetia.drivediaryapp.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.DatePickerTest;
import talbetia.drivediaryapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NewDriverEndFragment extends Fragment {

    // --- VARIABLES ---
    TextView CongratsNewDriver;
    TextView thereIsRestri;
    TextView noneRestri;
    TextView restriTitle;
    SharedPreferences pData;
    SharedPreferences.Editor editor_pdata;
    /**
     * Set by the age button: true while the current time is before midnight, local time, on the
     * test's date two years later.
     */
    boolean mNew;
    TextView endOfNewDriver;
    TextView iPassed;
    Intent dialog_test;
    TextView variableDate;
    DateFormat formatter_date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Test date in epoch milliseconds, assigned only in onResume; 0 means no test date has been
     * saved yet, and the checks below treat it that way.
     */
    long time_picked = 0;
    Calendar twoYearsFromTest;
    TextView percentNewDriver;
    /**
     * Length of the new-driver period in days; written only as a side effect of getDaysNewDriver,
     * so it stays 0 until a test date has been loaded.
     */
    long totalDaysNewDriver;
    int daysLeftNewDriver = 0;
    /**
     * Share of the period already elapsed, clamped in onResume so it is never below 0; stays 0.0
     * until a test date is loaded.
     */
    double percentNumNewDriver;
    ProgressBar NewDriverProg;
    EditText typeAge;
    Editable editable;
    /**
     * Holds either the age loaded from preferences or the text last read from the age field; an
     * empty string means no age.
     */
    String stringAge;
    TextView pleaseEnterTest;
    Button sendYourAge;
    int ageNumber;
    Button pickDatePass;

    // --- FUNCTIONS ---

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View start_page = inflater.inflate(R.layout.fragment_new_driver_end, container, false);

        pData = getActivity().getSharedPreferences("pData", Context.MODE_PRIVATE);
        editor_pdata = pData.edit();
        // Stores "picked" as false each time the view is created.
        editor_pdata.putBoolean("picked",false);
        editor_pdata.apply();

        CongratsNewDriver = start_page.findViewById(R.id.CongratsNewDriver);

        dialog_test = new Intent(getContext(),DatePickerTest.class);
        typeAge = start_page.findViewById(R.id.typeYourAge);
        sendYourAge = start_page.findViewById(R.id.sendYourAge);
        iPassed = start_page.findViewById(R.id.iPassed);
        endOfNewDriver = start_page.findViewById(R.id.endOfNewDriver);
        variableDate = start_page.findViewById(R.id.variableDate);
        pickDatePass = start_page.findViewById(R.id.pickDatePass);
        percentNewDriver = start_page.findViewById(R.id.percentNewDriver);
        NewDriverProg = start_page.findViewById(R.id.progNewDriver);
        pleaseEnterTest = start_page.findViewById(R.id.pleaseEnterTest);
        pleaseEnterTest.setVisibility(View.GONE);

        // Becomes visible only in onResume once a stored test date exists; the age button later
        // uses this visibility to decide whether to ask for a test date.
        variableDate.setVisibility(View.GONE);

        // Prefills the last saved age; empty when none was saved. It is also the age used while a
        // future test date keeps the field from being read.
        stringAge = pData.getString("age", "");
        typeAge.setText(stringAge);



        CongratsNewDriver.setText("מזל טוב! עברתם טסט? עכשיו תוכלו לספור עד סוף הנהג החדש...");
        CongratsNewDriver.setGravity(Gravity.CENTER);

        pickDatePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(dialog_test);
            }
        });

        // time_picked is set only in onResume, so this runs only when the view is rebuilt on an
        // instance that already loaded a date, refreshing totalDaysNewDriver and the days left.
        if(time_picked!=0)
            daysLeftNewDriver = (int) getDaysNewDriver(time_picked);

        // Shows the last computed percentage, 0.0% on a first creation, until onResume
        // recalculates it.
        percentNewDriver.setText(String.format(Locale.getDefault(),"%.1f%%", percentNumNewDriver));

        NewDriverProg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the bar shows the period's end date as the test time plus
                // totalDaysNewDriver days of 86,400,000 ms each, e.g. a test on 15/03/2020 with
                // 730 days shows 15/03/2022.
                Toast.makeText(getContext(), formatter_date.format(time_picked + totalDaysNewDriver * 86400000L), Toast.LENGTH_SHORT).show();
            }
        });
        sendYourAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A test date still in the future stops the field from being read, so the age
                // loaded earlier or read on a previous click is the one checked and saved below.
                if(time_picked >= System.currentTimeMillis()){
                    Toast.makeText(v.getContext(), "האפליקציה לא מיועדת לחוזי עתידות", Toast.LENGTH_SHORT).show();
                }else {
                    editable = typeAge.getText();
                    stringAge = editable.toString();
                }

                // Builds midnight, local time, of the test's calendar date two years on; with no
                // test date (0) this lands two years after the epoch, but the not-new message
                // below also requires time_picked != 0.
                twoYearsFromTest = Calendar.getInstance();
                twoYearsFromTest.setTimeInMillis(time_picked);
                twoYearsFromTest.set(Calendar.YEAR, twoYearsFromTest.get(Calendar.YEAR)+2); //add 2 years
                twoYearsFromTest.set(Calendar.HOUR_OF_DAY, 0);
                twoYearsFromTest.set(Calendar.MINUTE, 0);
                twoYearsFromTest.set(Calendar.SECOND, 0);
                twoYearsFromTest.set(Calendar.MILLISECOND, 0);

                // E.g. a test on 10/05/2021 makes mNew false from 00:00 on 10/05/2023 onwards.
                if(((System.currentTimeMillis() - twoYearsFromTest.getTimeInMillis())) >= 0){ // two years since the test have passed
                    mNew = false;
                }
                else{
                    mNew = true;
                }
                // A non-empty age is saved before parsing so the field is prefilled next time;
                // Integer.parseInt accepts only whole-number text and throws NumberFormatException
                // otherwise.
                if (!(stringAge.equals(""))) {
                    editor_pdata = pData.edit();
                    editor_pdata.putString("age", stringAge);
                    editor_pdata.apply();
                    ageNumber = Integer.parseInt(stringAge);

                    if(ageNumber < 16){

                        Toast.makeText(getContext(), "אינך בגיל המינימלי למבחן מעשי לדרגת רשיון B", Toast.LENGTH_LONG).show();
                        if (pickDatePass.isSelected())
                            Toast.makeText(getContext(), "אינך בגיל המינימלי למבחן מעשי לדרגת רשיון B", Toast.LENGTH_SHORT).show();

                    }

                }
                if(mNew == false && time_picked != 0)  Toast.makeText(getContext(), "לא נהג חדש", Toast.LENGTH_SHORT).show();
                if(stringAge.equals("")){
                    Toast.makeText(getContext(), "עליך להזין גיל!", Toast.LENGTH_SHORT).show();
                }

                if(variableDate.getVisibility() == View.VISIBLE) //Only if user once entered a test
                    pleaseEnterTest.setVisibility(View.GONE); //Which it did. So no message
                else pleaseEnterTest.setVisibility(View.VISIBLE); //Otherwise, show message

            }
        });

        return start_page;
    }

    @Override
    public void onResume(){
        super.onResume();

        time_picked = pData.getLong("test_time",0); //We'll check if its 0 or not. If 0 - none entered yet.
        if(time_picked != 0){

            // Must run before setMax and the percentage below, because getDaysNewDriver is what
            // sets totalDaysNewDriver.
            daysLeftNewDriver = (int) getDaysNewDriver(time_picked);

            variableDate.setText(formatter_date.format(time_picked)); //Test date:

            variableDate.setVisibility(View.VISIBLE);

            NewDriverProg.setMax((int)totalDaysNewDriver);

            endOfNewDriver.setText(String.format(Locale.getDefault(), "נותרו לך %d ימים לנהג חדש", daysLeftNewDriver));
            // E.g. 731 total days with 365 left gives 366 / 731 * 100 ≈ 50.1%; a test date in the
            // future makes days left exceed the total, so the result turns negative and is clamped
            // to 0.
            percentNumNewDriver = ((double) totalDaysNewDriver - daysLeftNewDriver) / totalDaysNewDriver * 100;
            if (percentNumNewDriver < 0)
                percentNumNewDriver = 0;
            percentNewDriver.setText(String.format(Locale.getDefault(),"%.1f%%", percentNumNewDriver));

            NewDriverProg.setProgress((int)totalDaysNewDriver - daysLeftNewDriver);

            // getDaysNewDriver returns 0 for any day on or after the end date, so the ended
            // message replaces the count from then on.
            if(daysLeftNewDriver == 0)
                endOfNewDriver.setText(String.format(Locale.getDefault(), "נגמר נהג חדש!"));

        }
    }

    /**
     * Returns the whole days from today to the end of the two-year period that starts at timePass,
     * never below 0, and as a side effect stores the period's length in totalDaysNewDriver.
     */
    public long getDaysNewDriver(long timePass){

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeInMillis(timePass);
        int day = tempCalendar.get(Calendar.DAY_OF_MONTH);
        int month = tempCalendar.get(Calendar.MONTH);
        int year = tempCalendar.get(Calendar.YEAR);

        int extraDays = 0;

        // The month counter is increased inside the loop body.
        for (int monthsHereCounter = 0; monthsHereCounter < 24; ) {
            extraDays = 0; // only the last month's shortfall counts

            tempCalendar.set(Calendar.DAY_OF_MONTH,1);

            if (month == 11) {
                tempCalendar.set(Calendar.YEAR,year+2);
                tempCalendar.set(Calendar.DAY_OF_MONTH,1);
                tempCalendar.set(Calendar.MONTH,0);
                if (day > tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                monthsHereCounter++;

                month = 0;
            }
            if (monthsHereCounter < 24) {
                month++;
                tempCalendar.set(Calendar.MONTH,month);
                if (day > tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                monthsHereCounter++;
            }

            if (tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) < day) {
                // The shortfall from cutting the day, e.g. a test on 29/02/2020 ends on 28/02/2022
                // with extraDays 1, which is added back to both day counts below.
                extraDays = (day - tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            else
                tempCalendar.set(Calendar.DAY_OF_MONTH,day);

        }

        // E.g. 15/03/2020 to 15/03/2022 gives 730 days; integer division drops any part of a day.
        long millisPassed = tempCalendar.getTimeInMillis()-timePass;
        long millisPassedDays = millisPassed / 86400000; //milli to days

        totalDaysNewDriver = millisPassedDays + extraDays; //if exists. in case of a date which has none. like 31/11


        // Both times become day numbers since the epoch, on UTC day boundaries, before
        // subtracting, so the count changes once a day rather than with the hour.
        long daysLeft = (tempCalendar.getTimeInMillis() / 86400000 - System.currentTimeMillis() / 86400000) + extraDays;

        if (daysLeft < 0)
            return 0;

        return daysLeft;
    }
}
