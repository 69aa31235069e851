/*
 * Gives typed access to the ten views of the supplier trip entry screen. These are two buttons,
 * six text input fields, the material name label and the root CoordinatorLayout. Static factories
 * produce the binding by inflating activity_mrn_add_supplier_trip or by binding to a view already
 * built from it. Every overload without a component forwards to a deprecated one that takes
 * DataBindingUtil's default component and calls inflateInternal or bind. A subclass supplies all
 * ten views through the protected constructor, and the fields are final, so the references never
 * change after construction.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.gardavik.R;

public abstract class ActivityMrnAddSupplierTripBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnAddTrip;

  @NonNull
  public final MaterialButton btnScan;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextInputEditText tietChallanNo;

  @NonNull
  public final TextInputEditText tietQuantity;

  @NonNull
  public final TextInputEditText tietRemark;

  @NonNull
  public final TextInputEditText tietRoyalty;

  @NonNull
  public final TextInputEditText tietTransportName;

  @NonNull
  public final TextInputEditText tietVehicleNumber;

  @NonNull
  public final TextView tvMaterialName;

  /**
   * The ten view parameters include six of the same type, TextInputEditText. The compiler can't
   * catch two of them being swapped, so the caller must keep the parameter order. Each view is
   * stored exactly as passed.
   */
  protected ActivityMrnAddSupplierTripBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnAddTrip, MaterialButton btnScan,
      CoordinatorLayout root, TextInputEditText tietChallanNo, TextInputEditText tietQuantity,
      TextInputEditText tietRemark, TextInputEditText tietRoyalty,
      TextInputEditText tietTransportName, TextInputEditText tietVehicleNumber,
      TextView tvMaterialName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddTrip = btnAddTrip;
    this.btnScan = btnScan;
    this.root = root;
    this.tietChallanNo = tietChallanNo;
    this.tietQuantity = tietQuantity;
    this.tietRemark = tietRemark;
    this.tietRoyalty = tietRoyalty;
    this.tietTransportName = tietTransportName;
    this.tietVehicleNumber = tietVehicleNumber;
    this.tvMaterialName = tvMaterialName;
  }

  /**
   * With attachToRoot true, the hierarchy is added to root. With false, root only provides layout
   * parameters.
   */
  @NonNull
  public static ActivityMrnAddSupplierTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnAddSupplierTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMrnAddSupplierTripBinding>inflateInternal(inflater, R.layout.activity_mrn_add_supplier_trip, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller receives a detached view tree and must add it to a
   * container itself.
   */
  @NonNull
  public static ActivityMrnAddSupplierTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMrnAddSupplierTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMrnAddSupplierTripBinding>inflateInternal(inflater, R.layout.activity_mrn_add_supplier_trip, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout rather than inflating again.
   */
  public static ActivityMrnAddSupplierTripBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMrnAddSupplierTripBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for the view is of another type.
    return (ActivityMrnAddSupplierTripBinding)bind(component, view, R.layout.activity_mrn_add_supplier_trip);
  }
}
