/*
 * Holds typed references to the four views of the QR trip screen: the scan button, the scan image,
 * the trip details text and the root CoordinatorLayout. Static factories build the binding either
 * by inflating activity_mrn_add_qr_trip or by attaching to a view already inflated from it.
 * Overloads without a component forward to deprecated ones that take DataBindingUtil's default
 * component and call inflateInternal or bind. A subclass passes the views to the protected
 * constructor, which fixes them in final fields.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

public abstract class ActivityMrnAddQrTripBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnScanQr;

  @NonNull
  public final ImageView ivScanQr;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView tvTripDetails;

  /**
   * Arguments are copied into the fields in the order given, and every field is final. A caller
   * that swaps two views has no way to correct them later.
   */
  protected ActivityMrnAddQrTripBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnScanQr, ImageView ivScanQr, CoordinatorLayout root, TextView tvTripDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScanQr = btnScanQr;
    this.ivScanQr = ivScanQr;
    this.root = root;
    this.tvTripDetails = tvTripDetails;
  }

  /**
   * With attachToRoot false, root only contributes layout parameters and the inflated view stays
   * detached.
   */
  @NonNull
  public static ActivityMrnAddQrTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnAddQrTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMrnAddQrTripBinding>inflateInternal(inflater, R.layout.activity_mrn_add_qr_trip, root, attachToRoot, component);
  }

  /**
   * Passes a null parent, so the view tree comes back detached with no parent layout parameters.
   */
  @NonNull
  public static ActivityMrnAddQrTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnAddQrTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMrnAddQrTripBinding>inflateInternal(inflater, R.layout.activity_mrn_add_qr_trip, null, false, component);
  }

  /**
   * Binds to an existing view from this layout without inflating a new one.
   */
  public static ActivityMrnAddQrTripBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMrnAddQrTripBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the binding found for the view belongs to another class.
    return (ActivityMrnAddQrTripBinding)bind(component, view, R.layout.activity_mrn_add_qr_trip);
  }
}
