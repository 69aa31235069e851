/*
 * Holds typed, final references to the ten views of the activity_other_source_of_income layout:
 * the toolbar with back icon and title, a header, a title, an extended add button, a switch, a
 * list and a submit button. A subclass finds the views and passes them once through the protected
 * constructor. Callers either inflate the layout with an inflate overload or wrap an existing view
 * with bind. The overloads without a component forward to their deprecated counterparts with
 * DataBindingUtil's default component.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.gardavik.R;

public abstract class ActivityOtherSourceOfIncomeBinding extends ViewDataBinding {
  @NonNull
  public final ExtendedFloatingActionButton addButton;

  @NonNull
  public final LinearLayout headerLl;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  /**
   * Top container of the layout, distinct from the _root view that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * RecyclerView from the layout; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView rvHouserentaldrop;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final SwitchCompat switchCalendar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Stored in declaration order; a subclass must pass views in exactly this order, or fields
   * receive the wrong view or fail the type check.
   */
  protected ActivityOtherSourceOfIncomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExtendedFloatingActionButton addButton, LinearLayout headerLl,
      ImageView ivToolbarBackIcon, RelativeLayout root, RecyclerView rvHouserentaldrop,
      MaterialButton submit, SwitchCompat switchCalendar, Toolbar toolbar, TextView tvTitle,
      TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.headerLl = headerLl;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.root = root;
    this.rvHouserentaldrop = rvHouserentaldrop;
    this.submit = submit;
    this.switchCalendar = switchCalendar;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; otherwise root only supplies layout
   * parameters and may be null.
   */
  @NonNull
  public static ActivityOtherSourceOfIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form taking an explicit component; inflateInternal inflates
   * activity_other_source_of_income and returns its binding.
   */
  @Deprecated
  @NonNull
  public static ActivityOtherSourceOfIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherSourceOfIncomeBinding>inflateInternal(inflater, R.layout.activity_other_source_of_income, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtherSourceOfIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOtherSourceOfIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherSourceOfIncomeBinding>inflateInternal(inflater, R.layout.activity_other_source_of_income, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_other_source_of_income, such as an activity's
   * content view.
   */
  public static ActivityOtherSourceOfIncomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtherSourceOfIncomeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the base bind resolves this layout id to this binding type.
    return (ActivityOtherSourceOfIncomeBinding)bind(component, view, R.layout.activity_other_source_of_income);
  }
}
