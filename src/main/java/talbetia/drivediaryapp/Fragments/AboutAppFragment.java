/*
 * Builds the about screen. It inflates the layout, puts the installed package's version name into
 * one text view, and gives three buttons click listeners that each open a fixed web page. Each
 * link goes to the system as a view intent, so whichever app handles web links shows the page.
 * Only the views looked up in onCreateView are non-null afterwards.
 */
package talbetia.drivediaryapp.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.R;

public class AboutAppFragment extends Fragment
{
    TextView appVersion;
    TextView appVersionText;

    TextView iconsText;
    TextView photosText;

    Button iconsButtonMaterial;
    Button iconsButtonIcons8;

    Button photosButton;
    Button photosButton2;
    Button photosButton3;

    Button fontButton;
    Button fontButton2;

    TextView fontsText;


    String aboutAppText="אודות האפליקציה";
    TextView aboutAppTitle;


    TextView talbetia;
    TextView mor;
    TextView devsAndProg;
    TextView developAndroid;
    TextView design;

    Intent
            circleImage,
            strokeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_aboutapp,container,false);

         appVersionText=view.findViewById(R.id.appVersionText);
        appVersion= view.findViewById(R.id.appVersion);

        // Stays null when the package lookup throws, and that null is what reaches setText below.
        String versionName = null;
        try {
            // Reads versionName from the PackageInfo of this app's own package; the flags value 0
            // asks for no extra sections of package data.
            versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion.setText(versionName);


        devsAndProg=view.findViewById(R.id.devsAndProg);
         talbetia=view.findViewById(R.id.talbetia);
         design=view.findViewById(R.id.design);
         mor=view.findViewById(R.id.mor);
         iconsText = view.findViewById(R.id.iconsText);
         photosText=view.findViewById(R.id.photosText);
         developAndroid=view.findViewById(R.id.developAndroid);

        iconsButtonMaterial = view.findViewById(R.id.iconsButtonMaterial);
        iconsButtonIcons8 = view.findViewById(R.id.iconsButtonIcons8);

        // Of the photo and font button fields, only photosButton3 is looked up here. The others
        // stay null and need a findViewById before any use.
        photosButton3 = view.findViewById(R.id.photosButton3);


        // Each listener builds an ACTION_VIEW intent from a fixed URL and starts it from the
        // fragment, leaving the choice of app to the system.
        iconsButtonMaterial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Uri uri = Uri.parse("https://material.io/icons/");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        iconsButtonIcons8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Uri uri = Uri.parse("https://icons8.com/icon/new-icons/all");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        photosButton3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Uri uri = Uri.parse("https://www.toptal.com/designers/subtlepatterns/geometry-2/");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });


        return view;
    }
}
