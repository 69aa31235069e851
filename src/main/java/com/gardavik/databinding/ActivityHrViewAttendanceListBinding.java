/*
 * Exposes typed references to the views of the activity_hr_view_attendance_list layout and gives
 * static ways to obtain them, either by inflating that layout or by attaching to a view that
 * already holds it. Every inflate overload ends in ViewDataBinding.inflateInternal, and every bind
 * overload ends in the base bind, all with that one layout id. The shorter overloads only fill in
 * DataBindingUtil's default component. The final fields are set once by the protected constructor,
 * which a concrete subclass calls with the views it found.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public abstract class ActivityHrViewAttendanceListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SwitchCompat switchCalendar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCalendarFilter;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView userInfor;

  /**
   * Parameters follow the field names in sorted order, and three of them are TextViews, so a
   * subclass that swaps tvCalendarFilter, tvToolbarTitle or userInfor still compiles but wires the
   * wrong views.
   */
  protected ActivityHrViewAttendanceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameContainer, ImageView ivToolbarBackIcon,
      ConstraintLayout root, SwitchCompat switchCalendar, Toolbar toolbar, TextView tvCalendarFilter,
      TextView tvToolbarTitle, TextView userInfor) {
    // The base class keeps the root view and sizes its table of watched observable fields from
    // _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.root = root;
    this.switchCalendar = switchCalendar;
    this.toolbar = toolbar;
    this.tvCalendarFilter = tvCalendarFilter;
    this.tvToolbarTitle = tvToolbarTitle;
    this.userInfor = userInfor;
  }

  /**
   * root may be null; when attachToRoot is true the inflated hierarchy is added to root, and
   * otherwise root only supplies layout params.
   */
  @NonNull
  public static ActivityHrViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHrViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHrViewAttendanceListBinding>inflateInternal(inflater, R.layout.activity_hr_view_attendance_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHrViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHrViewAttendanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a hierarchy with no parent, so the caller must
    // still place it, for example with setContentView.
    return ViewDataBinding.<ActivityHrViewAttendanceListBinding>inflateInternal(inflater, R.layout.activity_hr_view_attendance_list, null, false, component);
  }

  public static ActivityHrViewAttendanceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHrViewAttendanceListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated copy of this layout; the base lookup uses that
    // layout id and its result is cast to this type.
    return (ActivityHrViewAttendanceListBinding)bind(component, view, R.layout.activity_hr_view_attendance_list);
  }
}
