package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.gardavik.R;

/**
 * Views of layout/activity_mrn_suppliers.xml, one field per view with an id. Written by hand in the
 * shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityMrnSuppliersBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvLayoutSearch;

  @NonNull
  public final EditText etSearchbarSearch;

  @NonNull
  public final ImageView ivSearchEnd;

  @NonNull
  public final ImageView ivSearchStart;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvMaterials;

  @NonNull
  public final RecyclerView rvPos;

  @NonNull
  public final RecyclerView rvSuppliers;

  protected ActivityMrnSuppliersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cvLayoutSearch, EditText etSearchbarSearch, ImageView ivSearchEnd,
      ImageView ivSearchStart, LinearLayout root, RecyclerView rvMaterials, RecyclerView rvPos,
      RecyclerView rvSuppliers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvLayoutSearch = cvLayoutSearch;
    this.etSearchbarSearch = etSearchbarSearch;
    this.ivSearchEnd = ivSearchEnd;
    this.ivSearchStart = ivSearchStart;
    this.root = root;
    this.rvMaterials = rvMaterials;
    this.rvPos = rvPos;
    this.rvSuppliers = rvSuppliers;
  }

  @NonNull
  public static ActivityMrnSuppliersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnSuppliersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMrnSuppliersBinding>inflateInternal(inflater, R.layout.activity_mrn_suppliers, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMrnSuppliersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnSuppliersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMrnSuppliersBinding>inflateInternal(inflater, R.layout.activity_mrn_suppliers, null, false, component);
  }

  public static ActivityMrnSuppliersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMrnSuppliersBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMrnSuppliersBinding)bind(component, view, R.layout.activity_mrn_suppliers);
  }
}
