/*
 * Holds typed references to sixteen views of layout_content_home so callers can reach them without
 * findViewById: an AppBarLayout, a Toolbar, the slider and fabHelpSupport images, the userInfor
 * TextView, the CoordinatorLayout root, and five LinearLayouts with five RecyclerViews whose names
 * match in twos. The protected constructor takes these views in a fixed order that a subclass must
 * follow. The static inflate and bind overloads all reach ViewDataBinding with the same layout
 * constant.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gardavik.R;

public abstract class LayoutContentHomeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView fabHelpSupport;

  /**
   * The ll and recycler fields share suffixes but are separate references. Changing one section's
   * visibility or content means touching each view you intend to change.
   */
  @NonNull
  public final LinearLayout llDashboardAdmin;

  @NonNull
  public final LinearLayout llHrModules;

  @NonNull
  public final LinearLayout llHrnewModules;

  @NonNull
  public final LinearLayout llPnmModules;

  @NonNull
  public final LinearLayout llStoreModules;

  @NonNull
  public final RecyclerView recyclerDashboardAdmin;

  @NonNull
  public final RecyclerView recyclerHrModules;

  @NonNull
  public final RecyclerView recyclerHrnewModules;

  @NonNull
  public final RecyclerView recyclerPnmModules;

  @NonNull
  public final RecyclerView recyclerStoreModules;

  /**
   * This is the top CoordinatorLayout. In the static methods, a parameter named root means the
   * optional parent instead.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final ImageView slider;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userInfor;

  /**
   * All sixteen views come in alphabetical order of field name, not screen order. The subclass
   * must list its casts in exactly this sequence. Type checking cannot catch a swap between
   * same-typed views such as llHrModules and llPnmModules.
   */
  protected LayoutContentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageView fabHelpSupport, LinearLayout llDashboardAdmin,
      LinearLayout llHrModules, LinearLayout llHrnewModules, LinearLayout llPnmModules,
      LinearLayout llStoreModules, RecyclerView recyclerDashboardAdmin,
      RecyclerView recyclerHrModules, RecyclerView recyclerHrnewModules,
      RecyclerView recyclerPnmModules, RecyclerView recyclerStoreModules,
      CoordinatorLayout root, ImageView slider, Toolbar toolbar, TextView userInfor) {
    // _localFieldCount tells the base class how many observable fields to watch. The subclass
    // shown passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.fabHelpSupport = fabHelpSupport;
    this.llDashboardAdmin = llDashboardAdmin;
    this.llHrModules = llHrModules;
    this.llHrnewModules = llHrnewModules;
    this.llPnmModules = llPnmModules;
    this.llStoreModules = llStoreModules;
    this.recyclerDashboardAdmin = recyclerDashboardAdmin;
    this.recyclerHrModules = recyclerHrModules;
    this.recyclerHrnewModules = recyclerHrnewModules;
    this.recyclerPnmModules = recyclerPnmModules;
    this.recyclerStoreModules = recyclerStoreModules;
    this.root = root;
    this.slider = slider;
    this.toolbar = toolbar;
    this.userInfor = userInfor;
  }

  @NonNull
  public static LayoutContentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was installed through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Here root is the parent. With attachToRoot false, it only supplies layout params for the
    // inflated CoordinatorLayout.
    return ViewDataBinding.<LayoutContentHomeBinding>inflateInternal(inflater, R.layout.layout_content_home, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutContentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflater drops the top view's XML layout params. A caller that adds the
    // view to a container later must set them.
    return ViewDataBinding.<LayoutContentHomeBinding>inflateInternal(inflater, R.layout.layout_content_home, null, false, component);
  }

  public static LayoutContentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutContentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from layout_content_home. The cast relies on the library
    // resolving that layout id to this class.
    return (LayoutContentHomeBinding)bind(component, view, R.layout.layout_content_home);
  }
}
