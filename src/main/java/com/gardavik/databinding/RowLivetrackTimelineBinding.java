/*
 * Typed holder for the row_livetrack_timeline layout, exposing a tick image, four text views and a
 * plain View through final fields. Callers obtain it either by inflating the layout with one of
 * the inflate methods or by wrapping an already inflated tree with bind. The data binding library
 * locates each view and hands it to the protected constructor, so the fields are set once and
 * never change afterwards.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public abstract class RowLivetrackTimelineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGreenTick;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressHeading;

  @NonNull
  public final TextView tvStoppageTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View verticalLineBelow;

  protected RowLivetrackTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGreenTick, TextView tvAddress, TextView tvAddressHeading, TextView tvStoppageTime,
      TextView tvTime, View verticalLineBelow) {
    // Fields are assigned in the same order as the constructor parameters; a concrete subclass
    // must pass the views in exactly that order, since several share the TextView type and a swap
    // would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGreenTick = ivGreenTick;
    this.tvAddress = tvAddress;
    this.tvAddressHeading = tvAddressHeading;
    this.tvStoppageTime = tvStoppageTime;
    this.tvTime = tvTime;
    this.verticalLineBelow = verticalLineBelow;
  }

  @NonNull
  public static RowLivetrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null when none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowLivetrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowLivetrackTimelineBinding>inflateInternal(inflater, R.layout.row_livetrack_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static RowLivetrackTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_ attributes on the layout's root cannot be resolved against a
    // container, so this form suits views that are attached later or used on their own.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowLivetrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowLivetrackTimelineBinding>inflateInternal(inflater, R.layout.row_livetrack_timeline, null, false, component);
  }

  public static RowLivetrackTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RowLivetrackTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    // bind inflates nothing; it wraps the given view, which has to be the root of a
    // row_livetrack_timeline tree.
    return (RowLivetrackTimelineBinding)bind(component, view, R.layout.row_livetrack_timeline);
  }
}
