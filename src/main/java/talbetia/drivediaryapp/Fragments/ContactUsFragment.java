/*
 * Shows a contact form whose screen opens with a centred smiley text. When OK is tapped it reads
 * the recipient, subject and message fields. If the subject or the message is empty it shows a
 * warning toast. Otherwise it builds an email send intent from the three values and opens it
 * through an app chooser.
 */
package talbetia.drivediaryapp.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.R;

public class ContactUsFragment extends Fragment {
    TextView explainTxt;
    Button btnOK;
    String contactUsTString = "יצירת קשר";
    TextView contactUsTitle;
    TextView contactUsText;
    TextView to;
    String emailTo;
    EditText sub;
    String subTxt;
    EditText message;
    String msgTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_contactus, container, false);

        btnOK = rootView.findViewById(R.id.btnOK);

        explainTxt = rootView.findViewById(R.id.Explain);
        String smiley = getResources().getString(R.string.smiley);
        explainTxt.setText(smiley);
        explainTxt.setGravity(Gravity.CENTER);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are looked up and read again on every click, so whatever the user
                // typed since the view was created is what gets sent.
                to = rootView.findViewById(R.id.txtTo);
                emailTo = to.getText().toString();

                sub = rootView.findViewById(R.id.txtSubject);
                subTxt = sub.getText().toString();

                message = rootView.findViewById(R.id.txtMessage);
                msgTxt = message.getText().toString();

                // An empty subject or an empty message is enough to block sending, because the
                // first clause is also covered by the other two. The recipient field is not
                // checked here.
                if (subTxt.matches("") && msgTxt.matches("") || subTxt.matches("") || msgTxt.matches("")) {
                    Toast.makeText(getContext(), "אנא מלאו את כל הפרטים!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // EXTRA_EMAIL takes an array of addresses, so the single typed recipient is
                    // wrapped in a one-element array.
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
                    i.putExtra(Intent.EXTRA_SUBJECT, subTxt);
                    i.putExtra(Intent.EXTRA_TEXT, msgTxt);
                    // The message/rfc822 type limits the chooser to apps that declare they handle
                    // email messages.
                    i.setType("message/rfc822");
                    startActivity(Intent.createChooser(i, "Send email via:"));
                }
            }

        });

        return rootView;
    }

}
