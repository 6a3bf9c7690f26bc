/*
 * Hosts the app's main screen: a banner ad and a navigation drawer that opens from the end edge,
 * with twelve entries that each swap a new fragment into content_frame. Drawer taps go through
 * DrawerItemClickListener into selectItem, which picks the fragment and title by list position,
 * replaces the content and closes the drawer. The back button and changeFragment do the same kind
 * of replace without going through selectItem. The label strings below are shared by the drawer
 * rows and the title bar, so one string drives both.
 */
package talbetia.drivediaryapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import talbetia.drivediaryapp.Fragments.AboutAppFragment;
import talbetia.drivediaryapp.Fragments.AccompFragment;
import talbetia.drivediaryapp.Fragments.ContactUsFragment;
import talbetia.drivediaryapp.Fragments.HomepageFragment;
import talbetia.drivediaryapp.Fragments.LessonsFragment;
import talbetia.drivediaryapp.Fragments.MyProfileFragment;
import talbetia.drivediaryapp.Fragments.NewDriverEndFragment;
import talbetia.drivediaryapp.Fragments.NotesFragment;
import talbetia.drivediaryapp.Fragments.OrderRealTestFragment;
import talbetia.drivediaryapp.Fragments.OrderTheoryFragment;
import talbetia.drivediaryapp.Fragments.RishuiFragment;
import talbetia.drivediaryapp.Fragments.ToDoListFragment;
import talbetia.drivediaryapp.Nav.DataModel;
import talbetia.drivediaryapp.Nav.DrawerItemCustomAdapter;

