/*
 * Builds the concrete attendance-list binding by collecting the views once and then tracking one
 * dirty flag that schedules and clears rebinding. The constructor maps ids to array slots, hands
 * the cast views to the parent, marks the root and invalidates. Because nothing observable is
 * bound, executeBindings only resets the flag.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.nkcnyggshrm.R;

public class FragmentViewAttendanceListBindingImpl extends FragmentViewAttendanceListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  // Values
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    // Slot 0 is kept for the root, so these three ids take slots 1 to 3. Each number must match a
    // cast in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_date, 1);
    sViewsWithIds.put(com.gardavik.R.id.tv_leave_details, 2);
    sViewsWithIds.put(com.gardavik.R.id.rv_attendance_list, 3);
  }

  public FragmentViewAttendanceListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size of 4 covers slot 0 plus id slots 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentViewAttendanceListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]
        , (RecyclerView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
        // this.root is the FrameLayout field from slot 0. Clearing its tag removes the marker that
        // mapBindings used to find it. The bare root on the next line is the constructor's View
        // parameter.
        this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 marks everything dirty. requestRebind then schedules executeBindings instead of
        // running it inline.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The flag starts at -1 and is set to 1 by the constructor's invalidateAll, so this
        // returns true until executeBindings has run.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing. It returns true for any id and value.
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
