package talbetia.drivediaryapp.Fragments.TabRishui;

import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.R;

/**
 * RishuiFragment's page of a new driver's obligations; its text is all in its layout.
 */
public class NewDriverOb extends Fragment {

    public NewDriverOb() {
        super(R.layout.fragment_new_driver_ob);
    }
}
