package talbetia.drivediaryapp.Nav;

import android.app.Activity;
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
    Context mContext;
    int layoutResourceId;
    DataModel[] data;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, DataModel[] data) {
        super(mContext, layoutResourceId, data);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
        }
        ImageView checkboxIcon = convertView.findViewById(R.id.checkboxIcon);
        TextView itemName = convertView.findViewById(R.id.itemName);

        DataModel folder = data[position];
        checkboxIcon.setImageResource(folder.icon);
        itemName.setText(folder.name);
        return convertView;
    }
}
