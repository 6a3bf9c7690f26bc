/*
 * One row for CustomList: a selected flag that chooses the checked or empty checkbox image, and
 * itemsList, which CustomList shows as the row's text.
 */
package talbetia.drivediaryapp;

public class ItemsModel {
    boolean isSelected;
    String itemsList;

    public ItemsModel(boolean isSelected, String itemsList) {
        this.isSelected = isSelected;
        this.itemsList = itemsList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getItemsList() {
        return itemsList;
    }

    public void setItemsList(String itemsList) {
        this.itemsList = itemsList;
    }
}
