/*
 * Holds typed, final references to six views of the activity_other_investment layout: the toolbar
 * with its back icon and title, a LinearLayout, the top container and a submit button. A subclass
 * finds the views and hands them to the protected constructor, which stores each once. Instances
 * come from inflate, which builds a new tree, or from bind, which wraps an inflated one. The
 * overloads without a component pass DataBindingUtil's default component on.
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

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

public abstract class ActivityOtherInvestmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final LinearLayout linearlayout;

  /**
   * Top container of the layout, kept apart from the _root view that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Views are stored as passed; the argument order must match the subclass's slot casts.
   */
  protected ActivityOtherInvestmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivToolbarBackIcon, LinearLayout linearlayout,
      RelativeLayout root, MaterialButton submit, Toolbar toolbar, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.linearlayout = linearlayout;
    this.root = root;
    this.submit = submit;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * attachToRoot true adds the tree to root; false uses root only for layout parameters.
   */
  @NonNull
  public static ActivityOtherInvestmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates activity_other_investment via inflateInternal with the caller's component.
   */
  @Deprecated
  @NonNull
  public static ActivityOtherInvestmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherInvestmentBinding>inflateInternal(inflater, R.layout.activity_other_investment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtherInvestmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOtherInvestmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherInvestmentBinding>inflateInternal(inflater, R.layout.activity_other_investment, null, false, component);
  }

  /**
   * Attaches to a view already inflated from activity_other_investment rather than inflating anew.
   */
  public static ActivityOtherInvestmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtherInvestmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the base bind mapping this layout id to this binding type.
    return (ActivityOtherInvestmentBinding)bind(component, view, R.layout.activity_other_investment);
  }
}
