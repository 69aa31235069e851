/*
 * Shows a dialog in which the user narrows a list of locations by typing and then picks one.
 * getInstance puts the list into the fragment arguments. onActivityCreated reads it back once the
 * views exist and shows it through a LocationSearchAdapter that reports picks to searchEvent on
 * this dialog. Each text change builds a new adapter over a filtered copy of the full list. A pick
 * goes to the target fragment when one is set, otherwise to a ConfirmCheckInCheckOutActivity host,
 * and then the dialog closes.
 */
package com.gardavik.fragments.hr;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.adapters.hr.attendance.LocationSearchAdapter;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.hr.LocationModel;

import java.util.ArrayList;

public class LocationSearchDialog extends DialogFragment implements SearchEventListener{
    private EditText searchView;
    private ImageView btn_close;
    private RecyclerView listView;
    private LocationSearchAdapter adapter;
    /**
     * Holds the full, unfiltered list. Searches only read it and copy matches into a new list, so
     * every query is checked against all locations.
     */
    private ArrayList<LocationModel> locationList;
    /**
     * Stays null when there is no target fragment, because casting null never throws; searchEvent
     * then falls back to the host activity.
     */
    private SearchEventListener searchEventListener;

    public LocationSearchDialog() {
    }

    public static LocationSearchDialog getInstance(ArrayList<LocationModel> locationList) {
        LocationSearchDialog dialog = new LocationSearchDialog();
        Bundle args = new Bundle();
        // The key "LocationList" must match the one read in onActivityCreated, or the dialog
        // starts with an empty list.
        args.putParcelableArrayList("LocationList", locationList);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        try {
            // A ClassCastException is raised only when a target fragment exists but does not
            // implement SearchEventListener.
            searchEventListener = (SearchEventListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement OnAddFriendListener");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serach, container, false);

        searchView = view.findViewById(R.id.searchView);
        listView = view.findViewById(R.id.listView);
        btn_close = view.findViewById(R.id.iv_cross);

        TextView tv_title = view.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_title);
        tv_title.setText("Search Location");

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        //Set data form bundle
        if (args != null) {
            // The list is read here rather than in onCreate because setListView and setListener
            // below need listView and searchView, which onCreateView assigns first. A missing list
            // under the key becomes an empty list.
            locationList = args.getParcelableArrayList("LocationList");
            if (locationList == null) {
                locationList = new ArrayList<>();
            }
        }

        // The adapter is set with the full list before the watcher is added, so all locations show
        // before any typing.
        setListView();
        setListener();
    }

    /**
     * Method to set edittext listener
     */
    private void setListener() {
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Runs after every edit, deletions included, so the results always match the whole
                // current text.
                setSearchStr(text);
            }
        });
    }

    /**
     * Method to search location
     * @param searchStr string to be searched for
     */
    private void setSearchStr(String searchStr) {
        ArrayList<LocationModel> searchLoc = new ArrayList<>();
        for (int i = 0; i < locationList.size(); i++) {
            // The store name and the query are both lowercased before a substring test. For
            // example, "North Depot" matches "dep". An empty query matches every item, because
            // contains("") is true, so clearing the box brings back the full list.
            if (locationList.get(i).getStoreName().toLowerCase().contains(searchStr.toLowerCase())) {
                searchLoc.add(locationList.get(i));
            }
        }
        // A new layout manager and adapter are made on each keystroke instead of updating the
        // existing adapter in place.
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LocationSearchAdapter(getActivity(), searchLoc, this);
        listView.setAdapter(adapter);
    }

    /**
     * Method to set location list
     */
    private void setListView(){
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LocationSearchAdapter(getActivity(), locationList, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void searchEvent(int callerType, String id, String name) {
        if(searchEventListener != null){
            // The caller type passed on is always 1, whatever callerType the adapter sent.
            searchEventListener.searchEvent(1, id, name);
        } else if (getActivity() instanceof ConfirmCheckInCheckOutActivity){
            ((ConfirmCheckInCheckOutActivity)getActivity()).searchLocation(id, name);
        }
        // dismiss runs after either branch, and also when neither a listener nor a matching
        // activity is present.
        dismiss();
    }
}
