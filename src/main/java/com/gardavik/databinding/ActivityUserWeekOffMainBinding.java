package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

/**
 * Views of layout/activity_user_week_off_main.xml, one field per view with an id. Written by hand
 * in the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityUserWeekOffMainBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnApplyWeekOff;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final RecyclerView rvUserWeekOff;

  @NonNull
  public final TextView tvCalenderFilter;

  @NonNull
  public final TextView tvToolbarTitle;

  protected ActivityUserWeekOffMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnApplyWeekOff, ImageView ivToolbarBackIcon,
      RecyclerView rvUserWeekOff, TextView tvCalenderFilter, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApplyWeekOff = btnApplyWeekOff;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.rvUserWeekOff = rvUserWeekOff;
    this.tvCalenderFilter = tvCalenderFilter;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static ActivityUserWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_user_week_off_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserWeekOffMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserWeekOffMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserWeekOffMainBinding>inflateInternal(inflater, R.layout.activity_user_week_off_main, null, false, component);
  }

  public static ActivityUserWeekOffMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserWeekOffMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserWeekOffMainBinding)bind(component, view, R.layout.activity_user_week_off_main);
  }
}
