/*
 * Shows a banner image and a button that both open the same fixed web page through an ACTION_VIEW
 * intent, which Android hands to an app that can display the link, usually a browser. The two
 * click handlers are identical, so either view works as the tap target.
 */
package talbetia.drivediaryapp.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.R;

public class OrderRealTestFragment extends Fragment {

    // --- VARIABLES ---
    ImageView order_test_banner;
    Button order_test_banner_txt;

    // --- FUNCTIONS ---

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View order_page = inflater.inflate(R.layout.fragment_ordereal_test, container, false);

        order_test_banner = order_page.findViewById(R.id.order_test_banner);
        order_test_banner_txt = order_page.findViewById(R.id.order_test_banner_txt);

        // A new Uri and intent are built on each tap; nothing is kept between clicks.
        order_test_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("https://www.gov.il/he/service/apply_for_new_driver_drivers_license");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        });

        // Same target as the banner, giving the text button the same action.
        order_test_banner_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("https://www.gov.il/he/service/apply_for_new_driver_drivers_license");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        });

        return order_page;
    }

}
