/*
 * Builds the drawer list's row views from a DataModel array. A row layout is inflated only when
 * the list offers no recycled view. The row's icon and text views are then filled from the item at
 * the requested position.
 */
package talbetia.drivediaryapp.Nav;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talbetia.drivediaryapp.R;

/**
 * The drawer's rows: each inflates the given layout and shows its icon and name.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {
    /**
     * This is the row layout that getView inflates; the same id is also handed to the superclass.
     */
    int layoutResourceId;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, DataModel[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ImageView checkboxIcon = convertView.findViewById(R.id.checkboxIcon);
        TextView itemName = convertView.findViewById(R.id.itemName);

        DataModel folder = getItem(position);
        checkboxIcon.setImageResource(folder.icon);
        itemName.setText(folder.name);
        return convertView;
    }
}
