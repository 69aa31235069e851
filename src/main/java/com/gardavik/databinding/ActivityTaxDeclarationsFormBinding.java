package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;

/**
 * Views of layout/activity_tax_declarations_form.xml, one field per view with an id. Written by
 * hand in the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityTaxDeclarationsFormBinding extends ViewDataBinding {
  @NonNull
  public final ImageView downloadFile;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final RecyclerView incomeTaxCategoryRV;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RadioGroup sceamaRadiogrp;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout tvProofsubAction;

  protected ActivityTaxDeclarationsFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView downloadFile, TextView fileName,
      RecyclerView incomeTaxCategoryRV, ImageView ivToolbarBackIcon, LinearLayout root,
      RadioGroup sceamaRadiogrp, SwipeRefreshLayout swipeRefresh, LinearLayout tvProofsubAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadFile = downloadFile;
    this.fileName = fileName;
    this.incomeTaxCategoryRV = incomeTaxCategoryRV;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.root = root;
    this.sceamaRadiogrp = sceamaRadiogrp;
    this.swipeRefresh = swipeRefresh;
    this.tvProofsubAction = tvProofsubAction;
  }

  @NonNull
  public static ActivityTaxDeclarationsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTaxDeclarationsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTaxDeclarationsFormBinding>inflateInternal(inflater, R.layout.activity_tax_declarations_form, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTaxDeclarationsFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTaxDeclarationsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTaxDeclarationsFormBinding>inflateInternal(inflater, R.layout.activity_tax_declarations_form, null, false, component);
  }

  public static ActivityTaxDeclarationsFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTaxDeclarationsFormBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTaxDeclarationsFormBinding)bind(component, view, R.layout.activity_tax_declarations_form);
  }
}
