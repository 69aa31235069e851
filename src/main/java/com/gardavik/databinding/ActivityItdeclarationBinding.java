/*
 * Holds non-null, typed references to the sixteen named views of the activity_itdeclaration
 * layout, among them a toolbar, a switch, date text views and three buttons. It also provides the
 * static entry points that create such a holder. The inflate overloads build that layout through
 * ViewDataBinding.inflateInternal, while the bind overloads attach to a view that already holds
 * it. Overloads without a component use DataBindingUtil's default. A concrete subclass supplies
 * the views through the protected constructor, which stores each one in its final field exactly
 * once.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.gardavik.R;

public abstract class ActivityItdeclarationBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialTextView fromDate;

  @NonNull
  public final Guideline guidline1;

  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final LinearLayout llIt;

  @NonNull
  public final MaterialCardView mcvMain;

  @NonNull
  public final MaterialButton saveBtn;

  @NonNull
  public final SwitchCompat switchRepaying;

  @NonNull
  public final MaterialTextView toDate;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final MaterialTextView tvTimeBW;

  @NonNull
  public final TextView tvTimePeriod;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final MaterialButton unlockBtn;

  /**
   * Arguments arrive in sorted field-name order. There are four TextViews, three MaterialButtons
   * and three MaterialTextViews among them, so a subclass that passes two views of the same type
   * in swapped positions still compiles but binds, for example, saveBtn to the cancel button.
   */
  protected ActivityItdeclarationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnCancel, MaterialTextView fromDate,
      Guideline guidline1, ImageView ivToolbarBackIcon, LinearLayout llIt,
      MaterialCardView mcvMain, MaterialButton saveBtn, SwitchCompat switchRepaying,
      MaterialTextView toDate, Toolbar toolbar, TextView tvNotice, MaterialTextView tvTimeBW,
      TextView tvTimePeriod, TextView tvTitle, TextView tvToolbarTitle, MaterialButton unlockBtn) {
    // The base class keeps the root and sizes its table of watched observable fields from
    // _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.fromDate = fromDate;
    this.guidline1 = guidline1;
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.llIt = llIt;
    this.mcvMain = mcvMain;
    this.saveBtn = saveBtn;
    this.switchRepaying = switchRepaying;
    this.toDate = toDate;
    this.toolbar = toolbar;
    this.tvNotice = tvNotice;
    this.tvTimeBW = tvTimeBW;
    this.tvTimePeriod = tvTimePeriod;
    this.tvTitle = tvTitle;
    this.tvToolbarTitle = tvToolbarTitle;
    this.unlockBtn = unlockBtn;
  }

  /**
   * With attachToRoot true, the new hierarchy is added to root. root may also be null, in which
   * case the inflated root gets no parent layout params.
   */
  @NonNull
  public static ActivityItdeclarationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityItdeclarationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which hierarchy is inflated, and the generic type names the binding
    // class expected back.
    return ViewDataBinding.<ActivityItdeclarationBinding>inflateInternal(inflater, R.layout.activity_itdeclaration, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityItdeclarationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityItdeclarationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false returns a detached hierarchy that the caller still has to
    // place, for example with setContentView.
    return ViewDataBinding.<ActivityItdeclarationBinding>inflateInternal(inflater, R.layout.activity_itdeclaration, null, false, component);
  }

  public static ActivityItdeclarationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityItdeclarationBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of an already inflated activity_itdeclaration hierarchy and casts the base
    // lookup result to this type.
    return (ActivityItdeclarationBinding)bind(component, view, R.layout.activity_itdeclaration);
  }
}
