/*
 * Typed holder for the row_team_member_card layout, the largest of these row bindings, with
 * thirty-four view fields. They cover a member image, text views for name, department, designation
 * and employee code, and pairs of image and text views named for present, absent, checked-in,
 * leave, leave without pay, half day, holiday and outdoor duty. The remaining fields are previous
 * and next image views, a month-year text view, a RecyclerView, grouping linear layouts and two
 * plain views. Like the other row holders, it is obtained through inflate or bind, and every field
 * is final.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class RowTeamMemberCardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout employeeCard;

  @NonNull
  public final ImageView ivAbsent;

  @NonNull
  public final ImageView ivCheckedIn;

  @NonNull
  public final ImageView ivHalfDay;

  @NonNull
  public final ImageView ivHoliday;

  @NonNull
  public final ImageView ivLeave;

  @NonNull
  public final ImageView ivLeaveWithoutPay;

  /**
   * CircleImageView draws its image cropped to a circle and accepts no scale type other than
   * center crop, so setting another scale type on it throws.
   */
  @NonNull
  public final CircleImageView ivMemberImage;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivOutdoorDuty;

  @NonNull
  public final ImageView ivPresent;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final LinearLayout llHalfDayOutdoor;

  @NonNull
  public final LinearLayout llLeaveHoliday;

  @NonNull
  public final LinearLayout llLeaveWithoutCheckedIn;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llPresentAbsent;

  @NonNull
  public final LinearLayout llWeekDays;

  @NonNull
  public final TextView monthYearTV;

  /**
   * Only the RecyclerView reference is held here; this class sets no layout manager or adapter on
   * it.
   */
  @NonNull
  public final RecyclerView rvTeamCalendar;

  @NonNull
  public final TextView tvAbsent;

  @NonNull
  public final TextView tvCheckedIn;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvDesignation;

  @NonNull
  public final TextView tvEmpCode;

  @NonNull
  public final TextView tvHalfDay;

  @NonNull
  public final TextView tvHoliday;

  @NonNull
  public final TextView tvLeave;

  @NonNull
  public final TextView tvLeaveWithoutPay;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOutdoor;

  @NonNull
  public final TextView tvPresent;

  /**
   * view1 and view2 are typed as plain View, so only generic View operations such as visibility
   * changes apply without a cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  protected RowTeamMemberCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout employeeCard, ImageView ivAbsent, ImageView ivCheckedIn, ImageView ivHalfDay,
      ImageView ivHoliday, ImageView ivLeave, ImageView ivLeaveWithoutPay,
      CircleImageView ivMemberImage, ImageView ivNext, ImageView ivOutdoorDuty, ImageView ivPresent,
      ImageView ivPrevious, LinearLayout llHalfDayOutdoor, LinearLayout llLeaveHoliday,
      LinearLayout llLeaveWithoutCheckedIn, LinearLayout llMain, LinearLayout llPresentAbsent,
      LinearLayout llWeekDays, TextView monthYearTV, RecyclerView rvTeamCalendar, TextView tvAbsent,
      TextView tvCheckedIn, TextView tvDepartment, TextView tvDesignation, TextView tvEmpCode,
      TextView tvHalfDay, TextView tvHoliday, TextView tvLeave, TextView tvLeaveWithoutPay,
      TextView tvName, TextView tvOutdoor, TextView tvPresent, View view1, View view2) {
    // The thirty-four parameters follow alphabetical field order, and many share the ImageView,
    // LinearLayout or TextView type, so a misordered subclass call would still compile yet bind,
    // for instance, the view meant for tvLeave to the tvHoliday field.
    super(_bindingComponent, _root, _localFieldCount);
    this.employeeCard = employeeCard;
    this.ivAbsent = ivAbsent;
    this.ivCheckedIn = ivCheckedIn;
    this.ivHalfDay = ivHalfDay;
    this.ivHoliday = ivHoliday;
    this.ivLeave = ivLeave;
    this.ivLeaveWithoutPay = ivLeaveWithoutPay;
    this.ivMemberImage = ivMemberImage;
    this.ivNext = ivNext;
    this.ivOutdoorDuty = ivOutdoorDuty;
    this.ivPresent = ivPresent;
    this.ivPrevious = ivPrevious;
    this.llHalfDayOutdoor = llHalfDayOutdoor;
    this.llLeaveHoliday = llLeaveHoliday;
    this.llLeaveWithoutCheckedIn = llLeaveWithoutCheckedIn;
    this.llMain = llMain;
    this.llPresentAbsent = llPresentAbsent;
    this.llWeekDays = llWeekDays;
    this.monthYearTV = monthYearTV;
    this.rvTeamCalendar = rvTeamCalendar;
    this.tvAbsent = tvAbsent;
    this.tvCheckedIn = tvCheckedIn;
    this.tvDepartment = tvDepartment;
    this.tvDesignation = tvDesignation;
    this.tvEmpCode = tvEmpCode;
    this.tvHalfDay = tvHalfDay;
    this.tvHoliday = tvHoliday;
    this.tvLeave = tvLeave;
    this.tvLeaveWithoutPay = tvLeaveWithoutPay;
    this.tvName = tvName;
    this.tvOutdoor = tvOutdoor;
    this.tvPresent = tvPresent;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public static RowTeamMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Passes the default component, null if none was registered, on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowTeamMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating this layout builds the whole card, including the RecyclerView; with attachToRoot
    // false the parent only provides layout parameters and the caller attaches the root.
    return ViewDataBinding.<RowTeamMemberCardBinding>inflateInternal(inflater, R.layout.row_team_member_card, root, attachToRoot, component);
  }

  @NonNull
  public static RowTeamMemberCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the layout_ attributes declared on the layout's root are dropped
    // when the view is created.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowTeamMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowTeamMemberCardBinding>inflateInternal(inflater, R.layout.row_team_member_card, null, false, component);
  }

  public static RowTeamMemberCardBinding bind(@NonNull View view) {
    // Wraps a view that already exists rather than inflating a new card; the view must be the root
    // of a row_team_member_card tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RowTeamMemberCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowTeamMemberCardBinding)bind(component, view, R.layout.row_team_member_card);
  }
}
