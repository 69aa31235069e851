/*
 * Holds typed, final references to the views of the activity_other_dynamic_form2 layout. A
 * subclass finds each view and passes it to the protected constructor, which stores it once.
 * Callers get an instance by inflating the layout with an inflate overload or by attaching to an
 * already inflated view with bind. The overloads without a component argument forward to the
 * deprecated ones, passing DataBindingUtil's default component.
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

public abstract class ActivityOtherDynamicForm2Binding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final LinearLayout headerLl;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final RecyclerView otherRecycler;

  /**
   * Top container of the layout, held apart from the _root view given to the super constructor,
   * which is what getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView tvcatName;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the view arguments
   * are stored as given, so a null here stays null in its field.
   */
  protected ActivityOtherDynamicForm2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnSubmit, LinearLayout headerLl,
      ImageView ivToolbarBackIcon, RecyclerView otherRecycler, RelativeLayout root, Toolbar toolbar,
      TextView tvToolbarTitle, TextView tvcatName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.headerLl = headerLl;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.otherRecycler = otherRecycler;
    this.root = root;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvcatName = tvcatName;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; otherwise root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static ActivityOtherDynamicForm2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOtherDynamicForm2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherDynamicForm2Binding>inflateInternal(inflater, R.layout.activity_other_dynamic_form2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtherDynamicForm2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOtherDynamicForm2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherDynamicForm2Binding>inflateInternal(inflater, R.layout.activity_other_dynamic_form2, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_other_dynamic_form2 instead of inflating a new
   * tree.
   */
  public static ActivityOtherDynamicForm2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtherDynamicForm2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the base bind returning the binding type registered for this layout id.
    return (ActivityOtherDynamicForm2Binding)bind(component, view, R.layout.activity_other_dynamic_form2);
  }
}
