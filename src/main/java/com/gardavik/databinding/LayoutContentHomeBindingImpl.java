/*
 * Concrete binding for the home content layout. Its constructor collects seventeen views into an
 * array, passes sixteen of them to the parent, and keeps the RelativeLayout in slot 1 privately.
 * After that it only tracks whether a rebind is pending. With no variables or observed fields,
 * executeBindings just clears the flag that invalidateAll set.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gardavik.R;

public class LayoutContentHomeBindingImpl extends LayoutContentHomeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  // Views
  @NonNull
  private final RelativeLayout mboundView1;
  // Values
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    // These fifteen ids fill slots 2 through 16. Slot 0 is the root, and slot 1 has no id entry,
    // so mapBindings fills it from that view's own binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar_layout, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.slider, 4);
    sViewsWithIds.put(R.id.ll_Dashboard_Admin, 5);
    sViewsWithIds.put(R.id.recycler_dashboard_Admin, 6);
    sViewsWithIds.put(R.id.ll_store_modules, 7);
    sViewsWithIds.put(R.id.recycler_store_modules, 8);
    sViewsWithIds.put(R.id.ll_hr_modules, 9);
    sViewsWithIds.put(R.id.recycler_hr_modules, 10);
    sViewsWithIds.put(R.id.ll_hrnew_modules, 11);
    sViewsWithIds.put(R.id.recycler_hrnew_modules, 12);
    sViewsWithIds.put(R.id.ll_pnm_modules, 13);
    sViewsWithIds.put(R.id.recycler_pnm_modules, 14);
    // Slot 15 must match the TextView cast that feeds userInfor, and slot 16 must match the
    // ImageView cast for fabHelpSupport.
    sViewsWithIds.put(com.gardavik.nkcnyggshrm.R.id.userInfor, 15);
    sViewsWithIds.put(R.id.fab_Help_support, 16);
  }

  public LayoutContentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 17 is one more than the highest slot, 16, so every index cast below fits in the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private LayoutContentHomeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the parent's parameter order, not slot order. Slot 16 comes second because
    // fabHelpSupport is the parent's second view, and slot 0, the CoordinatorLayout, comes
    // thirteenth as root.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[2]
        , (ImageView) bindings[16]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[7]
        , (RecyclerView) bindings[6]
        , (RecyclerView) bindings[10]
        , (RecyclerView) bindings[12]
        , (RecyclerView) bindings[14]
        , (RecyclerView) bindings[8]
        , (CoordinatorLayout) bindings[0]
        , (ImageView) bindings[4]
        , (Toolbar) bindings[3]
        , (TextView) bindings[15]
        );
        // mboundView1 has no public field. It is kept only so its marker tag can be cleared.
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.root.setTag(null);
    // The bare root is the View parameter, not the field cleared above. setRootTag links that view
    // back to this binding so the binding can be found from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value counts as pending: -1 before the first invalidate, 1 after it, and 0
        // only once executeBindings has run.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // nothing is bound, only clear the pending state
        mDirtyFlags = 0;
    }
  }
}
