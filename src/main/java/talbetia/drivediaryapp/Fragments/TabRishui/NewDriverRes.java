package talbetia.drivediaryapp.Fragments.TabRishui;

import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.R;

/**
 * RishuiFragment's page of a new driver's restrictions; its text is all in its layout.
 */
public class NewDriverRes extends Fragment {

    public NewDriverRes() {
        super(R.layout.fragment_new_driver_res);
    }
}
