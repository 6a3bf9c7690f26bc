package talbetia.drivediaryapp.Fragments.TabRishui;

import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.R;

/**
 * RishuiFragment's page of a new driver's references; its text is all in its layout.
 */
public class NewDriverRef extends Fragment {

    public NewDriverRef() {
        super(R.layout.fragment_new_driver_ref);
    }
}
