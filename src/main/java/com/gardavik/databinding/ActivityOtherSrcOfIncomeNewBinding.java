package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

/**
 * Views of layout/activity_other_src_of_income_new.xml, one field per view with an id. Written by
 * hand in the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityOtherSrcOfIncomeNewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final LinearLayout headerLl;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final RecyclerView otherRecycler;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvcatName;

  protected ActivityOtherSrcOfIncomeNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnSubmit, LinearLayout headerLl,
      ImageView ivToolbarBackIcon, RecyclerView otherRecycler, LinearLayout root,
      TextView tvcatName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.headerLl = headerLl;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.otherRecycler = otherRecycler;
    this.root = root;
    this.tvcatName = tvcatName;
  }

  @NonNull
  public static ActivityOtherSrcOfIncomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtherSrcOfIncomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherSrcOfIncomeNewBinding>inflateInternal(inflater, R.layout.activity_other_src_of_income_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtherSrcOfIncomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtherSrcOfIncomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherSrcOfIncomeNewBinding>inflateInternal(inflater, R.layout.activity_other_src_of_income_new, null, false, component);
  }

  public static ActivityOtherSrcOfIncomeNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtherSrcOfIncomeNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOtherSrcOfIncomeNewBinding)bind(component, view, R.layout.activity_other_src_of_income_new);
  }
}
