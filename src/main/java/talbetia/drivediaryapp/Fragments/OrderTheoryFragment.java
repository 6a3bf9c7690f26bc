/*
 * Shows a banner image and a button that both open the same fixed web page through an ACTION_VIEW
 * intent, which Android hands to an app able to display it, usually a browser. Both click handlers
 * build identical intents, so either view leads to the same page.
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

public class OrderTheoryFragment extends Fragment {

    // --- VARIABLES ---
    ImageView order_theo_banner;
    Button order_theo_banner_txt;

    // --- FUNCTIONS ---

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View order_page = inflater.inflate(R.layout.fragment_order_theory, container, false);

        order_theo_banner = order_page.findViewById(R.id.order_theo_banner);
        order_theo_banner_txt = order_page.findViewById(R.id.order_theo_banner_txt);

        // A new Uri and intent are built on every tap; the fragment keeps no state between clicks.
        order_theo_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("https://www.theory.org.il/");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        });

        // Duplicates the banner's action so the text button is a second tap target.
        order_theo_banner_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("https://www.theory.org.il/");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        });


        return order_page;
    }
}
