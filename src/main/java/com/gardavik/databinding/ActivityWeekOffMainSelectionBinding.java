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

import com.google.android.material.card.MaterialCardView;
import com.gardavik.R;

/**
 * Views of layout/activity_week_off_main_selection.xml, one field per view with an id. Written by
 * hand in the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityWeekOffMainSelectionBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView approverWeekOffMain;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final MaterialCardView userWeekOffMain;

  protected ActivityWeekOffMainSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView approverWeekOffMain, ImageView ivToolbarBackIcon,
      TextView tvToolbarTitle, MaterialCardView userWeekOffMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.approverWeekOffMain = approverWeekOffMain;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.tvToolbarTitle = tvToolbarTitle;
    this.userWeekOffMain = userWeekOffMain;
  }

  @NonNull
  public static ActivityWeekOffMainSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWeekOffMainSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWeekOffMainSelectionBinding>inflateInternal(inflater, R.layout.activity_week_off_main_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWeekOffMainSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWeekOffMainSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWeekOffMainSelectionBinding>inflateInternal(inflater, R.layout.activity_week_off_main_selection, null, false, component);
  }

  public static ActivityWeekOffMainSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWeekOffMainSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWeekOffMainSelectionBinding)bind(component, view, R.layout.activity_week_off_main_selection);
  }
}
