/*
 * Shows a list of trail entries in a dialog with a title and a close button. Callers build it
 * through newInstance, which stores the list and a caller type in the arguments; onViewCreated
 * reads them back and hands both to the recycler adapter, which renders the rows.
 */
package com.gardavik.fragments.profileDoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.profile.DocTrailRecyclerAdapter;
import com.gardavik.models.userProfile.TrailView.Data;

import java.util.ArrayList;

public class DocTrailDialogFragment extends DialogFragment {
    private ImageView ivCross;
    private RecyclerView trailRecyclerView;
    /**
     * Stays 0 when the fragment has no arguments; otherwise it takes the value passed to
     * newInstance and is forwarded unchanged to the adapter.
     */
    private int callerType = 0;
    private ArrayList<Data> docTrailList;
    private DocTrailRecyclerAdapter adapter;
    private TextView tvTitle;

    public DocTrailDialogFragment() {
    }

    /**
     * Stores the list and caller type under the same keys getDataFromBundle reads, so renaming a
     * key in one place must be matched in the other; putParcelableArrayList requires Data to be
     * Parcelable.
     */
    public static DocTrailDialogFragment newInstance(ArrayList<Data> trailList, int callerType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("LEAVE_TRAIL_LIST",trailList);
        args.putInt("CALLER_TYPE",callerType);
        DocTrailDialogFragment fragment = new DocTrailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied in onCreate because setStyle must run before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_leave_trail,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before setTrailAdapter, which reads docTrailList and callerType. With no
        // arguments, the adapter gets a null list and caller type 0.
        getDataFromBundle();
        ivCross = view.findViewById(R.id.iv_cross);
        tvTitle=view.findViewById(R.id.tv_title);
        tvTitle.setText(" Trail");
        trailRecyclerView = view.findViewById(R.id.leave_trail_recycler_view);
        setTrailAdapter();
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void getDataFromBundle(){
        Bundle bundle = getArguments();
        if (bundle!=null){
            callerType=bundle.getInt("CALLER_TYPE");
            docTrailList = bundle.getParcelableArrayList("LEAVE_TRAIL_LIST");
        }
    }

    private void setTrailAdapter(){
        // Uses a vertical linear layout; a new adapter is built each time the view is created, so
        // a recreated view gets a fresh adapter over the same argument list.
        trailRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DocTrailRecyclerAdapter(getActivity(),docTrailList,callerType);
        trailRecyclerView.setAdapter(adapter);
    }
}
