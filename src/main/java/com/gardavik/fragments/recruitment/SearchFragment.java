/*
 * Offers a searchable picker, shown as a dialog, over a list of interviewer entries passed in the
 * arguments. Typing filters the list by name and rebuilds the adapter. When the adapter reports a
 * pick, the choice goes to the target fragment if one was set, otherwise to a hosting
 * AddTaskActivity, and the dialog closes. The target fragment must be set before the dialog is
 * created, because onCreate reads it.
 */
package com.gardavik.fragments.recruitment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.recruitment.SearchRecyclerAdapter;
import com.gardavik.activities.taskmanagement.admin.AddTaskActivity;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

public class SearchFragment extends DialogFragment implements SearchEventListener {
    private EditText searchView;
    private RecyclerView listView;
    private ImageView btn_close;
    private ArrayList<InterviewerModel> list_name;
    private SearchRecyclerAdapter adapter;
    private SearchEventListener searchEventListener;
    /**
     * Defaults to 1 but is replaced by the argument value whenever arguments exist; this is the
     * caller type reported back, not the one the adapter passes in.
     */
    private int mCallerType = 1;

    public SearchFragment() {
    }

    public static SearchFragment getInstance(ArrayList<InterviewerModel> nameArrayList, int callerType) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("CALLER_TYPE",callerType);
        args.putParcelableArrayList("NameList", nameArrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        try {
            // A missing target fragment gives null, which casts without error and leaves the
            // listener null, so searchEvent falls back to the activity; a target of any other
            // non-implementing type throws here.
            searchEventListener = (SearchEventListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement OnAddFriendListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serach,container,false);
        searchView = view.findViewById(R.id.searchView);
        listView = view.findViewById(R.id.listView);
        btn_close = view.findViewById(R.id.iv_cross);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchFragment.this.dismiss();
            }
        });
       return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCallerType = bundle.getInt("CALLER_TYPE");
            // A missing list becomes an empty one so filtering can iterate over it; with no
            // arguments at all, list_name stays null.
            list_name = bundle.getParcelableArrayList("NameList");
            if (list_name == null) {
                list_name = new ArrayList<>();
            }
        }
        // Both steps need the views from onCreateView, which has already run by this point.
        setListView();
        setListener();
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
     * Keeps names that contain the query as a case-insensitive substring, and an empty query keeps
     * every entry; for example, "AB" keeps "xaby" and "Ab". Each text change builds a new adapter
     * over a fresh list, so list_name itself is never changed and clearing the query restores
     * every entry.
     */
    private void setSearchStr(String searchStr) {
        ArrayList<InterviewerModel> temp_list = new ArrayList<>();
        for (int i = 0; i < list_name.size(); i++) {
            if (list_name.get(i).getName().toLowerCase().contains(searchStr.toLowerCase())) {
                temp_list.add(list_name.get(i));
            }
        }
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchRecyclerAdapter(getActivity(), temp_list, this);
        listView.setAdapter(adapter);
    }

    private void setListView() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchRecyclerAdapter(getActivity(), list_name, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void searchEvent(int callerType, String id, String name) {
        if (searchEventListener != null) {
            searchEventListener.searchEvent(mCallerType,id,name);
        }else if (getActivity() instanceof AddTaskActivity) {
            ((AddTaskActivity)getActivity()).addEmployee(id,name);
        }

        dismiss();


    }


}
