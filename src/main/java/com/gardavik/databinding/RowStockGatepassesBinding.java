/*
 * Typed holder for the row_stock_gatepasses layout, exposing twelve views: two Material buttons, a
 * circular image, two linear layouts, a content loading progress bar and six text views.
 * RowStockGatepassesBindingImpl is a subclass that fills these fields from a lookup of view ids.
 * The inflate and bind methods here hand back the binding as this abstract type. Because every
 * field is final and set in the constructor, a holder reused for another row keeps the same views
 * and only their content changes.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class RowStockGatepassesBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnApprove;

  @NonNull
  public final MaterialButton btnComments;

  @NonNull
  public final CircleImageView ivDepartment;

  @NonNull
  public final LinearLayout llDepartment;

  @NonNull
  public final LinearLayout llExtra;

  /**
   * ContentLoadingProgressBar waits a short delay after show() before appearing and stays visible
   * for a minimum time after hide(), so brief work may never make it appear at all.
   */
  @NonNull
  public final ContentLoadingProgressBar pbLoadingPrompt;

  @NonNull
  public final TextView tvCreatedBy;

  @NonNull
  public final TextView tvCreatedOn;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvGatepassNo;

  @NonNull
  public final TextView tvItems;

  @NonNull
  public final TextView tvStatusInfo;

  protected RowStockGatepassesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnApprove, MaterialButton btnComments, CircleImageView ivDepartment,
      LinearLayout llDepartment, LinearLayout llExtra,
      ContentLoadingProgressBar pbLoadingPrompt, TextView tvCreatedBy, TextView tvCreatedOn,
      TextView tvDepartment, TextView tvGatepassNo, TextView tvItems, TextView tvStatusInfo) {
    // Parameters arrive in alphabetical field order, not layout order;
    // RowStockGatepassesBindingImpl maps its array slots to them, for example slot 11 to
    // btnApprove and slot 1 to tvGatepassNo.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApprove = btnApprove;
    this.btnComments = btnComments;
    this.ivDepartment = ivDepartment;
    this.llDepartment = llDepartment;
    this.llExtra = llExtra;
    this.pbLoadingPrompt = pbLoadingPrompt;
    this.tvCreatedBy = tvCreatedBy;
    this.tvCreatedOn = tvCreatedOn;
    this.tvDepartment = tvDepartment;
    this.tvGatepassNo = tvGatepassNo;
    this.tvItems = tvItems;
    this.tvStatusInfo = tvStatusInfo;
  }

  @NonNull
  public static RowStockGatepassesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowStockGatepassesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the caller owns adding the returned root to root, while root still
    // supplies layout parameters for the card.
    return ViewDataBinding.<RowStockGatepassesBinding>inflateInternal(inflater, R.layout.row_stock_gatepasses, root, attachToRoot, component);
  }

  @NonNull
  public static RowStockGatepassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowStockGatepassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowStockGatepassesBinding>inflateInternal(inflater, R.layout.row_stock_gatepasses, null, false, component);
  }

  public static RowStockGatepassesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RowStockGatepassesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if the library resolves the view to a binding for this layout, so the
    // view should be the root of an inflated row_stock_gatepasses tree.
    return (RowStockGatepassesBinding)bind(component, view, R.layout.row_stock_gatepasses);
  }
}
