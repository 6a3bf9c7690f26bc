/*
 * Runs the first-launch setup screen. It asks for a name, a lesson length, a lesson price and
 * whether the theory exam is done, and writes them into the shared pData preferences that
 * MainActivity and PopupLessons also open. A successful save stores the 1st_time flag as false,
 * and after that onCreate moves straight on to MainActivity. isPositiveInteger checks the two
 * numeric fields before anything is saved.
 */
package talbetia.drivediaryapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class OpeningActivity extends AppCompatActivity {

    EditText yourName, lengthLesson, priceLesson;
    TextView iDidTheoText, app_logo;
    CheckBox iDidTheo;
    Button sendData;
    Intent homeFragment;

    SharedPreferences pData;
    SharedPreferences.Editor editor_pData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opening_screen);

        pData = getSharedPreferences("pData", Context.MODE_PRIVATE);

        yourName = findViewById(R.id.yourName);
        iDidTheoText = findViewById(R.id.iDidTheoText);
        iDidTheo = findViewById(R.id.iDidTheo);
        app_logo = findViewById(R.id.app_logo);
        lengthLesson = findViewById(R.id.lengthLesson);
        priceLesson = findViewById(R.id.priceLesson);
        sendData = findViewById(R.id.sendData);

        homeFragment = new Intent(this, MainActivity.class);

        // getBoolean returns the default true when the key has never been written, so the jump to
        // MainActivity only happens after a successful sendData.
        if (!pData.getBoolean("1st_time", true)) {
            startActivity(homeFragment);
        }

    }

    public void sendData(View view) {

        String name = yourName.getText().toString().trim();
        String lessonlength = lengthLesson.getText().toString().trim();
        String lessonprice = priceLesson.getText().toString().trim();

        // Validation order decides which message appears: an empty trimmed name is reported first,
        // and only a non-empty name with a bad length or price reaches the last branch.
        if (!name.equals("") && (isPositiveInteger(lessonlength) && isPositiveInteger(lessonprice))) {
            // Saves the input, shows a Toast and goes to the homepage.

            editor_pData = pData.edit();
            editor_pData.putBoolean("1st_time", false);

            editor_pData.putString("name", name);

            // Parsing and then formatting again removes leading zeros, so an input of "045" is
            // stored as "45"; PopupLessons later parses lesson_length back into an int.
            int lengthnum = Integer.parseInt(lessonlength);
            String resultlength = String.valueOf(lengthnum);
            editor_pData.putString("lesson_length", resultlength);

            int pricenum = Integer.parseInt(lessonprice);
            String resultprice = String.valueOf(pricenum);
            editor_pData.putString("lesson_price", resultprice);


            boolean isChecked =  iDidTheo.isChecked(); // Returns True/False if it's checked.
            editor_pData.putBoolean("theory_exam", isChecked);


            // apply writes the preferences asynchronously; finish then removes the setup screen so
            // back does not return to it.
            editor_pData.apply();
            Toast.makeText(this, "הפרטים עודכנו בהצלחה! הנכם מועברים לדף הבית", Toast.LENGTH_SHORT).show();

            startActivity(homeFragment);
            finish();
        }
        else if (name.equals("")) {
            Toast.makeText(this, "שם אינו יכול להיות ריק", Toast.LENGTH_SHORT).show();

        }
        else {
            Toast.makeText(this, "זמן ומחיר חייבים להיות ערכים חיובים!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Accepts only strings of one to three ASCII digits whose value is at least 1, for example
     * "7", "045" or "999". The three-character limit keeps Integer.parseInt in sendData well away
     * from overflow.
     */
    public boolean isPositiveInteger(String s)
    {
        if (s == null) return false; // checks for null
        int len = s.length();

        if (len == 0) return false; // prevents crash if input empty
        if (len > 3) return false; // rejects input over 999

        // A leading '-' with more characters passes this block but is rejected by the digit loop
        // below, for example "-5" fails on '-'.
        if (s.charAt(0) == '-' || s.charAt(0) == '0'){  // rejects a lone sign or zero, and all-zero input
            if (len == 1) {
                return false;
            }
            if (len == 2 && s.charAt(0) == '0' && s.charAt(1) == '0') {
                return false;
            }
            if (len == 3 && s.charAt(0) == '0' && s.charAt(1) == '0' && s.charAt(2) == '0') {
                return false;
            }

        }

        // checks for non-digits
        for (int i=0 ; i<len ; i++)
        {
            char c = s.charAt(i);
            // Any character outside '0' to '9' fails, so "12a" returns false when it reaches 'a',
            // and signs or spaces inside the text are rejected too.
            if(c > '9' || c < '0') // Checks each char in 's' if it's above 9 or under 0.
                return false;
        }

        // tests passed
        return true;


    }


}
