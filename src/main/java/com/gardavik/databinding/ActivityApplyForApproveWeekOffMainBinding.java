package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * Views of layout/activity_apply_for_approve_week_off_main.xml, one field per view with an id.
 * Written by hand in the shape the data-binding compiler gives; the compiler is not run in this
 * build.
 */
public abstract class ActivityApplyForApproveWeekOffMainBinding extends ViewDataBinding {
  protected ActivityApplyForApproveWeekOffMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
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
