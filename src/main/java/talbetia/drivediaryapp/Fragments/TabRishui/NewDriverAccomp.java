package talbetia.drivediaryapp.Fragments.TabRishui;

import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.R;

/**
 * RishuiFragment's page of a new driver's accompaniment; its text is all in its layout.
 */
public class NewDriverAccomp extends Fragment {

    public NewDriverAccomp() {
        super(R.layout.fragment_new_driver_accomp);
    }
}
