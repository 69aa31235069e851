/*
 * Gives typed access to eight views of other_income_edittext_layout: two TextInputLayouts, two
 * TextInputEditTexts, the headerLl LinearLayout, the fileAttach FrameLayout, the fileSize TextView
 * and the files ImageView. You get an instance from inflate or bind, which hand this layout
 * constant to ViewDataBinding. A subclass supplies the found views through the protected
 * constructor.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardavik.R;

public abstract class OtherIncomeEdittextLayoutBinding extends ViewDataBinding {
  /**
   * TextInputLayout fields such as this one and telOtherIncome carry hint and error display, while
   * text entry happens on the TextInputEditText fields. The binding itself does not link the two.
   */
  @NonNull
  public final TextInputLayout approvdAmt;

  @NonNull
  public final FrameLayout fileAttach;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final ImageView files;

  @NonNull
  public final LinearLayout headerLl;

  @NonNull
  public final TextInputLayout telOtherIncome;

  @NonNull
  public final TextInputEditText tvApprovedAmount;

  @NonNull
  public final TextInputEditText tvOtherIncome;

  /**
   * Views arrive in alphabetical order of field name. The two TextInputEditTexts come last, and
   * because they share a type, type checking would not catch them being swapped.
   */
  protected OtherIncomeEdittextLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputLayout approvdAmt, FrameLayout fileAttach, TextView fileSize,
      ImageView files, LinearLayout headerLl, TextInputLayout telOtherIncome,
      TextInputEditText tvApprovedAmount, TextInputEditText tvOtherIncome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.approvdAmt = approvdAmt;
    this.fileAttach = fileAttach;
    this.fileSize = fileSize;
    this.files = files;
    this.headerLl = headerLl;
    this.telOtherIncome = telOtherIncome;
    this.tvApprovedAmount = tvApprovedAmount;
    this.tvOtherIncome = tvOtherIncome;
  }

  @NonNull
  public static OtherIncomeEdittextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which stays null unless one was installed through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OtherIncomeEdittextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout params.
    return ViewDataBinding.<OtherIncomeEdittextLayoutBinding>inflateInternal(inflater, R.layout.other_income_edittext_layout, root, attachToRoot, component);
  }

  @NonNull
  public static OtherIncomeEdittextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OtherIncomeEdittextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the top view's XML layout params are dropped by the inflater.
    return ViewDataBinding.<OtherIncomeEdittextLayoutBinding>inflateInternal(inflater, R.layout.other_income_edittext_layout, null, false, component);
  }

  public static OtherIncomeEdittextLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OtherIncomeEdittextLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view's tree was inflated from other_income_edittext_layout.
    return (OtherIncomeEdittextLayoutBinding)bind(component, view, R.layout.other_income_edittext_layout);
  }
}
