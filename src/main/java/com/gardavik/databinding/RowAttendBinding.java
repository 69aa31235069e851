package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import com.gardavik.R;

/**
 * Views of layout/row_attend.xml, one field per view with an id. Written by hand in the shape the
 * data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class RowAttendBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivMemberImage;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvDesignation;

  @NonNull
  public final TextView tvEmpCode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  protected RowAttendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ivMemberImage, ImageView ivNext, ImageView ivPrevious, TextView tvDepartment,
      TextView tvDesignation, TextView tvEmpCode, TextView tvName, View view1, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMemberImage = ivMemberImage;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.tvDepartment = tvDepartment;
    this.tvDesignation = tvDesignation;
    this.tvEmpCode = tvEmpCode;
    this.tvName = tvName;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public static RowAttendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowAttendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowAttendBinding>inflateInternal(inflater, R.layout.row_attend, root, attachToRoot, component);
  }

  @NonNull
  public static RowAttendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowAttendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowAttendBinding>inflateInternal(inflater, R.layout.row_attend, null, false, component);
  }

  public static RowAttendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowAttendBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowAttendBinding)bind(component, view, R.layout.row_attend);
  }
}
