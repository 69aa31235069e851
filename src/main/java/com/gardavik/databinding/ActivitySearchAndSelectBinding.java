package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

/**
 * Views of layout/activity_search_and_select.xml, one field per view with an id. Written by hand in
 * the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivitySearchAndSelectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout noContentLl;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final SearchView searchView;

  protected ActivitySearchAndSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, LinearLayout noContentLl,
      RecyclerView searchRecyclerView, SearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.noContentLl = noContentLl;
    this.searchRecyclerView = searchRecyclerView;
    this.searchView = searchView;
  }

  @NonNull
  public static ActivitySearchAndSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchAndSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchAndSelectBinding>inflateInternal(inflater, R.layout.activity_search_and_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchAndSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchAndSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchAndSelectBinding>inflateInternal(inflater, R.layout.activity_search_and_select, null, false, component);
  }

  public static ActivitySearchAndSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchAndSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySearchAndSelectBinding)bind(component, view, R.layout.activity_search_and_select);
  }
}
