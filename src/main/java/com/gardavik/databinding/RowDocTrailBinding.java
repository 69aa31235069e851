/*
 * Holds four text views of the row_doc_trail layout and offers static ways to get a binding,
 * either by inflating that layout or by binding to a view already inflated from it. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.row_doc_trail. Each bind overload
 * ends in ViewDataBinding.bind with the same id. Overloads that take no component use
 * DataBindingUtil's default.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public abstract class RowDocTrailBinding extends ViewDataBinding {
  @NonNull
  public final TextView docName;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView updatedBy;

  /**
   * The subclass passes in TextViews it has already found; all four share one type, so their order
   * must match the layout's views exactly.
   */
  protected RowDocTrailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView docName, TextView remark, TextView status, TextView updatedBy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.docName = docName;
    this.remark = remark;
    this.status = status;
    this.updatedBy = updatedBy;
  }

  @NonNull
  public static RowDocTrailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot false, root only supplies layout
    // parameters for the returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowDocTrailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowDocTrailBinding>inflateInternal(inflater, R.layout.row_doc_trail, root, attachToRoot, component);
  }

  @NonNull
  public static RowDocTrailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the result stands alone until the caller adds it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowDocTrailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowDocTrailBinding>inflateInternal(inflater, R.layout.row_doc_trail, null, false, component);
  }

  public static RowDocTrailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowDocTrailBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated row_doc_trail layout; otherwise the cast does not hold.
    return (RowDocTrailBinding)bind(component, view, R.layout.row_doc_trail);
  }
}
