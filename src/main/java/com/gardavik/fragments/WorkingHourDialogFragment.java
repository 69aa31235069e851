/*
 * Shows a dialog with two WheelView pickers, one for hours and one for minutes, plus OK and Cancel
 * buttons. initUi looks up the views. initListener attaches click handlers and selection callbacks
 * that only write the chosen index and item to the log. setData fills both wheels from the same
 * fixed string array. Both buttons simply dismiss the dialog, so no selection is passed out of the
 * fragment.
 */
package com.gardavik.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.widgets.WheelView;

import java.util.Arrays;

public class WorkingHourDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private String TAG = WorkingHourDialogFragment.class.getSimpleName();
    private  TextView tvCancel;
    private  TextView tvOk;
    private  WheelView hourWheel;
    private  WheelView minsWheel;
    private static final String[] PLANETS = {"Mercury", "Venus", "Earth", "Mars", "Jupiter", "Uranus", "Neptune", "Pluto"};

    /**
     * Puts the title into the arguments bundle under "title", so it is kept when the system
     * re-creates the fragment.
     */
    public static WorkingHourDialogFragment newInstance(String title) {
        WorkingHourDialogFragment fragment = new WorkingHourDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_working_hour, container, false);
    }


    @Override
    public void initUi(View view) {
        hourWheel = view.findViewById(R.id.hour_wheel);
        minsWheel =  view.findViewById(R.id.mins_wheel);
        tvOk = view.findViewById(R.id.tv_ok);
        tvCancel = view.findViewById(R.id.tv_cancel);

    }

    @Override
    public void initListener(View view) {
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "HourIndex: " + selectedIndex + ", item: " + item);
            }
        });
        minsWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "MinsIndex: " + selectedIndex + ", item: " + item);
            }
        });
    }

    @Override
    public void setData(View view) {
        // Only the hour wheel gets an offset of 1; the minute wheel keeps WheelView's default.
        hourWheel.setOffset (1);
        // Arrays.asList wraps the shared static array as a fixed-size list, so both wheels show
        // the same eight entries in the same order.
        hourWheel.setItems(Arrays.asList(PLANETS));
        minsWheel.setItems(Arrays.asList(PLANETS));

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {

            dismiss();

        }
    }
}
