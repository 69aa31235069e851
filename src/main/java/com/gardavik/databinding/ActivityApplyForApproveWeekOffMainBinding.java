package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

/**
 * Views of layout/activity_apply_for_approve_week_off_main.xml, one field per view with an id.
 * Written by hand in the shape the data-binding compiler gives; the compiler is not run in this
 * build.
 */
public abstract class ActivityApplyForApproveWeekOffMainBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnApprove;

  @NonNull
  public final MaterialButton btnReject;

  @NonNull
  public final RecyclerView rvWeekDays;

  @NonNull
  public final TextView tvAppliedDateValue;

  @NonNull
  public final TextView tvApplierName;

  protected ActivityApplyForApproveWeekOffMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnApprove, MaterialButton btnReject,
      RecyclerView rvWeekDays, TextView tvAppliedDateValue, TextView tvApplierName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApprove = btnApprove;
    this.btnReject = btnReject;
    this.rvWeekDays = rvWeekDays;
    this.tvAppliedDateValue = tvAppliedDateValue;
    this.tvApplierName = tvApplierName;
  }

  @NonNull
  public static ActivityApplyForApproveWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApplyForApproveWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityApplyForApproveWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_apply_for_approve_week_off_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityApplyForApproveWeekOffMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApplyForApproveWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityApplyForApproveWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_apply_for_approve_week_off_main, null, false, component);
  }

  public static ActivityApplyForApproveWeekOffMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityApplyForApproveWeekOffMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityApplyForApproveWeekOffMainBinding)bind(component, view, R.layout.activity_apply_for_approve_week_off_main);
  }
}
