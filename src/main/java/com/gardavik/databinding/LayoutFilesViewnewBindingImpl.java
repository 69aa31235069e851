/*
 * Concrete binding for the file-actions card. It maps four ids to slots 1 to 4, takes the root
 * card from slot 0, and passes all five views to the parent in its parameter order. A single dirty
 * flag, set at construction, marks a pending rebind, and executeBindings clears it without binding
 * any data.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.gardavik.nkcnyggshrm.R;

public class LayoutFilesViewnewBindingImpl extends LayoutFilesViewnewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  // Values
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers must match the casts below: slot 2 feeds sepFileActions as a plain View, and
    // slots 1, 3 and 4 feed the three buttons.
    sViewsWithIds.put(R.id.btn_view_files, 1);
    sViewsWithIds.put(com.gardavik.R.id.sep_file_actions, 2);
    sViewsWithIds.put(R.id.btn_view_sfiles, 3);
    sViewsWithIds.put(R.id.btn_delete, 4);
  }

  public LayoutFilesViewnewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // A size of 5 covers the root in slot 0 plus id slots 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LayoutFilesViewnewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent's order starts with btnDelete, so slot 4 comes first, then slots 1 and 3. The
    // card from slot 0 goes fourth.
    super(bindingComponent, root, 0
        , (MaterialButton) bindings[4]
        , (MaterialButton) bindings[1]
        , (MaterialButton) bindings[3]
        , (MaterialCardView) bindings[0]
        , (View) bindings[2]
        );
        // mcvFilesView is the card from slot 0. Clearing its tag removes the marker mapBindings
        // used. setRootTag then attaches this binding to the root parameter.
        this.mcvFilesView.setTag(null);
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
    // Returns false for every field, since the parent was given a local field count of 0 and
    // nothing observable is registered.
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
