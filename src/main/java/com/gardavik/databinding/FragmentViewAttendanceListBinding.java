/*
 * Gives typed access to four views of the fragment_view_attendance_list layout: the FrameLayout
 * root, the rvAttendanceList RecyclerView, and the tvDate and tvLeaveDetails TextViews. You get an
 * instance by inflating through one of the inflate overloads or by wrapping an existing view with
 * bind. Every path reaches ViewDataBinding's inflateInternal or bind with the same layout
 * constant.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

public abstract class FragmentViewAttendanceListBinding extends ViewDataBinding {
  /**
   * Holds the layout's top FrameLayout. Inside the static methods below, a parameter with the same
   * name means the optional parent ViewGroup instead.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView rvAttendanceList;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLeaveDetails;

  /**
   * Views arrive in alphabetical order of field name. Type checking cannot catch a swap of tvDate
   * and tvLeaveDetails, since both are TextViews.
   */
  protected FragmentViewAttendanceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout root, RecyclerView rvAttendanceList, TextView tvDate,
      TextView tvLeaveDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.rvAttendanceList = rvAttendanceList;
    this.tvDate = tvDate;
    this.tvLeaveDetails = tvLeaveDetails;
  }

  @NonNull
  public static FragmentViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. The returned binding still
    // refers to the layout's own views, not to the parent.
    return ViewDataBinding.<FragmentViewAttendanceListBinding>inflateInternal(inflater, R.layout.fragment_view_attendance_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied, so the caller must set layout params when it later adds the view to a
    // container.
    return ViewDataBinding.<FragmentViewAttendanceListBinding>inflateInternal(inflater, R.layout.fragment_view_attendance_list, null, false, component);
  }

  public static FragmentViewAttendanceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentViewAttendanceListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view's tree came from fragment_view_attendance_list. The lookup goes by
    // that layout id.
    return (FragmentViewAttendanceListBinding)bind(component, view, R.layout.fragment_view_attendance_list);
  }
}
