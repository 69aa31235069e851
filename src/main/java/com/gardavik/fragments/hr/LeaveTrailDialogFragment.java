/*
 * Shows a dialog listing an approval trail of LeaveModel entries, with an optional horizontal
 * strip of attached images. newInstance packs the trail list, the image URLs and a caller type
 * into the arguments. onViewCreated finds the views, reads the arguments, changes the title for
 * attendance and builds one adapter for each list. Tapping an image opens InLargeImageActivity
 * with that image's URL.
 */
package com.gardavik.fragments.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.InLargeImageActivity;
import com.gardavik.adapters.LeaveImageAdapter;
import com.gardavik.adapters.hr.LeaveTrailRecyclerAdapter;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.user.FileUploadResponse;

import java.util.ArrayList;

public class LeaveTrailDialogFragment extends DialogFragment {
    /**
     * Passed on to LeaveTrailRecyclerAdapter; the value 3 also changes the title to "Attendance
     * Trail". It stays 0 when there are no arguments.
     */
    private int callerType = 0;
    private  TextView tvTitle;
    private  ImageView ivCross;
    private  RecyclerView trailRecyclerView,leaveInfoRecycler;
    private  LeaveTrailRecyclerAdapter adapter;
    private LeaveImageAdapter imgInfoAdapter;
    private LinearLayout llInfoRecycler;

    private ArrayList<LeaveModel> leaveTrailList;
    private ArrayList<String> imgUrls;

    public static LeaveTrailDialogFragment newInstance(ArrayList<LeaveModel> leaveTrailList, ArrayList<String> imgUrls, int callerType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("LEAVE_TRAIL_LIST", leaveTrailList);
        args.putStringArrayList("IMAGE_URLS", imgUrls);
        args.putInt("CALLER_TYPE", callerType);
        LeaveTrailDialogFragment fragment = new LeaveTrailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_leave_trail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ivCross = view.findViewById(R.id.iv_cross);
        tvTitle = view.findViewById(R.id.tv_title);
        trailRecyclerView = view.findViewById(R.id.leave_trail_recycler_view);
        leaveInfoRecycler = view.findViewById(R.id.leaveInfoRecycler);
        llInfoRecycler = view.findViewById(R.id.llInfoRecycler);
        // Must come after the view lookups because it sets llInfoRecycler's visibility, and before
        // the adapter setup so the lists and caller type are already filled in.
        getDataFromBundle();
        if(callerType == 3){
            tvTitle.setText("Attendance Trail");
        }
        setTrailAdapter();
        setLeaveInfoAdapter();
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Reads all three arguments when present and shows the image strip only for a non-null,
     * non-empty URL list; with no arguments both lists stay null and the strip is hidden.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            callerType = bundle.getInt("CALLER_TYPE");
            leaveTrailList = bundle.getParcelableArrayList("LEAVE_TRAIL_LIST");
            imgUrls = bundle.getStringArrayList("IMAGE_URLS");
        }
        if(imgUrls!= null && imgUrls.size() >0){
            llInfoRecycler.setVisibility(View.VISIBLE);
        } else {
            llInfoRecycler.setVisibility(View.GONE);
        }

    }

    private void setTrailAdapter() {
        trailRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Hands over the trail list exactly as read from the arguments, which is null when none
        // were supplied.
        adapter = new LeaveTrailRecyclerAdapter(getActivity(), leaveTrailList, callerType);
        trailRecyclerView.setAdapter(adapter);
    }

    private void setLeaveInfoAdapter() {
        leaveInfoRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets no upload-response list, only URL strings, so only onStringCardClick
        // has work to do; the other two callbacks are left empty.
        imgInfoAdapter = new LeaveImageAdapter(getActivity(), null, imgUrls, new LeaveImageAdapter.onClickImage() {
            @Override
            public void onCardClick(int position, FileUploadResponse imageResponse) {

            }

            @Override
            public void onStringCardClick(int position, String url) {
                Intent intent = new Intent(getContext(), InLargeImageActivity.class);
                intent.putExtra("IMAGE_URL", url);
                // Starts the viewer through the fragment's context, with the tapped URL in the
                // IMAGE_URL extra.
                getContext().startActivity(intent);

            }

            @Override
            public void onCancelClick(int position, FileUploadResponse imageResponse) {

            }
        });
        leaveInfoRecycler.setAdapter(imgInfoAdapter);
    }

}
