package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * Views of layout/row_apply_weekoff_card.xml, one field per view with an id. Written by hand in the
 * shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class RowApplyWeekoffCardBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup rgWeekDays;

  @NonNull
  public final TextView tvWeekLabel;

  @NonNull
  public final TextView tvWeekStatus;

  protected RowApplyWeekoffCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioGroup rgWeekDays, TextView tvWeekLabel, TextView tvWeekStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgWeekDays = rgWeekDays;
    this.tvWeekLabel = tvWeekLabel;
    this.tvWeekStatus = tvWeekStatus;
  }

  @NonNull
  public static RowApplyWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowApplyWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowApplyWeekoffCardBinding>inflateInternal(inflater, R.layout.row_apply_weekoff_card, root, attachToRoot, component);
  }

  @NonNull
  public static RowApplyWeekoffCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowApplyWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowApplyWeekoffCardBinding>inflateInternal(inflater, R.layout.row_apply_weekoff_card, null, false, component);
  }

  public static RowApplyWeekoffCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowApplyWeekoffCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowApplyWeekoffCardBinding)bind(component, view, R.layout.row_apply_weekoff_card);
  }
}
