/*
 * Shows a four-tab screen in which each tab is a clickable FrameLayout paired with a label
 * TextView and an indicator View, and a click swaps a page fragment into containerpage.
 * onCreateView inflates the layout, calls init to bind the twelve view fields, attaches the shared
 * changeTab listener to the four frames, and opens NewDriverRes with its tab highlighted. init has
 * to run before any listener is attached, because changeTab reads the fields that init fills. On
 * every click, the chosen tab gets a blue_400 label and a visible indicator, and the other three
 * get black labels and invisible indicators.
 */
package talbetia.drivediaryapp.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import talbetia.drivediaryapp.Fragments.TabRishui.NewDriverAccomp;
import talbetia.drivediaryapp.Fragments.TabRishui.NewDriverOb;
import talbetia.drivediaryapp.Fragments.TabRishui.NewDriverRef;
import talbetia.drivediaryapp.Fragments.TabRishui.NewDriverRes;
import talbetia.drivediaryapp.R;

public class RishuiFragment extends Fragment {

    /**
     * Indicator views, one per tab; each handled click leaves exactly one of them VISIBLE.
     */
    View ndres_view, ndaccomp_view, ndob_view, ndref_view;
    /**
     * Clickable tab frames; their ids are what changeTab switches on.
     */
    FrameLayout ndres, ndaccomp, ndob, ndref ;
    /**
     * Tab labels, recolored blue_400 for the selected tab and black for the rest.
     */
    TextView ndres_txt, ndaccomp_txt, ndob_txt,ndref_txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_misradrishui, container, false);

        // Must come before the listeners are attached below, since changeTab and the styling lines
        // dereference the fields that init sets.
        init(view);

        ndres.setOnClickListener(changeTab);
        ndaccomp.setOnClickListener(changeTab);
        ndob.setOnClickListener(changeTab);
        ndref.setOnClickListener(changeTab);

        // Only the first tab is styled here; the other labels and indicators keep whatever the
        // layout gives them until the first click.
        loadPage(new NewDriverRes());

        ndres_txt.setTextColor(getActivity().getResources().getColor(R.color.blue_400));
        ndres_view.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Binds every field by id from the inflated view; a field whose id is not in
     * fragment_misradrishui stays null.
     */
    public void init(View view) {

        ndres = view.findViewById(R.id.ndres);
        ndaccomp = view.findViewById(R.id.ndaccomp);
        ndob = view.findViewById(R.id.ndob);
        ndref = view.findViewById(R.id.ndref);

        ndres_view = view.findViewById(R.id.ndres_view);
        ndaccomp_view = view.findViewById(R.id.ndaccomp_view);
        ndob_view = view.findViewById(R.id.ndob_view);
        ndref_view = view.findViewById(R.id.ndref_view);

        ndres_txt = view.findViewById(R.id.ndres_txt);
        ndaccomp_txt = view.findViewById(R.id.ndaccomp_txt);
        ndob_txt = view.findViewById(R.id.ndob_txt);
        ndref_txt = view.findViewById(R.id.ndref_txt);
    }

    /**
     * One listener serves all four frames, and view.getId() picks the case. Each case builds a
     * fresh page instance, so nothing from the previously shown page is reused. It then sets all
     * four label colors and all four indicator visibilities, so the result does not depend on
     * which tab was selected before. A click from a view with any other id matches no case and
     * changes nothing.
     */
    public View.OnClickListener changeTab = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ndres:
                    loadPage(new NewDriverRes());
                    ndres_txt.setTextColor(getActivity().getResources().getColor(R.color.blue_400));
                    ndaccomp_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndref_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndob_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndres_view.setVisibility(View.VISIBLE);
                    ndaccomp_view.setVisibility(View.INVISIBLE);
                    ndref_view.setVisibility(View.INVISIBLE);
                    ndob_view.setVisibility(View.INVISIBLE);
                    break;

                case R.id.ndaccomp:
                    loadPage(new NewDriverAccomp());
                    ndres_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndaccomp_txt.setTextColor(getActivity().getResources().getColor(R.color.blue_400));
                    ndref_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndob_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndres_view.setVisibility(View.INVISIBLE);
                    ndaccomp_view.setVisibility(View.VISIBLE);
                    ndref_view.setVisibility(View.INVISIBLE);
                    ndob_view.setVisibility(View.INVISIBLE);
                    break;

                case R.id.ndref:
                    loadPage(new NewDriverRef());
                    ndres_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndaccomp_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndref_txt.setTextColor(getActivity().getResources().getColor(R.color.blue_400));
                    ndob_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndres_view.setVisibility(View.INVISIBLE);
                    ndaccomp_view.setVisibility(View.INVISIBLE);
                    ndref_view.setVisibility(View.VISIBLE);
                    ndob_view.setVisibility(View.INVISIBLE);
                    break;

                case R.id.ndob:
                    loadPage(new NewDriverOb());
                    ndres_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndaccomp_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndref_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
                    ndob_txt.setTextColor(getActivity().getResources().getColor(R.color.blue_400));
                    ndres_view.setVisibility(View.INVISIBLE);
                    ndaccomp_view.setVisibility(View.INVISIBLE);
                    ndref_view.setVisibility(View.INVISIBLE);
                    ndob_view.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Returns false only for a null fragment, and then nothing changes. This fragment's child
     * fragment manager is used, so the page replaces whatever it holds in containerpage and goes
     * with this fragment. commit() is asynchronous: the swap runs after the current click handler
     * or onCreateView returns.
     */
    private boolean loadPage(Fragment fragment) {
        // load fragment
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.containerpage, fragment).commit();
            return true;
        }
        return false;
    }
}
