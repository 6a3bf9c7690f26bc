/*
 * Lists the user's lessons, which are stored as one Gson JSON array under "LessonsList" in the
 * "pData" preferences, sorted by their time value from earliest to latest. onCreateView sets up
 * the preferences, views and the add button, which opens the PopupLessons activity. onResume runs
 * after it and again on every return to this screen. It reloads the list from storage, replaces
 * mLessons and the adapter, and attaches the delete handler. Tapping a row asks for confirmation,
 * removes that entry from mLessons, writes the whole remaining list back under the same key and
 * refreshes the list or the empty-state texts. onResume relies on pData and the views that
 * onCreateView assigned.
 */
package talbetia.drivediaryapp.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import talbetia.drivediaryapp.CustomLesson;
import talbetia.drivediaryapp.LessonModel;
import talbetia.drivediaryapp.PopupLessons;
import talbetia.drivediaryapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LessonsFragment extends Fragment {

    TextView myLessonsTitle;
    String lessonsText = "השיעורים שלי";
    Button addLessonImage;
    ListView lessonsListView;
    Intent popupLessonsActivity;
    SharedPreferences pData;
    String json;
    List<LessonModel> inpList;
    List<LessonModel> mLessons;
    TextView noAdded;
    TextView noAddedSecond;
    SharedPreferences.Editor editor_pdata;

    AdView adViewLessons;
    AdRequest adRequestLessons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This assumes the fragment is attached here, because getActivity is dereferenced without
        // a check.
        pData = getActivity().getSharedPreferences("pData", Context.MODE_PRIVATE);

        View rootView = inflater.inflate(R.layout.fragment_lessons, container, false);
        lessonsListView = rootView.findViewById(R.id.lessonsList);
        addLessonImage = rootView.findViewById(R.id.addLessonImage);
        noAdded = rootView.findViewById(R.id.noAdded);
        noAddedSecond = rootView.findViewById(R.id.noAddedSecond);

        mLessons = new ArrayList<>();

        //load the info
        Type typeOfObjectsList = new TypeToken<List<LessonModel>>(){}.getType();
        Gson gson = new Gson();
        String jsonSettings = pData.getString("LessonsList", "");
        // The "" default stands for a missing key, which is treated as an empty list rather than
        // passed to Gson.
        if (jsonSettings.equals("")) {
            inpList = new ArrayList<>();
        } else {
            inpList = gson.fromJson(jsonSettings, typeOfObjectsList);
        }
        // mLessons gets its own copy of the elements, so sorting it does not reorder inpList.
        mLessons.addAll(inpList);

        //sort the list
        Collections.sort(mLessons, new Comparator<LessonModel>() {
            // Collections.sort is stable, so lessons with equal times keep their stored order. For
            // example, times 300, 100, 200 sort to 100, 200, 300.
            public int compare(LessonModel c1, LessonModel c2) {
                if (c1.getTimeInMillis() < c2.getTimeInMillis()) return -1;
                if (c1.getTimeInMillis() > c2.getTimeInMillis() ) return 1;
                return 0;
            }
        });

        showListOrEmptyState();

        // This adapter is replaced in onResume, which follows right after, so the rows shown come
        // from the reloaded list.
        CustomLesson adapter = new CustomLesson(getActivity(), mLessons);
        lessonsListView.setAdapter(adapter);

        addLessonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes made in the popup appear on return because onResume reloads the list
                // from preferences.
                popupLessonsActivity = new Intent(v.getContext(), PopupLessons.class);
                startActivity(popupLessonsActivity);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh list is built on each resume, so the adapter and the delete handler below both
        // work on the list just loaded.
        mLessons = new ArrayList<>();

        Type type = new TypeToken<List<LessonModel>>(){}.getType();
        Gson gson = new Gson();
        json = pData.getString("LessonsList", "");

        if (json.equals("")) {
            inpList = new ArrayList<>();
        } else {
            inpList = gson.fromJson(json, type);
        }
        mLessons.addAll(inpList);
        Collections.sort(mLessons, new Comparator<LessonModel>() {
            public int compare(LessonModel c1, LessonModel c2) {
                if (c1.getTimeInMillis() < c2.getTimeInMillis()) return -1;
                if (c1.getTimeInMillis() > c2.getTimeInMillis() ) return 1;
                return 0;
            }
        });

        // The adapter is final so the dialog callback can notify it after a delete.
        final CustomLesson adapter = new CustomLesson(getActivity(), mLessons);
        lessonsListView.setAdapter(adapter);

        lessonsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setTitle("מחיקת שיעור");
                alert.setMessage("האם הנך בטוח/ה שברצונך למחוק את השיעור?");
                // The delete action is wired to the negative button and the keep action to the
                // positive one.
                alert.setNegativeButton("כן", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        // The looked-up item is only printed; the removal below goes by position
                        // instead.
                        Object o = adapterView.getItemAtPosition(i);
                        System.out.println(o);
                        // Position i indexes mLessons directly because the adapter was built on
                        // this same sorted list. Removing by int index takes out exactly that row.
                        mLessons.remove(i);
                        editor_pdata = pData.edit();
                        Gson gson = new Gson();
                        // The full remaining list is re-serialised, so the stored array is saved
                        // in sorted order from now on.
                        json = gson.toJson(mLessons);
                        editor_pdata.putString("LessonsList", json);
                        // apply writes to disk in the background; the in-memory preferences
                        // already hold the new value.
                        editor_pdata.apply();
                        adapter.notifyDataSetChanged();
                        // Deleting the last lesson switches the screen to the empty-state texts.
                        showListOrEmptyState();
                        Toast.makeText(getContext(), "השיעור נמחק בהצלחה!", Toast.LENGTH_SHORT).show();
                    }
                });
                alert.setPositiveButton("לא", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });

        // Visibility is decided again here because the list was just reloaded and may now be empty
        // or non-empty.
        showListOrEmptyState();

    }

    // Decided on load and again after each delete: with no lessons, the list is hidden and the
    // two empty-state texts are shown.
    private void showListOrEmptyState() {
        if (mLessons.size() > 0) {
            lessonsListView.setVisibility(View.VISIBLE);
            noAdded.setVisibility(View.GONE);
            noAddedSecond.setVisibility(View.GONE);
        } else {
            lessonsListView.setVisibility(View.GONE);
            noAdded.setVisibility(View.VISIBLE);
            noAddedSecond.setVisibility(View.VISIBLE);
        }
    }
}
