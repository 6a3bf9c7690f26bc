/*
 * Tracks the accompanied-driving period after a driving test: a morning phase that ends three
 * calendar months after the test date, and a night phase that ends six months after it. onResume
 * reads the test date as epoch millis from "test_time" in the "pData" preferences and calls
 * getDaysMorning and getDaysNight. These return the days left and also set totalDaysMorning and
 * totalDaysNight, which the progress bars, percentages and click toasts read afterwards. The send
 * button parses the typed age, saves it under "age", and shows or hides the counters by age band.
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

import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.DatePickerTest;
import talbetia.drivediaryapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AccompFragment extends Fragment
{

    TextView
            pleaseEnterTest,
            Congrats,
            accompTitle,
            morningText,
            nightText,
            percentMorning,
            percentNight,
            iPassed,
            endOfMorning,
            endOfNight,
            variableDate;

    EditText typeAge;
    ProgressBar morningProg;
    ProgressBar nightProg;

    Button
            pickDatePass,
            sendYourAge;

    int
            ageNumber,
            eday,emonth,eyear;



    /**
     * Local midnight on the same day and month two years after the test; rebuilt on every send
     * click and used only to set mNew.
     */
    Calendar twoYearsFromTest;

    /**
     * Full span of each phase in days, written only as a side effect of getDaysMorning and
     * getDaysNight. They stay 0 until one of those runs, and at 0 the progress toasts just show
     * the test date.
     */
    long passedMorning,passedNight;
    long totalDaysMorning,totalDaysNight;



    /**
     * mNew is true while now is before twoYearsFromTest; young is true for ages 16 to 23.
     */
    boolean mNew,young;

    String stringAge;



    double percentNumMorning,percentNumNight;

    /**
     * Days left in each phase, never negative, because both getters return 0 once the end has
     * passed.
     */
    int daysLeftMorning = 0;
    int daysLeftNight = 0;

    Editable editable;


    String accompText = "מד מלווה";


    Intent dialog_test;


    SharedPreferences.Editor editor_pdata;
    SharedPreferences pData;


    /**
     * Test date in epoch millis; 0 means no date has been stored, and every calculation below is
     * skipped for it.
     */
    long time_picked = 0L;
    /**
     * Formats millis in the device's default time zone, so the shown day is the local calendar
     * day.
     */
    DateFormat formatter_date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());


    public AccompFragment()
    {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View accompView = inflater.inflate(R.layout.fragment_accomp,container,false);

        // This file holds "age", "picked" and "test_time".
        pData = getActivity().getSharedPreferences("pData", Context.MODE_PRIVATE);
        editor_pdata = pData.edit();

        // Each time the view is created, "picked" is stored as false.
        editor_pdata.putBoolean("picked",false);
        editor_pdata.apply();


        Congrats =  accompView.findViewById(R.id.Congrats);

        // The picker runs as a separate activity. This fragment reads the chosen date only from
        // "test_time" in onResume, which runs again when the user comes back.
        dialog_test = new Intent(getContext(), DatePickerTest.class);

        typeAge =  accompView.findViewById(R.id.typeYourAge);
        sendYourAge = accompView.findViewById(R.id.sendYourAge);

        iPassed =  accompView.findViewById(R.id.iPassed);
        endOfMorning = accompView.findViewById(R.id.endOfMorning);
        endOfNight =  accompView.findViewById(R.id.endOfNight);
        variableDate = accompView.findViewById(R.id.variableDate);
        pickDatePass =  accompView.findViewById(R.id.pickDatePass);
        morningText = accompView.findViewById(R.id.morningText);
        percentMorning = accompView.findViewById(R.id.percentMorning);
        morningProg =  accompView.findViewById(R.id.progMorning);
        nightText = accompView.findViewById(R.id.nightText);
        percentNight =  accompView.findViewById(R.id.percentNight);
        nightProg =  accompView.findViewById(R.id.progNight);
        pleaseEnterTest = accompView.findViewById(R.id.pleaseEnterTest);

        pleaseEnterTest.setVisibility(View.GONE);

        variableDate.setVisibility(View.GONE);

        ////////////////////////////////////////שליפה///////////////////////////////////////////////

        typeAge.setText(pData.getString("age", ""));

        Congrats.setText("מזל טוב! עברתם טסט? עכשיו תוכלו לספור עד סוף המלווה...");
        Congrats.setGravity(Gravity.CENTER);

        pickDatePass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(dialog_test);

            }
        });

        // On a first creation time_picked is still 0L, so these are skipped. An instance whose
        // view is recreated keeps the value from its last onResume.
        if(time_picked != 0)
            daysLeftMorning = (int) getDaysMorning(time_picked);


        if(daysLeftMorning <= 0)
        {
            if(time_picked != 0)
                daysLeftNight = (int) getDaysNight(time_picked);
        }

        // Shows one decimal and a percent sign, for example 75.0 becomes "75.0%". Before any
        // onResume calculation this is 0.0%.
        percentMorning.setText(String.format(Locale.getDefault(),"%.1f%%",percentNumMorning));

        percentNight.setText(String.format(Locale.getDefault(),"%.1f%%",percentNumNight));


        morningProg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shows the end that getDaysMorning counts to: the test date plus its total days.
                Toast.makeText(getContext(),formatter_date.format(time_picked + totalDaysMorning * 86400000L),Toast.LENGTH_SHORT).show();
            }
        });

        nightProg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same for the six-month end that getDaysNight counts to.
                Toast.makeText(getContext(),formatter_date.format(time_picked + totalDaysNight * 86400000L),Toast.LENGTH_SHORT).show();
            }
        });


        sendYourAge.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rejects a test date at or after the current instant. A stored 0 passes this
                // check, since it lies in the past.
                if(time_picked >= System.currentTimeMillis())
                {
                    Toast.makeText(v.getContext(),"האפליקציה לא מיועדת לחוזי עתידות",Toast.LENGTH_SHORT).show();
                    percentNight.setVisibility(View.GONE);
                    return;
                }

                editable = typeAge.getText();
                stringAge = editable.toString();

                // An empty field leaves ageNumber at its previous value (0 at first), so the age
                // checks below use that old number. Integer.parseInt throws NumberFormatException
                // on text that is not an integer.
                if(!stringAge.equals(""))
                {
                    ageNumber = Integer.parseInt(stringAge);
                }


                if(ageNumber >= 16 && ageNumber < 24)
                {
                    young = true;
                }

                else {young = false;}


                // Built from time_picked even when it is 0, in which case the result lies two
                // years after the epoch and mNew comes out false.
                twoYearsFromTest = Calendar.getInstance();
                twoYearsFromTest.setTimeInMillis(time_picked);
                twoYearsFromTest.set(Calendar.YEAR, twoYearsFromTest.get(Calendar.YEAR) + 2);
                // Clearing the time fields makes the two-year mark start at local midnight rather
                // than at the test's time of day.
                twoYearsFromTest.set(Calendar.HOUR_OF_DAY, 0);
                twoYearsFromTest.set(Calendar.MINUTE, 0);
                twoYearsFromTest.set(Calendar.SECOND, 0);
                twoYearsFromTest.set(Calendar.MILLISECOND, 0);


                mNew = (System.currentTimeMillis() - twoYearsFromTest.getTimeInMillis()) < 0;


                if (!stringAge.equals(""))
                {
                    editor_pdata = pData.edit();
                    editor_pdata.putString("age", stringAge);
                    editor_pdata.apply();

                    ageNumber = Integer.parseInt(stringAge);

                    // Three bands: 24 and over hides both counters and asks for a test date; 16 to
                    // 23 shows them if a date exists; under 16 only toasts.
                    if (ageNumber >= 24)
                    {
                        morningText.setVisibility(View.GONE);
                        endOfMorning.setVisibility(View.GONE);
                        morningProg.setVisibility(View.GONE);
                        nightText.setVisibility(View.GONE);
                        endOfNight.setVisibility(View.GONE);
                        nightProg.setVisibility(View.GONE);
                        percentMorning.setVisibility(View.GONE);
                        percentNight.setVisibility(View.GONE);
                        pleaseEnterTest.setVisibility(View.VISIBLE);
                    } else if (ageNumber >= 16)
                    {
                        // Runs only when the morning bar is not already visible, so repeated
                        // clicks do not re-show views the user already sees.
                        if (morningProg.getVisibility() != View.VISIBLE && time_picked != 0)
                        {
                            morningText.setVisibility(View.VISIBLE);
                            endOfMorning.setVisibility(View.VISIBLE);
                            morningProg.setVisibility(View.VISIBLE);
                            nightText.setVisibility(View.VISIBLE);
                            // The night end text is shown here only once the morning phase has run
                            // out.
                            if (daysLeftMorning == 0)
                                endOfNight.setVisibility(View.VISIBLE);
                            nightProg.setVisibility(View.VISIBLE);
                            percentMorning.setVisibility(View.VISIBLE);
                            percentNight.setVisibility(View.VISIBLE);
                        }
                    }


                    if (ageNumber < 16)
                    {
                        Toast.makeText(getContext(), "אינך בגיל המינימלי למבחן מעשי לדרגת רשיון B", Toast.LENGTH_LONG).show();

                        if (pickDatePass.isSelected())
                            Toast.makeText(getContext(), "אינך בגיל המינימלי למבחן מעשי לדרגת רשיון B", Toast.LENGTH_SHORT).show();
                    }

                }



                if(ageNumber >= 24 && mNew)
                    Toast.makeText(getContext(),"ניתן לספור לתום הנהג החדש בעמוד המתאים",Toast.LENGTH_SHORT).show();

                if (ageNumber >= 24)
                {
                    if (mNew) {

                    }
                }


                // Traced by case, each age from 16 to 23 gets exactly one regulations toast. With
                // mNew false, ages 21 to 23 get it from the first branch and 16 to 20 from the
                // else branch. With mNew true, the young check below fires.
                if(ageNumber >= 21 && !mNew)
                {
                    if (ageNumber < 24)
                        Toast.makeText(getContext(), "ניתן לצפות בעמוד תקנות משרד הרישוי", Toast.LENGTH_SHORT).show();
                } else if(young && !mNew)
                    Toast.makeText(getContext(), "ניתן לצפות בעמוד תקנות משרד הרישוי", Toast.LENGTH_SHORT).show();

                if(young && mNew) Toast.makeText(getContext(), "ניתן לצפות בעמוד תקנות משרד הרישוי", Toast.LENGTH_SHORT).show();

                if(stringAge.equals("")) Toast.makeText(getContext(),"עליך להזין גיל!",Toast.LENGTH_SHORT).show();

                // This visibility depends only on whether a test date is shown, so it overrides
                // the VISIBLE set in the age 24 and over branch whenever a date is loaded.
                if(!(variableDate.getVisibility() == View.VISIBLE))
                {
                    pleaseEnterTest.setVisibility(View.VISIBLE);
                }

                else pleaseEnterTest.setVisibility(View.GONE);


            }
        });


        return accompView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Re-read on every resume, so a date saved while another activity was in front is picked
        // up here.
        time_picked = pData.getLong("test_time",0L);

        if(time_picked <= 0L)
        {
            endOfMorning.setVisibility(View.GONE);

            endOfNight.setVisibility(View.GONE);
        }

        if(time_picked != 0)
        {
            // Both getters must run before the totals are used below, because they are what set
            // totalDaysMorning and totalDaysNight.
            daysLeftMorning = (int) getDaysMorning(time_picked);

            daysLeftNight = (int) getDaysNight(time_picked);

            variableDate.setText(formatter_date.format(time_picked));
            variableDate.setVisibility(View.VISIBLE);
            endOfMorning.setVisibility(View.VISIBLE);
            endOfNight.setVisibility(View.VISIBLE);

            //morninng

            morningProg.setMax((int)totalDaysMorning);
            endOfMorning.setText(String.format(Locale.getDefault(),"נותרו לך %d ימים למלווה בוקר",daysLeftMorning));

            // Share of the phase already passed. For example, a total of 92 with 23 days left
            // gives 69/92*100 = 75.0%. A date after today makes daysLeft exceed the total, and the
            // clamp turns the negative result into 0.
            percentNumMorning = (((totalDaysMorning - daysLeftMorning)/(double)totalDaysMorning)*100);

            if(percentNumMorning < 0.0) percentNumMorning = 0.0;

            percentMorning.setText(String.format(Locale.getDefault(),"%.1f%%",percentNumMorning));
            // The bar's max is the total, so progress in days equals the elapsed share shown in
            // the percentage.
            morningProg.setProgress((int)totalDaysMorning - daysLeftMorning);

            if( daysLeftMorning == 0)
                endOfMorning.setText(String.format(Locale.getDefault(),"נגמר מלווה בוקר!"));

            //night

            nightProg.setMax((int)totalDaysNight);
            endOfNight.setText(String.format(Locale.getDefault(),"נותרו לך %d ימים למלווה לילה",daysLeftNight));

            // Same calculation for the night phase, for example 183 total with 0 left gives
            // 100.0%.
            percentNumNight = (((totalDaysNight - daysLeftNight)/(double)totalDaysNight)*100);

            if(percentNumNight < 0.0) percentNumNight = 0.0;

            percentNight.setText(String.format(Locale.getDefault(),"%.1f%%",percentNumNight));
            nightProg.setProgress((int)totalDaysNight - daysLeftNight);

            if( daysLeftNight == 0)
                endOfNight.setText(String.format(Locale.getDefault(),"נגמר מלווה לילה!"));


        }

    }


    // Days left until three calendar months after the given time; also stores the full span in totalDaysMorning
    public long getDaysMorning(long time)
    {
        // Holds the days lost when the target month is shorter than the test's day; the final end
        // date is clamped to that month's last day, and this is added back.
        int addDays = 0;

        Calendar tempCalendar = Calendar.getInstance();

        tempCalendar.setTimeInMillis(time);
        int monthsHereCounter = 0;

        int mDay = tempCalendar.get(Calendar.DAY_OF_MONTH);

        int mMonth = tempCalendar.get(Calendar.MONTH);

        int mYear = tempCalendar.get(Calendar.YEAR);

        // Each pass advances one month, or two when it crosses from December, and
        // monthsHereCounter counts every step, so the loop stops after exactly three months.
        while(monthsHereCounter < 3)
        {
            addDays = 0; // only the last month's shortfall counts
            // Setting day 1 before changing the month stops the lenient Calendar from rolling,
            // say, day 31 into the next month when the new month is shorter.
            tempCalendar.set(Calendar.DAY_OF_MONTH,1);
            if(mMonth == 11)
            {
                // mYear is never advanced, which is enough here because three months can cross a
                // year boundary at most once.
                tempCalendar.set(Calendar.YEAR,mYear+1);
                tempCalendar.set(Calendar.DAY_OF_MONTH,1);
                tempCalendar.set(Calendar.MONTH,0);
                if(mDay	> tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                monthsHereCounter++;
                mMonth = 0;
            }

            if(monthsHereCounter<3)
            {
                mMonth += 1;
                tempCalendar.set(Calendar.MONTH,mMonth);
                if(mDay	> tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                monthsHereCounter++;
            }

            // Example: a test on day 30 of November lands on a 28-day February. addDays becomes 2
            // and the end is clamped to the 28th, so the counted end sits two days past it.
            if(tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) < mDay)
            {
                addDays = mDay - tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }

            else tempCalendar.set(Calendar.DAY_OF_MONTH, mDay);
        }

        // The calendar keeps the test's time of day, so the difference is whole days; the long
        // division truncates any remainder. In the example above, 90 days plus addDays 2 gives a
        // total of 92.
        long days1 = (tempCalendar.getTimeInMillis() - time) / 86400000L;

        totalDaysMorning = days1 + addDays;

        // Both sides are converted to day numbers since the epoch in UTC, so "today" changes at
        // UTC midnight, not local midnight.
        long base_i = tempCalendar.getTimeInMillis()/86400000;
        long today_i = System.currentTimeMillis()/86400000;

        long daysF = (base_i - today_i) + addDays;

        // Once the end has passed the result is clamped to 0, which onResume uses to show the
        // phase-over text.
        if(daysF < 0L) {
            return 0;
        }
        return daysF;
    }



    // Days left until six calendar months after the given time; also stores the full span in totalDaysNight
    public long getDaysNight(long time)
    {
        // Same method as getDaysMorning, over six months, and its total goes to totalDaysNight.
        int addDays = 0;

        Calendar tempCalendar = Calendar.getInstance();

        tempCalendar.setTimeInMillis(time);
        int monthsHereCounter = 0;

        int mDay = tempCalendar.get(Calendar.DAY_OF_MONTH);

        int mMonth = tempCalendar.get(Calendar.MONTH);

        int mYear = tempCalendar.get(Calendar.YEAR);

        // Stops after six single-month steps. A December start still crosses the year only once,
        // so the fixed mYear+1 holds.
        while(monthsHereCounter < 6)
        {
            addDays = 0; // only the last month's shortfall counts
            tempCalendar.set(Calendar.DAY_OF_MONTH,1);
            if(mMonth == 11)
            {
                tempCalendar.set(Calendar.YEAR,mYear+1);
                tempCalendar.set(Calendar.DAY_OF_MONTH,1);
                tempCalendar.set(Calendar.MONTH,0);
                if(mDay	> tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                monthsHereCounter++;
                mMonth = 0;
            }

            if(monthsHereCounter<6)
            {
                mMonth += 1;
                tempCalendar.set(Calendar.MONTH,mMonth);
                if(mDay	> tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                monthsHereCounter++;
            }

            // Example: a test on day 31 of March ends in September, which has 30 days, so the end
            // is clamped to the 30th and addDays is 1.
            if(tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) < mDay)
            {
                addDays = mDay - tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }

            else tempCalendar.set(Calendar.DAY_OF_MONTH, mDay);
        }

        long days1 = (tempCalendar.getTimeInMillis() - time) / 86400000L;

        totalDaysNight = days1 + addDays;

        long base_i = tempCalendar.getTimeInMillis()/86400000;
        long today_i = System.currentTimeMillis()/86400000;

        // Day numbers are counted in UTC, and the last month's shortfall is added back as in
        // getDaysMorning; a negative result becomes 0.
        long daysF = (base_i - today_i) + addDays;

        if(daysF < 0L) {
            return 0;
        }
        return daysF;


    }



}
