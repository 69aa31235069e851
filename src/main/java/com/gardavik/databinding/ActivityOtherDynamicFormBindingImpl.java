/*
 * Concrete binding for activity_other_dynamic_form. The public constructor runs mapBindings once
 * over the tree, which fills a ten-slot array, and casts each slot into the matching parent field.
 * No variables or observable fields exist, so the dirty-flag cycle only sets bit 0x1 and clears it
 * again.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardavik.nkcnyggshrm.R;

public class ActivityOtherDynamicFormBindingImpl extends ActivityOtherDynamicFormBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Id-to-slot table for mapBindings; slot 0 is the root, so the nine ids fill slots 1 to 9, e.g.
   * add_button goes to slot 6 and becomes the ExtendedFloatingActionButton, rv_houserental to slot
   * 8.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.ivToolbarBackIcon, 2);
    sViewsWithIds.put(R.id.tvToolbarTitle, 3);
    sViewsWithIds.put(com.gardavik.R.id.header_ll, 4);
    sViewsWithIds.put(R.id.tvTitle, 5);
    sViewsWithIds.put(com.gardavik.R.id.add_button, 6);
    sViewsWithIds.put(com.gardavik.R.id.switchCalendar, 7);
    sViewsWithIds.put(com.gardavik.R.id.rv_houserental, 8);
    sViewsWithIds.put(com.gardavik.R.id.submit, 9);
  }

  /**
   * All bits set at the start, so the binding reports pending work before its first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ActivityOtherDynamicFormBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 is the array length: the root plus nine mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ActivityOtherDynamicFormBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[6]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (com.google.android.material.button.MaterialButton) bindings[9]
        , (androidx.appcompat.widget.SwitchCompat) bindings[7]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        );
    // Removes the layout tag from the top view now that matching is done, then attaches this
    // binding to the root view.
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because nothing in the layout is bound to data.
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
    // Returns true for every id and keeps nothing, as the layout has no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only zeroes the flags; there are no expressions to evaluate.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
