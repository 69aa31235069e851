/*
 * Holds the two views of the row_calendar_cell layout, a TextView and its ConstraintLayout, and
 * offers static ways to get a binding. It can inflate the layout or bind a view already inflated
 * from it. Every overload ends in a ViewDataBinding call with R.layout.row_calendar_cell. The
 * overloads without a component pass DataBindingUtil's default component, and the overloads that
 * take one are deprecated.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public abstract class RowCalendarCellBinding extends ViewDataBinding {
  @NonNull
  public final TextView cellDayText;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * The concrete subclass passes in views it has already found in the layout; _localFieldCount is
   * how many observable fields it watches.
   */
  protected RowCalendarCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cellDayText, ConstraintLayout clRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellDayText = cellDayText;
    this.clRoot = clRoot;
  }

  @NonNull
  public static RowCalendarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers need not supply one. With attachToRoot false, root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowCalendarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowCalendarCellBinding>inflateInternal(inflater, R.layout.row_calendar_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RowCalendarCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the layout's root element have no
    // container to act on.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowCalendarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowCalendarCellBinding>inflateInternal(inflater, R.layout.row_calendar_cell, null, false, component);
  }

  public static RowCalendarCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCalendarCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an inflated row_calendar_cell layout.
    return (RowCalendarCellBinding)bind(component, view, R.layout.row_calendar_cell);
  }
}
