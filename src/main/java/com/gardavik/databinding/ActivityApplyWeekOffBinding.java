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
 * Views of layout/activity_apply_week_off.xml, one field per view with an id. Written by hand in
 * the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityApplyWeekOffBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final RecyclerView rvApplyWeekOff;

  @NonNull
  public final TextView tvApplyTitle;

  protected ActivityApplyWeekOffBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnCancel, MaterialButton btnSubmit,
      RecyclerView rvApplyWeekOff, TextView tvApplyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.rvApplyWeekOff = rvApplyWeekOff;
    this.tvApplyTitle = tvApplyTitle;
  }

  @NonNull
  public static ActivityApplyWeekOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApplyWeekOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityApplyWeekOffBinding>inflateInternal(inflater, R.layout.activity_apply_week_off, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityApplyWeekOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityApplyWeekOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityApplyWeekOffBinding>inflateInternal(inflater, R.layout.activity_apply_week_off, null, false, component);
  }

  public static ActivityApplyWeekOffBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityApplyWeekOffBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityApplyWeekOffBinding)bind(component, view, R.layout.activity_apply_week_off);
  }
}
