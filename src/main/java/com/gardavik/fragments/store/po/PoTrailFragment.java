/*
 * Dialog that lists trail entries in a RecyclerView through PoTrailAdapter and closes from a
 * single close control. initUi wires the adapter and finds the close view, which initListener
 * needs when it attaches the click handler, and onResume resizes the dialog window.
 */
package com.gardavik.fragments.store.po;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.store.po.PoTrailAdapter;
import com.gardavik.fragments.BaseDialogFragment;

public class PoTrailFragment extends BaseDialogFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private PoTrailAdapter poTrailAdapter;
    private View close;

    public PoTrailFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_order_trail, container, false);
    }

    @Override
    public void setData(View view) {
    }

    @Override
    public void initUi(View view) {
        poTrailAdapter = new PoTrailAdapter(getActivity());
        recyclerView = view.findViewById(R.id.rv_diesel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(poTrailAdapter);
        close = view.findViewById(R.id.rl_close);

    }

    @Override
    public void initListener(View view) {
        close.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams layoutParams;
        // Runs on every resume, once the dialog and its window exist, making the dialog fill the
        // screen width while its height follows the content.
        layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Only the close view registers this listener, so any other id is ignored.
        if (v.getId() == R.id.rl_close) {
            dismiss();
        }
    }
}
