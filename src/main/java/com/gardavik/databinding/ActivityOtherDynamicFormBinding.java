/*
 * Holds typed, final references to the ten views of the activity_other_dynamic_form layout:
 * toolbar parts, a header, a title, an add button, a switch, a list and a submit button. A
 * subclass finds the views and passes them once through the protected constructor. Callers get an
 * instance through an inflate overload, which builds a new tree, or bind, which wraps an existing
 * one. Each overload without a component argument forwards with DataBindingUtil's default
 * component.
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

public abstract class ActivityOtherDynamicFormBinding extends ViewDataBinding {
  @NonNull
  public final ExtendedFloatingActionButton addButton;

  @NonNull
  public final LinearLayout headerLl;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  /**
   * Top container of the layout, separate from the _root view that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * RecyclerView from the layout; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvHouserental;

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
   * Parameter order must match the subclass's call, since every view is cast from a positional
   * array slot before it arrives here.
   */
  protected ActivityOtherDynamicFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExtendedFloatingActionButton addButton, LinearLayout headerLl,
      ImageView ivToolbarBackIcon, RelativeLayout root, RecyclerView rvHouserental,
      MaterialButton submit, SwitchCompat switchCalendar, Toolbar toolbar, TextView tvTitle,
      TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.headerLl = headerLl;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.root = root;
    this.rvHouserental = rvHouserental;
    this.submit = submit;
    this.switchCalendar = switchCalendar;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * With attachToRoot true the inflated tree joins root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivityOtherDynamicFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that lets the caller choose the component; inflateInternal inflates
   * activity_other_dynamic_form and returns its binding.
   */
  @Deprecated
  @NonNull
  public static ActivityOtherDynamicFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherDynamicFormBinding>inflateInternal(inflater, R.layout.activity_other_dynamic_form, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtherDynamicFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOtherDynamicFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherDynamicFormBinding>inflateInternal(inflater, R.layout.activity_other_dynamic_form, null, false, component);
  }

  /**
   * For a view already inflated from activity_other_dynamic_form, such as an activity's content
   * view.
   */
  public static ActivityOtherDynamicFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtherDynamicFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the base bind resolves this layout id to this binding type.
    return (ActivityOtherDynamicFormBinding)bind(component, view, R.layout.activity_other_dynamic_form);
  }
}
