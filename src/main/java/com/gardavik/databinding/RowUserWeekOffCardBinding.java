package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * Views of layout/row_user_week_off_card.xml, one field per view with an id. Written by hand in the
 * shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class RowUserWeekOffCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAppliedDateValue;

  @NonNull
  public final TextView tvApproveDateValue;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvWeekLabel;

  protected RowUserWeekOffCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAppliedDateValue, TextView tvApproveDateValue, TextView tvStatus,
      TextView tvWeekLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAppliedDateValue = tvAppliedDateValue;
    this.tvApproveDateValue = tvApproveDateValue;
    this.tvStatus = tvStatus;
    this.tvWeekLabel = tvWeekLabel;
  }

  @NonNull
  public static RowUserWeekOffCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowUserWeekOffCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowUserWeekOffCardBinding>inflateInternal(inflater, R.layout.row_user_week_off_card, root, attachToRoot, component);
  }

  @NonNull
  public static RowUserWeekOffCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowUserWeekOffCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowUserWeekOffCardBinding>inflateInternal(inflater, R.layout.row_user_week_off_card, null, false, component);
  }

  public static RowUserWeekOffCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowUserWeekOffCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowUserWeekOffCardBinding)bind(component, view, R.layout.row_user_week_off_card);
  }
}
