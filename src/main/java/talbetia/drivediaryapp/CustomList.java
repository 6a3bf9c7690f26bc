/*
 * Adapter that shows ItemsModel entries as text rows, each with a checkbox image drawn checked or
 * empty from the item's selected flag. Rows reuse inflated views through a ViewHolder kept in the
 * view's tag. updateRecords swaps in a new list and redraws.
 */
package talbetia.drivediaryapp;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomList extends BaseAdapter {
    LayoutInflater inflater;
    List<ItemsModel> itemsList;
    Activity activity;
    private Typeface customFont;

    public CustomList(Activity activity) {
        this.activity = activity;
    }

    public CustomList(Activity activity, List<ItemsModel> itemsList) {
        this.activity = activity;
        this.itemsList = itemsList;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its child views; recycled rows reuse the holder
        // stored in their tag, which is set only in this branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_row, parent, false);
            holder = new ViewHolder();
            holder.itemText = convertView.findViewById(R.id.itemName);
            holder.checkBox = convertView.findViewById(R.id.checkboxIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

       ItemsModel itemModel = itemsList.get(position);
        holder.itemText.setText(itemModel.getItemsList());
        // The background is set in both branches because a recycled view still carries the
        // previous row's image.
        if(itemModel.isSelected()){
            holder.checkBox.setBackgroundResource(R.drawable.checkboxchecked);
        }else{
            holder.checkBox.setBackgroundResource(R.drawable.checkboxempty);
        }

        return convertView;
    }

    /**
     * Replaces the list reference rather than its contents, then tells the list view to redraw
     * every row.
     */
    public void updateRecords(List<ItemsModel> itemsList){
        this.itemsList = itemsList;
        notifyDataSetChanged();
    }
    class ViewHolder{
        ImageView checkBox;
        TextView itemText;
    }

}
