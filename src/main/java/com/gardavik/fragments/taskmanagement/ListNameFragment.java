package com.gardavik.fragments.taskmanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

/**
 * Dialog listing the names of the people a task is assigned to.
 */
public class ListNameFragment extends DialogFragment {

    private static final String NAME_LIST = "nameList";

    public static ListNameFragment getInstance(ArrayList<InterviewerModel> userList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(NAME_LIST, userList);
        ListNameFragment fragment = new ListNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_name, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<InterviewerModel> userList = getArguments() != null ? getArguments().getParcelableArrayList(NAME_LIST) : null;
        if (userList != null) {
            for (InterviewerModel user : userList) {
                names.add(user.getName());
            }
        }
        ((ListView) view.findViewById(R.id.lv_names)).setAdapter(
                new ArrayAdapter<>(requireContext(), R.layout.row_name, R.id.tv_name, names));
        view.findViewById(R.id.iv_cross).setOnClickListener(v -> dismiss());
    }
}
