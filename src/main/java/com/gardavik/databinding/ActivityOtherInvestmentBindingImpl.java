/*
 * Concrete binding for activity_other_investment. The public constructor lets mapBindings scan the
 * tree once into a six-slot array, then casts each slot to the matching parent field. With no
 * variables or observable fields, the dirty flags only go from set to cleared.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardavik.nkcnyggshrm.R;

public class ActivityOtherInvestmentBindingImpl extends ActivityOtherInvestmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 0 is the root, so the five ids take slots 1 to 5; e.g. linearlayout sits in slot 4 and
   * submit in slot 5, cast to MaterialButton below.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.ivToolbarBackIcon, 2);
    sViewsWithIds.put(R.id.tvToolbarTitle, 3);
    sViewsWithIds.put(com.gardavik.R.id.linearlayout, 4);
    sViewsWithIds.put(com.gardavik.R.id.submit, 5);
  }

  /**
   * Starts with every bit set so work is reported pending until executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityOtherInvestmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 is the array length: root plus five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityOtherInvestmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[0]
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    // Drops the layout tag from the top view, then attaches this binding to the root view.
    this.root.setTag(null);
    setRootTag(root);
    // Schedules the first executeBindings, which clears the flags.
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // True for any id, with nothing stored, since no variables exist.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only resets the flags; no view values are set.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
