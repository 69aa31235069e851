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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.gardavik.R;

/**
 * Views of layout/activity_home_loan_repayment_proof.xml, one field per view with an id. Written by
 * hand in the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityHomeLoanRepaymentProofBinding extends ViewDataBinding {
  @NonNull
  public final ExtendedFloatingActionButton addButton;

  @NonNull
  public final LinearLayout headerLl;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvHouserental;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final TextView tvTitle;

  protected ActivityHomeLoanRepaymentProofBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExtendedFloatingActionButton addButton, LinearLayout headerLl,
      ImageView ivToolbarBackIcon, LinearLayout root, RecyclerView rvHouserental,
      MaterialButton submit, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.headerLl = headerLl;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.root = root;
    this.rvHouserental = rvHouserental;
    this.submit = submit;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityHomeLoanRepaymentProofBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeLoanRepaymentProofBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeLoanRepaymentProofBinding>inflateInternal(inflater, R.layout.activity_home_loan_repayment_proof, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeLoanRepaymentProofBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeLoanRepaymentProofBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeLoanRepaymentProofBinding>inflateInternal(inflater, R.layout.activity_home_loan_repayment_proof, null, false, component);
  }

  public static ActivityHomeLoanRepaymentProofBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeLoanRepaymentProofBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHomeLoanRepaymentProofBinding)bind(component, view, R.layout.activity_home_loan_repayment_proof);
  }
}