public class MainActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    ImageView drawerButton;
    TextView titleBar;
    /**
     * fragment holds whatever selectItem last installed; fragmentHome holds the homepage instance
     * made by the back button, so the two can differ.
     */
    Fragment fragment, fragmentHome;
    SharedPreferences pData;
    AdRequest adRequest;
    AdView adView;

    /**
     * Used both as the label of drawer row 0 and as the title bar text when the homepage is shown,
     * in selectItem and in onBackPressed.
     */
    String myHomepage = "עמוד הבית";

    // Item names:
    String myProfile = "הפרופיל שלי";
    String myNotes = "הפתקים שלי";
    String toDoList = "מה נותר לי?";
    String lessons = "השיעורים שלי";
    String accomp = "מד מלווה";
    String MisradRishui = "תקנות משרד הרישוי";
    String NewDriverEnd = "ספירה לסוף הנהג החדש";
    String OrderTheory = "הזמנת מבחן תיאוריה";
    String OrderRealTest = "הזמנת טסט";
    String aboutApp = "אודות האפליקציה";
    String contactUs = "יצירת קשר";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Opens the same preferences file that OpeningActivity writes the user's setup into.
        pData = getSharedPreferences("pData", Context.MODE_PRIVATE);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.right_drawer);
        drawerButton = findViewById(R.id.drawerButton);
        titleBar = findViewById(R.id.titleBar);
        adView = findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The array index is the position the ListView reports on a tap, and it must line up with
        // the case numbers in selectItem; for example, the row at index 4 is the accompaniment
        // label and case 4 opens AccompFragment with that same title.
        DataModel[] drawerItem = new DataModel[12];
        drawerItem[0] = new DataModel(R.drawable.ic_home_black_24dp, myHomepage);
        drawerItem[1] = new DataModel(R.drawable.ic_person_black_24dp, myProfile);
        drawerItem[2] = new DataModel(R.drawable.ic_wheel_black_24dp, lessons);
        drawerItem[3] = new DataModel(R.drawable.ic_todolist_black_24dp, toDoList);
        drawerItem[4] = new DataModel(R.drawable.ic_licensecard_black_24dp, accomp);
        drawerItem[5] = new DataModel(R.drawable.ic_note_black_24dp, myNotes);
        drawerItem[6] = new DataModel(R.drawable.ic_gavel_black_24dp, MisradRishui);
        drawerItem[7] = new DataModel(R.drawable.ic_looks_two_black_24dp, NewDriverEnd);
        drawerItem[8] = new DataModel(R.drawable.ic_library_books_black_24dp, OrderTheory);
        drawerItem[9] = new DataModel(R.drawable.ic_drive_eta_black_24dp, OrderRealTest);
        drawerItem[10] = new DataModel(R.drawable.ic_email_black_24dp, contactUs);
        drawerItem[11] = new DataModel(R.drawable.ic_code_black_24dp, aboutApp);


        // The adapter draws each DataModel (icon resource plus label) with the item_row layout.
        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.item_row, drawerItem);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        drawerLayout = findViewById(R.id.drawer_layout);
        // On recreation after a configuration change the fragment manager restores the previous
        // fragment itself, so the homepage is only installed on a fresh start.
        if (savedInstanceState == null) { selectItem(0); } // Opening the first item of the drawer - homepage
        // Both the drawer button and the title bar open the drawer from the END edge, which is the
        // right side in a left-to-right layout.
        drawerButton.setOnClickListener(view -> drawerLayout.openDrawer(Gravity.END));
        titleBar.setOnClickListener(view -> drawerLayout.openDrawer(Gravity.END));
    }

    private void selectItem(int position) { // The actions when choosing from menu by position.

        fragment = null;
        // Each of positions 0 to 11 sets both the fragment and the title bar text; any other
        // position reaches default, which shows the homepage but leaves the old title in place.
        switch (position) {
            case 0: // Home - MainActivity
                fragment = new HomepageFragment();
                titleBar.setText(myHomepage);
                break;
            case 1: // myProfile
                fragment = new MyProfileFragment();
                titleBar.setText(myProfile);
                break;
            case 2: // lessons
                fragment = new LessonsFragment();
                titleBar.setText(lessons);
                break;
            case 3: // toDoList (מה נותר לי)
                fragment = new ToDoListFragment();
                titleBar.setText(toDoList);
                break;
            case 4: // accompaniment (מד מלווה)
                fragment = new AccompFragment();
                titleBar.setText(accomp);
                break;
            case 5: // myNotes
                fragment = new NotesFragment();
                titleBar.setText(myNotes);
                break;
            case 6: // misradRishui
                fragment = new RishuiFragment();
                titleBar.setText(MisradRishui);
                break;
            case 7: // ספירה לסוף הנהג החדש
                fragment = new NewDriverEndFragment();
                titleBar.setText(NewDriverEnd);
                break;
            case 8: // הזמנת מבחן תיאוריה
                fragment = new OrderTheoryFragment();
                titleBar.setText(OrderTheory);
                break;
            case 9: // הזמנת מבחן טסט
                fragment = new OrderRealTestFragment();
                titleBar.setText(OrderRealTest);
                break;
            case 10: // contact us
                fragment = new ContactUsFragment();
                titleBar.setText(contactUs);
                break;
            case 11: // About the app
                fragment = new AboutAppFragment();
                titleBar.setText(aboutApp);
                break;
            default:
                fragment = new HomepageFragment();
                break;
        }

        if (fragment != null) { // Switching menu fragments in the position selected.
            FragmentManager fragmentManager = getSupportFragmentManager();
            // replace drops the fragment currently in content_frame, and nothing is added to the
            // back stack, so back navigation is left entirely to onBackPressed.
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            // setItemChecked highlights the row and setSelection scrolls the list to it, keeping
            // the drawer in step with the content.
            drawerList.setItemChecked(position, true);
            drawerList.setSelection(position);
            drawerLayout.closeDrawer(drawerList); // Closing the right-menu on selection.
        }
        else {
            Log.e("עמוד הבית", "ישנה תקלה בהעלאת הדף הנבחר");
        }
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Forwards the tapped row's position unchanged, so the row order in drawerItem decides which
     * case in selectItem runs.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    @Override
    public void onBackPressed() { // רק חוזר לדף הבית, אין סגירת אפליקציה בבקשות חוזרות.

        // Repeats the homepage steps of selectItem(0) directly and never calls super, so pressing
        // back always shows a fresh homepage instead of finishing the activity.
        fragmentHome = new HomepageFragment();
        titleBar.setText(myHomepage);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragmentHome).commit();
        drawerList.setItemChecked(0, true);
        drawerList.setSelection(0);
        drawerLayout.closeDrawer(drawerList); // סוגר גם את התפריט, באותו הזמן.
    }


    // METHOD FOR BUTTONS AND IMAGES TO CHANGE FRAGMENTS:
    public void changeFragment(Fragment fragment, int position) { // Changing fragments by button/image chosen.

        // The caller passes both the fragment and its drawer index so the highlight matches the
        // content; unlike selectItem, this neither changes the title bar text nor closes the
        // drawer.
        if (getFragmentManager() != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            drawerList.setItemChecked(position, true);
            drawerList.setSelection(position);
        }
    }


}
