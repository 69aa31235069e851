package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

/**
 * Views of layout/activity_approver_week_off_main.xml, one field per view with an id. Written by
 * hand in the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityApproverWeekOffMainBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final RecyclerView rvApproverWeekOff;

  @NonNull
  public final Spinner spinnerDepartment;

  @NonNull
  public final TextView tvCalenderFilter;

  @NonNull
  public final TextView tvToolbarTitle;

  protected ActivityApproverWeekOffMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnSearch, EditText etSearch,
      ImageView ivToolbarBackIcon, RecyclerView rvApproverWeekOff, Spinner spinnerDepartment,
      TextView tvCalenderFilter, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.rvApproverWeekOff = rvApproverWeekOff;
    this.spinnerDepartment = spinnerDepartment;
    this.tvCalenderFilter = tvCalenderFilter;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static ActivityApproverWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApproverWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityApproverWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_approver_week_off_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityApproverWeekOffMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApproverWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityApproverWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_approver_week_off_main, null, false, component);
  }

  public static ActivityApproverWeekOffMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityApproverWeekOffMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityApproverWeekOffMainBinding)bind(component, view, R.layout.activity_approver_week_off_main);
  }
}
