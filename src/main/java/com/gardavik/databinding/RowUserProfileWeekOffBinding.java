package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * Views of layout/row_user_profile_week_off.xml, one field per view with an id. Written by hand in
 * the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class RowUserProfileWeekOffBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlDay1;

  @NonNull
  public final RelativeLayout rlDay2;

  @NonNull
  public final RelativeLayout rlDay3;

  @NonNull
  public final RelativeLayout rlDay4;

  @NonNull
  public final RelativeLayout rlDay5;

  @NonNull
  public final RelativeLayout rlDay6;

  @NonNull
  public final RelativeLayout rlDay7;

  @NonNull
  public final TextView tvWeekDay1;

  @NonNull
  public final TextView tvWeekDay2;

  @NonNull
  public final TextView tvWeekDay3;

  @NonNull
  public final TextView tvWeekDay4;

  @NonNull
  public final TextView tvWeekDay5;

  @NonNull
  public final TextView tvWeekDay6;

  @NonNull
  public final TextView tvWeekDay7;

  @NonNull
  public final TextView tvWeekLabel;

  protected RowUserProfileWeekOffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlDay1, RelativeLayout rlDay2, RelativeLayout rlDay3, RelativeLayout rlDay4,
      RelativeLayout rlDay5, RelativeLayout rlDay6, RelativeLayout rlDay7, TextView tvWeekDay1,
      TextView tvWeekDay2, TextView tvWeekDay3, TextView tvWeekDay4, TextView tvWeekDay5,
      TextView tvWeekDay6, TextView tvWeekDay7, TextView tvWeekLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlDay1 = rlDay1;
    this.rlDay2 = rlDay2;
    this.rlDay3 = rlDay3;
    this.rlDay4 = rlDay4;
    this.rlDay5 = rlDay5;
    this.rlDay6 = rlDay6;
    this.rlDay7 = rlDay7;
    this.tvWeekDay1 = tvWeekDay1;
    this.tvWeekDay2 = tvWeekDay2;
    this.tvWeekDay3 = tvWeekDay3;
    this.tvWeekDay4 = tvWeekDay4;
    this.tvWeekDay5 = tvWeekDay5;
    this.tvWeekDay6 = tvWeekDay6;
    this.tvWeekDay7 = tvWeekDay7;
    this.tvWeekLabel = tvWeekLabel;
  }

  @NonNull
  public static RowUserProfileWeekOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowUserProfileWeekOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowUserProfileWeekOffBinding>inflateInternal(inflater, R.layout.row_user_profile_week_off, root, attachToRoot, component);
  }

  @NonNull
  public static RowUserProfileWeekOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowUserProfileWeekOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowUserProfileWeekOffBinding>inflateInternal(inflater, R.layout.row_user_profile_week_off, null, false, component);
  }

  public static RowUserProfileWeekOffBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowUserProfileWeekOffBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowUserProfileWeekOffBinding)bind(component, view, R.layout.row_user_profile_week_off);
  }
}
