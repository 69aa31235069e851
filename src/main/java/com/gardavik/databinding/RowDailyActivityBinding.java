/*
 * Gives typed access to thirteen views of the row_daily_activity layout: an avatar, text views,
 * two image views and two plain Views. It also supplies static factories to inflate that layout or
 * to bind to a view already inflated from it. A concrete subclass finds the views and passes them,
 * in this constructor's parameter order, to the superclass. Callers then read the public fields.
 * The inflate and bind overloads without a component use DataBindingUtil's default component, and
 * every overload works with R.layout.row_daily_activity.
 */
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

import com.gardavik.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class RowDailyActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView calView;

  @NonNull
  public final TextView duration;

  /**
   * CircleImageView comes from the de.hdodenhof library rather than the Android framework.
   */
  @NonNull
  public final CircleImageView ivMemberImage;

  @NonNull
  public final ImageView map;

  @NonNull
  public final TextView shiftName;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvDesignation;

  @NonNull
  public final TextView tvEmpCode;

  @NonNull
  public final TextView tvName;

  /**
   * A separate view from tvName; each has its own id in the layout.
   */
  @NonNull
  public final TextView tvName3;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final TextView workTime;

  /**
   * Parameter order matters here, because the subclass passes views positionally and a swap of two
   * TextViews would still compile. _localFieldCount is the number of observable fields watched.
   */
  protected RowDailyActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView calView, TextView duration, CircleImageView ivMemberImage, ImageView map,
      TextView shiftName, TextView tvDepartment, TextView tvDesignation, TextView tvEmpCode,
      TextView tvName, TextView tvName3, View view1, View view2, TextView workTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calView = calView;
    this.duration = duration;
    this.ivMemberImage = ivMemberImage;
    this.map = map;
    this.shiftName = shiftName;
    this.tvDepartment = tvDepartment;
    this.tvDesignation = tvDesignation;
    this.tvEmpCode = tvEmpCode;
    this.tvName = tvName;
    this.tvName3 = tvName3;
    this.view1 = view1;
    this.view2 = view2;
    this.workTime = workTime;
  }

  @NonNull
  public static RowDailyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowDailyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowDailyActivityBinding>inflateInternal(inflater, R.layout.row_daily_activity, root, attachToRoot, component);
  }

  @NonNull
  public static RowDailyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no container and gets no parent-derived
    // layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowDailyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowDailyActivityBinding>inflateInternal(inflater, R.layout.row_daily_activity, null, false, component);
  }

  public static RowDailyActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowDailyActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated row_daily_activity layout; otherwise the cast to this
    // type cannot hold.
    return (RowDailyActivityBinding)bind(component, view, R.layout.row_daily_activity);
  }
}
