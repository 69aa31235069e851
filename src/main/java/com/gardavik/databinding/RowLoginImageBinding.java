/*
 * Typed holder for the row_login_image layout, whose only exposed view is an ImageView. Inflating
 * through inflate or wrapping an existing tree through bind both return this type with that image
 * view set.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public abstract class RowLoginImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLoginBanner;

  protected RowLoginImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLoginBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    // Being final, the field keeps pointing at the same ImageView for the whole lifetime of the
    // binding.
    this.ivLoginBanner = ivLoginBanner;
  }

  @NonNull
  public static RowLoginImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so a caller who never registered one gets null passed
    // down.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowLoginImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is added to root at once; passing true inside a
    // RecyclerView adapter makes it fail when it later adds the same view, which by then already
    // has a parent.
    return ViewDataBinding.<RowLoginImageBinding>inflateInternal(inflater, R.layout.row_login_image, root, attachToRoot, component);
  }

  @NonNull
  public static RowLoginImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowLoginImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowLoginImageBinding>inflateInternal(inflater, R.layout.row_login_image, null, false, component);
  }

  public static RowLoginImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RowLoginImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowLoginImageBinding)bind(component, view, R.layout.row_login_image);
  }
}
