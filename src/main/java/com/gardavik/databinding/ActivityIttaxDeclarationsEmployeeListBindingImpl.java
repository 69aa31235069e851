/*
 * Builds the employee list binding by walking the inflated view tree once. mapBindings collects
 * the root plus seven id-tagged views into an eight-slot array, and the private constructor casts
 * each slot into its field. The layout declares no variables or observed fields, so the rebind
 * cycle only moves mDirtyFlags. invalidateAll sets it to 1 and asks for a rebind,
 * hasPendingBindings reports whether it is non-zero, and executeBindings resets it to 0 without
 * touching any view.
 */
package com.gardavik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardavik.nkcnyggshrm.R;

@SuppressWarnings("unchecked")
public class ActivityIttaxDeclarationsEmployeeListBindingImpl extends ActivityIttaxDeclarationsEmployeeListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root view, so
     * the ids take 1 to 7, and the 8 passed to mapBindings must stay one above the largest slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_, 1);
        sViewsWithIds.put(R.id.iv_toolbar_back_icon, 2);
        sViewsWithIds.put(R.id.tv_toolbar_title, 3);
        sViewsWithIds.put(com.gardavik.R.id.swipe_refresh, 4);
        sViewsWithIds.put(com.gardavik.R.id.search, 5);
        sViewsWithIds.put(com.gardavik.R.id.getData, 6);
        sViewsWithIds.put(com.gardavik.R.id.employeeListRV, 7);
    }

    public ActivityIttaxDeclarationsEmployeeListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Each array index must match the slot put into sViewsWithIds. For example, the employeeListRV
     * id was put at 7, so bindings[7] is cast to RecyclerView, and a mismatch would throw
     * ClassCastException here.
     */
    private ActivityIttaxDeclarationsEmployeeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.EditText) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the root's tag and then links the root view to this binding, so the view can be
        // traced back to it.
        this.root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty straight away so a first rebind is scheduled even though nothing
        // has been set.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so nothing is stored and every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Uses the same lock as invalidateAll and hasPendingBindings. With no expressions to
        // evaluate, clearing the flag is the whole rebind, and hasPendingBindings returns false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
