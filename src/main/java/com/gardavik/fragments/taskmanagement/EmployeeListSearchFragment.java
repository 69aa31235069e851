/*
 * A dialog for choosing employees from a list passed in its arguments, with live filtering by name
 * or employee code. getInstance packs the full list, the already-chosen list and a caller type
 * into the arguments. onActivityCreated reads them back, marks each full-list entry whose id
 * matches a chosen one, and shows the whole list. Typing swaps in an adapter over a filtered
 * sublist of the same objects. OK collects the selected entries from the full list and passes them
 * with the caller type to the target fragment's searchEvent, then dismisses.
 */
package com.gardavik.fragments.taskmanagement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.taskmanagement.EmployeeSearchRecyclerAdapter;
import com.gardavik.listeners.EmployeeSearchListener;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

public class EmployeeListSearchFragment extends DialogFragment {

    private EditText searchView;
    private RecyclerView listView;
    private ImageView btn_close;
    private ArrayList<InterviewerModel> list_name;
    private EmployeeSearchRecyclerAdapter adapter;
    /**
     * Used when no arguments bundle is set. Otherwise it is overwritten from CALLER_TYPE and
     * returned unchanged to the listener.
     */
    private int mCallerType = 1;
    private ArrayList<InterviewerModel> selectedList;


    /**
     * Either list may be null; onActivityCreated replaces a missing list with an empty one.
     */
    public static EmployeeListSearchFragment getInstance(
            ArrayList<InterviewerModel> arrayList,
            ArrayList<InterviewerModel> selctedList,
            int mCallerType) {
        EmployeeListSearchFragment fragment = new EmployeeListSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CALLER_TYPE", mCallerType);
        bundle.putParcelableArrayList("NameList", arrayList);
        bundle.putParcelableArrayList("SELECTED_LIST", selctedList);
        fragment.setArguments(bundle);

        return fragment;
    }

    private EmployeeSearchListener searchEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        try {
            // Casting a null target fragment succeeds, leaving the listener null, so OK then only
            // dismisses. A target of the wrong type is rethrown as a ClassCastException with this
            // message.
            searchEventListener = (EmployeeSearchListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement OnAddFriendListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_employee_serach, container, false);

        searchView = view.findViewById(R.id.searchView);
        listView = view.findViewById(R.id.listView);
        btn_close = view.findViewById(R.id.iv_cross);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads isSelected from the full list_name, not the filtered view, so entries
                // hidden by the current search text are still included.
                ArrayList<InterviewerModel> selectedList
                        = new ArrayList<>();
                for (int i = 0; i < list_name.size(); i++) {
                    if (list_name.get(i).isSelected()) {
                        selectedList.add(list_name.get(i));
                    }
                }
                if (searchEventListener != null) {
                    searchEventListener.searchEvent(mCallerType, selectedList);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCallerType = bundle.getInt("CALLER_TYPE");
            list_name = bundle.getParcelableArrayList("NameList");
            selectedList = bundle.getParcelableArrayList("SELECTED_LIST");
            // Empty lists stand in for missing ones so the loops below simply run zero times.
            if (list_name == null) {
                list_name = new ArrayList<>();
            }
            if (selectedList == null) {
                selectedList = new ArrayList<>();
            }
        }
        updateEmployeeUserList();
        setListView();
        setListener();
    }

    /**
     * Each entry is first reset to unselected, then set selected if its id equals any id in
     * selectedList. For example, with ids A, B, C and a chosen list holding B, only B ends up
     * selected. Every pair is logged, so the cost grows with both list sizes.
     */
    private void updateEmployeeUserList() {

        for (int i = 0; i < list_name.size(); i++) {

            list_name.get(i).setSelected(false);
            for (int j = 0; j < selectedList.size(); j++) {
                Log.d("Update User Name Id", "Name-> " + list_name.get(i).getName() + " " + list_name.get(i).getId());
                Log.d("Update follower Name Id", "Name-> " + selectedList.get(j).getName() + " " + selectedList.get(j).getId());
                if (list_name.get(i).getId().equals(selectedList.get(j).getId())) {
                    list_name.get(i).setSelected(true);
                }
                Log.d("Name and Follower Match", "" + list_name.get(i).isSelected());
            }

        }
    }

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
                setSearchStr(s.toString());
            }
        });

    }

    /**
     * Case-insensitive substring match on either name or employee code: query "ab" matches name
     * "Abc" or code "XAB1". An empty query matches every entry, so clearing the text shows the
     * full list again. A new adapter and layout manager are created on each keystroke.
     */
    private void setSearchStr(String string) {

        ArrayList<InterviewerModel> searchList = new ArrayList<>();
        for (int i = 0; i < list_name.size(); i++) {
            if (list_name.get(i).getName().toLowerCase().contains(string.toLowerCase())
                    || list_name.get(i).getEmpCode().toLowerCase().contains(string.toLowerCase())) {
                searchList.add(list_name.get(i));
            }
        }
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EmployeeSearchRecyclerAdapter(getActivity(), searchList);
        listView.setAdapter(adapter);


    }

    /**
     * Shows the full list, with selection flags already set by updateEmployeeUserList.
     */
    private void setListView() {

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EmployeeSearchRecyclerAdapter(getActivity(), list_name);
        listView.setAdapter(adapter);


    }
}
