package talbetia.drivediaryapp.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import talbetia.drivediaryapp.CustomList;
import talbetia.drivediaryapp.ItemsModel;
import talbetia.drivediaryapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ToDoListFragment extends Fragment {

    ListView checkableList;
    List<ItemsModel> itemsList;
    SharedPreferences pData;
    SharedPreferences.Editor editor_pdata;
    /**
     * Latest JSON text of the list, overwritten on each load, rebuild and tap.
     */
    String json;

    /**
     * Item labels; the theory label is also matched against tapped items to decide when
     * "theory_exam" changes.
     */
    String eyesCheck = "בדיקת עיניים";
    String doctorCheck = "בדיקת רופא לטופס הירוק";
    String rshl18 = "טופס ירוק";
    String theory = "תאוריה";
    String teacherTest = "טסט פנימי";
    String realTest = "טסט חיצוני";
    String accompMorningCheck = "מלווה בוקר";
    String accompNightCheck = "מלווה לילה";

    TextView toDoTitle;

    String toDoText = "מה נותר לי?";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        pData = getActivity().getSharedPreferences("pData", Context.MODE_PRIVATE);

        View view = inflater.inflate(R.layout.fragment_todolist, container, false);

        ///json -> list
        Type type = new TypeToken<List<ItemsModel>>() {}.getType();
        // Empty string when the key was never written, in which case Gson's fromJson returns null.
        json = pData.getString("ToDoList", "");
        itemsList = new Gson().fromJson(json,type);

        checkableList = view.findViewById(R.id.checkable_list);

        // Any one of these conditions discards the stored data: no text, a null or null-containing
        // list, fewer than 8 items, or JSON shorter than 200 characters. For example, a saved list
        // of 7 items is dropped and every item starts unchecked except theory, which follows the
        // flag.
        if(json.equals("") || itemsList == null || itemsList.contains(null) || itemsList.size() < 8 || json.length() < 200) {
            itemsList = new ArrayList<>();
            itemsList.add(new ItemsModel(false, eyesCheck));
            itemsList.add(new ItemsModel(false, doctorCheck));
            itemsList.add(new ItemsModel(false, rshl18));
            // Theory is the fourth item added, so it sits at index 3, which the else branch relies
            // on.
            if(pData.getBoolean("theory_exam", false)) {
                itemsList.add(new ItemsModel(true, theory));
            } else itemsList.add(new ItemsModel(false, theory));
            itemsList.add(new ItemsModel(false, teacherTest));
            itemsList.add(new ItemsModel(false, realTest));
            itemsList.add(new ItemsModel(false, accompMorningCheck));
            itemsList.add(new ItemsModel(false, accompNightCheck));

            // The rebuilt list is saved at once so that the next load finds stored data again.
            editor_pdata = pData.edit();
            //list -> json
            json = new Gson().toJson(itemsList);
            editor_pdata.putString("ToDoList", json);
            editor_pdata.apply();
        } else {
            // keep the theory item in sync with the stored exam flag
            if(pData.getBoolean("theory_exam", false)) {
                // Index 3 exists because the list passed the size check; this assumes the stored
                // order matches the order of the default list.
                itemsList.set(3, new ItemsModel(true, theory));
            } else itemsList.set(3, new ItemsModel(false, theory));
        }

        final CustomList adapter = new CustomList(getActivity(), itemsList);
        checkableList.setAdapter(adapter);
        checkableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // i is the tapped row's position, which matches itemsList because the adapter was
                // built on this same list.
                ItemsModel item = itemsList.get(i);
                if(item.isSelected()) {
                    item.setSelected(false);
                    // Unchecking the theory item clears the flag that onCreateView later uses for
                    // index 3.
                    if(item.getItemsList().equals(theory)) {
                        editor_pdata = pData.edit();
                        editor_pdata.putBoolean("theory_exam", false);
                        editor_pdata.apply();
                    }
                } else {
                    item.setSelected(true);
                    if(item.getItemsList().equals(theory)) {
                        editor_pdata = pData.edit();
                        editor_pdata.putBoolean("theory_exam", true);
                        editor_pdata.apply();
                    }
                }

                itemsList.set(i, item);
                editor_pdata = pData.edit();

                // The entire list is reserialized on every tap; apply() queues the disk write and
                // returns at once.
                json = new Gson().toJson(itemsList);
                editor_pdata.putString("ToDoList", json);
                editor_pdata.apply();

                // Lets the adapter redraw with the new selection state.
                adapter.updateRecords(itemsList);
            }
        });

        return view;
    }
}
