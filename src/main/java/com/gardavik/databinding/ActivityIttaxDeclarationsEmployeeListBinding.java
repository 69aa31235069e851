/*
 * Holds typed references to the eight views of the employee list screen and offers static
 * factories that either inflate that layout or attach to a view already built from it. Each
 * factory without a component argument forwards to its deprecated twin with the default binding
 * component. Both inflate paths end in inflateInternal with the same layout resource, and bind
 * names that resource too, so every instance describes one layout. A subclass fills the final
 * fields once through the protected constructor, and the references never change after that.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;

public abstract class ActivityIttaxDeclarationsEmployeeListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView employeeListRV;

  @NonNull
  public final Button getData;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final EditText search;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * The view arguments are stored exactly as given, so the caller decides which view fills each
   * field. Every field is final, so a wrong view can't be replaced later. _localFieldCount tells
   * the base class how many observable fields it must track.
   */
  protected ActivityIttaxDeclarationsEmployeeListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView employeeListRV, Button getData,
      ImageView ivToolbarBackIcon, RelativeLayout root, EditText search,
      SwipeRefreshLayout swipeRefresh, Toolbar toolbar, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.employeeListRV = employeeListRV;
    this.getData = getData;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.root = root;
    this.search = search;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * With attachToRoot true, the new hierarchy is added to root. With false, root only supplies
   * layout parameters, which follows the LayoutInflater contract.
   */
  @NonNull
  public static ActivityIttaxDeclarationsEmployeeListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a null component is allowed here; the no-component overloads pass whatever
   * DataBindingUtil holds as its default.
   */
  @NonNull
  @Deprecated
  public static ActivityIttaxDeclarationsEmployeeListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIttaxDeclarationsEmployeeListBinding>inflateInternal(inflater, R.layout.activity_ittax_declarations_employee_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is detached and has no parent layout
   * parameters until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityIttaxDeclarationsEmployeeListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIttaxDeclarationsEmployeeListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityIttaxDeclarationsEmployeeListBinding>inflateInternal(inflater, R.layout.activity_ittax_declarations_employee_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of creating a new one.
   */
  public static ActivityIttaxDeclarationsEmployeeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIttaxDeclarationsEmployeeListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for this view and layout is of
    // another type.
    return (ActivityIttaxDeclarationsEmployeeListBinding)bind(component, view, R.layout.activity_ittax_declarations_employee_list);
  }
}
