package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * Views of layout/emp_information_card.xml, one field per view with an id. Written by hand in the
 * shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class EmpInformationCardBinding extends ViewDataBinding {
  protected EmpInformationCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static EmpInformationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmpInformationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EmpInformationCardBinding>inflateInternal(inflater, R.layout.emp_information_card, root, attachToRoot, component);
  }

  @NonNull
  public static EmpInformationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmpInformationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EmpInformationCardBinding>inflateInternal(inflater, R.layout.emp_information_card, null, false, component);
  }

  public static EmpInformationCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmpInformationCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (EmpInformationCardBinding)bind(component, view, R.layout.emp_information_card);
  }
}
