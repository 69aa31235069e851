/*
 * Adds a filter bar to a fragment: a scrolling line of filter names and a filter icon whose tap
 * runs the subclass's gotoFilterActivity.
 */
package com.gardavik.fragments;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.models.FilterModel;

public abstract class BaseFilteringFragment extends BaseFragment {

    private TextView tvFilterNames;
    private ImageView ivFilter;

    @Override
    public void initUi(View view) {
        // Layouts must contain both ids, and a subclass overriding initUi must call this version,
        // or the click wiring and updateFilterNames meet null views.
        tvFilterNames = view.findViewById(R.id.tv_filter_names);
        tvFilterNames.setMovementMethod(new ScrollingMovementMethod());
        ivFilter = view.findViewById(R.id.iv_filter);
    }

    @Override
    public void initialiseListener(View view) {
        ivFilter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_filter) {
            gotoFilterActivity();
        } else {
            super.onClick(v);
        }
    }

    public abstract void gotoFilterActivity();

    public void updateFilterNames(FilterModel filterModel,int project,int module) {
        tvFilterNames.setText(filterModel.getFilterNames(project,module));
        // The icon switches to its red-dot variant while filterModel reports itself applied.
        ivFilter.setImageResource(filterModel.isApplied() ? R.drawable.filter_with_red_dot : R.drawable.filter);
    }

}
