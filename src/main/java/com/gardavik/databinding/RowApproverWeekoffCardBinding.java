package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import com.gardavik.R;

/**
 * Views of layout/row_approver_weekoff_card.xml, one field per view with an id. Written by hand in
 * the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class RowApproverWeekoffCardBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivApplierImage;

  @NonNull
  public final TextView tvAppliedDateValue;

  @NonNull
  public final TextView tvApplierName;

  @NonNull
  public final TextView tvApproveDateValue;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvDesignation;

  @NonNull
  public final TextView tvStatus;

  protected RowApproverWeekoffCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView ivApplierImage, TextView tvAppliedDateValue,
      TextView tvApplierName, TextView tvApproveDateValue, TextView tvDepartment,
      TextView tvDesignation, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivApplierImage = ivApplierImage;
    this.tvAppliedDateValue = tvAppliedDateValue;
    this.tvApplierName = tvApplierName;
    this.tvApproveDateValue = tvApproveDateValue;
    this.tvDepartment = tvDepartment;
    this.tvDesignation = tvDesignation;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static RowApproverWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowApproverWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowApproverWeekoffCardBinding>inflateInternal(inflater, R.layout.row_approver_weekoff_card, root, attachToRoot, component);
  }

  @NonNull
  public static RowApproverWeekoffCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowApproverWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowApproverWeekoffCardBinding>inflateInternal(inflater, R.layout.row_approver_weekoff_card, null, false, component);
  }

  public static RowApproverWeekoffCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowApproverWeekoffCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowApproverWeekoffCardBinding)bind(component, view, R.layout.row_approver_weekoff_card);
  }
}
