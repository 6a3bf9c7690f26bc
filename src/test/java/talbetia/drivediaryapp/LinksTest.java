/*
 * Robolectric tests that open four drawer screens in MainActivity and check what their buttons
 * start. The helper open seeds the profile, builds the activity and taps a drawer row by index.
 * click presses a view and returns the next started intent, or null. assertOpens checks for a VIEW
 * intent to a given address, and send fills the contact form before pressing its button.
 */
package talbetia.drivediaryapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Order a theory test (11), order a driving test (12), contact us (13) and about (14). */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    /**
     * Set by open, which each test must call before the other helpers use it.
     */
    private MainActivity activity;

    @Test
    public void orderTheoryOpensTheTheorySite() {
        open(8);
        // Both the banner image and its caption open the same page.
        assertOpens(R.id.order_theo_banner, "https://www.theory.org.il/");
        assertOpens(R.id.order_theo_banner_txt, "https://www.theory.org.il/");
    }

    @Test
    public void orderTestOpensTheLicenceService() {
        open(9);
        String url = "https://www.gov.il/he/service/apply_for_new_driver_drivers_license";
        assertOpens(R.id.order_test_banner, url);
        assertOpens(R.id.order_test_banner_txt, url);
    }

    @Test
    public void contactSendsTheMailThroughAChooser() {
        open(10);
        // Each pair leaves one field empty. A null result means the send button started nothing.
        for (String[] missing : new String[][] {{"", "שלום"}, {"שאלה", ""}}) {
            assertNull(send(missing[0], missing[1]));
            assertEquals("אנא מלאו את כל הפרטים!", ShadowToast.getTextOfLatestToast());
        }
        // Two toasts, one per refused send, show that neither case was silently dropped.
        assertEquals(2, ShadowToast.shownToastCount());

        Intent chooser = send("שאלה", "שלום");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient is whatever address the screen shows in txtTo.
        assertArrayEquals(new String[] {text(R.id.txtTo)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("שאלה", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("שלום", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The message/rfc822 MIME type asks the chooser for apps that handle mail.
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheCredits() {
        open(11);
        // The about screen shows the version label.
        assertEquals("1.19", text(R.id.appVersion));
        assertOpens(R.id.iconsButtonMaterial, "https://material.io/icons/");
        assertOpens(R.id.iconsButtonIcons8, "https://icons8.com/icon/new-icons/all");
        assertOpens(R.id.photosButton3, "https://www.toptal.com/designers/subtlepatterns/geometry-2/");
    }

    private void open(int row) {
        // Profile values are seeded before the activity is built, as in the other tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("pData", 0).edit().putString("name", "טל")
                .putString("lesson_length", "40").putString("lesson_price", "150").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.right_drawer);
        // Builds the drawer's rows so performItemClick reaches the given index.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        ShadowLooper.idleMainLooper();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Lets posted work run before reading the started intent.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(int id, String url) {
        Intent intent = click(id);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private Intent send(String subject, String message) {
        ((EditText) activity.findViewById(R.id.txtSubject)).setText(subject);
        ((EditText) activity.findViewById(R.id.txtMessage)).setText(message);
        return click(R.id.btnOK);
    }

    private String text(int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }
}
