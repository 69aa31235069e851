/*
 * Typed holder for the views of the row_ismanager layout. The static inflate methods build that
 * layout's view tree, and bind attaches to a tree that already exists. Both paths end in the data
 * binding library, which finds the views and passes them to the protected constructor of a
 * concrete subclass. Callers then reach two image views and four text views through the final
 * fields instead of looking them up by id.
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

public abstract class RowIsmanagerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivSeenTicks;

  @NonNull
  public final TextView tvDegination;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvMname;

  @NonNull
  public final TextView tvSn;

  protected RowIsmanagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, ImageView ivSeenTicks, TextView tvDegination, TextView tvDepartment,
      TextView tvMname, TextView tvSn) {
    // The base class stores the component and the root view, and the local field count sizes its
    // tracking of observable fields; the six view fields are assigned only after super returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.ivSeenTicks = ivSeenTicks;
    this.tvDegination = tvDegination;
    this.tvDepartment = tvDepartment;
    this.tvMname = tvMname;
    this.tvSn = tvSn;
  }

  @NonNull
  public static RowIsmanagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default component, which is null unless one has been registered, to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowIsmanagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // returned root view later, as a RecyclerView adapter must.
    return ViewDataBinding.<RowIsmanagerBinding>inflateInternal(inflater, R.layout.row_ismanager, root, attachToRoot, component);
  }

  @NonNull
  public static RowIsmanagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowIsmanagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowIsmanagerBinding>inflateInternal(inflater, R.layout.row_ismanager, null, false, component);
  }

  public static RowIsmanagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RowIsmanagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated row_ismanager layout for the library to produce
    // this type.
    return (RowIsmanagerBinding)bind(component, view, R.layout.row_ismanager);
  }
}
