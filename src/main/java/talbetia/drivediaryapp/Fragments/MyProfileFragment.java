/*
 * Shows and edits a learner profile kept in the "pData" SharedPreferences: a name, a lesson
 * length, a lesson price and a theory-exam flag. When the view is built, it reads those values and
 * decodes the Gson JSON lesson list stored under "LessonsList". It then totals the lessons and
 * money paid and still owed, weighting each lesson by its type (1, 1.5, 2 or 3 units) times the
 * stored price. The save button checks the input with tryParse and isPositiveInteger, writes it
 * back and opens MainActivity.
 */
package talbetia.drivediaryapp.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import talbetia.drivediaryapp.LessonModel;
import talbetia.drivediaryapp.MainActivity;
import talbetia.drivediaryapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyProfileFragment extends Fragment {
    TextView myProfileTitle, myNameText, priceLessonText, lenghLessonText, iDidTheoTextProfile, howMuchLessonsPaidVar, howMuchLessonsNotPaidVar, howMuchLeftPaid, howMuchLeftPaidVar, howMuchPaidVar;
    EditText yourNameProfile, lengthLessonProfile, priceLessonProfile;
    float howManyLessonsPaid = 0;
    CheckBox iDidTheoProfile;
    Button sendDataProfile;
    List<LessonModel> inpList;
    String profileText = "הפרופיל שלי";
    int lesson_lengthnum, lesson_pricenum;
    String lesson_length, lesson_price;
    AdRequest adRequestProfile;
    AdView adViewProfile;
    SharedPreferences pData;
    SharedPreferences.Editor editor_pData;
    /**
     * These running totals, counted in lesson units and in money, are fields rather than locals,
     * so onCreateView must zero them before each recount.
     */
    float howManyLessonsLeftToPay = 0;
    float howMuchLeftToPay = 0;
    Boolean isPaid;
    String json;
    float howMuchPaidNum = 0;

    /**
     * Returns null instead of throwing when the text is not a base-10 int, including empty text
     * and values outside the int range. It serves only as a first gate before isPositiveInteger.
     */
    public static Integer tryParse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        pData = getActivity().getSharedPreferences("pData", Context.MODE_PRIVATE);
        View rootView = inflater.inflate(R.layout.fragment_myprofile, container, false);

        yourNameProfile = rootView.findViewById(R.id.yourNameProfile);
        lengthLessonProfile = rootView.findViewById(R.id.lengthLessonProfile);
        priceLessonProfile = rootView.findViewById(R.id.priceLessonProfile);
        iDidTheoProfile = rootView.findViewById(R.id.iDidTheoProfile);
        iDidTheoTextProfile = rootView.findViewById(R.id.iDidTheoTextProfile);
        myNameText = rootView.findViewById(R.id.myNameText);
        howMuchPaidVar = rootView.findViewById(R.id.howMuchPaidVar);
        lenghLessonText = rootView.findViewById(R.id.lenghLessonText);
        howMuchLessonsPaidVar = rootView.findViewById(R.id.howMuchLessonsPaidVar);
        priceLessonText = rootView.findViewById(R.id.priceLessonText);
        howMuchLessonsNotPaidVar = rootView.findViewById(R.id.howMuchLessonsNotPaidVar);
        howMuchLeftPaidVar = rootView.findViewById(R.id.howMuchLeftPaidVar);

        lesson_length = pData.getString("lesson_length", "");
        lesson_price = pData.getString("lesson_price", "");
        // An empty stored price or length becomes "0" so parseInt does not throw. With a price of 0
        // all money totals below are 0.
        if (lesson_price == null || lesson_price.equals(""))
            lesson_price = "0";
        if (lesson_length == null || lesson_length.equals(""))
            lesson_length = "0";
        // This would throw on a non-numeric stored value. The save handler only ever stores
        // parseInt output, so values saved there always parse back.
        lesson_pricenum = Integer.parseInt(lesson_price);
        lesson_lengthnum = Integer.parseInt(lesson_length);

        sendDataProfile = rootView.findViewById(R.id.sendDataProfile);

        // The name field falls back to a fixed default string when no name has been saved.
        yourNameProfile.setText(pData.getString("name", "אורח"));
        lengthLessonProfile.setText(lesson_length);
        priceLessonProfile.setText(lesson_price);
        iDidTheoProfile.setChecked(pData.getBoolean("theory_exam", false));

        json = pData.getString("LessonsList", "");
        Type type = new TypeToken<List<LessonModel>>() {
        }.getType();

        Gson gson = new Gson();

        // With no stored list, the loop is skipped and every total below is shown as zero.
        if (json.equals(""))
            inpList = new ArrayList<LessonModel>();
        else
            inpList = gson.fromJson(json, type);

        // The fragment instance can outlive its view, so without this reset a recreated view would
        // add the same lessons on top of the old totals.
        howManyLessonsLeftToPay = 0;
        howMuchLeftToPay = 0;
        howMuchPaidNum = 0;
        howManyLessonsPaid = 0;
        if (inpList.size() > 0)
            for (int i = 0; i < inpList.size(); i++) {

                // Each entry goes into exactly one of the two branches by its paid flag. Inside a
                // branch, the type string picks the multiplier, and a type that matches none of
                // the four strings adds nothing. Example: with price 150, one unpaid single lesson
                // and one unpaid 1.5-unit lesson give 150 + 225 = 375 owed and 2.5 lessons.
                if (!inpList.get(i).getPaidBox()) {

                    if (inpList.get(i).getType().equals("שיעור רגיל")) {
                        howMuchLeftToPay += lesson_pricenum;
                        howManyLessonsLeftToPay++;
                    }

                    if (inpList.get(i).getType().equals("שיעור וחצי")) {
                        // lesson_pricenum * 1.5 is a double; the compound += narrows it back to
                        // float without an explicit cast.
                        howMuchLeftToPay += lesson_pricenum * 1.5;
                        howManyLessonsLeftToPay += 1.5;
                    }

                    if (inpList.get(i).getType().equals("שיעור כפול")) {
                        howMuchLeftToPay += lesson_pricenum * 2;
                        howManyLessonsLeftToPay += 2;
                    }

                    if (inpList.get(i).getType().equals("שיעור משולש")) {
                        howMuchLeftToPay += lesson_pricenum * 3;
                        howManyLessonsLeftToPay += 3;
                    }
                }
                if (inpList.get(i).getPaidBox()) {
                    if (inpList.get(i).getType().equals("שיעור רגיל")) {
                        howMuchPaidNum += lesson_pricenum;
                        howManyLessonsPaid++;
                    }

                    if (inpList.get(i).getType().equals("שיעור וחצי")) {
                        howMuchPaidNum += lesson_pricenum * 1.5;
                        howManyLessonsPaid += 1.5;
                    }

                    if (inpList.get(i).getType().equals("שיעור כפול")) {
                        howMuchPaidNum += lesson_pricenum * 2;
                        howManyLessonsPaid += 2;
                    }

                    if (inpList.get(i).getType().equals("שיעור משולש")) {
                        howMuchPaidNum += lesson_pricenum * 3;
                        howManyLessonsPaid += 3;
                    }
                }
            }

        // A float equal to its int cast has no fraction, so the Int resource formats it without
        // decimals. For example, 3.0 shows as 3, while 2.5 goes to the Float resource.
        if (howManyLessonsPaid == (int) howManyLessonsPaid)
            howMuchLessonsPaidVar.setText(getString(R.string.iPaidLessonsInt, (int) howManyLessonsPaid));
        else
            howMuchLessonsPaidVar.setText(getString(R.string.iPaidLessonsFloat, howManyLessonsPaid));

        if (howManyLessonsLeftToPay == (int) howManyLessonsLeftToPay)
            howMuchLessonsNotPaidVar.setText(getString(R.string.iNeedToPayForLessonsInt, (int) howManyLessonsLeftToPay));
        else
            howMuchLessonsNotPaidVar.setText(getString(R.string.iNeedToPayForLessonsFloat, howManyLessonsLeftToPay));


        if (howMuchPaidNum == (int) howMuchPaidNum)
            howMuchPaidVar.setText(getString(R.string.iPaidShekelsInt, (int) howMuchPaidNum));
        else
            howMuchPaidVar.setText(getString(R.string.iPaidShekelsFloat, howMuchPaidNum));

        if (howMuchLeftToPay == (int) howMuchLeftToPay)
            howMuchLeftPaidVar.setText(getString(R.string.iNeedToPayShekelsInt, (int) howMuchLeftToPay));
        else
            howMuchLeftPaidVar.setText(getString(R.string.iNeedToPayShekelsFloat, howMuchLeftToPay));


        sendDataProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming stops surrounding spaces from failing the numeric checks and stops a
                // blank name from passing as non-empty.
                String name = yourNameProfile.getText().toString().trim();
                String length_lesson = lengthLessonProfile.getText().toString().trim();
                String price_lesson = priceLessonProfile.getText().toString().trim();

//                Check if we write number or something else
                if (tryParse(length_lesson) == null || tryParse(price_lesson) == null) {
                    Toast.makeText(v.getContext(), "זמן ומחיר חייבים להיות ערכים חיובים עד 999!", Toast.LENGTH_SHORT).show();
                }
//                Check if name is not empty and lesson length and lesson price are positive
                else if (name.equals("") || !isPositiveInteger(length_lesson) || !isPositiveInteger(price_lesson)) {
                    if (name.equals(""))
                        Toast.makeText(v.getContext(), "שם אינו יכול להיות ריק", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(v.getContext(), "זמן ומחיר חייבים להיות ערכים חיובים!", Toast.LENGTH_SHORT).show();
                } else {
                    editor_pData = pData.edit();

                    editor_pData.putString("name", name);
                    // The round trip through parseInt strips leading zeros, so "007" passes
                    // isPositiveInteger and is stored as "7".
                    editor_pData.putString("lesson_length", String.valueOf(Integer.parseInt(length_lesson)));
                    editor_pData.putString("lesson_price", String.valueOf(Integer.parseInt(price_lesson)));
                    editor_pData.putBoolean("theory_exam", iDidTheoProfile.isChecked());

                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so MainActivity, started next, reads the new values.
                    editor_pData.apply();

                    startActivity(new Intent(v.getContext(), MainActivity.class));
                    Toast.makeText(v.getContext(), "הפרטים עודכנו בהצלחה! הנכם מועברים לדף הבית", Toast.LENGTH_SHORT).show();
                }
            }

        });
        return rootView;
    }

    /**
     * Accepts one to three ASCII digits that are not all zeros, which gives the range 1 to 999.
     * Null and empty input return false.
     */
    public boolean isPositiveInteger(String str) {
        if (str == null) {
            return false;
        }
        int length = str.length();
        if (length == 0) {
            return false;
        }
        if(length>3){
            return false;
        }
        // A leading '-' or '0' is tested here only for the all-zero forms "0", "00" and "000".
        // Other strings starting with '0', such as "05", fall through and pass, while a '-' is
        // caught by the digit loop below.
        if (str.charAt(0) == '-' || str.charAt(0) == '0') {
            if (length == 1) {
                return false;
            } else if (length == 2 && str.charAt(0) == '0' && str.charAt(1) == '0') {
                return false;
            } else if (length == 3 && str.charAt(0) == '0' && str.charAt(1) == '0' && str.charAt(2) == '0') {
                return false;
            }
        }
        // Every character must be a digit 0-9, which rejects signs, decimal points and non-ASCII
        // digits.
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

}
