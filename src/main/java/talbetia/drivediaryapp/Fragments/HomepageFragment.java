/*
 * Builds the home screen: three image buttons that switch the host MainActivity to the lessons,
 * profile or accompaniment fragment, and a greeting line with an icon. The greeting combines the
 * name saved under "name" in the "pData" preferences, with a fallback string when none is saved,
 * and a greeting picked from the current hour. The target fragments are created in onCreateView
 * before linkButtons attaches the listeners, so each click hands over an instance held by this
 * fragment. A new set of instances is created every time the view is built.
 */
package talbetia.drivediaryapp.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import talbetia.drivediaryapp.MainActivity;
import talbetia.drivediaryapp.R;

import java.util.Calendar;

public class HomepageFragment extends Fragment {

    ImageView lessonsBtn;
    ImageView profBtn;
    ImageView accompBtn;
    ImageView goodSomething;
    TextView welcome_text;
    String yourName;

    Fragment lessonsFragment;
    Fragment profileFragment;
    Fragment accompFragment;

    DrawerLayout drawerLayout;

    AdView adView;
    AdRequest adRequest;

    SharedPreferences pData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_homepage, container, false);

        lessonsBtn = v.findViewById(R.id.lessons_choose);
        profBtn = v.findViewById(R.id.myprof_choose);
        accompBtn = v.findViewById(R.id.accomp_choose);

        // These must be assigned before linkButtons runs, because the listeners pass these fields
        // to changeFragment.
        lessonsFragment = new LessonsFragment();
        profileFragment = new MyProfileFragment();
        accompFragment = new AccompFragment();

        //link all buttons and choose fragment to each one
        linkButtons();

        goodSomething = v.findViewById(R.id.goodSomething);

        if (getActivity() != null) {
            pData = getActivity().getSharedPreferences("pData", Context.MODE_PRIVATE);
        }
        // The fallback string is used when no name has been saved yet.
        yourName = pData.getString("name", "אורח");
        welcome_text = v.findViewById(R.id.welcome);
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23 in the device's local time zone.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // The four ranges 5–11, 12–16, 17–21 and 22–4 do not overlap and together cover 0–23, so
        // exactly one branch sets the text and icon. For example, hour 17 fails the first two
        // tests and takes the evening branch with the night icon.
        if (hour >= 5 && hour < 12) {
            String greeting = "בוקר טוב";
            // The welcome format string receives the name first and the greeting second.
            String welcome_txt = getString(R.string.welcome, yourName, greeting);
            welcome_text.setText(welcome_txt);
            goodSomething.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_sun_black_24dp));

        }

        if (hour >= 12 && hour < 17) {
            String greeting = "צהריים טובים";
            String welcome_txt = getString(R.string.welcome, yourName ,greeting);
            welcome_text.setText(welcome_txt);
            goodSomething.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_sun_black_24dp));

        }

        if (hour >= 17 && hour < 22) {
            String greeting = "ערב טוב";
            String welcome_txt = getString(R.string.welcome, yourName ,greeting);
            welcome_text.setText(welcome_txt);
            goodSomething.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_night_black_24dp));

        }

        // && binds tighter than ||, so this matches 22 and 23, or 0 to 4.
        if (hour >= 22 || hour >= 0 && hour < 5) {
            String greeting = "לילה טוב";
            String welcome_txt = getString(R.string.welcome, yourName ,greeting);
            welcome_text.setText(welcome_txt);
            goodSomething.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_night_black_24dp));
        }

        return v;
    }

    /**
     * The second argument to changeFragment is passed through to MainActivity unchanged: 2 for
     * lessons, 1 for the profile and 4 for accompaniment.
     */
    private void linkButtons() {
        lessonsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity returns null once the fragment is detached, and then the
                // click is ignored.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).changeFragment(lessonsFragment, 2);
                }

            }
        });

        profBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).changeFragment(profileFragment, 1);
                }

            }
        });

        accompBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).changeFragment(accompFragment, 4);
                }
            }
        });
    }

}
